/*
 * A drop-down panel whose content view slides, through ViewDragHelper, between fully shown at top
 * 0 and hidden at minus maxDragDistance. show and hide start smooth slides, and computeScroll
 * advances them frame by frame. The drag callback turns each new top into a slideOffset from 0
 * (shown) to 1 (hidden). It also toggles this layout and the mask view, and reports opening or
 * closing progress to the listener. onLayout uses the collapsed flag and currentTop to place the
 * content, so the slide position survives layout passes.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;

/**
 * 筛选面板；自定义拖动，并添加遮罩点击监听
 */
public class VideoFilterLayout extends FrameLayout {
    private static String TAG = VideoFilterLayout.class.getSimpleName();

    private ViewDragHelper dragHelper;

    private View contentView;

    /**
     * Measured height plus hiddenMargin, recomputed in every onLayout. Example: a height of 800
     * gives 850, so the hidden top is -850 and the content sits fully above this layout.
     */
    private int maxDragDistance;
    /**
     * Fraction hidden, computed as |top| / maxDragDistance: 0 when fully shown, 1 when fully
     * hidden. Starts at 1.
     */
    private float slideOffset = 1.0f;
    private int hiddenMargin;

    private float downX;
    private float downY;

    private boolean handleTouched;
    private View handleView;
    private PanelStateChangeListener panelStateListener;
    /**
     * Last top reported by the drag helper. onLayout reuses it while expanded, so requestLayout
     * keeps the slide position.
     */
    private int currentTop;
    /**
     * True while the panel moves toward top 0, that is, while it opens.
     */
    private boolean draggingUp;
    /**
     * While true, onLayout parks the content at -maxDragDistance. init sets it, so the first
     * layout is hidden.
     */
    private boolean collapsed;

    private View maskView;

    public VideoFilterLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoFilterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }


    public void setOnPanelStateChangeListener(PanelStateChangeListener listener){
        this.panelStateListener = listener;
    }
    /***********************************************滑动拖动面板**********************************/

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        this.hiddenMargin = 50;
        dragHelper = ViewDragHelper.create(this, 1.f, new DragCallback());
        // The minimum fling velocity is 400 dp per second, converted to pixels with the screen
        // density.
        dragHelper.setMinVelocity(400 * density);
        collapse();
    }

    @Override
    protected void onFinishInflate() {
        // The content and handle ids must exist among the inflated children, because onLayout and
        // the touch handlers use these views directly.
        super.onFinishInflate();
        contentView = findViewById(AppResources.IdRes2.content);
        handleView = findViewById(AppResources.IdRes2.handle);
    }

    /**
     * 将handle设置为透明的分割线样式
     */
    public void setHandleLine() {
        // Looks the handle up itself in case this runs before onFinishInflate. It then shrinks the
        // handle to the divider height, removes the scroll view's padding and requests a layout so
        // the new height applies.
        if (handleView == null) {
            handleView = findViewById(AppResources.IdRes2.handle);
        }
        TextView handleText = (TextView) handleView.findViewById(AppResources.IdRes2.handle_text);
        handleText.setText("");
        ViewGroup.LayoutParams layoutParams = handleView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = getResources().getDimensionPixelSize(AppResources.Dimen.vb_divider_height);
        }
        handleView.setBackgroundColor(getResources().getColor(AppResources.ColorRes2.transparent));
        View listView = findViewById(AppResources.IdRes2.scrollview);
        listView.setPadding(0,0,0,0);
        requestLayout();
        invalidate();
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0), resolveSizeAndState(height, heightMeasureSpec, 0));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the content view is positioned here. Expanded, it sits at currentTop with its
        // measured height; collapsed, currentTop is reset to -maxDragDistance.
        maxDragDistance = getMeasuredHeight() + hiddenMargin;
        if (collapsed == false) {
            contentView.layout(0, currentTop, r, currentTop + contentView.getMeasuredHeight());
        } else {
            currentTop = -maxDragDistance;
            contentView.layout(0, -maxDragDistance, 0, 0);
        }
    }

    @Override
    public void computeScroll() {
        // Advances a slide started by show, hide or a release, and schedules the next frame until
        // the helper reports it has settled.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void show() {
        // Becomes visible first so the slide can be drawn. expand then clears collapsed, so later
        // layouts follow currentTop instead of snapping the content back above the view.
        setVisibility(VISIBLE);
        if (dragHelper.smoothSlideViewTo(contentView, contentView.getLeft(), 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        if (collapsed == true) {
            expand();
        }
    }

    public void hide() {
        if (dragHelper.smoothSlideViewTo(contentView, contentView.getLeft(), -maxDragDistance)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void collapse() {
        // Only flips the flag and redraws; the content moves at the next layout pass.
        collapsed = true;
        invalidate();
    }

    public void expand() {
        collapsed = false;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        // Only ACTION_DOWN reaches the drag helper's intercept check; every other action cancels
        // the helper and defers to FrameLayout.
        if (action != MotionEvent.ACTION_DOWN) {
            dragHelper.cancel();
            return super.onInterceptTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }
        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = x;
                downY = y;
                dragHelper.isViewUnder(handleView, (int) x, (int) y);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float adx = Math.abs(x - downX);
                final float ady = Math.abs(y - downY);
                final int dragSlop = dragHelper.getTouchSlop();
                if (ady > dragSlop && adx > ady) {
                    dragHelper.cancel();
                    return false;
                }
                break;
            }
        }
        handleTouched = dragHelper.isViewUnder(handleView, (int) x, (int) y);
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A tap on the handle toggles the panel. If movement stays under the touch slop, a fully
        // shown panel is hidden; any other state is shown. The check compares squares: with slop
        // 8, dx=3 and dy=4 give 25 < 64.
        dragHelper.processTouchEvent(ev);
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();
        handleTouched = isPointInside(handleView, (int) x, (int) y);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                downX = x;
                downY = y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                final float dx = x - downX;
                final float dy = y - downY;
                final int slop = dragHelper.getTouchSlop();
                if ((dx * dx + dy * dy) < slop * slop && handleTouched) {
                    if (slideOffset == 0.0f) {
                        hide();
                    } else {
                        show();
                    }
                }
                break;
            }
        }
        // Consumes the event only inside the handle or the content, so touches elsewhere are left
        // unclaimed.
        return (handleTouched || isPointInside(handleView, (int)x, (int)y)
                || isPointInside(contentView, (int)x, (int)y));
    }

    /**
     * Converts local coordinates to screen coordinates by adding this layout's screen origin, then
     * tests them against the view's screen bounds. Example: a layout at (0,100) and a touch at
     * (20,30) checks (20,130).
     */
    private boolean isPointInside(View view, int x, int y) {
        final int[] screenLocation = new int[2];
        view.getLocationOnScreen(screenLocation);
        final int[] dashLocation = new int[2];
        getLocationOnScreen(dashLocation);
        int win_x = dashLocation[0] + x;
        int win_y = dashLocation[1] + y;
        return ((win_x >= screenLocation[0] && win_x < screenLocation[0] + view.getWidth())
                && (win_y >= screenLocation[1] && win_y < screenLocation[1] + view.getHeight()));
    }

    private class DragCallback extends ViewDragHelper.Callback {

        /**
         * Direction comes from comparing |top| with the previous top; a smaller magnitude means
         * moving toward 0, so the panel is opening. At the extremes the direction is forced:
         * offset 1 reports closing and 0 reports opening. maskView must already be set through
         * setMask, because every position change shows or hides it.
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (Math.abs(top) > Math.abs(currentTop)) {
                draggingUp = false;
            } else if (Math.abs(top) < Math.abs(currentTop)) {
                draggingUp = true;
            }

            currentTop = top;

            // Example: top -425 with maxDragDistance 850 gives 0.5.
            slideOffset = (float) Math.abs(top) / maxDragDistance;

            if (slideOffset == 1.0f) {
                draggingUp = false;
            } else if (slideOffset == 0.0f) {
                draggingUp = true;
            }

            //隐藏布局和遮罩
            if(slideOffset==1.0f){
                setVisibility(GONE);
                maskView.setVisibility(GONE);
            }else{
                setVisibility(VISIBLE);
                maskView.setVisibility(VISIBLE);
            }

            if(draggingUp){
                if(panelStateListener!=null){
                    panelStateListener.onPanelOpening(slideOffset);
                }

            }else{
                if(panelStateListener!=null){
                    panelStateListener.onPanelClosing(slideOffset);
                }
            }
            // The relayout keeps onLayout's placement in step with the dragged position.
            requestLayout();
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return false;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Stops the content from moving below top 0, the fully shown position.
            return Math.min(top, 0);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int top = getPaddingTop();
            // Settles hidden on an upward fling, or with no vertical velocity when more than 40%
            // is hidden. Example: offset 0.5 goes to -maxDragDistance and 0.3 goes to 0. A
            // downward fling opens the panel.
            boolean collapse = yvel < 0 || (yvel == 0 && slideOffset > .4f);

            int finalTop = collapse ? -maxDragDistance : 0;
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), finalTop);
            invalidate();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return maxDragDistance;
        }
    }


    public void setMask(View mask){
        // A tap on the mask hides the panel. The drag callback also toggles the mask, so it must
        // be set before any slide.
        this.maskView = mask;
        this.maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }


    public interface PanelStateChangeListener{
         /**
          * rate is slideOffset, from 0 (shown) to 1 (hidden).
          */
         void onPanelOpening(float rate);
         void onPanelClosing(float rate);
    }
}
