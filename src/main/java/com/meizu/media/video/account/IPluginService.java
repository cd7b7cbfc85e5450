/*
 * A Binder contract with six void calls: PluginServiceStub is what the implementing side extends,
 * and its onTransact unpacks each call, while Proxy packs the calls for a remote binder.
 * asInterface picks the local object when the binder lives in this process and a Proxy otherwise.
 * Both sides must agree that the call index equals the method's position (FIRST_CALL_TRANSACTION +
 * 0 to 5) and on the order of arguments in the parcel.
 */
package com.meizu.media.video.account;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The plug-in's service interface for the host (host → plug-in), written as AIDL would generate it.
 * Transaction codes follow the method order below.
 */
public interface IPluginService extends IInterface {
    String DESCRIPTOR = "com.meizu.media.video.account.IPluginService";

    void openPlugin(int type, String msg) throws RemoteException;

    void openPluginWithArgs(int type, String msg1, String msg2, String actionMode) throws RemoteException;

    void start() throws RemoteException;

    void stop() throws RemoteException;

    void loadPlugin(String path) throws RemoteException;

    void setOptions(boolean option1, boolean option2) throws RemoteException;

    abstract class PluginServiceStub extends Binder implements IPluginService {
        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface finds it in the same
         * process.
         */
        public PluginServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPluginService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process the object itself is returned, so calls are plain Java calls
            // without parcels.
            return local instanceof IPluginService ? (IPluginService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Only the codes FIRST_CALL_TRANSACTION through FIRST_CALL_TRANSACTION + 5 are handled
            // here; any other code goes to Binder's default handling.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 5) {
                return super.onTransact(code, data, reply, flags);
            }
            // Checks the interface token that the proxy writes first; a mismatched token makes
            // enforceInterface throw SecurityException.
            data.enforceInterface(DESCRIPTOR);
            switch (code - FIRST_CALL_TRANSACTION) {
                // The reads must follow the proxy's write order exactly; for example, openPlugin
                // reads the int type and then the String msg.
                case 0: openPlugin(data.readInt(), data.readString()); break;
                case 1: openPluginWithArgs(data.readInt(), data.readString(), data.readString(), data.readString()); break;
                case 2: start(); break;
                case 3: stop(); break;
                case 4: loadPlugin(data.readString()); break;
                // Only index 5 reaches the default case; booleans arrive as ints, and any non-zero
                // value means true.
                default: setOptions(data.readInt() != 0, data.readInt() != 0); break;
            }
            // Pairs with readException in the proxy, which would throw if the reply carried an
            // exception.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IPluginService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Writes the token and then each argument by its runtime type: Integer as an int,
             * Boolean as int 1 or 0, and anything else, null included, as a String; for example,
             * setOptions(true, false) sends the ints 1 and 0 with code FIRST_CALL_TRANSACTION + 5.
             */
            private void call(int index, Object... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (Object arg : args) {
                        if (arg instanceof Integer) data.writeInt((Integer) arg);
                        else if (arg instanceof Boolean) data.writeInt((Boolean) arg ? 1 : 0);
                        else data.writeString((String) arg);
                    }
                    // Flags 0 make the call synchronous, so it blocks until the stub has replied.
                    remote.transact(FIRST_CALL_TRANSACTION + index, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void openPlugin(int type, String msg) throws RemoteException { call(0, type, msg); }

            public void openPluginWithArgs(int type, String msg1, String msg2, String actionMode) throws RemoteException {
                call(1, type, msg1, msg2, actionMode);
            }

            public void start() throws RemoteException { call(2); }

            public void stop() throws RemoteException { call(3); }

            public void loadPlugin(String path) throws RemoteException { call(4, path); }

            public void setOptions(boolean option1, boolean option2) throws RemoteException { call(5, option1, option2); }
        }
    }
}
