package com.meizu.media.common.utils;

import java.util.ArrayDeque;

/** Runs at most {@code capacity} jobs of a policy at once; the others wait in order. */
public class BoundedTaskExecutor {
    private final DefaultTaskPolicy policy;
    private final int capacity;
    private final ArrayDeque<Runnable> waiting = new ArrayDeque<Runnable>();
    private int running;

    public BoundedTaskExecutor(DefaultTaskPolicy policy, int capacity) {
        this.policy = policy;
        this.capacity = Math.max(1, capacity);
    }

    public <T> Future<T> submit(final ThreadPool.Job<T> job, final FutureResult<T> result) {
        DefaultTaskPolicy.Body<T> body = new DefaultTaskPolicy.Body<T>() {
            @Override
            public T run(ServiceUtils.FutureTask<T> f) {
                return job.run(f);
            }
        };
        // The slot is freed once the future is done, also when it was cancelled and the body never ran.
        final FutureListener<T> release = new FutureListener<T>() {
            @Override
            public void onFutureDone(Future<T> future) {
                next();
            }
        };
        synchronized (this) {
            if (running < capacity) {
                running++;
                return policy.start(body, result, release);
            }
        }
        // Queued: the returned future is the one started later.
        final ServiceUtils.FutureTask<T> proxy = new ServiceUtils.FutureTask<T>();
        final DefaultTaskPolicy.Body<T> queuedBody = body;
        synchronized (this) {
            if (running < capacity) {
                running++;
                return policy.start(body, result, release);
            }
            waiting.add(new Runnable() {
                @Override
                public void run() {
                    policy.start(queuedBody, new FutureResult<T>() {
                        @Override
                        public void onFutureDone(Future<T> future) {
                            proxy.finish(future.get());
                            if (result != null) {
                                result.onFutureDone(proxy);
                            }
                        }
                    }, release);
                }
            });
        }
        return proxy;
    }

    private void next() {
        Runnable r;
        synchronized (this) {
            r = waiting.poll();
            if (r == null) {
                running--;
                return;
            }
        }
        r.run();
    }
}
