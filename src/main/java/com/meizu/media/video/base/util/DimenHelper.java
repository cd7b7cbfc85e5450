/*
 * Resolves dimension resources against one stored Resources object, which each update call
 * replaces. Until an update or after init(), reads fall back to the application's resources. So a
 * caller should update from the current activity before reading sizes that depend on window size
 * or orientation. All the update-style names just call update, and all the size-style getters read
 * through res().
 */
package com.meizu.media.video.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.meizu.media.video.base.AppContextHolder;

/**
 * Reads dimension resources in pixels, from the resources of the last activity passed to
 * {@link #update(Activity)} (so that window size and orientation count) or else from the application's.
 * The many getter names of the callers all read a dimension in whole pixels.
 */
public class DimenHelper {
    private static final DimenHelper INSTANCE = new DimenHelper();

    private Resources resources;
    private float slideHeight;

    public static DimenHelper getInstance() {
        return INSTANCE;
    }

    /** The one helper that serves every dimension. */
    public static DimenHelper selectAll() {
        return INSTANCE;
    }

    private Resources res() {
        // The fallback is looked up again on every read. Without an application context only
        // system resources are left, which hold only framework dimensions.
        if (resources == null) {
            Context context = AppContextHolder.getContext();
            return context != null ? context.getResources() : Resources.getSystem();
        }
        return resources;
    }

    public void init() {
        // Forgets the stored resources so that reads go back to the application context.
        resources = null;
    }

    public void init(Context context) {
        update(context);
    }

    /** Takes the resources (and so the configuration) of the given context. */
    public void update(Context context) {
        // A null context is ignored and the previous resources stay in use.
        if (context != null) {
            resources = context.getResources();
        }
    }

    public void updateDimens(Context context) {
        update(context);
    }

    public void updateMetrics(Context context) {
        update(context);
    }

    public void updateConfiguration(Context context) {
        update(context);
    }

    public void refreshMetrics(Context context) {
        update(context);
    }

    public void refreshScreen(Context context) {
        update(context);
    }

    public void refresh(Context context) {
        update(context);
    }

    public void updateForActivity(Context context) {
        update(context);
    }

    public int getDimensionPixelSize(int resId) {
        // Rounds to the nearest pixel, and a non-zero dimension never becomes 0. A 10.6 px
        // dimension gives 11 here and 10 from getDimensionPixelOffset, which truncates.
        return res().getDimensionPixelSize(resId);
    }

    public int getDimensionPixelOffset(int resId) {
        return res().getDimensionPixelOffset(resId);
    }

    public int getPixelOffset(int resId) {
        return getDimensionPixelOffset(resId);
    }

    public int getDimen(int resId) {
        return getDimensionPixelSize(resId);
    }

    public int getPixelSize(int resId) {
        return getDimensionPixelSize(resId);
    }

    public int getDimension(int resId) {
        return getDimensionPixelSize(resId);
    }

    public int getSize(int resId) {
        return getDimensionPixelSize(resId);
    }

    public int getPlayerDimen(int resId) {
        return getDimensionPixelSize(resId);
    }

    public int getScaledDimen(int resId) {
        return getDimensionPixelSize(resId);
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = res().getDisplayMetrics();
        // Taken from the stored resources, so after update it follows that activity's current
        // configuration.
        return metrics.widthPixels;
    }

    /** Sets the distance a header slides away, from a dimension resource. */
    public void setHeight(int resId) {
        // Kept as an unrounded float, unlike the int getters.
        slideHeight = res().getDimension(resId);
    }

    public float getSlideHeight() {
        // Stays 0 until setHeight has been called.
        return slideHeight;
    }
}
