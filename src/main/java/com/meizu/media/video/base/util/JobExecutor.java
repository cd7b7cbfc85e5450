package com.meizu.media.video.base.util;

import com.meizu.media.common.utils.DefaultTaskPolicy;
import com.meizu.media.common.utils.FutureResult;
import com.meizu.media.common.utils.ThreadPool;

import java.util.ArrayDeque;

/**
 * TaskExecutor for ThreadPool jobs: runs them through a DefaultTaskPolicy with at most maxRunning
 * at a time (1 = in submit order); the others wait in a queue.
 */
public class JobExecutor {
    private final DefaultTaskPolicy policy;
    private final int maxRunning;
    private final ArrayDeque<Runnable> waiting = new ArrayDeque<>();
    private int running;

    public JobExecutor(DefaultTaskPolicy policy, int maxRunning, boolean lifo, int priority, boolean daemon) {
        this.policy = policy;
        this.maxRunning = Math.max(1, maxRunning);
    }

    public <T> void submit(final ThreadPool.Job<T> job, final FutureResult<T> result) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                policy.submit(new ThreadPool.Job<T>() {
                    @Override
                    public T run(ThreadPool.JobContext jc) {
                        try {
                            return job.run(jc);
                        } finally {
                            finished();
                        }
                    }
                }, result);
            }
        };
        synchronized (this) {
            if (running >= maxRunning) {
                waiting.add(start);
                return;
            }
            running++;
        }
        start.run();
    }

    private void finished() {
        Runnable next;
        synchronized (this) {
            next = waiting.poll();
            if (next == null) {
                running--;
                return;
            }
        }
        next.run();
    }
}
