/*
 * Turns a link into a view intent and starts whatever app handles it. The outcome comes back as a
 * boolean rather than an exception. The two public methods behave the same; the page name only
 * appears in the failure log.
 */
package com.meizu.media.video.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/** Opens a web page (a link from server data) in the browser; the page name is for logs. */
public class ActivityLauncher {
    public static boolean launchUrl(String pageName, Context context, String url, boolean newTask, boolean finishCurrent) {
        // A missing context or a null or empty link returns false before any intent is built.
        if (context == null || url == null || url.isEmpty()) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Starting an activity from a context that is not an activity needs a new task, so the
            // flag is added then even when newTask is false.
            if (newTask || !(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            // The current activity is finished only after the start succeeded. A failed start
            // throws first and leaves the current screen open.
            if (finishCurrent && context instanceof Activity) {
                ((Activity) context).finish();
            }
            return true;
        } catch (Exception e) {
            Log.w("ActivityLauncher", pageName + ": cannot open " + url, e);
            return false;
        }
    }

    public static boolean launchWebPage(String pageName, Context context, String url, boolean newTask, boolean finishCurrent) {
        return launchUrl(pageName, context, url, newTask, finishCurrent);
    }
}
