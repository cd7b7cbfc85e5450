package com.meizu.media.video.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws a pressed-state glow over a view: a translucent white layer whose opacity is
 * drawingAlpha × glowAlpha while pressed, scaled around the view's centre by glowScale.
 */
public class ItemViewHolder {
    private final View view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float alpha = 1f;
    private float glowAlpha = 0.1f;
    private float glowScale = 1f;
    private boolean pressed;

    public ItemViewHolder(Context context, View view) {
        this.view = view;
        paint.setColor(0xFFFFFFFF);
    }

    public void draw(Canvas canvas) {
        if (!pressed || alpha <= 0f || glowAlpha <= 0f) {
            return;
        }
        paint.setAlpha((int) (255 * Math.min(1f, alpha * glowAlpha)));
        float w = view.getWidth(), h = view.getHeight();
        float dx = w * (glowScale - 1f) / 2f, dy = h * (glowScale - 1f) / 2f;
        canvas.drawRect(-dx, -dy, w + dx, h + dy, paint);
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        view.invalidate();
    }

    public float getGlowAlpha() {
        return glowAlpha;
    }

    public void setGlowAlpha(float glowAlpha) {
        this.glowAlpha = glowAlpha;
        view.invalidate();
    }

    public float getGlowScale() {
        return glowScale;
    }

    public void setGlowScale(float glowScale) {
        this.glowScale = glowScale;
        view.invalidate();
    }

    public void setPressed(boolean pressed) {
        if (this.pressed != pressed) {
            this.pressed = pressed;
            view.invalidate();
        }
    }
}
