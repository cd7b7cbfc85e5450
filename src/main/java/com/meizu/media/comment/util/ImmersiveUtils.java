/*
 * Static helpers: applyImmersive lets a window's content draw behind a transparent status bar, and
 * the height getters let callers pad their layout by the size of each bar.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Lays the H5 comment pages out under the status bar, and reads the system bar heights.
 */
public class ImmersiveUtils {
    public static void applyImmersive(Window window) {
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        // OR-ing keeps the flags that are already set; LAYOUT_STABLE keeps the insets steady while
        // the bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(0);
    }

    public static int getStatusBarHeight(Context context) {
        return getDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getDimen(context, "navigation_bar_height");
    }

    /**
     * Looks up the framework dimen by name and returns 0 when it is absent, so callers then add no
     * padding.
     */
    private static int getDimen(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
