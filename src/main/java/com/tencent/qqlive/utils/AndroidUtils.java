/*
 * Fetches the running Application reflectively through ActivityThread.currentApplication, so code
 * without a Context can still reach one.
 */
package com.tencent.qqlive.utils;

import android.app.Application;

public class AndroidUtils {
    /** The process's Application, from ActivityThread; null when it cannot be had. */
    public static Application getCurrentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
