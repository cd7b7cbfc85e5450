/*
 * A FrameLayout that passes each size change, new and previous width and height, to at most one
 * registered listener. The callback runs from onSizeChanged during layout, after the superclass
 * has handled the change.
 */
package com.meizu.media.video.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ResizeFrameLayout extends FrameLayout {
    public ResizeFrameLayout(Context context) {
        super(context);
    }

    public ResizeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only usable on Lollipop and later, where the four-argument FrameLayout constructor exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ResizeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public interface OnResizeListener {
        public void onResize(int w, int h, int oldw, int oldh);
    }

    /**
     * A later setOnResizeListener call replaces this listener; passing null stops notifications.
     */
    private OnResizeListener resizeListener;

    public void setOnResizeListener(OnResizeListener listener) {
        this.resizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On the first layout, oldw and oldh arrive as 0.
        if(resizeListener != null) {
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }
}
