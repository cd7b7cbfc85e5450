// Stand-in for the Flyme common library (com.meizu.common.util.GradientDrawableFactory): rounded button
// backgrounds in a normal and a pressed colour.
package com.meizu.common.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class GradientDrawableFactory {
    private GradientDrawableFactory() {
    }

    public static StateListDrawable getStateListDrawable(Context context, int normalColor, int pressedColor) {
        float radius = 4 * context.getResources().getDisplayMetrics().density;
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, rounded(pressedColor, radius));
        states.addState(new int[0], rounded(normalColor, radius));
        return states;
    }

    private static GradientDrawable rounded(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }
}
