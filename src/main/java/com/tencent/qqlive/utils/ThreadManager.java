/*
 * Hands out one process-wide cached pool for I/O work. execIo queues a task on it, reusing an idle
 * thread or creating a new one when all are busy.
 */
package com.tencent.qqlive.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** The shared pool for network and disk work; its threads are daemons, so they never keep the process alive. */
public class ThreadManager {
    private static final ThreadManager sInstance = new ThreadManager();
    private final ExecutorService mIoExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Every pool thread gets the same name, so they appear as "qqlive-io" in thread dumps.
            Thread t = new Thread(r, "qqlive-io");
            t.setDaemon(true);
            return t;
        }
    });

    public static ThreadManager getInstance() {
        return sInstance;
    }

    public ExecutorService getIoExecutor() {
        return mIoExecutor;
    }

    public void execIo(Runnable task) {
        mIoExecutor.execute(task);
    }
}
