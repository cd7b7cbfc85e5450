package com.meizu.media.video.base.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Status-bar colour, icon shade and immersive (drawn-under) mode through the framework's window flags. */
public class StatusBarHelper {
    private StatusBarHelper() {
    }

    public static boolean isAboveNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /** Translucent-status (immersive) windows exist from KitKat on. */
    public static boolean isImmersiveSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isImmersive() {
        return isImmersiveSupported();
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /** Dark icons on a light status bar when dark is true. */
    public static void setDarkIcon(Window window, boolean dark) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static void setDarkIcon(Activity activity, boolean dark) {
        if (activity != null) {
            setDarkIcon(activity.getWindow(), dark);
        }
    }

    public static void setStatusBarDark(Activity activity, boolean dark) {
        setDarkIcon(activity, dark);
    }

    public static void setDarkStatusBar(Activity activity, boolean dark) {
        setDarkIcon(activity, dark);
    }

    public static void setStatusBar(Activity activity, boolean dark) {
        setDarkIcon(activity, dark);
    }

    public static void setStatusBarStyle(Activity activity, boolean dark) {
        setDarkIcon(activity, dark);
    }

    /** Lets the content draw under the status bar (or not). */
    public static void setImmersive(Activity activity, boolean immersive) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        int bits = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decor.setSystemUiVisibility(immersive ? flags | bits : flags & ~bits);
    }

    /** Immersive status bar with dark or light icons. */
    public static void setup(Activity activity, boolean dark) {
        setImmersive(activity, true);
        setDarkIcon(activity, dark);
    }
}
