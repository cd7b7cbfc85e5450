/*
 * Reads the background attribute from a style resource and sets it on a view.
 */
package com.meizu.sharewidget.utils;

import android.content.res.TypedArray;
import android.view.View;

/** Applies a style's background to a view (the panel's day/night look). */
public class ThemeUtils {
    public static void applyTheme(View view, int styleRes) {
        // A null view or a style id of 0 leaves the view unchanged.
        if (view == null || styleRes == 0) {
            return;
        }
        TypedArray a = view.getContext().obtainStyledAttributes(styleRes, new int[]{android.R.attr.background});
        try {
            // A style without a background keeps the view's current background.
            if (a.hasValue(0)) {
                view.setBackground(a.getDrawable(0));
            }
        } finally {
            // Recycled in finally, so the TypedArray is released even if setBackground throws.
            a.recycle();
        }
    }
}
