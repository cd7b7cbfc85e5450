/*
 * Defines the interface a login service uses to push login results and handled-message results
 * back to registered clients, with matching Binder marshalling. The sending side holds a Proxy
 * built by asInterface and writes what, a code and a string into a Parcel. It sends the Parcel
 * one-way, so the call returns without waiting for the receiver. The receiver's Stub.onTransact
 * reads the three values back in the same order and calls its own onLoginMessage or
 * onHandleMessage.
 */
package com.tencent.qqlive.modules.login.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILoginServiceCallback extends IInterface {
    void onLoginMessage(int what, int errCode, String value) throws RemoteException;

    void onHandleMessage(int what, int retCode, String value) throws RemoteException;

    public abstract static class Stub extends Binder implements ILoginServiceCallback {
        private static final String DESCRIPTOR = "com.tencent.qqlive.modules.login.service.ILoginServiceCallback";
        /**
         * These codes must match between Proxy and onTransact for each method.
         */
        static final int TRANSACTION_onLoginMessage = 1;
        static final int TRANSACTION_onHandleMessage = 2;

        public Stub() {
            // Attaching under the descriptor lets asInterface return this object directly when the
            // binder lives in the caller's process.
            this.attachInterface(this, "com.tencent.qqlive.modules.login.service.ILoginServiceCallback");
        }

        public static ILoginServiceCallback asInterface(IBinder binder) {
            ILoginServiceCallback callback;
            if (binder == null) {
                callback = null;
            } else {
                // A remote binder has no local interface, so it falls through to a new Proxy; a
                // null binder returns null without any lookup.
                IInterface localInterface = binder.queryLocalInterface("com.tencent.qqlive.modules.login.service.ILoginServiceCallback");
                if (localInterface != null && localInterface instanceof ILoginServiceCallback) {
                    callback = (ILoginServiceCallback) localInterface;
                } else {
                    callback = new Proxy(binder);
                }
            }

            return callback;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled = true;
            switch (code) {
                case TRANSACTION_onLoginMessage:
                    data.enforceInterface("com.tencent.qqlive.modules.login.service.ILoginServiceCallback");
                    // Arguments are read in the order Proxy writes them: what, then the code, then
                    // value. Nothing is written to reply because Proxy sends these calls one-way
                    // and never reads one.
                    this.onLoginMessage(data.readInt(), data.readInt(), data.readString());
                    break;
                case TRANSACTION_onHandleMessage:
                    data.enforceInterface("com.tencent.qqlive.modules.login.service.ILoginServiceCallback");
                    this.onHandleMessage(data.readInt(), data.readInt(), data.readString());
                    break;
                // interface descriptor query
                case INTERFACE_TRANSACTION:
                    // Answers Binder's descriptor query with the same string that enforceInterface
                    // checks.
                    reply.writeString("com.tencent.qqlive.modules.login.service.ILoginServiceCallback");
                    break;
                default:
                    handled = super.onTransact(code, data, reply, flags);
            }

            return handled;
        }

        private static class Proxy implements ILoginServiceCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.tencent.qqlive.modules.login.service.ILoginServiceCallback";
            }

            public void onLoginMessage(int what, int errCode, String value) throws RemoteException {
                // Only a data parcel is needed: a one-way call has no reply to read.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.qqlive.modules.login.service.ILoginServiceCallback");
                    _data.writeInt(what);
                    _data.writeInt(errCode);
                    // writeString accepts null, and readString on the receiving side then yields
                    // null.
                    _data.writeString(value);
                    // With FLAG_ONEWAY, transact queues the call and returns at once, so an
                    // exception thrown in the receiver's handler never reaches this caller.
                    this.mRemote.transact(TRANSACTION_onLoginMessage, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onHandleMessage(int what, int retCode, String value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.tencent.qqlive.modules.login.service.ILoginServiceCallback");
                    _data.writeInt(what);
                    _data.writeInt(retCode);
                    _data.writeString(value);
                    this.mRemote.transact(TRANSACTION_onHandleMessage, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
