// Stand-in for the Flyme account service callback (com.meizu.account.IAccountServiceCallback, an AIDL interface).
package com.meizu.account;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAccountServiceCallback extends IInterface {
    void onLogin(String token, String tokenSecret, String name) throws RemoteException;

    void onLogout(String token) throws RemoteException;

    void onCancelLogin() throws RemoteException;

    /**
     * No onTransact: remote calls never reach these methods, unlike an AIDL Stub.
     */
    abstract class Stub extends Binder implements IAccountServiceCallback {
        public Stub() {
            attachInterface(this, "com.meizu.account.IAccountServiceCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
