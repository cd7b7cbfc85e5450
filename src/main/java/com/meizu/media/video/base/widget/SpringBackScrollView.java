/*
 * Lets the single child of a ScrollView be pulled past the top or bottom edge by moving its
 * translationY, and springs it back when the finger lifts. dispatchTouchEvent records the press
 * and stops any running spring. handleTouch then offsets the child while canOverScroll allows it,
 * damping each step with dampenDelta and clamping it to maxOverScroll. On release,
 * SpringBackAnimator runs an OverScroller spring from the current offset back to zero, one
 * animation frame at a time through postOnAnimation.
 */
package com.meizu.media.video.base.widget;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import flyme.support.v7.util.OverScroller;

public class SpringBackScrollView extends ScrollView {

    /**
     * Created lazily on the first release that leaves the content offset.
     */
    SpringBackAnimator springBack;

    /**
     * Set only in onFinishInflate, so an instance built in code without inflation never
     * over-scrolls.
     */
    private View content;

    private float downX;
    private float downY;
    private float lastY;

    private TimeInterpolator interpolator;

    private boolean animating;

    /**
     * 0 means not computed yet; it is set on the first press that finds a non-zero height.
     */
    private int maxOverScroll = 0;

    public SpringBackScrollView(Context context) {
        this(context, null);
    }

    public SpringBackScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringBackScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The curve sets how quickly resistance grows as the offset nears maxOverScroll.
        interpolator = PathInterpolatorCompat.create(0.12f, 0, 0.33f, 1);

        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            downX = ev.getX();
            lastY = downY;
            if (maxOverScroll == 0) {
                // 30% of the view height; for example a 1000 px tall view allows at most 300 px of
                // offset in either direction.
                maxOverScroll = (int) (getHeight() * 0.3f);
            }
            // Pressing during a spring-back freezes the content at its current offset, so the new
            // drag continues from there.
            if (springBack != null) {
                springBack.stopSpring();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        return super.onTouchEvent(ev);
    }

    private void handleTouch(MotionEvent ev) {
        if (content == null) {
            return;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                final float y = ev.getY();
                // The change since the last event, truncated to whole pixels; lastY is updated
                // even when no over-scroll happens, so each step stays relative to the previous
                // event.
                int dy = (int) (y - lastY);
                if (canOverScroll(dy)) {
                    // diff is the negated offset, so it has the opposite sign of the current
                    // translation.
                    int diff = (int) -content.getTranslationY();
                    int tmpDy = dampenDelta(dy, diff);

                    float translationY = content.getTranslationY() + tmpDy;
                    if (translationY > maxOverScroll) {
                        translationY = maxOverScroll;
                    } else if (translationY < -maxOverScroll) {
                        translationY = -maxOverScroll;
                    }
                    content.setTranslationY(translationY);
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Nothing is animated when the content already rests at 0.
                lastY = 0;
                downY = 0;
                if (content.getTranslationY() == 0) {
                    break;
                }

                if (springBack == null) {
                    springBack = new SpringBackAnimator();
                }
                springBack.springBack();

                break;
        }
    }

    private boolean canOverScroll(int dy) {
        boolean canOverScroll = false;
        if (content != null) {
            // scrollY equals this value only when the ScrollView is scrolled to its end.
            int scrollHeight = content.getMeasuredHeight() - getHeight();
            int scrollY = getScrollY();
            // Allowed at the top edge for a downward move, or an upward move that keeps the offset
            // non-negative, and at the bottom edge for the mirrored case, so the content can be
            // pushed back to rest but not past it.
            if ((scrollY == 0 && (dy > 0 || content.getTranslationY() + dy >= 0))
                    || (scrollHeight == scrollY && (dy < 0 || content.getTranslationY() + dy <= 0))) {
                canOverScroll = true;
            }
        }
        return canOverScroll;
    }

    /**
     * With diff the negated offset, diff * delta < 0 means the finger moves away from rest, and
     * the step shrinks by 1 - interpolation(|diff| / max). The step stays at least one pixel in
     * its direction and becomes 0 once |diff| reaches max. A move back toward rest is halved with
     * integer division, so -7 becomes -3. With no offset, or before max is known, the full delta
     * passes.
     */
    private int dampenDelta(int delta, int diff) {
        final int max = maxOverScroll;

        if (diff == 0 || max == 0) {
            return delta;
        }
        if (diff * delta < 0) {
            final float percent = Math.abs(diff) * 1.0f / max;
            float interpolation = 1 - interpolator.getInterpolation(percent);
            if (interpolation < 0) {
                interpolation = 0;
            }
            int dampened = (int) (interpolation * delta);
            if (delta > 0) {
                if (dampened == 0) {
                    dampened = 1;
                }
            } else if (dampened == 0) {
                dampened = -1;
            }
            delta = Math.abs(diff) >= max ? 0 : dampened;
        } else {
            delta /= 2;//when scroll direction is same as the diff, scrolling will be slow
        }
        return delta;
    }

    private class SpringBackAnimator implements Runnable {

        private final OverScroller scroller;

        SpringBackAnimator() {
            scroller = new OverScroller(getContext());
        }

        /**
         * The scroller springs from startY toward the range [0, 0], and it returns false when
         * startY is already 0, so no frames are posted then.
         */
        void springBack() {
            if (content == null) {
                return;
            }
            final int startY = (int) -content.getTranslationY();
            if (scroller.springBack(0, startY, 0, 0, 0, 0)) {
                invalidate();
                postOnAnimation(this);
            }
        }

        void stopSpring() {
            animating = false;
            removeCallbacks(this);
            scroller.abortAnimation();
        }

        @Override
        public void run() {
            OverScroller scroller = this.scroller;
            if (scroller.computeScrollOffset() && content != null) {
                final int tmpCurrY = (int) content.getTranslationY();
                // Sets the translation to -currY plus the fractional part of the current
                // translation, which (int) casting dropped from tmpCurrY.
                float y = -scroller.getCurrY() - tmpCurrY + content.getTranslationY();

                content.setTranslationY(y);
                invalidate();
                postOnAnimation(this);
            } else {
                // Also runs when content is null, so a finished or orphaned animation removes its
                // own callbacks.
                stopSpring();
            }
        }
    }
}
