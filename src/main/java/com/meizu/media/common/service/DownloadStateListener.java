/*
 * Binder callback interface that reports download progress, detailed byte counts and errors for a
 * task id and a task type string. A sender gets an instance from Stub.asInterface and calls it.
 * Across processes, the nested Proxy writes the arguments into a Parcel after the descriptor token
 * and waits in transact until the reply arrives. The receiver's Stub.onTransact reads the
 * arguments back in the same order and calls the implementation. DownloadService2.Stub uses
 * asInterface to turn the binders passed to addListener and removeListener into this type.
 */
package com.meizu.media.common.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DownloadStateListener extends IInterface {
    public static abstract class Stub extends Binder implements DownloadStateListener {
        private static final String DESCRIPTOR = "com.meizu.media.common.service.IDownloadStateListener";
        /**
         * Each code is FIRST_CALL_TRANSACTION (1) plus an offset: onProgress is 1,
         * onDetailedProgress is 2 and onError is 3. Proxy and onTransact must use the same
         * numbers.
         */
        static final int TRANSACTION_onDetailedProgress = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onError = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onProgress = FIRST_CALL_TRANSACTION + 0;

        private static class Proxy implements DownloadStateListener {
            /**
             * The binder every proxied call is sent through. asBinder also returns it, so two
             * proxies over the same binder report the same asBinder().
             */
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Writes six values in a fixed order: long, string, long, long, int, int. onTransact
             * reads them back in that order, so adding or moving a parameter means changing both
             * sides together.
             */
            public void onDetailedProgress(long taskId, String taskType, long bytesDownloaded, long bytesTotal, int status, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeLong(taskId);
                    data.writeString(taskType);
                    data.writeLong(bytesDownloaded);
                    data.writeLong(bytesTotal);
                    data.writeInt(status);
                    data.writeInt(errorCode);
                    // Flags of 0 make this a two-way call, so the sender blocks until the
                    // receiver's method has returned and the reply is written.
                    this.mRemote.transact(Stub.TRANSACTION_onDetailedProgress, data, reply, 0);
                    // Rethrows on the sender's side any exception the receiver reported in the
                    // reply header.
                    reply.readException();
                } finally {
                    // Both pooled Parcels go back to the pool in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onError(long taskId, String taskType, int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeLong(taskId);
                    data.writeString(taskType);
                    data.writeInt(errorCode);
                    this.mRemote.transact(Stub.TRANSACTION_onError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void onProgress(long taskId, String taskType, int progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeLong(taskId);
                    data.writeString(taskType);
                    data.writeInt(progress);
                    this.mRemote.transact(Stub.TRANSACTION_onProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Returns null for a null binder. A binder whose local interface is a
         * DownloadStateListener comes back unwrapped, and any other binder is wrapped in a new
         * Proxy.
         */
        public static DownloadStateListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            return (queryLocalInterface == null || !(queryLocalInterface instanceof DownloadStateListener)) ? new Proxy(binder) : (DownloadStateListener) queryLocalInterface;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onProgress /*1*/:
                    // Throws SecurityException when the Parcel does not begin with DESCRIPTOR,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    onProgress(data.readLong(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onDetailedProgress /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so these reads follow the write
                    // order in Proxy.onDetailedProgress.
                    onDetailedProgress(data.readLong(), data.readString(), data.readLong(), data.readLong(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError /*3*/:
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readLong(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                // Answers the interface-descriptor query with DESCRIPTOR without checking a token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onDetailedProgress(long taskId, String taskType, long bytesDownloaded, long bytesTotal, int status, int errorCode) throws RemoteException;

    void onError(long taskId, String taskType, int errorCode) throws RemoteException;

    void onProgress(long taskId, String taskType, int progress) throws RemoteException;
}
