/*
 * Limits how many jobs run at once on a DefaultTaskPolicy. submit starts a job at once while fewer
 * than capacity are running; otherwise it queues a runnable that starts the job later. Each job's
 * body calls next when it ends, which either starts the oldest queued job on that same worker
 * thread or, when nothing waits, gives back the slot. The running count and the waiting queue are
 * guarded by this object's lock.
 */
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
        // A capacity of zero or less is raised to one.
        this.capacity = Math.max(1, capacity);
    }

    public <T> Future<T> submit(final ThreadPool.Job<T> job, final FutureResult<T> result) {
        DefaultTaskPolicy.Body<T> body = new DefaultTaskPolicy.Body<T>() {
            @Override
            public T run(ServiceUtils.FutureTask<T> f) {
                try {
                    return job.run(f);
                } finally {
                    // Runs whether the job returns or throws, so its slot is always either handed
                    // on or released.
                    next();
                }
            }
        };
        synchronized (this) {
            if (running < capacity) {
                running++;
                // The count is raised inside the lock before starting, so concurrent submits can't
                // push running past capacity.
                return policy.start(body, result, null);
            }
        }
        // Queued: the returned future is the one started later.
        final ServiceUtils.FutureTask<T> proxy = new ServiceUtils.FutureTask<T>();
        final DefaultTaskPolicy.Body<T> queuedBody = body;
        synchronized (this) {
            if (running < capacity) {
                running++;
                return policy.start(body, result, null);
            }
            waiting.add(new Runnable() {
                @Override
                public void run() {
                    policy.start(queuedBody, new FutureResult<T>() {
                        @Override
                        public void onFutureDone(Future<T> future) {
                            // The proxy handed to the caller finishes only after the later-started
                            // future is done, and carries over its value.
                            proxy.finish(future.get());
                            if (result != null) {
                                result.onFutureDone(proxy);
                            }
                        }
                    }, null);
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
                // The slot is released only when nothing waits; otherwise it passes straight to
                // the polled job and running stays unchanged.
                running--;
                return;
            }
        }
        r.run();
    }
}
