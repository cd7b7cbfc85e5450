/*
 * Keeps one process-wide instance holding the display density and screen size in pixels, read once
 * from the first Context passed in and not refreshed afterwards.
 */
package com.meizu.media.comment.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

public class MultiScreenUtils {

    private static MultiScreenUtils instance = null;

    /**
     * Screen density.
     */
    private float density;// 此手机的密度
    /**
     * Screen width as pixel.
     */
    private float screenPixelWidth;
    private float screenWidth, screenHeight;
    private Context context;

    synchronized public static void init(Context context) {
        if (instance == null) {
            instance = new MultiScreenUtils(context);
        }
    }

    /**
     * The null check here is unsynchronized, but init repeats it under the class lock, so only one
     * instance is constructed.
     */
    public static MultiScreenUtils getInstance(Context context) {
        if (instance == null) {
            init(context);
        }
        return instance;
    }

    private MultiScreenUtils(Context mcontext) {
        this.context = mcontext;
        density = this.context.getResources().getDisplayMetrics().density;
        screenWidth = readScreenWidth();
        screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
        Log.d("MultiScreenUtils", "ScreenW:" + screenWidth + ",ScreenH:" + screenHeight + ",Density:" + density);

        // screenWidth becomes the shorter side while screenHeight is left as read; a landscape
        // reading of 1920 by 1080 gives width 1080 and height 1080.
        if (screenWidth > screenHeight) {
            screenWidth = screenHeight;
        }
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    /**
     * Also stores the unclamped pixel width in screenPixelWidth as a side effect.
     */
    public float readScreenWidth() {
        float tmpData;
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        tmpData = dm.widthPixels;
        Log.d("MultiScreenUtils", "width=" + tmpData);
        screenPixelWidth = tmpData;
        return tmpData;
    }

}
