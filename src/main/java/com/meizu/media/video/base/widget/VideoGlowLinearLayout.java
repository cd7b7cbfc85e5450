/*
 * A LinearLayout that creates an ItemViewHolder when it is constructed and hands its extra drawing
 * to that helper. The drawing alpha, glow alpha, glow scale and pressed state are all forwarded to
 * the same helper, so the layout only connects view callbacks to it.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class VideoGlowLinearLayout extends LinearLayout {

    private ItemViewHolder glowHelper;

    public VideoGlowLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoGlowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VideoGlowLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context) {
        // Clears any background that the super constructor set from XML attributes.
        setBackground(null);
        glowHelper = new ItemViewHolder(context, this);
    }

    /**
     * attrs are not read, so both constructor paths end in the same setup.
     */
    private void init(Context context, AttributeSet attrs){
        init(context);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the helper paints on top of them.
        super.dispatchDraw(canvas);
        glowHelper.draw(canvas);
    }

    public float getDrawingAlpha(){
        return glowHelper.getAlpha();
    }

    public void setDrawingAlpha(float drawingAlpha){
        glowHelper.setAlpha(drawingAlpha);
    }

    public float getGlowAlpha(){
        return glowHelper.getGlowAlpha();
    }

    public void setGlowAlpha(float glowAlpha){
        glowHelper.setGlowAlpha(glowAlpha);
    }

    public float getGlowScale(){
        return glowHelper.getGlowScale();
    }

    public void setGlowScale(float glowScale){
        glowHelper.setGlowScale(glowScale);
    }

    @Override
    public void setPressed(boolean pressed) {
        // The helper is updated before the superclass handles the pressed-state change.
        glowHelper.setPressed(pressed);
        super.setPressed(pressed);
    }
}
