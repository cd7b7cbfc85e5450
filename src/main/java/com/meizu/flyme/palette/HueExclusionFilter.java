/*
 * A Palette filter that drops every color whose HSL hue falls in either of two excluded bands; the
 * single shared INSTANCE is what ThemeColorExtractor registers.
 */
package com.meizu.flyme.palette;

import android.support.v7.graphics.Palette;

public class HueExclusionFilter implements Palette.Filter {
    public static final HueExclusionFilter INSTANCE = new HueExclusionFilter();

    public HueExclusionFilter() {
    }

    // Rejects hues in [57, 82) and [285, 310)
    @Override
    public boolean isAllowed(int color, float[] hsl) {
        return !(hsl[0] >= 57.0F && hsl[0] < 82.0F) && !(hsl[0] >= 285.0F && hsl[0] < 310.0F);
    }
}
