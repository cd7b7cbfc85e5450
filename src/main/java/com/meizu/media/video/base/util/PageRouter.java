/*
 * Forwards to ActivityLauncher.launchUrl and returns its result: false for a missing context, an
 * empty link or a failed start.
 */
package com.meizu.media.video.base.util;

import android.content.Context;

/** ActivityLauncher under the name the album screen uses. */
public class PageRouter {
    public static boolean openPage(String pageName, Context context, String url, boolean newTask, boolean finishCurrent, boolean extra) {
        return ActivityLauncher.launchUrl(pageName, context, url, newTask, finishCurrent);
    }
}
