// Stand-in for the Flyme common library (com.meizu.common.interpolator.PathInterpolatorCompat): the framework's
// cubic Bezier PathInterpolator.
package com.meizu.common.interpolator;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class PathInterpolatorCompat implements Interpolator {
    private final PathInterpolator interpolator;

    public PathInterpolatorCompat(float controlX1, float controlY1, float controlX2, float controlY2) {
        interpolator = new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
    }

    public static Interpolator create(float controlX1, float controlY1, float controlX2, float controlY2) {
        return new PathInterpolator(controlX1, controlY1, controlX2, controlY2);
    }

    @Override
    public float getInterpolation(float input) {
        return interpolator.getInterpolation(input);
    }
}
