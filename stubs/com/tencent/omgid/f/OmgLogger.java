// Stand-in for the OMGID SDK (com.tencent.omgid, device id service; not served): its log.
package com.tencent.omgid.f;

import android.util.Log;

public class OmgLogger {
    private static final String TAG = "OMGID";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void exception(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
