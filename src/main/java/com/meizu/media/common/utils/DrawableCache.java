/*
 * Process-wide single SizedCache of Drawables, constructed with the argument 4.
 */
package com.meizu.media.common.utils;

import android.graphics.drawable.Drawable;

public class DrawableCache extends SizedCache<Drawable> {
    private static DrawableCache instance;

    private DrawableCache() {
        super(4);
    }

    /**
     * Created lazily on the first call. The inner block locks DrawableCache.class, the same
     * monitor this synchronized method already holds.
     */
    public static synchronized DrawableCache getInstance() {
        DrawableCache drawableCache;
        synchronized (DrawableCache.class) {
            if (instance == null) {
                instance = new DrawableCache();
            }
            drawableCache = instance;
        }
        return drawableCache;
    }
}
