/*
 * Wraps jobs of several shapes into a Body and runs each through start. start submits the body to
 * the ServiceUtils pool together with a fresh ServiceUtils.FutureTask. That same future is handed
 * to the job as its cancellation context and returned to the caller. After the job, the worker
 * finishes the future, then calls the FutureResult and the FutureListener when given, still on
 * that worker thread.
 */
package com.meizu.media.common.utils;

import android.util.Log;

/**
 * Runs jobs on the ServiceUtils pool and reports the finished future to a FutureResult or a
 * FutureListener on the worker thread.
 */
public class DefaultTaskPolicy {
    private static final String TAG = "DefaultTaskPolicy";

    public interface TaskContext {
        boolean isCancelled();
    }

    public interface Job<T> {
        T run(TaskContext taskContext);
    }

    private static volatile DefaultTaskPolicy sInstance;

    public DefaultTaskPolicy() {
    }

    /**
     * Double-checked lazy creation; the volatile field keeps other threads from seeing a
     * half-built instance.
     */
    public static DefaultTaskPolicy getInstance() {
        if (sInstance == null) {
            synchronized (DefaultTaskPolicy.class) {
                if (sInstance == null) {
                    sInstance = new DefaultTaskPolicy();
                }
            }
        }
        return sInstance;
    }

    public static DefaultTaskPolicy getDefault() {
        return getInstance();
    }

    public <T> Future<T> execute(final Job<T> job, final FutureResult<T> result) {
        return start(new Body<T>() {
            @Override
            public T run(ServiceUtils.FutureTask<T> f) {
                return job.run(f);
            }
        }, result, null);
    }

    public <T> Future<T> submit(final ThreadPool.Job<T> job, FutureResult<T> result) {
        return start(new Body<T>() {
            @Override
            public T run(ServiceUtils.FutureTask<T> f) {
                return job.run(f);
            }
        }, result, null);
    }

    public <T> Future<T> submit(final ThreadPool.Job<T> job, FutureListener<T> listener) {
        return start(new Body<T>() {
            @Override
            public T run(ServiceUtils.FutureTask<T> f) {
                return job.run(f);
            }
        }, null, listener);
    }

    interface Body<T> {
        T run(ServiceUtils.FutureTask<T> future);
    }

    <T> Future<T> start(final Body<T> body, final FutureResult<T> result, final FutureListener<T> listener) {
        // The future doubles as the job's context, so cancel on it is visible to the running job
        // through isCancelled.
        final ServiceUtils.FutureTask<T> future = new ServiceUtils.FutureTask<T>();
        ServiceUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                T value = null;
                try {
                    // A future cancelled before a worker starts it skips the job and finishes with
                    // null.
                    if (!future.isCancelled()) {
                        value = body.run(future);
                    }
                } catch (Throwable t) {
                    // A failing job is logged, and its future still finishes with null, so threads
                    // waiting in get are released.
                    Log.w(TAG, "job failed", t);
                }
                // Finished before the callbacks, so get inside them returns at once.
                future.finish(value);
                if (result != null) {
                    result.onFutureDone(future);
                }
                if (listener != null) {
                    listener.onFutureDone(future);
                }
            }
        });
        return future;
    }
}
