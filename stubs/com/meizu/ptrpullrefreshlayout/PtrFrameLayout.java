// Stand-in for the Flyme pull-to-refresh library (com.meizu.ptrpullrefreshlayout.PtrFrameLayout): a frame with a
// header above its content. Pulling the content down while it is at its top moves both; releasing past the
// header's height starts a refresh (the handler's a(frame)), d() ends it. Status: 1 idle, 2 pulling,
// 3 refreshing, 4 complete.
package com.meizu.ptrpullrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PtrFrameLayout extends ViewGroup {
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private static final float RESISTANCE = 1.7f;

    private View header;
    private View content;
    private a_2 handler;
    private final List<c_2> uiHandlers = new ArrayList<c_2>();
    private final com.meizu.ptrpullrefreshlayout.c.a_2 indicator = new com.meizu.ptrpullrefreshlayout.c.a_2();
    private byte status = PTR_STATUS_INIT;
    private boolean keepHeaderWhenRefresh;
    private boolean disableWhenHorizontalMove;
    private boolean pullEnabled = true;
    private final int touchSlop;
    private float downX, downY, lastY;
    private boolean dragging;
    private boolean underTouch;
    private ValueAnimator scroller;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        addView(view);
    }

    public View getHeaderView() {
        return header;
    }

    public void setPtrHandler(a_2 handler) {
        this.handler = handler;
    }

    /** Adds a header that follows the pull. */
    public void a(c_2 uiHandler) {
        if (uiHandler != null && !uiHandlers.contains(uiHandler)) {
            uiHandlers.add(uiHandler);
        }
    }

    /** Whether a mostly sideways move leaves the pull alone. */
    public void a(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        keepHeaderWhenRefresh = keep;
    }

    public void setEnablePull(boolean enable) {
        pullEnabled = enable;
    }

    /** Whether a refresh is running. */
    public boolean c() {
        return status == PTR_STATUS_LOADING;
    }

    /** Ends the running refresh and moves the header back out of sight. */
    public void d() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        for (c_2 h : new ArrayList<c_2>(uiHandlers)) {
            h.d(this);
        }
        scrollTo(0);
    }

    public byte getStatus() {
        return status;
    }

    private View content() {
        if (content == null || content.getParent() != this) {
            content = null;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != header) {
                    content = getChildAt(i);
                    break;
                }
            }
        }
        return content;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int w = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            int h = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            child.measure(w, h);
        }
        if (header != null) {
            indicator.setOffsetToRefresh(header.getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = indicator.j();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (header != null) {
            int h = header.getMeasuredHeight();
            header.layout(left, top + offset - h, left + header.getMeasuredWidth(), top + offset);
        }
        View c = content();
        if (c != null) {
            c.layout(left, top + offset, left + c.getMeasuredWidth(), top + offset + c.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pullEnabled || content() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                underTouch = true;
                if (scroller != null) {
                    scroller.cancel();
                }
                return indicator.j() > 0 && status != PTR_STATUS_LOADING;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (disableWhenHorizontalMove && Math.abs(dx) > Math.abs(dy)) {
                    return false;
                }
                if (dy > touchSlop && !content.canScrollVertically(-1) && status != PTR_STATUS_LOADING) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                return false;
            default:
                underTouch = false;
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return indicator.j() > 0 || dragging;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - lastY) / RESISTANCE;
                lastY = ev.getY();
                dragging = true;
                movePos(Math.max(0, indicator.j() + (int) dy));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                underTouch = false;
                dragging = false;
                onRelease();
                return true;
            default:
                return true;
        }
    }

    private void onRelease() {
        if (status == PTR_STATUS_PREPARE && indicator.o()) {
            status = PTR_STATUS_LOADING;
            for (c_2 h : new ArrayList<c_2>(uiHandlers)) {
                h.c(this);
            }
            if (handler != null) {
                handler.a(this);
            }
            scrollTo(keepHeaderWhenRefresh ? indicator.g() : 0);
        } else if (status == PTR_STATUS_LOADING) {
            scrollTo(keepHeaderWhenRefresh ? indicator.g() : 0);
        } else {
            scrollTo(0);
        }
    }

    private void scrollTo(int target) {
        if (scroller != null) {
            scroller.cancel();
        }
        scroller = ValueAnimator.ofInt(indicator.j(), target);
        scroller.setDuration(200);
        scroller.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                movePos((Integer) animation.getAnimatedValue());
            }
        });
        scroller.start();
    }

    private void movePos(int pos) {
        int old = indicator.j();
        if (pos == old && pos != 0) {
            return;
        }
        if (old == 0 && pos > 0 && (status == PTR_STATUS_INIT || status == PTR_STATUS_COMPLETE)) {
            status = PTR_STATUS_PREPARE;
            for (c_2 h : new ArrayList<c_2>(uiHandlers)) {
                h.b(this);
            }
        }
        indicator.setCurrentPos(pos);
        requestLayout();
        for (c_2 h : new ArrayList<c_2>(uiHandlers)) {
            h.a(this, underTouch, status, indicator);
        }
        if (pos == 0 && (status == PTR_STATUS_PREPARE || status == PTR_STATUS_COMPLETE) && !underTouch) {
            status = PTR_STATUS_INIT;
            for (c_2 h : new ArrayList<c_2>(uiHandlers)) {
                h.a(this);
            }
        }
    }
}
