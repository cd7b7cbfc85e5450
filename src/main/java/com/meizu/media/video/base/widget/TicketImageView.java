/*
 * Draws an image with ticket-style notches along its top or bottom edge and rounded corners. Each
 * changed layout rebuilds a path of circles centred on the chosen edge: one large circle beyond
 * each side and a row of small ones between them. The corner shape is created once and resized to
 * the view. onDraw draws the image, then the path in XOR mode, then the corner shape in DST_IN
 * mode, all on a hardware layer. setTop picks the edge, but the path uses it only on the next
 * changed layout.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meizu.media.video.base.R;
import com.meizu.media.video.base.util.DimenHelper;

import java.util.Arrays;

public class TicketImageView extends ImageView {
    private RoundRectShape shape;
    private Paint paint;
    private DimenHelper dimensions;
    /**
     * Both this and shape are built in onLayout, and onDraw uses both without a null check.
     */
    private Path clipPath;
    private boolean top;

    public TicketImageView(Context context) {
        this(context, null);
    }

    public TicketImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_HARDWARE, null);
        dimensions = DimenHelper.getInstance();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(0xff000000);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(changed){
            // Coordinates are local to the view, so the bottom edge is at the height, b - t.
            int centerY = top ? 0 : b - t;
            int circleDiameter = dimensions.getPixelSize(R.dimen.vb_o2o_clip_circle_spacing);
            int bigCircleR = dimensions.getPixelSize(R.dimen.vb_o2o_clip_big_circle_r);
            int bigCircleSpacing = dimensions.getPixelSize(R.dimen.vb_o2o_clip_big_circle_spacing);
            int smallCircleR = dimensions.getPixelSize(R.dimen.vb_o2o_clip_small_circle_r);
            int smallCircleSpacing = dimensions.getPixelSize(R.dimen.vb_o2o_clip_small_circle_spacing);
            if(clipPath == null){
                clipPath = new Path();
            }
            clipPath.reset();
            // The large circles are centred bigCircleSpacing outside the left and right edges, so
            // only part of each crosses the view.
            clipPath.addCircle(0 - bigCircleSpacing, centerY, bigCircleR, Path.Direction.CW);
            clipPath.addCircle(r - l + bigCircleSpacing, centerY, bigCircleR, Path.Direction.CW);
            // Small notches run from 2 * circleDiameter to just before (r - l) - circleDiameter.
            // smallCircleSpacing must be positive or this loop never ends.
            for (int i = circleDiameter + circleDiameter; i < r - l - circleDiameter; i += smallCircleSpacing) {
                // For a 300 px wide view with circleDiameter 10 and smallCircleSpacing 20, the
                // centres run 20, 40, ... 280, which gives 14 circles.
                clipPath.addCircle(i, centerY, smallCircleR, Path.Direction.CW);
            }

            if(shape == null){
                float[] radius_array = new float[8];
                Arrays.fill(radius_array, dimensions.getDimension(R.dimen.vb_image_corners_radius_big));
                shape = new RoundRectShape(radius_array, null, null);
            }
            shape.resize(r - l, b - t);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.getSaveCount();
        canvas.save();

        super.onDraw(canvas);

        // The same paint serves both passes, so its transfer mode is set again before each one.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        canvas.drawPath(clipPath, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        shape.draw(canvas, paint);

        canvas.restoreToCount(count);
    }



    /**
     * Takes effect on the next layout whose changed flag is true, because that is the only place
     * centerY is computed.
     */
    public void setTop(boolean top) {
        this.top = top;
    }

    public void setSize(int width,int height){
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if(layoutParams!=null) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
    }
}
