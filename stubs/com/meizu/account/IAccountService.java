// Stand-in for the Flyme account service interface (com.meizu.account.IAccountService, an AIDL interface of the
// system account app). Only a local binder is understood; a remote one gets a proxy that answers "not logged in".
package com.meizu.account;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAccountService extends IInterface {
    String DESCRIPTOR = "com.meizu.account.IAccountService";

    boolean isLogin() throws RemoteException;

    void requestLogin(boolean showUi, boolean forceLogin) throws RemoteException;

    String getToken() throws RemoteException;

    String getTokenSecret() throws RemoteException;

    String getFlymeName() throws RemoteException;

    void registerCallback(IAccountServiceCallback callback) throws RemoteException;

    void unregisterCallback(IAccountServiceCallback callback) throws RemoteException;

    /**
     * No onTransact override, so calls from other processes never reach these methods, unlike an
     * AIDL Stub.
     */
    abstract class Stub extends Binder implements IAccountService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccountService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAccountService) {
                return (IAccountService) local;
            }
            // Any non-local binder gets this object, which never transacts: getters return null,
            // and requestLogin and the callback calls do nothing, where an AIDL proxy would call
            // the service.
            return new IAccountService() {
                @Override
                public boolean isLogin() {
                    return false;
                }

                @Override
                public void requestLogin(boolean showUi, boolean forceLogin) {
                }

                @Override
                public String getToken() {
                    return null;
                }

                @Override
                public String getTokenSecret() {
                    return null;
                }

                @Override
                public String getFlymeName() {
                    return null;
                }

                @Override
                public void registerCallback(IAccountServiceCallback callback) {
                }

                @Override
                public void unregisterCallback(IAccountServiceCallback callback) {
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
