/*
 * A thin PathInterpolator subclass that takes the two inner control points of a cubic easing curve
 * whose endpoints are fixed.
 */
package com.meizu.sharewidget.utils;

import android.view.animation.PathInterpolator;

/** Cubic Bézier easing through (0,0), (x1,y1), (x2,y2), (1,1). */
public class BezierInterpolator extends PathInterpolator {
    public BezierInterpolator(float x1, float y1, float x2, float y2) {
        super(x1, y1, x2, y2);
    }
}
