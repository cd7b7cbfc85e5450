/*
 * Holds the Job type, whose run method gets a JobContext it can poll for cancellation.
 */
package com.meizu.media.common.utils;

public class ThreadPool {
    public interface JobContext {
        boolean isCancelled();
    }

    public interface Job<T> {
        T run(JobContext jc);
    }
}
