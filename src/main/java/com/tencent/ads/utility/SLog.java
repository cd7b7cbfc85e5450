/*
 * Static wrappers over android.util.Log, using a default tag when none is given. Verbose and debug
 * lines are dropped unless setDebug(true); info, warning and error lines always log.
 */
package com.tencent.ads.utility;

import android.util.Log;

/** The ad SDK's log; debug and verbose lines only when AdSetting.enableAdLog(true). */
public class SLog {
    private static final String TAG = "TadSDK";
    /**
     * Volatile so a change made on one thread is seen by logging on others.
     */
    private static volatile boolean debug;

    public static void setDebug(boolean enable) { debug = enable; }
    public static boolean isDebug() { return debug; }

    public static void v(String msg) { v(TAG, msg); }
    /**
     * String.valueOf turns a null message into "null".
     */
    public static void v(String tag, String msg) { if (debug) Log.v(tag, String.valueOf(msg)); }
    public static void d(String msg) { d(TAG, msg); }
    public static void d(String tag, String msg) { if (debug) Log.d(tag, String.valueOf(msg)); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void e(String msg) { e(TAG, msg); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, Throwable t) { Log.e(tag, String.valueOf(t), t); }
    public static void e(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
}
