/*
 * Stores and reads one ignored version name in the mz_update preferences, the file CheckHelper
 * also uses.
 */
package com.meizu.update.push;

import android.content.Context;

/** Remembers a version the user chose not to be reminded of again. */
public class PushHelper {
    static final String PREFS = "mz_update";

    public static void ignoreVersion(Context context, String versionName) {
        // Only one value is kept: ignoring a newer version replaces the one stored before.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("ignore_version", versionName).apply();
    }

    public static String getIgnoredVersion(Context context) {
        // Returns null when no version was ever ignored.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("ignore_version", null);
    }
}
