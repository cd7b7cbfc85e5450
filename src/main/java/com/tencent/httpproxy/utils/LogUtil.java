/*
 * Writes proxy log lines to the Android log and builds and splits the "vid.format" record ids.
 */
package com.tencent.httpproxy.utils;

import android.util.Log;

/**
 * Log output of the proxy and the record-id format "vid.format".
 */
public class LogUtil {
    public static void log(String file, int line, int level, String tag, String msg) {
        // Levels outside Log.VERBOSE..Log.ASSERT fall back to INFO, a null tag to "downloadProxy",
        // and a non-null file prefixes the message as "file:line ".
        Log.println(level < Log.VERBOSE || level > Log.ASSERT ? Log.INFO : level, tag == null ? "downloadProxy" : tag,
                (file == null ? "" : file + ":" + line + " ") + msg);
    }

    public static String buildKey(String vid, String format) {
        // An empty or null vid gives "" whatever the format; a null format gives "vid.null".
        if (vid == null || vid.length() == 0) {
            return "";
        }
        return vid + "." + format;
    }

    /** "vid.format" back to {vid, format}; null when there is no dot. */
    public static String[] splitRecordId(String recordId) {
        if (recordId == null) {
            return null;
        }
        // Splits at the last dot, so a vid containing dots survives: "a.b.hd" gives {"a.b", "hd"};
        // a dot at index 0 counts as no dot.
        int dot = recordId.lastIndexOf('.');
        if (dot <= 0) {
            return null;
        }
        return new String[]{recordId.substring(0, dot), recordId.substring(dot + 1)};
    }
}
