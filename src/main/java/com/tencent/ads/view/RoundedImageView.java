/*
 * Clips the ImageView's normal drawing to a rounded rectangle that covers the whole view, rebuilt
 * on every draw.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners of the given radius (px).
 */
public class RoundedImageView extends ImageView {
    private final Path path = new Path();
    private final int radius;

    public RoundedImageView(Context context, int radius) {
        super(context);
        this.radius = radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt from the current width and height on each draw, so it follows size
        // changes; reset comes first or the old outline would stay in the path.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // save and restore keep the clip to this draw only, so it does not carry over to later
        // drawing on the same canvas.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
