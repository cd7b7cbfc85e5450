/*
 * Server side of a Binder interface for a download queue. It covers adding tasks, pausing,
 * resuming or cancelling them by id, starting and stopping the queue, setting a task limit and
 * Wi-Fi use, reading counts and task lists, and registering DownloadStateListener callbacks. A
 * concrete service subclasses Stub and implements the abstract methods. Stub.onTransact decodes
 * each incoming Parcel by transaction code, checks the descriptor token, calls the matching
 * method, then writes an empty exception header followed by any return value. The code numbers and
 * argument order form a wire contract, so changing either breaks any client that packs its Parcel
 * the other way.
 */
package com.meizu.media.common.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface DownloadService2 extends IInterface {
    public static abstract class Stub extends Binder implements DownloadService2 {
        private static final String DESCRIPTOR = "com.meizu.media.common.service.IDownloadService";
        /**
         * Each code is FIRST_CALL_TRANSACTION (1) plus an offset, so addTask is 1 and isRunning is
         * 17. They are declared out of numeric order, but each offset from 0 to 16 is used exactly
         * once.
         */
        static final int TRANSACTION_addListener = FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_addTask = FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_cancelTask = FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getActiveCount = FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getCompletedTasks = FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getQueueSize = FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getTasks = FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_isRunning = FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_pauseAll = FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_pauseTask = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_release = FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_removeListener = FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_resumeTask = FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setMaxTasks = FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setWifiOnly = FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_start = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_stop = FIRST_CALL_TRANSACTION + 3;

        /**
         * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface on it
         * returns the stub itself for callers in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each call case returns true once the reply is filled. An exception from an
         * implementation method leaves this method before writeNoException runs.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Declared outside the switch, and only the setWifiOnly case can change it. It stays
            // false unless that case reads a nonzero int.
            boolean wifiOnly = false;
            switch (code) {
                case TRANSACTION_addTask /*1*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The three strings are read in the order the caller wrote them, so the client
                    // must write str, str2 and str3 in that order. The returned long is written
                    // after the no-exception header.
                    long addTask = addTask(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeLong(addTask);
                    return true;
                case TRANSACTION_start /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    start();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_pauseTask /*3*/:
                    data.enforceInterface(DESCRIPTOR);
                    pauseTask(data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stop /*4*/:
                    data.enforceInterface(DESCRIPTOR);
                    stop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_cancelTask /*5*/:
                    data.enforceInterface(DESCRIPTOR);
                    cancelTask(data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_release /*6*/:
                    data.enforceInterface(DESCRIPTOR);
                    release();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_resumeTask /*7*/:
                    data.enforceInterface(DESCRIPTOR);
                    resumeTask(data.readLong());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_pauseAll /*8*/:
                    data.enforceInterface(DESCRIPTOR);
                    pauseAll();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addListener /*9*/:
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a strong binder reference and is wrapped by
                    // DownloadStateListener.Stub.asInterface. A null binder therefore reaches
                    // addListener as null, and a remote one arrives as a fresh proxy object.
                    addListener(DownloadStateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeListener /*10*/:
                    data.enforceInterface(DESCRIPTOR);
                    removeListener(DownloadStateListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getActiveCount /*11*/:
                    data.enforceInterface(DESCRIPTOR);
                    int activeCount = getActiveCount();
                    reply.writeNoException();
                    reply.writeInt(activeCount);
                    return true;
                case TRANSACTION_getQueueSize /*12*/:
                    data.enforceInterface(DESCRIPTOR);
                    int queueSize = getQueueSize();
                    reply.writeNoException();
                    reply.writeInt(queueSize);
                    return true;
                case TRANSACTION_getTasks /*13*/:
                    data.enforceInterface(DESCRIPTOR);
                    List tasks = getTasks();
                    reply.writeNoException();
                    // writeTypedList writes the list size, or -1 for a null list, and then each
                    // DownloadTask through its own writeToParcel. The reader must use a matching
                    // typed-list read with a Parcelable creator for DownloadTask.
                    reply.writeTypedList(tasks);
                    return true;
                case TRANSACTION_getCompletedTasks /*14*/:
                    data.enforceInterface(DESCRIPTOR);
                    List completedTasks = getCompletedTasks();
                    reply.writeNoException();
                    reply.writeTypedList(completedTasks);
                    return true;
                case TRANSACTION_setMaxTasks /*15*/:
                    data.enforceInterface(DESCRIPTOR);
                    setMaxTasks(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setWifiOnly /*16*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints, and any nonzero value counts as true. For example,
                    // both 1 and 2 lead to setWifiOnly(true).
                    if (data.readInt() != 0) {
                        wifiOnly = true;
                    }
                    setWifiOnly(wifiOnly);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isRunning /*17*/:
                    data.enforceInterface(DESCRIPTOR);
                    boolean isRunning = isRunning();
                    reply.writeNoException();
                    // The result is written as 1 for true and 0 for false. The code parameter is
                    // reused to hold it because the switch no longer needs it.
                    if (isRunning) {
                        code = 1;
                    } else {
                        code = 0;
                    }
                    reply.writeInt(code);
                    return true;
                // Answers the interface-descriptor query with DESCRIPTOR alone, without checking a
                // token first.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder.onTransact, which handles the framework's
                    // built-in transactions and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Stub sends the returned long back to the caller. The task operations below take their ids as
     * long values.
     */
    long addTask(String str, String str2, String str3) throws RemoteException;

    void addListener(DownloadStateListener listener) throws RemoteException;

    void cancelTask(long taskId) throws RemoteException;

    int getActiveCount() throws RemoteException;

    List<DownloadTask> getCompletedTasks() throws RemoteException;

    int getQueueSize() throws RemoteException;

    List<DownloadTask> getTasks() throws RemoteException;

    /**
     * Returned to remote callers as an int, 1 or 0.
     */
    boolean isRunning() throws RemoteException;

    void pauseAll() throws RemoteException;

    void pauseTask(long taskId) throws RemoteException;

    void release() throws RemoteException;

    void removeListener(DownloadStateListener listener) throws RemoteException;

    void resumeTask(long taskId) throws RemoteException;

    void setMaxTasks(int maxTasks) throws RemoteException;

    void setWifiOnly(boolean wifiOnly) throws RemoteException;

    void start() throws RemoteException;

    void stop() throws RemoteException;
}
