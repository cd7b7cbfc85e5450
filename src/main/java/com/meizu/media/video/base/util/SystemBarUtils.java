/*
 * Controls how the navigation bar looks on a window. Hidden platform methods
 * (Window.setNavigationBarIconColor, setForcedNavigationBarColor and the window manager service's
 * hasNavigationBar) are called through ReflectInnerHelper. Hiding and immersive mode are set by
 * rewriting the decor view's system UI visibility flags. setImmersive replaces the visibility with
 * a fixed set and clearImmersive removes those same flags, so flags present before setImmersive
 * are not brought back by clearImmersive.
 */
package com.meizu.media.video.base.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SystemBarUtils {
    public static int mode = 0;
    private static String decorViewClassName = "com.android.internal.policy.DecorView";
    private static int cachedFlags = -1;
    private static int cachedColor = -1;
    private static int cachedHeight = -1;

    public static void setNavBarIconDark(Window window, boolean isDark) {
        ReflectInnerHelper.invokeMethod(Window.class, window,"setNavigationBarIconColor", new Class[] {boolean.class}, new Object[] {isDark});
    }

    /**
     * Returns 0 when hasNavBar reports no navigation bar; otherwise reads the platform
     * navigation_bar_height dimension.
     */
    public static int getNavBarHeight(Context context) {
        int height = 0;
        if (hasNavBar()) {
            Resources resources = context.getResources();
            int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            height = resources.getDimensionPixelSize(id);
        }
        return height;
    }

    /**
     * Asks the system window manager service through reflection; false when the service is not
     * obtained or the result is not a Boolean.
     */
    public static boolean hasNavBar() {
        Object wm = ReflectInnerHelper.invokeStaticMethod("android.view.WindowManagerGlobal", "getWindowManagerService", null);
        if (wm != null) {
            Object obj = ReflectInnerHelper.invokeMethod("android.view.IWindowManager", wm, "hasNavigationBar", null);
            if (obj != null && (obj instanceof Boolean))
                return (Boolean) obj;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setNavBarColor(Window window, int navBarColor) {
        // Forces the color and clears FLAG_TRANSLUCENT_NAVIGATION first, because a translucent bar
        // keeps setNavigationBarColor from taking effect; the color itself is set only on Lollipop
        // and later.
        setForcedNavBarColor(window, true);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(navBarColor);
        }
    }

    public static void setForcedNavBarColor(Window window, boolean flag) {
        ReflectInnerHelper.invokeMethod(Window.class, window,"setForcedNavigationBarColor", new Class[] {boolean.class}, new Object[] {flag});
    }

    /**
     * isShow true shows the bar by clearing SYSTEM_UI_FLAG_HIDE_NAVIGATION, and false hides it;
     * other flags already on the decor view are kept.
     */
    public static void setHideNavigation(Window window, boolean isShow) {
        if (window != null) {
            View view = window.getDecorView();
            int visibility = view.getSystemUiVisibility();
            if (isShow) {
                visibility &= ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            // Below P this bit is added on every call, whichever way navigation is switched.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                visibility |= 0x00000080;
            }
            view.setSystemUiVisibility(visibility);

        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setImmersive(Window window) {
        if (window != null) {
            View view = window.getDecorView();
            // Replaces the current visibility instead of merging, so flags already on the decor
            // view are dropped; the sticky flag lets bars swiped into view hide again on their
            // own.
            int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                visibility |= 0x00000080;
            }
            view.setSystemUiVisibility(visibility);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void clearImmersive(Window window) {
        if (window != null) {
            View view = window.getDecorView();
            int visibility = view.getSystemUiVisibility();
            // Clears only the four flags that setImmersive sets and keeps the others, including
            // the extra bit added below P.
            visibility = visibility & ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION & ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            view.setSystemUiVisibility(visibility);
        }
    }

}
