/*
 * Sets the navigation bar color and icon style on a Window. The icon style and a forced-color
 * switch are invoked through ReflectInvoker by method name. setNavigationBarColor first turns the
 * forced switch on and clears the translucent flag, then applies the color.
 */
package com.meizu.media.comment.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class NavigationBarUtils {
    public static int navigationBarMode = 0;
    private static String decorViewClassName = "com.android.internal.policy.DecorView";


    public static void setNavigationBarIconLight(Window window, boolean isLight) {
        Class<?> windowClass = Window.class;
        Class[] argClass = { boolean.class };
        Object[] argObject = { Boolean.valueOf(isLight) };
        // Looks up a Window method named setNavigationBarIconColor by name and a single boolean
        // parameter, and invokes it on window.
        ReflectInvoker.invokeMethod(windowClass, window, "setNavigationBarIconColor", argClass, argObject);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setNavigationBarColor(Window window, int color) {
        NavigationBarUtils.setNavigationBarForced(window, true);
        // Clearing FLAG_TRANSLUCENT_NAVIGATION lets the solid color set below show;
        // setNavigationBarColor exists only from API 21, hence the version check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(color);
        }
    }

    public static void setNavigationBarForced(Window window, boolean forced) {
        Class<?> windowClass = Window.class;
        Class[] argClass = { boolean.class };
        Object[] argObject = { Boolean.valueOf(forced) };
        ReflectInvoker.invokeMethod(windowClass, window, "setForcedNavigationBarColor", argClass, argObject);
    }

    private static int firstCachedFlag = -1;
    private static int secondCachedFlag = -1;
    private static int thirdCachedFlag = -1;

}
