/*
 * Counts per-target uses in a private preferences file keyed by package and activity name. record
 * increments a count and count reads one; ResolveInfoComparator orders targets by these counts.
 */
package com.meizu.sharewidget.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

/** How often each share target (package/activity) was used, in shared preferences. */
public class ShareRecorder {
    static final String PREFS = "share_widget_records";

    public static String key(ResolveInfo info) {
        // Package com.a with activity com.a.Send gives the key com.a/com.a.Send.
        return info.activityInfo.packageName + "/" + info.activityInfo.name;
    }

    public static void record(Context context, ResolveInfo resolveInfo) {
        // A missing context, info or activityInfo makes record a no-op, since key needs
        // activityInfo.
        if (context == null || resolveInfo == null || resolveInfo.activityInfo == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String k = key(resolveInfo);
        // A first use reads the default 0 and stores 1. apply persists the value asynchronously.
        sp.edit().putInt(k, sp.getInt(k, 0) + 1).apply();
    }

    public static int count(Context context, ResolveInfo resolveInfo) {
        // A target that was never recorded counts as 0.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key(resolveInfo), 0);
    }
}
