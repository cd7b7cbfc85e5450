/*
 * Reads and writes one string under a fixed key in a private preferences file.
 */
package com.tencent.httpproxy.utils;

import android.content.Context;

/**
 * Keeps the proxy's server config text in SharedPreferences.
 */
public class ServerConfigStore {
    private static final String PREFS = "httpproxy_config";
    private static final String KEY = "server_config";

    public static String load(Context context) {
        if (context == null) {
            return null;
        }
        // Null when there is no context or nothing has been saved yet.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
    }

    public static void save(Context context, String config) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a load right after sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, config).apply();
    }
}
