package com.meizu.media.video.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Title bar of the detail screens' sliding panels: dragging it reports the vertical offset from
 * where the finger went down, so the panel can follow it and close.
 */
public class ScrollCloseTitleLayout extends FrameLayout {
    public interface OnTitleDragListener {
        void onDragStart();

        void onDrag(int offset);

        void onDragEnd();
    }

    private OnTitleDragListener listener;
    private float downY;
    private boolean dragging;

    public ScrollCloseTitleLayout(Context context) {
        super(context);
    }

    public ScrollCloseTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTitleDragListener(OnTitleDragListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    listener.onDragStart();
                }
                listener.onDrag((int) (event.getRawY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    listener.onDragEnd();
                }
                return true;
            default:
                return true;
        }
    }
}
