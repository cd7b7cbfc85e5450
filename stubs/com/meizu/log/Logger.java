// Stand-in for the Flyme log library (com.meizu.log.Logger): writes to the Android log.
package com.meizu.log;

import android.util.Log;

public class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
