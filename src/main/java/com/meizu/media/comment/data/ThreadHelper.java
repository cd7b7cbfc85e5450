/*
 * Static helpers for running work off the main thread and posting it back. execute hands runnables
 * to a cached thread pool whose threads are named and set to a fixed priority. postToMain,
 * postDelayed and removeCallbacks act on a handler bound to the main looper. The handlers and the
 * pool are built once in the static initializer, when the class is first used.
 */
package com.meizu.media.comment.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meizu.media.comment.util.CommonThread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadHelper {
    private static Handler backgroundHandler;
    private static Handler mainHandler;
    private static ExecutorService threadPool;

    static {
        backgroundHandler = new MainHandler(CommonThread.getCommonLooper());
        mainHandler = new MainHandler(CommonThread.getMainThreadLooper());
        // Cached pool: idle threads are reused and new ones are created on demand, with no upper
        // bound.
        threadPool = Executors.newCachedThreadPool(new NamedThreadFactory("comment-handler"));
    }

    public static void execute(Runnable command) {
        // A null command is ignored rather than passed to the pool.
        if (command != null) {
            threadPool.execute(command);
        }
    }

    public static void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        // Removes only pending posts of this exact Runnable instance from the main handler.
        mainHandler.removeCallbacks(runnable);
    }

    private static class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A message with what 1001 carries a Runnable in obj, which is handed to the pool;
                // other codes are ignored.
                case 1001:
                    ThreadHelper.execute((Runnable) msg.obj);
                    break;
            }
        }
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger counter = new AtomicInteger();
        private final String name;
        private final int priority;

        private NamedThreadFactory(String name, int priority) {
            this.name = name;
            this.priority = priority;
        }

        private NamedThreadFactory(String name) {
            this(name, 4);
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // The counter makes names unique per factory, e.g. mz-comment-comment-handler-0, then
            // -1.
            final String name = "mz-comment-" + this.name + "-" + counter.getAndIncrement();
            return new Thread(runnable, name) {
                @Override
                public void run() {
                    // Set inside run because setThreadPriority(int) applies to the calling thread,
                    // which here is the new thread itself.
                    android.os.Process.setThreadPriority(priority);
                    super.run();
                }
            };
        }
    }
}
