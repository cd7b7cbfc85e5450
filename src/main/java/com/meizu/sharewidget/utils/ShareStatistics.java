/*
 * Writes share-panel events (an app launch, a component click, a confirm) as debug log lines under
 * one tag, each prefixed by the event kind.
 */
package com.meizu.sharewidget.utils;

import android.content.Context;
import android.util.Log;

/** Usage events of the share panel (logged). */
public class ShareStatistics {
    private static final String TAG = "ShareStatistics";

    public static void recordAppLaunch(Context context, String packageName) {
        Log.d(TAG, "launch " + packageName);
    }

    public static void recordComponentClick(Context context, String componentName) {
        Log.d(TAG, "click " + componentName);
    }

    public static void recordShareConfirm(Context context) {
        Log.d(TAG, "confirm");
    }
}
