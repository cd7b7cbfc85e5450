/*
 * Prepares the windows of the comment activities: a full-page or translucent theme chosen by the
 * caller, a window background that follows CommentManager's night flag, and the tint of the
 * status-bar icons.
 */
package com.meizu.media.comment;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.meizu.media.comment.util.CommentDataUtils;

/**
 * Theme set-up of the H5 comment activities, done before their content is created.
 */
public class ActivityThemeHelper {
    /** Full-page theme: the window background of the current day/night mode. */
    public static void applyTheme(Activity activity) {
        // Must run before setContentView, because views inflated earlier keep the old theme.
        activity.setTheme(CommentResources.style.CommentTheme);
        CommentDataUtils.setWindowBackground(activity, CommentManager.getInstance().isNightMode());
    }

    /** Half-screen sheet: a translucent window, so the page behind stays visible above the sheet. */
    public static void applyTransparentTheme(Activity activity) {
        activity.setTheme(CommentResources.style.CommentTheme_Translucent);
    }

    /** Dark status-bar icons (for a light page) or light ones. */
    public static void setStatusBarDarkIcon(Window window, boolean dark) {
        // The light-status-bar flag exists only from API 23, so older devices and a null window
        // are left untouched.
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes. For example, flags 0x0100 with dark true become
        // 0x2100, and dark false clears 0x2000 again.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
