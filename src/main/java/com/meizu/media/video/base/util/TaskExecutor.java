package com.meizu.media.video.base.util;

import com.meizu.media.common.utils.ResultCallback;
import com.meizu.media.common.utils.ServiceUtils;

import java.util.ArrayDeque;

/**
 * Runs tasks on the shared ServiceUtils pool with at most maxRunning of them at a time (1 = one
 * after the other, in submit order); the others wait in a queue. Callbacks come on the main thread.
 */
public class TaskExecutor {
    private final ServiceUtils pool;
    private final int maxRunning;
    private final ArrayDeque<Runnable> waiting = new ArrayDeque<>();
    private int running;

    public TaskExecutor(ServiceUtils pool, int maxRunning, boolean lifo, int priority, boolean daemon) {
        this.pool = pool;
        this.maxRunning = Math.max(1, maxRunning);
    }

    /** Raw types: callers pair a task with a callback of the task's result type as they see it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void submit(final ServiceUtils.Task task, final ResultCallback callback) {
        Runnable start = new Runnable() {
            @Override
            public void run() {
                pool.submit(new ServiceUtils.Task() {
                    @Override
                    public Object run(ServiceUtils.TaskContext context) {
                        try {
                            return task.run(context);
                        } finally {
                            finished();
                        }
                    }
                }, callback);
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

    public <T> void execute(ServiceUtils.Task<T> task, ResultCallback<T> callback) {
        submit(task, callback);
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
