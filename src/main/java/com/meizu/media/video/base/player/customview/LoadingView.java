/*
 * Wraps the common loading widget and adds one way to size it from a radius and a ring width.
 */
package com.meizu.media.video.base.player.customview;

import android.content.Context;
import android.util.AttributeSet;

/** The player's loading ring: the common loading view, sized by a radius and a ring width. */
public class LoadingView extends com.meizu.common.widget.LoadingView {
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingView(int radius, int ringWidth) {
        // The ring's outer diameter is twice the radius plus the ring width. For example, radius
        // 20 and ring width 4 give a minimum width and height of 44 pixels.
        setMinimumWidth(2 * radius + ringWidth);
        setMinimumHeight(2 * radius + ringWidth);
        requestLayout();
    }
}
