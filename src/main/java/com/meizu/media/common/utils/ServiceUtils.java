/*
 * Process-wide executor behind DefaultTaskPolicy and direct submits. submit wraps a Task in a
 * FutureTask and runs it on a cached pool of background-priority threads. The future finishes with
 * the result, or with null after an exception or an early cancellation, and delivery of the
 * callback is then posted to the main looper. The FutureTask is both the handle returned to the
 * caller and the TaskContext given to the task, so cancel on it is seen by the running task.
 * getDefault, getExecutor, getExecutorService and a all return the one lazily created instance.
 */
package com.meizu.media.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared background executor. Tasks run on a pool of worker threads; a ResultCallback is
 * called on the main thread once the task is done (also when it failed: the result is then null).
 */
public class ServiceUtils {
    private static final String TAG = "ServiceUtils";

    public interface TaskContext {
        boolean isCancelled();
    }

    public interface Task<T> {
        T run(TaskContext context);
    }

    private static volatile ServiceUtils sInstance;

    /**
     * A cached pool starts a new thread whenever none is idle, so a task never queues behind
     * others.
     */
    private final ExecutorService mPool = Executors.newCachedThreadPool(new NamedThreadFactory("service-utils", android.os.Process.THREAD_PRIORITY_BACKGROUND));
    /**
     * Bound to the main looper, so callbacks and post always run on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static ServiceUtils getInstance() {
        if (sInstance == null) {
            synchronized (ServiceUtils.class) {
                if (sInstance == null) {
                    sInstance = new ServiceUtils();
                }
            }
        }
        return sInstance;
    }

    public static ServiceUtils getDefault() {
        return getInstance();
    }

    public static ServiceUtils getExecutor() {
        return getInstance();
    }

    public static ServiceUtils getExecutorService() {
        return getInstance();
    }

    public static ServiceUtils a() {
        return getInstance();
    }

    public <T> TaskFuture<T> submit(Task<T> task) {
        return submit(task, null);
    }

    public <T> TaskFuture<T> submit(final Task<T> task, final ResultCallback<T> callback) {
        final FutureTask<T> future = new FutureTask<T>();
        future.body = new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    // A task cancelled before a worker picks it up is skipped, and the future
                    // finishes with null.
                    if (!future.isCancelled()) {
                        result = task.run(future);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, "task failed", t);
                }
                // Finished before the callback is posted, so get inside the callback never blocks.
                future.finish(result);
                if (callback != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the main thread after the worker has moved on; the future is
                            // already done.
                            deliver(callback, future);
                        }
                    });
                }
            }
        };
        mPool.execute(future.body);
        return future;
    }

    public <T> TaskFuture<T> execute(Task<T> task) {
        return submit(task, null);
    }

    public <T> TaskFuture<T> execute(Task<T> task, ResultCallback<T> callback) {
        return submit(task, callback);
    }

    /** Runs a plain runnable on the pool. */
    public void execute(Runnable runnable) {
        // Runs with no future or callback, and this method does not catch exceptions from the
        // runnable.
        mPool.execute(runnable);
    }

    public void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    static <T> void deliver(ResultCallback<T> callback, FutureTask<T> future) {
        // Each cast selects a different overload, so all four forms are called with the same
        // future.
        callback.onFutureDone((FutureResult<T>) future);
        callback.onFutureDone((TaskFuture<T>) future);
        callback.onFutureDone((ResultFuture<T>) future);
        callback.onFutureDone((JobFuture<T>) future);
    }

    /** The future of every task of this package; it is also the context the task runs with. */
    public static class FutureTask<T> implements TaskFuture<T>, ResultFuture<T>, JobFuture<T>, FutureResult<T>,
            TaskContext, ThreadPool.JobContext, DefaultTaskPolicy.TaskContext {
        Runnable body;
        private T result;
        private boolean done;
        /**
         * Only cancelled is volatile; result and done are guarded by the future's own monitor.
         */
        private volatile boolean cancelled;

        synchronized void finish(T value) {
            result = value;
            done = true;
            // Wakes every thread blocked in waitDone or get.
            notifyAll();
        }

        @Override
        public synchronized T get() {
            waitDone();
            return result;
        }

        @Override
        public T getResult() {
            return get();
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public synchronized boolean isDone() {
            return done;
        }

        @Override
        public void cancel() {
            // Only sets the flag: a running task stops only if it checks isCancelled, and the
            // future still finishes when the worker returns.
            cancelled = true;
        }

        @Override
        public synchronized void waitDone() {
            while (!done) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }

        @Override
        public void onFutureDone(Future<T> future) {
        }
    }
}
