/*
 * Drawable with optional fixed dimensions that override the intrinsic size reported by the
 * superclass.
 */
package com.meizu.media.common.drawable;

public abstract class FixedSizeDrawable extends SharedStateDrawable2 {

    protected int width;
    protected int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        // Zero means no fixed width is set, so the superclass value is used; for example, width 0
        // defers and width 48 returns 48.
        return this.width == 0 ? super.getIntrinsicWidth() : this.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.height == 0 ? super.getIntrinsicHeight() : this.height;
    }

}
