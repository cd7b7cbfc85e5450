// Stand-in for the ODK statistics SDK internals (com.tencent.odk.client, not served): the SDK's log.
package com.tencent.odk.client.utils;

import android.util.Log;

public class StatLogger {
    private static final String TAG = "StatService";

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void exception(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
