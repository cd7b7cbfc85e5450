package com.tencent.qqlive.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The shared pool for network and disk work. */
public class ThreadManager {
    private static final ThreadManager sInstance = new ThreadManager();
    private final ExecutorService mIoExecutor = Executors.newCachedThreadPool();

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
