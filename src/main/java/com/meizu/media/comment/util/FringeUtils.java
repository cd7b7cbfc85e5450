/*
 * Tracks whether the display has a top cutout and how tall it is. The state lives in static fields
 * that updateFringeFromView or updateFringeFromDisplay fill on API 28 and later. isFringeEnabled
 * and getFringeHeight therefore report real values only after one of those has run. On older
 * releases, getFringeHeight reads a system dimension resource instead, and a reflective feature
 * flag is also read once at class load.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 刘海屏工具类
 */
public class FringeUtils {

    /**
     * Computed once when the class loads; any failure of the reflective lookup leaves it false.
     */
    private static final boolean fringeDeviceDetected = detectFringeFeature();

    /**
     * 当前刘海是否可用（true：刘海开启可用；false：不可用）
     * 备注：使用前先确保已调用过updateFringeFromView其中的一个接口
     */
    private static boolean fringeEnabled = false;

    /**
     * 当前刘海高度
     * 备注：使用前先确保已调用过updateFringeFromView接口
     */
    private static int fringeHeight = 0;

    /**
     * 刘海是否可用
     * 备注：使用前先确保已调用过updateFringeFromView其中的一个接口
     */
    public static boolean isFringeEnabled() {
        return fringeEnabled;
    }


    /**
     * 品牌是否支持刘海功能
     */
    private static boolean detectFringeFeature() {
        boolean brandFeatureFlag = false;
        try {
            Class clazz = Class.forName("flyme.config.FlymeFeature");
            Field field = clazz.getDeclaredField("IS_FRINGE_DEVICE");
            brandFeatureFlag = (boolean) field.get(null);
        } catch (Exception e) {
            Log.d("FringeUtils", e.toString());
        }
        return brandFeatureFlag;
    }

    /**
     * 获取刘海高度
     *
     * @param context
     * @return 刘海高度
     */
    public static int getFringeHeight(Context context) {

        int result = 0;
        // On API 28+ this is the cached value, which stays 0 until updateFringeFromView has seen a
        // cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            result = fringeHeight;
        } else {
            // Looks up a framework dimen by name; if the platform has none, resId is 0 and the
            // height is 0.
            int resId = context.getResources().getIdentifier("fringe_height",
                    "dimen", "android");
            if (resId > 0) {
                result = context.getResources().getDimensionPixelSize(resId);
            }
        }
        return result;
    }

    /**
     * 根据View更新刘海状态
     *
     * @param view
     */
    public static void updateFringeFromView(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Reset first so that a view without a cutout clears an earlier true result;
            // fringeHeight keeps its old value in that case.
            fringeEnabled = false;

            // Insets come from the view's root window, so the view is expected to be attached when
            // this runs.
            DisplayCutout displayCutout = view.getRootWindowInsets().getDisplayCutout();
            if (displayCutout != null) {
                List<Rect> rects = displayCutout.getBoundingRects();
                if (!(rects == null || rects.size() == 0)) {
                    for (Rect rect : rects) {

                    }
                    fringeEnabled = true;
                    // The height is the top safe inset minus the bottom one; with a top inset of
                    // 80 and a bottom inset of 0, it is 80.
                    fringeHeight = displayCutout.getSafeInsetTop() - displayCutout.getSafeInsetBottom();
                }
            }
        }

    }

    public static void updateFringeFromDisplay(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            // Tests only flag bit 0x20000000 of display 0; this path changes fringeEnabled but
            // never fringeHeight.
            if ((manager.getDisplay(0).getFlags() & 0x20000000) != 0) {
                fringeEnabled = true;
            } else {
                fringeEnabled = false;
            }
        }
    }


}
