/*
 * Renders an icon into a square bitmap 48 density-independent pixels wide. The result is cached
 * under a weak key on the source drawable, so an entry disappears once its source is collected.
 */
package com.meizu.sharewidget.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.WeakHashMap;

/** Brings app icons to one size (48dp square); results are cached per source drawable. */
public class IconUtils {
    private static final WeakHashMap<Drawable, Drawable> CACHE = new WeakHashMap<>();

    /**
     * Synchronized on the class because both the shared cache and the source drawable's bounds are
     * changed here.
     */
    public static synchronized Drawable transformIcon(Drawable icon, Resources res, boolean force) {
        if (icon == null) {
            return null;
        }
        Drawable cached = CACHE.get(icon);
        // force redraws the icon even when a cached result exists, and the new result replaces
        // that entry.
        if (cached != null && !force) {
            return cached;
        }
        // Density 2.0 gives 96 px. The cast truncates, so density 1.33 gives 63 rather than 64.
        int size = (int) (48 * res.getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This changes the source drawable's own bounds, which anyone else drawing it will also
        // see.
        icon.setBounds(0, 0, size, size);
        icon.draw(canvas);
        Drawable out = new BitmapDrawable(res, bitmap);
        CACHE.put(icon, out);
        return out;
    }

    public static synchronized void clearCache() {
        CACHE.clear();
    }
}
