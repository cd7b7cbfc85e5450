/*
 * Turns touches on the title into drag callbacks when a listener is set: a down records the start,
 * the first move starts a drag, every move reports the offset, and an up or cancel ends it.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Title bar of the half-screen comment page: dragging it down reports the offset, so the sheet
 * can follow the finger and close.
 */
public class ScrollCloseTitleLayout extends FrameLayout {
    private TitleDragListener listener;
    private float downY;
    private boolean dragging;

    public ScrollCloseTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTitleDragListener(TitleDragListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the view keeps the normal FrameLayout touch handling.
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                // Claiming the down is needed, or the following move and up events would not reach
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    listener.onDragStart();
                }
                // Raw screen Y keeps the offset steady while the sheet, and so this view, moves: a
                // down at 300 and a move at 420 give 120, and dragging up gives negative values.
                listener.onDragMove((int) (event.getRawY() - downY));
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

    public interface TitleDragListener {
        void onDragStart();

        void onDragMove(int offset);

        void onDragEnd();
    }
}
