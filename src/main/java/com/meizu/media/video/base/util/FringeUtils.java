/*
 * Tracks whether the screen has a fringe or display cutout, and how tall it is. A Flyme feature
 * flag is read once when the class loads. On Android P and later, updateCutout refreshes the
 * cutout state from a decor view's window insets, and getFringeHeight returns the height cached
 * there, so it reads 0 until updateCutout has found a cutout. Below P the height comes from a
 * system dimension instead.
 */
package com.meizu.media.video.base.util;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

public class FringeUtils {

    /**
     * False when the FlymeFeature class or its IS_FRINGE_DEVICE field is absent, because the
     * exception is only logged.
     */
    private static final boolean isFringeDevice = checkFringeDevice();
    private static boolean hasDisplayCutout = false;
    private static int cutoutHeight = 0;

    public static boolean hasFringe() {
        return isFringeDevice || hasDisplayCutout;
    }

    private static boolean checkFringeDevice() {
        boolean result = false;
        try {
            Class<?> clazz = Class.forName("flyme.config.FlymeFeature");
            Field field = clazz.getDeclaredField("IS_FRINGE_DEVICE");
            result = (boolean) field.get(null);
        } catch (Exception e) {
            Log.d("FringeUtils", e.toString());
        }
        return result;
    }

    public static int getFringeHeight(Context context) {
        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return cutoutHeight;
        } else {
            // Looks up the platform "fringe_height" dimension by name; an id of 0 means it does
            // not exist, and the height then stays 0.
            int resourceId = context.getResources().getIdentifier("fringe_height", "dimen", "android");
            if (resourceId > 0){
                height = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return height;
    }

    public static void updateCutout(View decorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Reset first so that a call without insets or a cutout reports no cutout, while
            // cutoutHeight keeps its last value.
            hasDisplayCutout = false;
            if (decorView == null || decorView.getRootWindowInsets() == null) {
                return;
            }
            DisplayCutout cutout = decorView.getRootWindowInsets().getDisplayCutout();
            if (cutout != null) {
                List<Rect> bounds = cutout.getBoundingRects();
                if (bounds != null && bounds.size() != 0) {
                    for (Rect rect : bounds) {
                    }
                    hasDisplayCutout = true;
                    // Top safe inset minus bottom safe inset; for example, 80 at the top and 0 at
                    // the bottom give 80.
                    cutoutHeight = cutout.getSafeInsetTop() - cutout.getSafeInsetBottom();
                }
            }
        }
    }
}
