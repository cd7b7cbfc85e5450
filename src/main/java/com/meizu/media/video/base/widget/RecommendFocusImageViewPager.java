/*
 * Banner pager that tracks whether a finger is on it and finds the child view shown for the
 * current item. dispatchTouchEvent updates the flag before passing the event to the base pager,
 * and getIsTouch exposes it.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import flyme.support.v4.view.BannerViewPager;

public class RecommendFocusImageViewPager extends BannerViewPager {

    private String tag = RecommendFocusImageViewPager.class.getSimpleName();
    private boolean isLocked = false;

    public interface OnSingleTouchListener {
    }

    OnSingleTouchListener singleTouchListener;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. Moves and other actions leave it
     * unchanged.
     */
    boolean isTouch = false;

    public RecommendFocusImageViewPager(Context context) {
        super(context);
    }

    public RecommendFocusImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is compared without masking, so a second finger's pointer down or up carries
        // index bits and matches no case.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                a();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouch = false;
                b();
                break;
        }
        // The flag and the a()/b() calls happen before delegating, so code reached through the
        // base dispatch already sees the new value.
        return super.dispatchTouchEvent(ev);
    }

    public boolean getIsTouch() {
        return isTouch;
    }

    public void setOnSingleTouchListener(OnSingleTouchListener singleTouchListener) {
        this.singleTouchListener = singleTouchListener;
    }

    /**
     * 获取当前显示的view
     */
    public View getCurrentView() {
        // A child's index need not equal its adapter position, so each child's Integer tag under
        // the image id is compared with getCurrentItem. The method returns null when no child
        // carries a matching tag, for example before any page is populated.
        int currentItem = getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            Object obj = child.getTag(com.meizu.media.video.base.AppResources.IdRes2.recommend_focus_item_image);
            if (obj != null && obj instanceof Integer && (Integer) obj == currentItem) {
                return child;
            }
        }
        return null;
    }

}
