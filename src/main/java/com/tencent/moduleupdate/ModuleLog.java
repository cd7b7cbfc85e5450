/*
 * Prints update messages to the platform log, tagged and prefixed with the file name in brackets.
 */
package com.tencent.moduleupdate;

import android.util.Log;

/** Log of the module update: (file, line, level as in android.util.Log, tag, text). */
public class ModuleLog {
    public static void log(String file, int line, int level, String tag, String msg) {
        // A level outside 2..7 (VERBOSE..ASSERT), such as 0, prints as Log.INFO.
        Log.println(level < Log.VERBOSE || level > Log.ASSERT ? Log.INFO : level, tag, "[" + file + "] " + msg);
    }
}
