/*
 * GridView that keeps an optional header view and footer view lined up with its scrolling content.
 * setPadding reserves headerHeight above and footerHeight below the caller's padding.
 * onScrollChanged moves the header with the first visible child and the footer with the last one.
 * Touches are shared: until a drag direction is known both the header and the grid get events. A
 * vertical drag cancels the header and leaves the grid, and a horizontal drag cancels the grid and
 * feeds the header. With no header view, every event goes straight to the grid.
 */
package com.meizu.media.common.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.meizu.media.common.CommonResources;

public class HeaderGridView extends GridView {
    private static final int STATE_NONE = 0;
    private static final int STATE_HORIZONTAL = 1;
    private static final int STATE_VERTICAL = 2;
    private View headerView = null;
    private int headerHeight = 0;
    /**
     * The last translation applied to the header, used to shift touch coordinates into the
     * header's frame.
     */
    private float headerTranslation = 0;
    private View footerView = null;
    private int footerHeight = 0;
    private int touchSlop = 0;
    private int holderPaddingTop = 0;
    /**
     * 当前手势方向，仅对单次手势有效
     * MotionEvent.ACTION_DOWN		reset STATE_NONE
     * MotionEvent.ACTION_MOVE		set to STATE_HORIZONTAL or STATE_VERTICAL when direction detected
     * MotionEvent.ACTION_CANCEL	set to STATE_NONE
     * MotionEvent.ACTION_UP		set to STATE_NONE
     */
    private int gestureDirection = STATE_NONE;
    private PointF downPoint = new PointF();

    public HeaderGridView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        holderPaddingTop = context.getResources().getDimensionPixelOffset(CommonResources.dimen.header_grid_view_holder_text_paddingtop);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        holderPaddingTop = context.getResources().getDimensionPixelOffset(CommonResources.dimen.header_grid_view_holder_text_paddingtop);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        holderPaddingTop = context.getResources().getDimensionPixelOffset(CommonResources.dimen.header_grid_view_holder_text_paddingtop);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Reserved space is added to the caller's values: with headerHeight 120 and top 10, the
        // real top padding is 130.
        super.setPadding(left, headerHeight + top, right, footerHeight + bottom);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The header sits headerHeight above the first visible child. With translation 0 and first
        // child top 130, a headerHeight of 120 puts it at y 10, and it follows that child as the
        // grid scrolls.
        if (headerView != null) {
            float y = getTranslationY();
            if (getChildCount() > 0) {
                y += (getChildAt(0).getTop() - headerHeight);
            }
            headerView.setTranslationY(y);
            headerTranslation = y;
        }

        // The footer sits below the last visible child but never above the bottom padding edge.
        // With height 1000, bottom padding 150 and last child bottom 700, y becomes 850.
        if (footerView != null) {
            float y = getTranslationY();
            int childCount = getChildCount();
            if (childCount > 0) {
                y += getChildAt(childCount - 1).getBottom();
            }
            y = Math.max(getHeight() - getPaddingBottom(), y);
            footerView.setTranslationY(y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (headerView != null) {
            // A copy lets the header receive coordinates shifted by headerTranslation without
            // altering the event the grid handles.
            MotionEvent e = MotionEvent.obtain(event);
            e.offsetLocation(0, -headerTranslation);
            float dx;
            float dy;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    gestureDirection = STATE_NONE;

                    downPoint.x = event.getX();
                    downPoint.y = event.getY();
                    break;

                case MotionEvent.ACTION_MOVE:

                    dx = Math.abs(event.getX() - downPoint.x);
                    dy = Math.abs(event.getY() - downPoint.y);

                    // A direction is set only from STATE_NONE, so the first drag past the slop
                    // decides the whole gesture. The header gets a cancel so it drops its pressed
                    // state.
                    if (dy > dx && dy > touchSlop) {
                        if (gestureDirection == STATE_NONE) {
                            gestureDirection = STATE_VERTICAL;

                            e.setAction(MotionEvent.ACTION_CANCEL);
                            headerView.dispatchTouchEvent(e);
                        }
                    }

                    if (dx > dy && dx > touchSlop) {
                        if (gestureDirection == STATE_NONE) {
                            gestureDirection = STATE_HORIZONTAL;

                            // The incoming event itself becomes a cancel for the grid; the
                            // header's copy stays a move and is dispatched below.
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            super.onTouchEvent(event);
                        }
                    }

                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                default:
                    // The direction is reset before the dispatch below, so both the header and the
                    // grid receive the up or cancel event.
                    gestureDirection = STATE_NONE;
                    break;
            }

            if (gestureDirection == STATE_NONE || gestureDirection == STATE_HORIZONTAL) {
                headerView.dispatchTouchEvent(e);
            }
        }
        // A horizontal gesture is consumed here without reaching the grid's own handling.
        if (gestureDirection == STATE_NONE || gestureDirection == STATE_VERTICAL) {
            return super.onTouchEvent(event);
        }

        return true;
    }
}
