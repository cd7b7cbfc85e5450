/*
 * Static facade for the route module's logging; every call is dropped while sLogger is null.
 */
package com.tencent.qqlive.route;

/** The route module's log: goes to the logger set by RouteConfig.setLogger, silent without one. */
public class Log {
    /**
     * Package-private so that RouteConfig can set it.
     */
    static RouteConfig.Logger sLogger;

    public static void d(String tag, String msg) {
        if (sLogger != null) {
            sLogger.d(tag, msg);
        }
    }

    public static void e(String tag, Throwable tr) {
        if (sLogger != null) {
            // The message is the throwable's toString, or the text null.
            sLogger.e(tag, String.valueOf(tr), tr);
        }
    }
}
