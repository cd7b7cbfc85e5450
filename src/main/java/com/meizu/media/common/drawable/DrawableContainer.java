/*
 * Holds a fixed array of child drawables in a shared constant state. It forwards alpha, color
 * filter and bounds to every child, and passes child invalidation and scheduling up to this
 * drawable's own callback. A subclass supplies the state through newConstantState, which the
 * constructor calls. When given an original state, the state copies each of its layers through
 * that layer's own constant state and registers the new container as the layer's callback.
 * getConstantState records the current changing configurations before handing the state out, so a
 * copy made from it keeps them.
 */
package com.meizu.media.common.drawable;

import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * A drawable made of layers that share one constant state (in the manner of the framework's
 * LayerDrawable): newDrawable() on the state gives a drawable with copies of the same layers. A new
 * container starts with two transparent layers (bottom 0, top 1).
 */
abstract class DrawableContainer extends Drawable implements Drawable.Callback {
    DrawableContainerState containerState;

    DrawableContainer(DrawableContainerState state, Resources res) {
        // This runs inside the base constructor, before a subclass's field initializers, so a
        // subclass's newConstantState must not rely on its own fields.
        containerState = newConstantState(state, res);
    }

    abstract DrawableContainerState newConstantState(DrawableContainerState state, Resources res);

    public Drawable getLayer(int index) {
        // A fresh container has layers 0 and 1; any other index throws
        // ArrayIndexOutOfBoundsException.
        return containerState.children[index].drawable;
    }

    @Override
    public ConstantState getConstantState() {
        containerState.changingConfigurations = getChangingConfigurations();
        return containerState;
    }

    @Override
    public void setAlpha(int alpha) {
        for (DrawableChild child : containerState.children) {
            child.drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        for (DrawableChild child : containerState.children) {
            child.drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // Always translucent, whatever the children report.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // Starts at -1, so a container whose layers all lack an intrinsic size (they report -1)
        // reports none too; otherwise the largest child wins, e.g. widths 40 and 64 give 64.
        int width = -1;
        for (DrawableChild child : containerState.children) {
            width = Math.max(width, child.drawable.getIntrinsicWidth());
        }
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        int height = -1;
        for (DrawableChild child : containerState.children) {
            height = Math.max(height, child.drawable.getIntrinsicHeight());
        }
        return height;
    }

    @Override
    protected void onBoundsChange(android.graphics.Rect bounds) {
        for (DrawableChild child : containerState.children) {
            // Every layer is stretched to the full bounds, with no offset or inset per layer.
            child.drawable.setBounds(bounds);
        }
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Any change in a child redraws the whole container; copied children have this container
        // set as their callback in the state constructor.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    static class DrawableChild {
        Drawable drawable;

        DrawableChild(Drawable drawable) {
            this.drawable = drawable;
        }
    }

    abstract static class DrawableContainerState extends ConstantState {
        DrawableChild[] children;
        int changingConfigurations;

        DrawableContainerState(DrawableContainerState orig, DrawableContainer owner, Resources res) {
            if (orig != null) {
                children = new DrawableChild[orig.children.length];
                for (int i = 0; i < children.length; i++) {
                    Drawable d = orig.children[i].drawable;
                    ConstantState cs = d.getConstantState();
                    // A layer without a constant state is shared as is rather than copied;
                    // otherwise a new instance comes from its state, built with the resources when
                    // they are given.
                    children[i] = new DrawableChild(cs == null ? d : (res == null ? cs.newDrawable() : cs.newDrawable(res)));
                    children[i].drawable.setCallback(owner);
                }
                changingConfigurations = orig.changingConfigurations;
            } else {
                // Without an original state, two fully transparent ColorDrawables fill the bottom
                // and top slots.
                children = new DrawableChild[]{new DrawableChild(new ColorDrawable(0)), new DrawableChild(new ColorDrawable(0))};
            }
        }
    }
}
