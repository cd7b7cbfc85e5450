/*
 * Draws a highlight drawable centred over a host view and animates it when the highlight is
 * switched on or off. The host view is expected to call draw during its own drawing. setActive
 * either jumps the glow straight to full alpha and scale, or starts an AnimatorSet that drives the
 * glowAlpha and glowScale properties through their setters. Those setters invalidate the view and
 * the enlarged area in each ancestor, because the glow can extend past the view's bounds. Every
 * method checks for a missing drawable first and then does nothing or reports zero.
 */
package com.meizu.media.common.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.meizu.media.common.R;

public class GlowHighlight {
    private View view;
    Drawable highlight;
    int intrinsicWidth;
    int intrinsicHeight;
    private boolean active = false;
    /**
     * Opacity in the range 0..1, later multiplied by alphaFactor and 255 in draw; it starts at 0,
     * so nothing shows until the glow is activated.
     */
    float glowAlpha = 0.0f;
    float glowScale = 1.0f;
    float alphaFactor = 1.0f;
    /**
     * Holds the last set started by setActive, so that a later toggle can cancel it if it is still
     * running.
     */
    AnimatorSet glowAnimator;
    /**
     * Only right and bottom are written, in draw, to the view's size; left and top stay 0.
     */
    RectF glowBounds = new RectF(0f, 0f, 0f, 0f);

    /**
     * maxScale is both the scale used on enabling and a lower bound applied first; minAlpha is the
     * matching alpha floor; targetScale is the scale the disable animation shrinks to.
     */
    final float maxScale = 1f;
    final float minAlpha = 0.7f;
    final float targetScale = 0.72f;

    public GlowHighlight(Context context, View view) {
        this.view = view;
        highlight = context.getResources().getDrawable(R.drawable.media_ic_actionbar_highlight);
        if (highlight != null) {
            // The dimmer 0.7 factor lasts only until the first setActive call, which sets the
            // factor to 1.
            setAlphaFactor(0.7f);
            intrinsicWidth = highlight.getIntrinsicWidth();
            intrinsicHeight = highlight.getIntrinsicHeight();
        }
    }

    public void draw(Canvas canvas) {
        if (highlight != null) {
            canvas.save();
            int w = view.getWidth();
            int h = view.getHeight();
            int drawableW = intrinsicWidth;
            int drawableH = intrinsicHeight;
            // This is half the size difference. For example, a 100px drawable over a 60px view
            // gives left = 20, so the bounds run from -20 to 80 and the drawable is centred on the
            // view.
            int left = (drawableW - w) / 2;
            int top = (drawableH - h) / 2;

            // Scaling about the view's centre makes the glow grow or shrink in place; save and
            // restore keep the scale out of later drawing on the same canvas.
            canvas.scale(glowScale, glowScale, w * 0.5f, h * 0.5f);
            highlight.setBounds(0 - left, 0 - top, drawableW - left, drawableH - top);
            // For example, alphaFactor 1 and glowAlpha 0.7 give (int) 178.5 = 178.
            highlight.setAlpha((int) (alphaFactor * glowAlpha * 255));
            highlight.draw(canvas);
            canvas.restore();

            glowBounds.right = w;
            glowBounds.bottom = h;
        }
    }

    public void setAlphaFactor(float factor) {
        if (highlight != null) {
            alphaFactor = factor;
        }
    }

    public float getGlowAlpha() {
        return (highlight == null) ? 0.0f : glowAlpha;
    }

    /**
     * ObjectAnimator calls this setter by the property name "glowAlpha", so each animation frame
     * repaints the view.
     */
    public void setGlowAlpha(float a) {
        if (highlight != null) {
            glowAlpha = a;
            invalidateView();
        }
    }

    private void invalidateView() {
        view.invalidate();
    }

    public float getGlowScale() {
        return (highlight == null) ? 0.0f : glowScale;
    }

    /**
     * Property setter for the "glowScale" animation. A scaled glow can reach past the view, so the
     * view alone is not invalidated; the enlarged area is invalidated in every ancestor as well.
     */
    public void setGlowScale(float s) {
        if (highlight != null) {
            glowScale = s;
            float w = view.getWidth();
            float h = view.getHeight();
            // dx is how far the scaled drawable reaches past each side of the view, plus a 1px
            // margin. For example, a 100px drawable at scale 1 over a 60px view gives (100 - 60) /
            // 2 + 1 = 21.
            float dx = (intrinsicWidth * glowScale - w) / 2 + 1.0f;
            float dy = (intrinsicHeight * glowScale - h) / 2 + 1.0f;
            invalidateParents(view, new RectF(view.getLeft() - dx, view.getTop() - dy,
                                                dx + view.getRight(), dy + view.getBottom()));
            if (view.getParent() != null) {
                ((View) view.getParent()).invalidate();
            }
        }
    }

    /**
     * When the state does not change, or the drawable is missing, no animation runs; the flag is
     * still stored and the view repainted.
     */
    public void setActive(boolean enabled) {
        if (highlight != null && enabled != isActive()) {
            // Cancelling first stops an earlier disable animation from continuing to fade the glow
            // after it has been re-enabled.
            if (glowAnimator != null && glowAnimator.isRunning()) {
                glowAnimator.cancel();
            }
            AnimatorSet animators = new AnimatorSet();
            glowAnimator = animators;
            if (enabled) {
                if (glowScale < maxScale) glowScale = maxScale;
                if (glowAlpha < minAlpha) glowAlpha = minAlpha;
                setAlphaFactor(1.0f);
                setGlowScale(maxScale);
                setGlowAlpha(1.0f);
            } else {
                setAlphaFactor(1.0f);
                // Disabling fades alpha to 0 and shrinks the scale to 0.72 together over 416 ms.
                animators.playTogether(
                        ObjectAnimator.ofFloat(this, "glowAlpha", 0f),
                        ObjectAnimator.ofFloat(this, "glowScale", targetScale));
                animators.setDuration(416);
            }
            animators.start();
        }
        active = enabled;
        invalidateView();
    }

    /**
     * Walks up the hierarchy, mapping the rect through each parent's transform matrix and
     * invalidating that area; the loop stops at the first parent that is not a View.
     */
    public void invalidateParents(View view, RectF rect) {
        while (view.getParent() != null && view.getParent() instanceof View) {
            View parent = (View) view.getParent();
            parent.getMatrix().mapRect(rect);
            // floor and ceil round the bounds outward, so pixels that are only partly covered are
            // still redrawn.
            parent.invalidate((int) Math.floor(rect.left), (int) Math.floor(rect.top), (int) Math.ceil(rect.right), (int) Math.ceil(rect.bottom));
            view = parent;
        }
    }

    public boolean isActive() {
        return active;
    }
}
