/*
 * Captures a fixed touch-down point through getTouchRegion. Each later move is then classified
 * against that point by comparing its absolute horizontal and vertical distances.
 */
package com.meizu.media.video.base.player.floatwindow;

/**
 * Decides the direction of a drag on the player from its touch-down point: mostly sideways is a seek,
 * mostly up or down is a brightness or volume change.
 */
public class GestureHelper {
    public enum ScrollDirection {
        SCROLL_INVALID, SCROLL_HORIZONTAL, SCROLL_VERTICAL
    }

    private final float downX;
    private final float downY;

    private GestureHelper(float downX, float downY) {
        this.downX = downX;
        this.downY = downY;
    }

    /** Starts a gesture at the touch-down point. */
    public static GestureHelper getTouchRegion(float x, float y) {
        return new GestureHelper(x, y);
    }

    /** The direction of the drag from the touch-down point to (x, y). */
    public ScrollDirection getScrollDirection(float x, float y) {
        // Absolute distances make the sign of the drag irrelevant. Down at (100,100) and now at
        // (130,110) gives dx 30 and dy 10, so the drag is horizontal.
        float dx = Math.abs(x - downX);
        float dy = Math.abs(y - downY);
        // A move that has not left the touch-down point has no direction yet.
        if (dx == 0 && dy == 0) {
            return ScrollDirection.SCROLL_INVALID;
        }
        // Ties go to vertical: dx 5 and dy 5 return SCROLL_VERTICAL.
        return dx > dy ? ScrollDirection.SCROLL_HORIZONTAL : ScrollDirection.SCROLL_VERTICAL;
    }
}
