/*
 * Keeps a recency-ordered set of activity names in private preferences. add moves a name to the
 * end and clear wipes the whole file.
 */
package com.meizu.sharewidget.core;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/** Activities shared to recently, newest last. */
public class ShareHistory {
    static final String PREFS = "share_widget_history";

    public static void add(Context context, String activityName) {
        // The set is copied first because the one returned by getStringSet must not be modified in
        // place.
        Set<String> names = new LinkedHashSet<>(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getStringSet("names", new LinkedHashSet<String>()));
        // Removing and then re-adding moves an existing name to the end instead of leaving it
        // where it was.
        names.remove(activityName);
        names.add(activityName);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet("names", names).apply();
    }

    public static void clear(Context context) {
        // clear removes every key in this preferences file, not only the names.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
