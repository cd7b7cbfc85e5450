/*
 * An ImageView that draws its image through a circular clip centred in the view.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.widget.ImageView;

/**
 * An ImageView clipped to a circle.
 */
public class CircleImageView extends ImageView {
    private final Path path = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw because the view's size may have changed since the last frame.
        path.reset();
        // The radius is half the shorter side, so a 100x60 view gets a 30 px circle centred at
        // (50, 30).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        path.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
        // save and restore confine the clip to the image drawing, leaving later drawing unclipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
