/*
 * Positions a text view in one corner of a RelativeLayout parent, sizes it, slides it vertically
 * with animation, and colours part of its text. Callers first store settings with setPosition,
 * setType, setMarginValue and setHWidthValue. setExtraLayoutParams then writes those settings to
 * the layout params, and slideTo reads the same fields on every animation frame. Because these
 * fields are shared state, changing them during a slide alters the remaining frames. initialMargin
 * links successive slideTo calls, and reset returns it to zero.
 */
package com.meizu.media.video.base.player.customview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

public class MoveTextview extends AppCompatTextView {
    public enum Position {TOP_RIGHT, BOTTOM_RIGHT, TOP_LEFT, BOTTOM_LEFT}
    public enum SizeMode {HEIGHT, WIDTH, BOTH, NONE}
    /**
     * Picks which two margins are written: the horizontal one on the same side and the top or
     * bottom one.
     */
    private Position position = Position.TOP_RIGHT;
    private SizeMode sizeMode = SizeMode.NONE;
    /**
     * Start value of the next slide, set to the target when a slide ends, so slideTo(100) followed
     * by slideTo(0) animates from 100 to 0.
     */
    private int initialMargin = 0;
    /**
     * Only the horizontal margin of the chosen side and its top or bottom margin are ever applied;
     * the other two are ignored.
     */
    private int leftMargin = 0, rightMargin = 0, topMargin = 0, bottomMargin = 0;
    /**
     * Used only when sizeMode is HEIGHT or BOTH; fixedWidth is used only for WIDTH or BOTH.
     */
    private int fixedHeight = 0;
    private int fixedWidth = 0;


    public MoveTextview(Context context) {
        super(context);
    }

    public MoveTextview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveTextview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPosition(Position position){
        this.position = position;
    }

    public void setType(SizeMode sizeMode){
        this.sizeMode = sizeMode;
    }

    public void setMarginValue(int leftMargin, int rightMargin, int topMargin, int bottomMargin){
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    public void setHWidthValue(int h, int w){
        this.fixedHeight = h;
        this.fixedWidth = w;
    }

    //为View设置layoutParams
    public void setExtraLayoutParams() {
        // The cast requires RelativeLayout params, so the parent must be a RelativeLayout or this
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        switch (position) {
            case TOP_LEFT:
                layoutParams.leftMargin = leftMargin;
                layoutParams.topMargin = topMargin;
                break;
            case TOP_RIGHT:
                layoutParams.rightMargin = rightMargin;
                layoutParams.topMargin = topMargin;
                break;
            case BOTTOM_LEFT:
                layoutParams.leftMargin = leftMargin;
                layoutParams.bottomMargin = bottomMargin;
                break;
            case BOTTOM_RIGHT:
                layoutParams.rightMargin = rightMargin;
                layoutParams.bottomMargin = bottomMargin;
                break;
            default:
                break;
        }
        // NONE keeps whatever width and height the params already had.
        switch (sizeMode){
            case HEIGHT:
                layoutParams.height = fixedHeight;
                break;
            case WIDTH:
                layoutParams.width = fixedWidth;
                break;
            case BOTH:
                layoutParams.height = fixedHeight;
                layoutParams.width = fixedWidth;
                break;
            default:
                break;
        }
        this.setLayoutParams(layoutParams);
    }

    //以动画方式将上/下边距从当前值移动到targetMargin
    public void slideTo(final int targetMargin){
        // The animation starts from initialMargin, not from the margin currently on screen, so the
        // first slide after construction or reset starts at 0.
        ValueAnimator slideToZero = ValueAnimator.ofInt(initialMargin, targetMargin);
        slideToZero.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int nowMargin = ((int) animation.getAnimatedValue());
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                // Rebuilds the same params as setExtraLayoutParams on each frame, with only the
                // vertical margin replaced by the animated value.
                switch (position) {
                    case TOP_LEFT:
                        layoutParams.leftMargin = leftMargin;
                        layoutParams.topMargin = nowMargin;
                        break;
                    case TOP_RIGHT:
                        layoutParams.rightMargin = rightMargin;
                        layoutParams.topMargin = nowMargin;
                        break;
                    case BOTTOM_LEFT:
                        layoutParams.leftMargin = leftMargin;
                        layoutParams.bottomMargin = nowMargin;
                        break;
                    case BOTTOM_RIGHT:
                        layoutParams.rightMargin = rightMargin;
                        layoutParams.bottomMargin = nowMargin;
                        break;
                    default:
                        break;
                }
                switch (sizeMode){
                    case HEIGHT:
                        layoutParams.height = fixedHeight;
                        break;
                    case WIDTH:
                        layoutParams.width = fixedWidth;
                        break;
                    case BOTH:
                        layoutParams.height = fixedHeight;
                        layoutParams.width = fixedWidth;
                        break;
                    default:
                        break;
                }
                // Setting the params on every frame requests a new layout, which makes the move
                // visible.
                setLayoutParams(layoutParams);
            }
        });
        slideToZero.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Remembering the target lets the next slideTo continue from where this one
                // stopped.
                initialMargin = targetMargin;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideToZero.setDuration(240);
        slideToZero.setInterpolator(new AccelerateDecelerateInterpolator());
        slideToZero.start();
    }

    public void reset(){
        // Only the start of the next slide changes; the margins currently on the layout stay as
        // they are.
        initialMargin = 0;
    }

    /**
     * Colours only the first match of target: src "abcab" with target "ab" gets a span over
     * indexes 0 to 2. If target is absent, src is set unstyled.
     */
    public void highlightText(String src, String target, int color){
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(src);
        int index = src.indexOf(target);
        if (index != -1) {
            // Exclusive-exclusive flags keep text inserted at either edge of the span from taking
            // the colour.
            spannableStringBuilder.setSpan(colorSpan, index, index + target.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.setText(spannableStringBuilder);
        } else {
            this.setText(src);
        }
    }
}
