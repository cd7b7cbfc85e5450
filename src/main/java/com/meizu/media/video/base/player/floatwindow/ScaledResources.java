/*
 * A Resources subclass that rescales dimension values to the real screen size. It keeps one
 * process-wide instance and a static real width and height. init, or the first getResources call,
 * builds the instance from the application context and reads the display size. updateScreenSize
 * then refreshes the size for an activity, switching to the window's size, offset and a scale
 * factor in split or multi-window mode. The dimension methods take a resource dimension in pixels
 * and scale it by the screen size against a 1080 or 1920 reference at density 3.
 */
package com.meizu.media.video.base.player.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.meizu.media.video.base.AppContextHolder;
import com.meizu.media.video.base.util.FlymeSplitModeUtils;
import com.meizu.media.video.base.util.PhoneUtils;

public class ScaledResources extends Resources {

    /**
     * Static and shared: init sets it, and the constructor and the display-size reads depend on
     * it.
     */
    private static Context appContext;
    private static ScaledResources instance;
    private static float screenWidth;
    private static float screenHeight;
    private float offsetX;
    private float offsetY;
    private boolean inMultiWindow = false;
    private float scale = 1;
    private boolean isLandscapeScreen = false;
    private float density;

    private ScaledResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
        // Reads appContext, which is why init assigns it before constructing the instance.
        density = appContext.getResources().getDisplayMetrics().density;
    }

    public static Resources getResources() {
        if (instance == null) {
            init(AppContextHolder.getAppContext());
        }
        return instance;
    }

    /**
     * appContext is replaced on every call, but the instance is built only once; the screen size
     * is re-read each time.
     */
    public static synchronized void init(Context context) {
        appContext = context;
        if (instance == null) {
            instance = new ScaledResources(appContext.getAssets(), appContext.getResources()
                    .getDisplayMetrics(), appContext.getResources().getConfiguration());
        }
        readRealScreenSize();
    }

    /**
     * getRealSize includes the system bar areas. On any failure the previous width and height stay
     * unchanged.
     */
    private static void readRealScreenSize() {
        try {
            WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point p = new Point();
            display.getRealSize(p);
            screenWidth = p.x;
            screenHeight = p.y;
        } catch (Exception e) {
        }
    }

    /**
     * base is the short side of the full display. In multi-window mode, width and height become
     * the window's size and scale is window width over base. For example, a 2340x1080 display with
     * a 1170 px wide window gives 1170/1080 ≈ 1.083.
     */
    public void updateScreenSize(Activity activity) {
        Rect rect = new Rect();
        boolean splitMode = PhoneUtils.isAboveNougat() ? (activity != null ? activity.isInMultiWindowMode() : false) :
                FlymeSplitModeUtils.isInSplitMode(activity, rect);
        inMultiWindow = splitMode;
        Log.d("SmsResources", "updateScreenSize SplitMode: " + splitMode + " Rect: " + rect.toShortString());
        readRealScreenSize();
        float base = 0f;
        if (screenWidth > screenHeight) {
            base = screenHeight;
            isLandscapeScreen = true;
        } else {
            base = screenWidth;
            isLandscapeScreen = false; //竖屏
        }

        if (inMultiWindow) { //分屏幕直接设置屏幕宽高
            if (PhoneUtils.isAboveNougat()){
                // Here the activity's metrics give the window size; offsetX and offsetY keep their
                // earlier values on this path.
                screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            } else {
                // Below that API level, the split-mode helper fills rect, which supplies both the
                // window size and its top-left offset.
                screenWidth = rect.right - rect.left;
                screenHeight = rect.bottom - rect.top;
                offsetX = rect.left;
                offsetY = rect.top;
            }

            scale = screenWidth / base;
        } else {
              // Outside multi-window mode, width and height remain the full real size from
              // readRealScreenSize.
              offsetX = 0;
              offsetY = 0;
              scale = 1;
        }
    }

    public float getScale() {
        return scale;
    }

    public boolean isInMultiWindow() {
        return inMultiWindow;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    /**
     * Scales by the stored height. On a portrait 1080x2340 display at density 3, a 30 px dimension
     * gives 30*7020/(1920*3) = 36.56, which rounds to 37.
     */
    public int getScaledDimension(int value) throws NotFoundException {
        float pix = instance.getDimension(value);
        float referValue = inMultiWindow || screenWidth < screenHeight ? 1920.0F : 1080.0F;
        float dpi = screenHeight * 3;
        float newpix = pix * dpi / (referValue * density);
        return (int) (newpix + 0.5f);
    }

    @Override
    public int getDimensionPixelSize(int value) throws NotFoundException {
        float pix = instance.getDimension(value);
        float referValue = screenWidth > screenHeight ? 1920.0F : 1080.0F;
        float dpi = screenWidth * 3;
        float newpix = pix * dpi / (referValue * density);
        return (int) (newpix + 0.5f);
    }

    /**
     * Reads the display size fresh instead of the static fields, so it does not depend on
     * updateScreenSize or multi-window mode. Otherwise it uses the same height-based formula as
     * getScaledDimension.
     */
    public int getDimensionPixelSizeVertical(int value) throws NotFoundException {
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point p = new Point();
        display.getRealSize(p);
        int sw = p.x;
        int sh = p.y;
        float pix = instance.getDimension(value);
        float referValue = sw < sh ? 1920.0F : 1080.0F;
        Log.d("SmsResources", " getDimensionPixelSizeVertical referValue:" + referValue);
        Log.d("SmsResources", " getDimensionPixelSizeVertical pix:" + pix);
        float dpi = sh * 3.0F;
        int newpix = (int) (dpi * pix / (referValue * density) + 0.5f);
        Log.d("SmsResources", " getDimensionPixelSizeVertical newpix:" + newpix);

        return newpix;
    }

    /**
     * Same as getDimensionPixelSize, but with the display size read fresh on each call.
     */
    public int getDimensionPixelSizeHorizontal(int value) throws NotFoundException {
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point p = new Point();
        display.getRealSize(p);
        int sw = p.x;
        int sh = p.y;
        float pix = instance.getDimension(value);
        float referValue = sw > sh ? 1920.0F : 1080.0F;
        Log.d("SmsResources", " getDimensionPixelSize referValue:" + referValue);
        Log.d("SmsResources", " getDimensionPixelSize pix:" + pix);
        float dpi = sw * 3.0F;
        int newpix = (int) (pix * dpi / (referValue * density) + 0.5f);
        Log.d("SmsResources", " getDimensionPixelSize newpix:" + newpix);

        return newpix;
    }
}
