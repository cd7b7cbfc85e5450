/*
 * Routes bridge log calls through a replaceable LogPrinter, which by default writes to
 * android.util.Log. Only debug output is gated, by a flag that JSApiConfig.setDebug keeps in step.
 */
package com.tencent.qqlive.sdk.jsapi;

import android.util.Log;

public class JSApiLog {

    private static LogPrinter logPrinter = new LogPrinter();

    /**
     * Copied from JSApiConfig once, at class initialization. Later changes arrive only through
     * setDebug.
     */
    private static boolean isDebug = JSApiConfig.isDebug;

    static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void i(String tag, String log) {
        logPrinter.i(tag, log);
    }

    public static void e(String tag, String log) {
        logPrinter.e(tag, log);
    }

    public static void e(String tag, Throwable t) {
        logPrinter.e(tag, Log.getStackTraceString(t));
    }

    /**
     * Only this level checks the flag. i, e, w and v always reach the printer.
     */
    public static void d(String tag, String log) {
        if (isDebug) {
            logPrinter.d(tag, log);
        }
    }

    public static void w(String tag, String log) {
        logPrinter.w(tag, log);
    }

    public static void v(String tag, String log) {
        logPrinter.v(tag, log);
    }

    /**
     * 处理format string 和 args，拼接成标准的输出字符串
     *
     * @param tag    标签
     * @param format 格式
     * @param args   参数
     * @return 0 成功，-1失败
     */
    public static int ddf(String tag, String format, Object... args) {
        // Example: ddf(tag, "%d items", 3) logs "3 items". A mismatch such as "%d" with "x" makes
        // String.format throw, the stack trace is printed, and the raw format is logged instead.
        // Any non-null format returns 0, even when debug is off and nothing prints.
        if (null != format) {
            String formatLog = format;
            try {
                formatLog = String.format(format, args);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            JSApiLog.d(tag, formatLog);
            return 0;
        }

        return -1;
    }

    static void setLogPrinter(LogPrinter logPrinter) {
        // A null printer is ignored, so logPrinter is never null.
        if (null != logPrinter) {
            JSApiLog.logPrinter = logPrinter;
        }
    }

    public static class LogPrinter {
        public void i(String tag, String log) {
            Log.i(tag, log);
        }

        public void e(String tag, String log) {
            Log.e(tag, log);
        }

        public void d(String tag, String log) {
            Log.d(tag, log);
        }

        public void w(String tag, String log) {
            Log.w(tag, log);
        }

        public void v(String tag, String log) {
            Log.v(tag, log);
        }
    }

}
