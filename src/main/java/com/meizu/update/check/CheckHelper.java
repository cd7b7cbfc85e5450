/*
 * Stores the current time as ignore_check_time in the mz_update preferences, a file that
 * PushHelper also writes to.
 */
package com.meizu.update.check;

import android.content.Context;

/** Postpones the next update check ("later" on the mobile-data prompt). */
public class CheckHelper {
    public static void ignoreUpdate(Context context) {
        context.getSharedPreferences("mz_update", Context.MODE_PRIVATE).edit()
                .putLong("ignore_check_time", System.currentTimeMillis()).apply();
    }
}
