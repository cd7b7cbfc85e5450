/*
 * Abstract RelativeLayout that holds one child view and slides or fades it in and out. A caller
 * first adds the child with setChildView or setMatchChildView and sets a ChildPosition, since show
 * and hide read both. The position picks the edge the child moves from, or an alpha fade for
 * CENTER. show and hide also animate a dimming background when mask is on and notify an optional
 * StateChangeListener, and hide leaves the whole widget GONE when its animation ends. A touch that
 * reaches the widget itself hides it, but touches within duration of the previous one are
 * swallowed.
 */
package com.meizu.media.video.base.player.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.meizu.media.video.base.util.SystemBarUtils;

/**
 * 基类 目前实现动画效果
 */
public abstract class BaseWidget extends RelativeLayout {

    /**
     * Time of the last event seen by isRapidTouch; at zero, the first touch is never counted as
     * rapid.
     */
    private long lastTouchTime = 0;
    /**
     * Milliseconds for the child and mask animations, and also the rapid-touch window.
     */
    private int duration = 350;
    /**
     * When true, show and hide fade the widget's own background between transparent and 0x4c
     * black, about 30% alpha.
     */
    private boolean mask = true;
    private ChildPosition position;
    private View childView;
    private RelativeLayout.LayoutParams childLayoutParams;
    private StateChangeListener stateChangeListener;
    /**
     * The running hide animation. show cancels it so its end listener cannot set the widget GONE
     * after it has been shown again.
     */
    private ObjectAnimator hideAnimator;
    /**
     * Cubic Bezier ease with control points (0.33, 0) and (0.33, 1), used unless setInterpolator
     * replaces it.
     */
    private Interpolator interpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.33f, 1f);

    public BaseWidget(Context context) {
        super(context);
    }

    public BaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setChildViewPosition(ChildPosition position) {
        // The position is stored even before a child exists, so show and hide can still use it,
        // but layout rules are applied only once a child and its params are set. Each edge case
        // resets that edge's margin to 0. Rules are added and never removed, so a second call with
        // another edge leaves both alignments on the params.
        this.position = position;
        if (childView == null) {
            return;
        }
        if (childLayoutParams == null) {
            return;
        }

        switch (this.position) {
            case TOP:
                childLayoutParams.topMargin = 0;
                childLayoutParams.addRule(ALIGN_PARENT_TOP);
                break;
            case BOTTOM:
                childLayoutParams.bottomMargin = 0;
                childLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
                break;
            case LEFT:
                childLayoutParams.leftMargin = 0;
                childLayoutParams.addRule(ALIGN_PARENT_LEFT);
                break;
            case RIGHT:
                childLayoutParams.rightMargin = 0;
                childLayoutParams.addRule(ALIGN_PARENT_RIGHT);
                break;
            case CENTER:
                childLayoutParams.addRule(CENTER_IN_PARENT);
            default:
                break;
        }

        childView.setLayoutParams(childLayoutParams);

    }

    public void setMatchChildView(View childView) {
        // Fills the whole widget. The tracked child and params are replaced, but a child added
        // earlier stays in the layout.
        this.childView = childView;
        childLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(this.childView, childLayoutParams);
    }

    public void setChildView(View childView) {
        this.childView = childView;
        // Full width with wrapped height, so a TOP or BOTTOM slide moves by the child's own height
        // rather than the widget's.
        childLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(this.childView, childLayoutParams);
    }

    public void setChildView(int resourceLayoutId) {
        // Inflated without a parent, so the layout's root attributes give way to the match-parent
        // params. The params field is updated even if inflation returns null.
        View childView = LayoutInflater.from(getContext()).inflate(resourceLayoutId, null);
        childLayoutParams = new LayoutParams(//子View的layout属性
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (childView != null) {
            this.childView = childView;
            addView(this.childView, childLayoutParams);
        }
    }

    public void setMask(boolean mask) {
        this.mask = mask;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOnStateChangeListener(StateChangeListener l) {
        stateChangeListener = l;
    }

    public void show() {
        // Cancels a pending hide first and drops its listeners, so the old end callback cannot set
        // GONE.
        if (hideAnimator != null) {
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
            hideAnimator = null;
        }
        animateBackground(this, true);
        // Sizes are read at call time; a child that has not been laid out yet measures 0, so its
        // slide starts at its final place.
        int height = childView.getHeight();
        int width = childView.getWidth();
        ObjectAnimator animator = null;
        switch (position){
            case TOP:
                // Each edge resets the other axis's translation, clearing any offset left over
                // from a different position.
                childView.setTranslationX(0);
                animator = ObjectAnimator.ofFloat(childView, "translationY",  -height, 0);
                break;
            case BOTTOM:
                childView.setTranslationX(0);
                animator = ObjectAnimator.ofFloat(childView, "translationY", height, 0);
                break;
            case LEFT:
                childView.setTranslationY(0);
                animator = ObjectAnimator.ofFloat(childView, "translationX", -width, 0);
                break;
            case RIGHT:
                childView.setTranslationY(0);
                animator = ObjectAnimator.ofFloat(childView, "translationX", width, 0);
                break;
            case CENTER:
                animator = ObjectAnimator.ofFloat(childView, "alpha", 0, 1);
                break;
            default:break;
        }
        if (animator != null) {
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.start();
        }
        childView.setVisibility(View.VISIBLE);
        this.setVisibility(View.VISIBLE);
        if (stateChangeListener != null) {
            stateChangeListener.onShow();
        }
        // The navigation bar is hidden whenever the widget is shown from an Activity context; hide
        // does not restore it.
        if (getContext() instanceof Activity) {
            SystemBarUtils.setHideNavigation(((Activity) getContext()).getWindow(), true);
        }
    }

    public void hide() {
        // Visibility is left alone until the animation ends, when the listener sets the whole
        // widget GONE. onHide fires at once, before the animation finishes.
        animateBackground(this, false);

        int height = childView.getHeight();
        int width = childView.getWidth();
        ObjectAnimator animator = null;
        switch (position){
            case TOP:
                childView.setTranslationX(0);
                animator = ObjectAnimator.ofFloat(childView, "translationY", 0, -height);
                break;
            case BOTTOM:
                childView.setTranslationX(0);
                animator = ObjectAnimator.ofFloat(childView, "translationY", 0, height);
                break;
            case LEFT:
                childView.setTranslationY(0);
                animator = ObjectAnimator.ofFloat(childView, "translationX", 0, -width);
                break;
            case RIGHT:
                childView.setTranslationY(0);
                animator = ObjectAnimator.ofFloat(childView, "translationX", 0, width);
                break;
            case CENTER:
                animator = ObjectAnimator.ofFloat(childView, "alpha", 1, 0);
                break;
            default:break;
        }
        if (animator != null) {
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(GONE);
                }

            });
            // Kept so a following show can cancel this animation and remove its GONE listener.
            hideAnimator = animator;
            animator.start();
        }

        if (stateChangeListener != null) {
            stateChangeListener.onHide();
        }

    }

    public void onVisibilityChanged(boolean visible) {

    }

    private void animateBackground(View view, boolean show) {
        // ArgbEvaluator blends each color channel; without it the int animator would step through
        // raw integer values instead of a smooth fade.
        if (mask) {
            ValueAnimator animator;
            if (show) {
                animator = ObjectAnimator.ofInt(view, "backgroundColor", 0x00000000, 0x4c000000);
            } else {
                animator = ObjectAnimator.ofInt(view, "backgroundColor", 0x4c000000, 0x00000000);
            }
            animator.setDuration(duration);
            animator.setInterpolator(interpolator);
            animator.setEvaluator(new ArgbEvaluator());
            animator.start();
        }
    }

    private boolean isRapidTouch() {
        // lastTouchTime is updated on every call, including for swallowed events, so a steady
        // stream with each event within duration of the last keeps being ignored. With duration
        // 350, two events 300 ms apart make the second one rapid.
        long nowTimeMillis = System.currentTimeMillis();
        long gapTime = nowTimeMillis - lastTouchTime;
        lastTouchTime = nowTimeMillis;

        if (gapTime <= duration) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event type passes through isRapidTouch, so the MOVE and UP that follow a DOWN
        // within duration are consumed. Only a DOWN after a longer gap hides the widget; other
        // slow events go to RelativeLayout.
        if (isRapidTouch()) {
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.hide();
            return true;
        }
        return super.onTouchEvent(event);
    }

    public enum ChildPosition {TOP, BOTTOM, LEFT, RIGHT, CENTER}

    /**
     * Both callbacks fire when show or hide begins, not when their animations end.
     */
    public interface StateChangeListener {
        void onShow();

        void onHide();

    }
}
