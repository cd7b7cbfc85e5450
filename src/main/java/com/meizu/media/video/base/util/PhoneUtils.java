/*
 * Collects window and display helpers for the video player. updateScreenSize and isInMultiWindow
 * store screen size, window size, orientation and multi-window state in static fields that the
 * getters return, so the getters give 0 or false until updateScreenSize has run and then return
 * its last values. Status bar handling picks visibility from the playback output (DLNA, Wi-Fi
 * device, USB, online) and toggles FLAG_FULLSCREEN. The brightness helpers set a per-window
 * override scaled from system backlight values and later remove it. The remaining methods read
 * settings, keyguard state and overlay permission.
 */
package com.meizu.media.video.base.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.meizu.common.util.CommonUtils;
import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.player.data.PlayerOutData;
import com.meizu.media.video.base.player.floatwindow.ScaledResources;

public class PhoneUtils {

    /**
     * 当前屏幕宽度
     */
    private static int screenWidth = 0;
    /**
     * 当前屏幕高度
     */
    private static int screenHeight = 0;

    //当前窗口大小
    private static int windowWidth = 0;
    private static int windowHeight = 0;

    /**
     * Set by updateScreenSize to width > height, and forced to false in multi-window mode.
     */
    private static boolean landscape = false;

    /**
     * Last result of isInMultiWindow, returned on Nougat and above when no activity is passed.
     */
    private static boolean inMultiWindow = false;

    private static boolean statusBarShown = false;

    /**
     * Captured once when the class loads and used for the screen size in multi-window mode.
     */
    private static ScaledResources playerInstance =
            (ScaledResources) ScaledResources.getResources();

    public static boolean isAboveNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static void resetStatusBarFlag() {
        statusBarShown = false;
    }

    public static void updateStatusBarForVideo(Activity activity, boolean isShow, boolean isInterrupt) {
        // Leaves the window untouched when CommonUtil.isBeforeFlyme4() is true or, on Nougat and
        // above, in multi-window mode.
        if (CommonUtil.isBeforeFlyme4() || isAboveNougat() && isInMultiWindow(activity)) {
            return;
        }
        // For DLNA output the caller's isShow is kept only when isInterrupt is true; otherwise the
        // bar is shown exactly when playback is online.
        if (PlayerOutData.getInstance().isDlna()) {
            if (!isInterrupt) {
                if (PlayerOutData.getInstance().isOnline()) {
                    isShow = true;
                } else {
                    isShow = false;
                }
            }
        } else {
            // For other output, a call with isInterrupt false starts from hidden, but Wi-Fi
            // device, USB or online playback each force the bar visible. For example, local
            // playback with isInterrupt false hides the bar, while isInterrupt true with isShow
            // true shows it.
            if (!isInterrupt) {
                isShow = false;
            }
            if (PlayerOutData.getInstance().isWifiDevice()) {
                isShow = true;
            } else if (PlayerOutData.getInstance().isUsb()) {
                isShow = true;
            }

            if(PlayerOutData.getInstance().isOnline()){
                isShow = true;
            }
        }
        showStatusBar(activity, isShow);
    }

    public static void showStatusBar(Activity activity, boolean isShow) {
        Log.d("PhoneUtils", "video showStatueBar isShow = " + isShow);
        // Recorded before the null checks, so the flag holds the request even when no window is
        // changed.
        statusBarShown = isShow;
        if (activity == null) return;
        Window window = activity.getWindow();
        if (window == null) {
            Log.d("PhoneUtils", "video showStatueBar window NULL");
            return;
        }

        // The two negated terms reduce to "current visibility differs from isShow", so the window
        // attributes are rewritten only when a change is needed.
        if (!(isStatusBarVisible(window) && isShow)
                && !(!isStatusBarVisible(window) && !isShow)) {
            android.view.WindowManager.LayoutParams attrs = window.getAttributes();
            if (isShow) {
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.setAttributes(attrs);
            } else {
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                window.setAttributes(attrs);
            }
        }
    }


    /**
     * Visible means FLAG_FULLSCREEN is not set on the window attributes.
     */
    private static boolean isStatusBarVisible(Window window) {
        boolean ret;
        if ((window.getAttributes().flags &
                WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
            Log.d("PhoneUtils","status bar is visible");
            ret = true;
        } else {
            Log.d("PhoneUtils","status bar is not visible");
            ret = false;
        }
        return ret;
    }


    public static boolean isInMultiWindow(Activity activity) {
        boolean isInMultiWindow;
        // On Nougat and above the activity's own multi-window state is used, and with a null
        // activity the cached value is returned; below Nougat the answer comes from
        // ScaledResources.
        if (isAboveNougat()) {
            isInMultiWindow = inMultiWindow;
            if (activity != null) {
                isInMultiWindow = activity.isInMultiWindowMode();
            }
        } else {
            isInMultiWindow = (((ScaledResources) ScaledResources.getResources()))
                    .isInMultiWindow();
        }
        // Cached so that later calls without an activity can reuse it.
        inMultiWindow = isInMultiWindow;
        return isInMultiWindow;
    }

    public static int getNavBarHeight(Context context) {
        return SystemBarUtils.getNavBarHeight(context);
    }

    /**
     * Reports false when the accelerometer rotation setting is missing, because the exception is
     * only printed.
     */
    public static boolean isAutoRotateOn(Context context) {
        boolean ret = false;
        ContentResolver resolver = context.getContentResolver();
        try {
            if (Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION) != 0) {
                ret = true;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 设置窗口亮度
     */
    public static void setWinBrightness(Activity activity, int brightness, int maxBrightness) {
        if (activity == null) {
            Log.e("PhoneUtils", "video setWinBrightness activity NULL");
            return;
        }
        Window window = activity.getWindow();
        if (window == null) { return; }

        // Clamps to 0..maxBrightness before dividing. For example, 300 with a maximum of 255
        // becomes 255 and gives a ratio of 1.0, while 128 gives about 0.502. maxBrightness must be
        // positive for a valid ratio.
        if (brightness > maxBrightness) { brightness = maxBrightness; }
        if (brightness < 0) { brightness = 0; }
        float brightnessRatio = (float) brightness / maxBrightness;
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightnessRatio;
        Log.d("PhoneUtils", "setWinBrightness brightnessRatio = " + brightnessRatio
                + "  MAX_SYS_BRIGHTNESS = " + maxBrightness
                + "  brightness = " + brightness);
        window.setAttributes(lp);
    }

    public static void revertSysBrightness(Activity activity) {
        if (activity == null) {
            Log.e("PhoneUtils", "video revertSysBrightness activity NULL");
            return;
        }
        Window window = activity.getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // -1 is the window's "no override" value, so the screen follows the system brightness
        // again.
        lp.screenBrightness = -1f;
        window.setAttributes(lp);
    }

    /**
     * Returns the raw SCREEN_BRIGHTNESS setting, or 0 when the setting is missing.
     */
    public static int getScreenBrightness(Context context) {
        int nowBrightnessValue = 0;
        ContentResolver resolver = context.getContentResolver();
        try {
            nowBrightnessValue = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {}
        return nowBrightnessValue;
    }

    /** Return the maximum screen backlight value. */
    public static int getMaxScreenBrightness() {
        // 255 is used when the platform resource is not found or cannot be read.
        final int defVal = 255;
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
        if (id != 0) {
            try {
                return res.getInteger(id);
            } catch (Exception e) {
                Log.e("PhoneUtils", "video getMaxScreenBrightness fail " + e);
            }
        }
        return defVal;
    }

    /** Return the minimum screen backlight value. */
    public static int getMinScreenBrightness() {
        final int defVal = 0;
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_screenBrightnessSettingMinimum", "integer", "android");
        // Falls back to the config_screenBrightnessDim resource when the minimum-setting resource
        // does not exist, and to 0 when neither exists.
        if (id == 0) {
            id = res.getIdentifier("config_screenBrightnessDim", "integer", "android");
        }

        if (id != 0) {
            try {
                return res.getInteger(id);
            } catch (Exception e) {
                Log.e("PhoneUtils", "video getMinScreenBrightness fail " + e);
            }
        }
        return defVal;
    }

    /**
     * False for a null context or when KeyguardManager is unavailable.
     */
    public static boolean isKeyguardLocked(Context context) {
        boolean locked = false;
        if (context != null) {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (km != null) {
                locked = km.isKeyguardLocked();
            }
        }

        return locked;
    }

    public static void updateScreenSize(Activity activity) {
        WindowManager wm = (WindowManager) AppContextHolder.getAppContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // In multi-window mode the size comes from ScaledResources, landscape is forced to false
        // and the window size fields keep their old values.
        if (isInMultiWindow(activity)) {
            screenWidth = (int) playerInstance.getScreenWidth();
            screenHeight = (int) playerInstance.getScreenHeight();
            landscape = false;
        } else {
            // On a Flyme ROM the default display's width and height are used; on other ROMs
            // getRealSize gives the full physical size.
            if (CommonUtils.isFlymeRom()) {
                screenWidth = wm.getDefaultDisplay().getWidth();
                screenHeight = wm.getDefaultDisplay().getHeight();
            } else {
                Display dis = wm.getDefaultDisplay();
                Point size = new Point();
                dis.getRealSize(size);
                screenWidth = size.x;
                screenHeight = size.y;
            }

            // For example, 2340x1080 counts as landscape, while a square size does not.
            landscape = screenWidth > screenHeight;

            // The window size comes from the activity's display metrics and is left unchanged when
            // activity is null.
            if (null != activity) {
                WindowManager windowManager = activity.getWindowManager();
                DisplayMetrics outMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(outMetrics);
                windowWidth = outMetrics.widthPixels;
                windowHeight = outMetrics.heightPixels;
            }
        }
    }

    public static int getWindowHeight() {
        return windowHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static boolean isLandscape() {
        return landscape;
    }

    /**
     * Before Android M, drawing overlays needs no runtime grant, so true is returned.
     */
    public static boolean canDrawOverlays() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(AppContextHolder.getAppContext());
        } else {
            return true;
        }
    }
}
