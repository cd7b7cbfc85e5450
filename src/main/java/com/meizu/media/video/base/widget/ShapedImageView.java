/*
 * Shapes an ImageView's drawn picture by compositing a circle or rounded-rectangle RoundRectShape
 * over it in DST_IN mode on a hardware layer. shapeMode 0 draws the image unchanged, 1 selects a
 * circle and 2 a rounded rectangle; the mode comes from XML attributes or from setupCiircle and
 * setupRoundRect. The shape is built from the XML attributes, from the first changed layout, or by
 * the setup calls, and it is resized on each changed layout. onDraw then draws it over the image.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meizu.media.video.base.R;

import java.util.Arrays;

public class ShapedImageView extends ImageView{
    private Paint paint;
    private int shapeMode;
    private RoundRectShape roundRectShape;
    private float radius;
    private int corners;

    public ShapedImageView(Context context) {
        super(context);
        initAttributes(null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Runs from every constructor, so the layer type and paint always exist before the first draw.
     */
    private void initAttributes(AttributeSet attrs){
        //开启硬件层，使遮罩混合生效
        setLayerType(LAYER_TYPE_HARDWARE, null);
        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ShapedImageView);
            shapeMode = a.getInt(R.styleable.ShapedImageView_shape_mode, 0);
            radius = a.getDimension( R.styleable.ShapedImageView_round_radius, 0);
            // corners is a bitmask with a default of 15, meaning all four corners.
            corners = a.getInt(R.styleable.ShapedImageView_round_corners, 15);
            if(shapeMode == 2){
                // RoundRectShape takes x,y radius pairs in the order top-left, top-right,
                // bottom-right, bottom-left, so bit 1 sets indices 0-1, bit 2 sets 2-3, bit 4 sets
                // 4-5 and bit 8 sets 6-7; for example corners = 5 rounds only the top-left and
                // bottom-right corners.
                float[] radius_array = new float[8];
                if ((corners & 1) != 0) {
                    radius_array[0] = radius; radius_array[1] = radius;
                }
                if ((corners & 2) != 0) {
                    radius_array[2] = radius; radius_array[3] = radius;
                }
                if ((corners & 4) != 0) {
                    radius_array[4] = radius; radius_array[5] = radius;
                }
                if ((corners & 8) != 0) {
                    radius_array[6] = radius; radius_array[7] = radius;
                }
                roundRectShape = new RoundRectShape(radius_array, null, null);
            }
            // Recycled only after every attribute has been read.
            a.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // An opaque colour keeps the image's own alpha wherever the shape is drawn under DST_IN.
        paint.setColor(0xff000000);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(changed){
            // Only layouts where the size or position changed update the shape, because resize
            // needs the new bounds.
            switch (shapeMode){
                case 1:
                    if(roundRectShape == null){
                        // The circle is built once, from the first changed layout that finds no
                        // shape, and later layouts only resize it; for a 200x120 view the radius
                        // is 60.
                        radius = Math.min(getWidth(), getHeight()) / 2.0f;
                        float[] radius_array = new float[8];
                        Arrays.fill(radius_array, radius);
                        roundRectShape = new RoundRectShape(radius_array, null, null);
                    }
                    roundRectShape.resize(getWidth(),getHeight());
                    break;
                case 2:
                    // Mode 2 always has a shape here, because both places that set mode 2 also
                    // build one.
                    roundRectShape.resize(getWidth(),getHeight());
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recording the count and restoring to it undoes the save even if the superclass draw
        // leaves extra saves.
        int count = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);
        switch (shapeMode) {
            case 1:
            case 2:
                // This is null when circle mode was chosen before the view had a size and no
                // changed layout has run since.
                if(roundRectShape != null){
                    roundRectShape.draw(canvas, paint);
                }
                break;
            default:
                break;
        }
        canvas.restoreToCount(count);
    }

    /**
     * Does nothing when the view is already in mode 2, so a second call with a different radius
     * keeps the old one. Every corner gets the same radius, and the corners mask is not used.
     * Before the first layout the width and height are 0, and the next changed layout resizes the
     * shape.
     */
    public void setupRoundRect(int radius){
        if(shapeMode != 2) {
            shapeMode = 2;
            this.radius = radius;
            float[] radius_array = new float[8];
            Arrays.fill(radius_array, this.radius);
            roundRectShape = new RoundRectShape(radius_array, null, null);
            roundRectShape.resize(getWidth(), getHeight());
            invalidate();
        }
    }

    public void setupCiircle(){
        if(shapeMode != 1) {
            shapeMode = 1;
            // Cleared so the next changed layout rebuilds the circle from the size at that time,
            // unless the view already has a size, in which case it is built now.
            roundRectShape = null;
            if(getWidth() > 0 && getHeight() > 0){
                radius = Math.min(getWidth(), getHeight()) / 2.0f;
                float[] radius_array = new float[8];
                Arrays.fill(radius_array, radius);
                roundRectShape = new RoundRectShape(radius_array, null, null);
                roundRectShape.resize(getWidth(), getHeight());
            }
            invalidate();
        }
    }

    /**
     * Writes only the layout params fields and does not request a layout, so the new size shows
     * after the next layout pass; null params are ignored.
     */
    public void setSize(int width,int height){
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if(layoutParams!=null) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
    }
}
