/*
 * Sends every public call through log. That method prefixes the message with the caller's tag and
 * thread when switched on, swaps in one shared tag when the tag prefix is on, and writes the text
 * to logcat in pieces. The switches are read from system properties once, at class load. None of
 * these methods checks enabled; callers such as DeviceInfo test it themselves.
 */
package com.meizu.media.comment.util;

import android.util.Log;

/**
 * Comment日志类
 * 此类依赖于下列系统属性控制
 * 评论sdk日志打印开关：ro.comment.log，ro.comment.log.gtag控制日志打印的tag
 * 是否打印线程消息：persist.comment.log.thread
 */
public class CommentLog {
    private static final boolean useTagPrefix = SystemPropertiesReader.getBoolean("ro.comment.log.gtag", true);
    private static final boolean logThread = SystemPropertiesReader.getBoolean("persist.comment.log.thread", true);
    public static final boolean enabled = SystemPropertiesReader.getBoolean("ro.comment.log", false);

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void debugWithThrowable(String tag, String msg, Throwable e) {
        log(Log.DEBUG, tag, msg, e);
    }

    public static void warn(String tag, String msg, Throwable e) {
        log(Log.WARN, tag, msg, e);
    }

    public static void error(String tag,String msg, Throwable e) {
        log(Log.ERROR, tag, msg, e);
    }

    private static void log(int prio, String tag, String msg, Throwable e) {
        // Split the message into parts of at most 4000 characters.
        msg = buildMessage(tag, msg);
        // With the prefix on, the caller's tag survives only inside the message text.
        tag = useTagPrefix ? "MzComment" : tag;
        int offset = 0;
        final int MAXIMUM_LOG_SIZE = 4 * 1000;
        // A 9000-character message goes out as pieces of 4000, 4000 and 1000, each with the same
        // throwable, so a stack trace repeats for every piece.
        while (offset < msg.length()) {
            // length of current message part
            int nextLength = msg.length() < offset + MAXIMUM_LOG_SIZE
                ? msg.length() - offset
                : MAXIMUM_LOG_SIZE;
            String part = msg.substring(offset, offset + nextLength);
            offset += nextLength;
            printToLogcat(prio, tag, part, e);
        }
    }

    private static void printToLogcat(int prio, String tag, String msg, Throwable e) {
        // Priorities other than these five, such as ASSERT, are dropped.
        switch (prio) {
            case Log.VERBOSE:
                if (e == null) {
                    Log.v(tag, msg);
                } else {
                    Log.v(tag, msg, e);
                }
                break;
            case Log.DEBUG:
                if (e == null) {
                    Log.d(tag, msg);
                } else {
                    Log.d(tag, msg, e);
                }
                break;
            case Log.INFO:
                if (e == null) {
                    Log.i(tag, msg);
                } else {
                    Log.i(tag, msg, e);
                }
                break;
            case Log.WARN:
                if (e == null) {
                    Log.w(tag, msg);
                } else {
                    Log.w(tag, msg, e);
                }
                break;
            case Log.ERROR:
                if (e == null) {
                    Log.e(tag, msg);
                } else {
                    Log.e(tag, msg, e);
                }
                break;
        }
    }

    /**
     * With both switches on, tag X and message hi on thread 12 named main give [X]:(12 of main)
     * hi.
     */
    private static String buildMessage(String tag, String msg) {
        return (useTagPrefix ? "[" + tag + "]:" : "")
                + (logThread ? "(" + Thread.currentThread().getId() + " of "
                + Thread.currentThread().getName() + ") " : "") + msg;
    }
}
