/*
 * Declares the service's two-method IPC contract and its hand-written Binder plumbing, which lets
 * a client register or unregister an ILoginServiceCallback with the service. A client calls
 * Stub.asInterface on the IBinder it received, and in another process gets a Proxy. The Proxy
 * marshals each call into a Parcel, sends it with a transaction code, and reads back an exception
 * status. On the service side, Stub.onTransact checks the interface token, unmarshals the callback
 * binder and calls the concrete registerCallback or unregisterCallback. Proxy writes and Stub
 * reads with the same codes and argument order, so changing one side means changing the other.
 */
package com.tencent.qqlive.modules.login.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILoginServiceAidl extends IInterface {
    void registerCallback(ILoginServiceCallback callback) throws RemoteException;

    void unregisterCallback(ILoginServiceCallback callback) throws RemoteException;

    public abstract static class Stub extends Binder implements ILoginServiceAidl {
        private static final String DESCRIPTOR = "com.tencent.qqlive.modules.login.service.ILoginServiceAidl";
        /**
         * These codes are the wire contract between Proxy and onTransact: each method must use the
         * same number on both sides, or a peer built against the other numbering calls the wrong
         * method.
         */
        static final int TRANSACTION_registerCallback = 1;
        static final int TRANSACTION_unregisterCallback = 2;

        public Stub() {
            // Registering this object under the descriptor makes queryLocalInterface on the same
            // binder return it, which is how asInterface avoids a Proxy inside one process.
            this.attachInterface(this, "com.tencent.qqlive.modules.login.service.ILoginServiceAidl");
        }

        /**
         * Null in gives null out; a binder owned by this process yields the Stub itself, so calls
         * are direct; any other binder is wrapped in a new Proxy on every call.
         */
        public static ILoginServiceAidl asInterface(IBinder binder) {
            ILoginServiceAidl aidl;
            if (binder == null) {
                aidl = null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.tencent.qqlive.modules.login.service.ILoginServiceAidl");
                if (localInterface != null && localInterface instanceof ILoginServiceAidl) {
                    aidl = (ILoginServiceAidl) localInterface;
                } else {
                    aidl = new Proxy(binder);
                }
            }

            return aidl;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled = true;
            switch (code) {
                case TRANSACTION_registerCallback:
                    // The token check must come before any read, because Parcel data is consumed
                    // in the order Proxy wrote it: token first, then the callback binder.
                    data.enforceInterface("com.tencent.qqlive.modules.login.service.ILoginServiceAidl");
                    // If Proxy sent a null callback, the binder read here is null and
                    // ILoginServiceCallback.Stub.asInterface returns null, so the implementation
                    // receives null.
                    this.registerCallback(ILoginServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    // This pairs with reply.readException in Proxy; the caller expects this status
                    // header at the head of the reply.
                    reply.writeNoException();
                    break;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface("com.tencent.qqlive.modules.login.service.ILoginServiceAidl");
                    this.unregisterCallback(ILoginServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                // interface descriptor query
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.tencent.qqlive.modules.login.service.ILoginServiceAidl");
                    break;
                default:
                    // Any other code is left to Binder's default handling.
                    handled = super.onTransact(code, data, reply, flags);
            }

            return handled;
        }

        private static class Proxy implements ILoginServiceAidl {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.tencent.qqlive.modules.login.service.ILoginServiceAidl";
            }

            public void registerCallback(ILoginServiceCallback callback) throws RemoteException {
                // Both parcels are recycled in the finally block, so they go back to the pool even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.tencent.qqlive.modules.login.service.ILoginServiceAidl");
                    IBinder callbackBinder;
                    if (callback != null) {
                        callbackBinder = callback.asBinder();
                    } else {
                        callbackBinder = null;
                    }

                    // Sending the callback as a strong binder lets the service call back into this
                    // process; a null callback is sent as a null binder.
                    data.writeStrongBinder(callbackBinder);
                    // Flags 0 make a blocking two-way call; readException then rethrows an
                    // exception reported by the service side.
                    this.mRemote.transact(TRANSACTION_registerCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void unregisterCallback(ILoginServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.tencent.qqlive.modules.login.service.ILoginServiceAidl");
                    IBinder callbackBinder;
                    if (callback != null) {
                        callbackBinder = callback.asBinder();
                    } else {
                        callbackBinder = null;
                    }

                    data.writeStrongBinder(callbackBinder);
                    // Same layout as registerCallback; only the transaction code differs.
                    this.mRemote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
