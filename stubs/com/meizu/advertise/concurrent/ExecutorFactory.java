// Stand-in for the vendor ad SDK host library: executors for its background work.
package com.meizu.advertise.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {
    /** A pool of `threads` threads that end after keepAliveSeconds idle. */
    public static Executor createExecutor(int threads, long keepAliveSeconds) {
        ThreadPoolExecutor e = new ThreadPoolExecutor(threads, threads, keepAliveSeconds, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        e.allowCoreThreadTimeOut(true);
        return e;
    }
}
