/*
 * Treats the key as a URI and starts whatever app can view it. The result is reported as a boolean
 * instead of an exception.
 */
package com.meizu.media.video.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Opens the page that a jump key (a link) names: web links open in the browser.
 */
public class JumpHelper {
    private static final String TAG = "JumpHelper";

    public static boolean jump(String title, Context context, String key, boolean newTask, boolean fromPlayer,
            boolean finishCurrent, Object... extras) {
        // A null context or an empty key returns false before any intent is built.
        if (context == null || TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(key));
            // The new-task flag is added only when asked for, so a caller starting from a
            // non-activity context should pass true.
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "jump failed: " + key, e);
            return false;
        }
    }
}
