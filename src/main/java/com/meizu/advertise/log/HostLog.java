/*
 * Sends host-side log messages to two places: the platform log, when the "AdLog-Host" tag is
 * loggable at that level, and a file under the app's external data directory. Each debug or error
 * call wraps its message in a LogTask and hands it to a shared executor, so the file write runs
 * off the caller's thread. The task gets the writer from getLogger, which builds it on first use
 * and caches it in a static field. If the log directory can't be made, getLogger clears the
 * enabled flag, and after that no more tasks are queued. Every public method returns 0.
 */
package com.meizu.advertise.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.meizu.advertise.api.AdManager;
import com.meizu.advertise.concurrent.ExecutorFactory;
import com.meizu.filelog.FileLogWriter;

import java.io.File;
import java.util.concurrent.Executor;

public class HostLog {
    /**
     * Built by getLogger on an executor thread. It stays null until a context is available and the
     * directory exists.
     */
    private static FileLogWriter logger=null;
    /**
     * Cleared only by getLogger when mkdirs fails. Once it is false, no method queues file writes
     * again, but platform logging goes on.
     */
    private static boolean enabled = true;

    /**
     * One executor is shared by all calls, so the order of file writes is left to it.
     */
    private static Executor executor = ExecutorFactory.createExecutor(1, 10L);

    public static int debug(String msg) {
        if (Log.isLoggable("AdLog-Host", Log.DEBUG)) {
            Log.d("AdLog-Host", msg);
        }
        if (enabled) enqueue("D", msg, null);
        return 0;
    }

    public static int error(String msg) {
        if (Log.isLoggable("AdLog-Host", Log.ERROR)) {
            Log.e("AdLog-Host", msg);
        }
        if (enabled) enqueue("E", msg, null);
        return 0;
    }

    /**
     * In debug mode the platform log gets the full stack trace. Otherwise it gets only the message
     * and the throwable's message joined by ": ". The file log receives the throwable in both
     * cases.
     */
    public static int error(String msg, Throwable tr) {
        if(AdManager.isDebug()) {
            if (Log.isLoggable("AdLog-Host", Log.ERROR)) {
                Log.e("AdLog-Host", msg, tr);
            }
        }else{
            if (Log.isLoggable("AdLog-Host", Log.ERROR)) {
                Log.e("AdLog-Host", msg+": "+tr.getMessage());
            }
        }
        if (enabled) enqueue("E", msg, tr);
        return 0;
    }

    private static void enqueue(String level, String msg, Throwable tr) {
        LogTask task = new LogTask(level, msg, tr);
        executor.execute(task);
    }


    // Lazily creates the file writer; file logging is turned off if the log directory can't be created.
    private static FileLogWriter getLogger() {
        // A null context returns without caching anything, so the next task tries again. A failed
        // mkdirs instead turns file logging off for the rest of the process.
        if (logger == null) {
            Context context=AdManager.getContext();
            if(context==null){
                return null;
            }
            String packageName = context.getPackageName();
            // For package "a.b" the file ends up at <external
            // storage>/Android/data/a.b/MzAdLog/AdLog-Host.
            String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/Android/data/" + packageName + "/MzAdLog/";

            File dir = new File(filePath);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    enabled = false;
                    return null;
                }
            }
            File logFile = new File(dir, "AdLog-Host");
            logger = new FileLogWriter(logFile,packageName);
        }
        return logger;
    }

    /**
     * Holds one message until the executor runs it. The level code picks the writer method, and a
     * code matching none of the branches writes nothing.
     */
    private static class LogTask implements Runnable {
        private String level;
        private String message;
        private Throwable throwable;

        LogTask(String level, String message, Throwable throwable) {
            this.level = level;
            this.message = message;
            this.throwable = throwable;
        }

        @Override
        public void run() {
            FileLogWriter logger = getLogger();
            if (logger != null) {
                if ("D".equals(level)) {
                    logger.debug("AdLog-Host", this.message);
                } else if ("W".equals(level)) {
                    logger.warn("AdLog-Host", this.message);
                } else if ("E".equals(level)) {
                    // An error queued without a throwable uses the two-argument writer call.
                    if (this.throwable == null) {
                        logger.error("AdLog-Host", this.message);
                    } else {
                        logger.error("AdLog-Host", this.message, this.throwable);
                    }
                }
            }
        }
    }
}
