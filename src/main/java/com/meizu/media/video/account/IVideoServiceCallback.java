/*
 * Lets the host's service push events into this process. The host transacts on the binder of a
 * Stub subclass. onTransact unpacks code FIRST_CALL_TRANSACTION into onEvent and passes any other
 * code to Binder.
 */
package com.meizu.media.video.account;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Callback that the host's IVideoService calls back into, written as AIDL would generate it. */
public interface IVideoServiceCallback extends IInterface {
    String DESCRIPTOR = "com.meizu.media.video.account.IVideoServiceCallback";

    void onEvent(int type, String msg) throws RemoteException;

    abstract class Stub extends Binder implements IVideoServiceCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == FIRST_CALL_TRANSACTION) {
                // A caller whose interface token differs from DESCRIPTOR gets a SecurityException
                // before onEvent runs.
                data.enforceInterface(DESCRIPTOR);
                // Reads in the order the caller wrote: the int type first, then the string.
                onEvent(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
