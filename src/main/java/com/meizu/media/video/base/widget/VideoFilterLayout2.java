/*
 * Header layout that tracks a list's scroll. onScroll shifts it up by the list's estimated scroll
 * distance, capped at its own height, hides it once it is fully pushed out and shows it again when
 * the list returns. While isShowByUser is set, scroll tracking is skipped; a drag of more than 20
 * px reported through onDispatchTouch either animates the layout away or clears that flag. Dismiss
 * and show transitions are reported to the LayoutChangedListener.
 */
package com.meizu.media.video.base.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public class VideoFilterLayout2 extends LinearLayout implements AbsListView.OnScrollListener, VideoFilterListView.OnDispatchTouchListener{
    /**
     * While true, onScroll leaves the position alone; drags in onDispatchTouch clear it.
     */
    private boolean isShowByUser = false;
    /**
     * Records whether a dismissal has been reported, so updateOnScroll fires onLayoutDismiss and
     * onLayoutShow once per transition rather than on every scroll callback.
     */
    private boolean isDismissed = false;
    /**
     * Y of the last ACTION_DOWN, the origin for measuring drag distance.
     */
    float touchY;
    private LayoutChangedListener layoutChangedListener;
    ObjectAnimator hideAnimator;
    ObjectAnimator pendingAnimator;

    public interface LayoutChangedListener{
        void onLayoutDismiss();
        void onLayoutShow();
    }

    public VideoFilterLayout2(Context context) {
        super(context);
        initView();
    }

    public VideoFilterLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoFilterLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setOnLayoutChangedListener(LayoutChangedListener listener){
        this.layoutChangedListener = listener;
    }

    private void initView(){
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.d(VideoFilterLayout2.class.getSimpleName(),"scrollState :" + scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When the list is back within one layout height of its top while the hide animation is
        // still playing, the animation is cancelled so scroll tracking can place the layout again.
        if(isScrolledBeyondHeight(view)&&(hideAnimator!=null&&hideAnimator.isRunning())){
            hideAnimator.cancel();
        }
        if(!isShowByUser) {
            updateOnScroll(view);
        }
    }

    /**
     * Estimates scroll distance by assuming every row above has the first visible child's height.
     * Example: firstVisiblePosition 3, row height 100, top -40 and padding 10 give 40 + 300 + 10 =
     * 350. Returns 0 when the list has no children.
     */
    public int getListScrollY(AbsListView view){
        int scrollY = 0;
        View c = view.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            int top = c.getTop();
            int firstVisiblePositionY = -top + firstVisiblePosition * c.getHeight() ;
            scrollY = firstVisiblePositionY + view.getPaddingTop();
        }
        return scrollY;
    }

    @Override
    public boolean onDispatchTouch(AbsListView listView,MotionEvent ev){
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchY = ev.getY();
                Log.d(VideoFilterLayout2.class.getSimpleName(),"ACTION_DOWN mTouchY:" + touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // Absolute distance, so a drag in either direction counts.
                float offset = Math.abs(touchY-y);
                Log.d(VideoFilterLayout2.class.getSimpleName(),"offset:" + offset + ",isShowByUser:" + isShowByUser );
                Log.d(VideoFilterLayout2.class.getSimpleName(),"mTouchY:" + touchY +",y:" + y );
                if(offset>20&&isShowByUser) {
                    //如果显示, 就隐藏
                    Log.d(VideoFilterLayout2.class.getSimpleName(),"如果显示, 就隐藏");
                    Log.d(VideoFilterLayout2.class.getSimpleName(),"onLayoutDismiss");
                    // isScrolledBeyondHeight is true while the list scroll is below this layout's
                    // height. So the animated dismissal runs only once the list has scrolled at
                    // least that height; at scroll 0 only the flag is cleared, and onScroll
                    // resumes tracking.
                    if(!isScrolledBeyondHeight(listView)) {
                        isShowByUser = false;
                        animateDismiss();
                        layoutChangedListener.onLayoutDismiss();
                    }else if(getListScrollY(listView)==0){
                        isShowByUser = false;
                    }
                }
                break;
            default:
                break;
        }
        // Returns false for every event.
        return false;
    }

    private void animateDismiss(){
        if(pendingAnimator!=null){
            pendingAnimator.cancel();
        }
        // Slides from the current offset to minus the measured height, fully above the top edge: a
        // 120 px layout at 0 moves to -120.
        hideAnimator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(),-getMeasuredHeight());
        hideAnimator.setDuration(333);
        hideAnimator.setInterpolator(PathInterpolatorCompat.create(0.4371f, 0f, 0.84f, 1f));
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) (animation.getAnimatedValue());
                // An exact match with the end value, so the view turns GONE only on the final
                // frame and stays VISIBLE through the rest of the slide.
                if(value==-getMeasuredHeight()){
                    if(getVisibility()!=GONE) {
                        setVisibility(GONE);
                    }
                }else if(getVisibility()!=VISIBLE) {
                    setVisibility(VISIBLE);
                }
            }
        });
        hideAnimator.start();
        // Marked dismissed immediately, so updateOnScroll will not report a second dismissal and
        // will report a show once the list scrolls back within range.
        isDismissed = true;
        if(layoutChangedListener!=null) {
            layoutChangedListener.onLayoutDismiss();
        }
    }
    private boolean isScrolledBeyondHeight(AbsListView view){
        int listScrollY = getListScrollY(view);
        int translationY = (int) getTranslationY();
        return listScrollY < getMeasuredHeight();
    }

    private void updateOnScroll(AbsListView view){
        int listScrollY = getListScrollY(view);
        int measuredHeight = getMeasuredHeight();
        // For a non-negative scroll, clamps the offset between minus the height and 0. With a
        // height of 120, a scroll of 50 gives -50 (partly pushed up) and a scroll of 200 gives
        // -120 (fully out).
        int autoScroll = Math.max(-listScrollY, -measuredHeight);
        // The autoScroll != 0 test keeps an unmeasured layout, whose height 0 yields autoScroll 0,
        // from being counted as fully hidden.
        if(!isDismissed && autoScroll == -measuredHeight && autoScroll!=0) {
            isDismissed = true;
            // GONE is deferred while the hide animation runs; the animation's update listener
            // hides the view on its last frame.
            if (hideAnimator==null||!hideAnimator.isRunning()) {
                setVisibility(GONE);
            }
            if(layoutChangedListener!=null) {
                layoutChangedListener.onLayoutDismiss();
            }
            Log.d(VideoFilterLayout2.class.getSimpleName(),"onLayoutDismiss");
        }else if(isDismissed&&autoScroll>-measuredHeight){
            isDismissed = false;
            setVisibility(VISIBLE);
            if(layoutChangedListener!=null) {
                layoutChangedListener.onLayoutShow();
            }
            Log.d(VideoFilterLayout2.class.getSimpleName(),"onLayoutShow");
        }else{
            setVisibility(VISIBLE);
        }
        // Leaves translationY alone while the hide animator drives it, and skips the call when the
        // value is unchanged.
        if((hideAnimator==null||!hideAnimator.isRunning()) && getTranslationY() != autoScroll ) {
            Log.d(VideoFilterLayout2.class.getSimpleName(),"autoScroll: " + autoScroll);
            setTranslationY(autoScroll);
        }
    }

}
