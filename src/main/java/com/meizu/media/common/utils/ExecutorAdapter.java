/*
 * Adapts BoundedTaskExecutor to the loader's Scheduler interface. submit hands jobs to a bounded
 * executor built with DefaultTaskPolicy, and post runs callbacks on the Handler created in the
 * constructor.
 */
package com.meizu.media.common.utils;

import android.os.Handler;

import com.meizu.media.common.loader.BaseFutureLoader.Scheduler;

/**
 * A Scheduler which executes jobs using BoundedTaskExecutor. Runnables are
 * posted to a Handler of the thread that created this adapter.
 */
public class ExecutorAdapter<T> implements Scheduler<T> {

    private BoundedTaskExecutor executor;
    private Handler mainHandler;

    public ExecutorAdapter(int capacity) {
        executor = new BoundedTaskExecutor(new DefaultTaskPolicy(), capacity);
        // A no-argument Handler binds to the constructing thread's Looper, so the adapter must be
        // created on a thread that has one.
        mainHandler = new Handler();
    }

    @Override
    public Future<T> submit(ThreadPool.Job<T> job, FutureResult<T> result) {
        return executor.submit(job, result);
    }

    @Override
    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
