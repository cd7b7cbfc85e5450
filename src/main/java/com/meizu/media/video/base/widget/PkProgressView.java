/*
 * Draws a bar whose slanted fill covers a share of its width equal to progress/max, with the
 * number shown at the right end. setProgress clamps the value and calls animateProgress, which
 * works out the target width. That method either starts ObjectAnimators that call
 * setProgressAnimWidth and setHighLineTranslateX by property name, or sets the width to 0 so
 * onDraw works it out again. Each frame onDraw paints a white base, the progress fill, any
 * animating overlay, the XOR-blended number and the sweeping highlight. When the fill animator
 * ends or is cancelled, it commits the final text, color and width.
 */
package com.meizu.media.video.base.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.util.ViewOutlineHelper;

public class PkProgressView extends View {
    /**
     * While this is 0, onDraw draws nothing, which also keeps calculateProgressWidth from dividing
     * by zero.
     */
    private int max;
    private int progress;
    private int progressColor;
    /**
     * Current right edge of the animated overlay, set on every frame by progressAnimator.
     */
    private int progressAnimWidth;
    /**
     * Committed fill width in pixels; 0 means it is not known yet, and onDraw then works it out
     * from progress and max.
     */
    private int progressWidth;
    private Paint textPaint = new Paint();
    /**
     * Horizontal offset of the highlight drawable, driven by highLineAnimator.
     */
    private int highLineTranslateX;
    private Rect textBounds;

    private boolean isProgressAnimating;
    private boolean highLineAnimating;

    private Path progressPath;
    private Paint progressAnimPaint;

    private Drawable highLight;
    private ObjectAnimator progressAnimator;
    private ObjectAnimator highLineAnimator;

    /**
     * Smallest fill width: zero progress maps to this value instead of 0.
     */
    private int progressWidthOffset;
    /**
     * Slant of the fill: its bottom edge reaches this many pixels past its top edge.
     */
    private int padding;

    private int textPadding;//文字
    /**
     * Starts empty; updated right away when the fill animation is off, otherwise only once the
     * animation reaches or passes the new width.
     */
    private String progressText = "";

    private boolean progressAnimEnable;
    /**
     * Besides gating the highlight sweep, this also decides whether the fill grows from its
     * current width or from 1 px, and it is set to true after the first animated run.
     */
    private boolean highLineAnimEnable;


    public PkProgressView(Context context) {
        this(context, null);
    }

    public PkProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public PkProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint.setAntiAlias(true);

        progressAnimPaint = new Paint();
        progressAnimPaint.setAntiAlias(true);

        // getDimensionPixelSize returns whole pixels, which are used as the text size.
        float textSize = context.getResources().getDimensionPixelSize(AppResources.Dimen.vb_pk_num_text_size);
        textPaint.setTextSize(textSize);

        // Only an exception is caught; if one is thrown, the paint keeps its previous typeface.
        try{
            textPaint.setTypeface(Typeface.create("SFDIN-medium", Typeface.NORMAL));
        }catch(Exception e){
            e.printStackTrace();
        }

        textBounds = new Rect();

        progressPath = new Path();

        progressWidthOffset = context.getResources().getDimensionPixelSize(AppResources.Dimen.vb_pk_progress_width_offset);

        padding = context.getResources().getDimensionPixelOffset(AppResources.Dimen.vb_pk_progress_padding);
        textPadding = context.getResources().getDimensionPixelOffset(AppResources.Dimen.vb_pk_progress_text_padding);

        highLight = ContextCompat.getDrawable(context, AppResources.DrawableRes2.pk_high_light);
        // Starts at the drawable's minimum size; onDraw later stretches its height to the view
        // height.
        highLight.setBounds(0, 0, highLight.getMinimumWidth(), highLight.getMinimumHeight());

        ViewOutlineHelper.applyRoundedOutline(this, context.getResources().getDimensionPixelSize(AppResources.Dimen.vb_corners_radius));

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (max == 0) {
            return;
        }
        // Worked out lazily because getWidth() is 0 before layout; setProgressWidth(0) also forces
        // this path.
        if (progressWidth == 0) {
            progressWidth = calculateProgressWidth();
        }

        // Draw white polygon as background
        progressPath.reset();
        // Trapezoid: with progressWidth 100 and padding 20 the corners are (0,0), (100,0),
        // (120,h), (0,h).
        progressPath.moveTo(0, 0);
        progressPath.lineTo(progressWidth, 0);
        progressPath.lineTo(progressWidth + padding, getHeight());
        progressPath.lineTo(0, getHeight());
        progressPath.close();
        // textPaint also serves as the fill paint, so its color is set again before each use.
        textPaint.setColor(Color.WHITE);
        canvas.drawPath(progressPath, textPaint);

        // Draw into a separate layer so the XOR text below only combines with
        // the progress drawn inside this layer
        int saved = 0;
        // The five-argument saveLayer exists only from Lollipop, so older releases draw straight
        // onto the canvas.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        }

        // Draw filled background as progress
        textPaint.setColor(progressColor);
        // The same trapezoid again, this time inside the layer, so the text XOR below blends with
        // it.
        canvas.drawPath(progressPath, textPaint);

        android.util.Log.d("PK", "mProgressAnimWidth: " + progressAnimWidth);
        // Draw Progress Animation View Background
        if (isProgressAnimating) {
            progressPath.reset();
            progressPath.moveTo(0, 0);
            progressPath.lineTo(progressAnimWidth, 0);
            progressPath.lineTo(progressAnimWidth + padding, getHeight());
            progressPath.lineTo(0, getHeight());
            progressPath.close();
            canvas.drawPath(progressPath, progressAnimPaint);
        }

        // Draw progress text
        // Measure progress text's width and height
        textPaint.getTextBounds(progressText, 0, progressText.length(), textBounds);
        int textWidth = textBounds.width();
        int textHeight = textBounds.height();

        //get Left Padding and Top Padding to draw text
        int paddingLeft = getWidth() - textWidth - textPadding;
        // Vertical centering by halving the spare height: with height 40 and text height 20 this
        // gives 10, so the baseline is at 30.
        int paddingTop = (getHeight() - textHeight) >> 1;

        // draw progress text in Background
        textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        textPaint.setColor(progressColor);
        canvas.drawText(progressText, paddingLeft, getHeight() - paddingTop, textPaint);
        // Cleared because textPaint is reused, and later fills must draw normally.
        textPaint.setXfermode(null);

        canvas.restoreToCount(saved);

        // Draw high light
        if (highLineAnimating) {
            canvas.save();
            canvas.translate(highLineTranslateX, 0);
            highLight.setBounds(0, 0, highLight.getMinimumWidth(), getHeight());
            highLight.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Negative values become 0; lowering max below progress clamps progress. Nothing is redrawn or
     * animated here.
     */
    public void setMax(int max) {
        if (max < 0) {
            max = 0;
        }
        if (max != this.max) {
            this.max = max;
            if (progress > max) {
                progress = max;
            }
        }
    }

    /**
     * Negative values become 0. A progress above max raises max to match, and only a changed value
     * triggers animateProgress.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        //获取需要显示的文字内容, 若开启了进度条动画, 则需要待动画结束才设置进度数字.
        if (!progressAnimEnable) {
            progressText = String.valueOf(progress);
        }
        if (progress != this.progress) {
            this.progress = progress;
            if (progress > max) {
                max = progress;
            }
            animateProgress();
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgressColor(@ColorInt int color) {
        this.progressColor = color;
    }

    public void setProgressAnimColor(@ColorInt int color) {
        progressAnimPaint.setColor(color);
    }

    /**
     * Passing 0 makes the next onDraw work the width out again.
     */
    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
        postInvalidate();
    }

    /**
     * Called on each animator frame; while the overlay grows past the committed width it pushes
     * that width along and shows the new number. When shrinking, the committed width waits for the
     * animation to end.
     */
    public void setProgressAnimWidth(int progressAnimWidth) {
        this.progressAnimWidth = progressAnimWidth;
        if (progressWidth < this.progressAnimWidth) {
            progressWidth = this.progressAnimWidth;
            progressText = String.valueOf(progress);
        }
        postInvalidate();
    }

    /**
     * Does not invalidate; the redraw comes from the fill animator's setter running in step with
     * it.
     */
    public void setHighLineTranslateX(int highLineTranslateX) {
        this.highLineTranslateX = highLineTranslateX;
    }

    /**
     * Maps progress onto [offset, width]: progress 30 of 100 on a 400 px view with offset 40 gives
     * 0.3 * 360 + 40 = 148.
     */
    private int calculateProgressWidth() {
        return (int) ((1.0f * progress / max) * (getWidth() - progressWidthOffset)) + progressWidthOffset;
    }

    /**
     * Cancelling a running animator fires onAnimationCancel, which commits the text and width for
     * the already updated progress before the new run starts.
     */
    private void animateProgress() {
        int endWidth = calculateProgressWidth();
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        if (highLineAnimator != null && highLineAnimator.isRunning()) {
            highLineAnimator.cancel();
        }


        if (progressAnimator == null) {
            // Built once and reused; the start and end values are replaced by setIntValues below
            // on every call.
            progressAnimator = ObjectAnimator.ofInt(this, "progressAnimWidth", progressWidth, endWidth);
            progressAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.66f, 1f));
            progressAnimator.setDuration(300);
            progressAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isProgressAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isProgressAnimating = false;
                    progressText = String.valueOf(progress);
                    // After the first animated run, the overlay color becomes the fill color from
                    // then on.
                    setProgressColor(progressAnimPaint.getColor());
                    setProgressWidth(calculateProgressWidth());
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isProgressAnimating = false;
                    progressText = String.valueOf(progress);
                    setProgressColor(progressAnimPaint.getColor());
                    setProgressWidth(calculateProgressWidth());
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        if (highLineAnimator == null) {
            highLineAnimator = ObjectAnimator.ofInt(this, "highLineTranslateX", 0, endWidth);
            highLineAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.66f, 1f));
            highLineAnimator.setDuration(300);
            highLineAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    highLineAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    highLineAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    highLineAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        int progressStartWidth = highLineAnimEnable ? progressWidth : 1;
        progressAnimator.setIntValues(progressStartWidth, endWidth);
        // Stops half the highlight's width short so its center lands on the end: endWidth 148 with
        // a 30 px highlight stops at 133.
        highLineAnimator.setIntValues(0, endWidth - highLight.getMinimumWidth() / 2);
        // On a first run with the flag still false, the fill animates but no highlight sweeps.
        if (highLineAnimEnable) {
            highLineAnimator.start();
        }
        if (progressAnimEnable) {
            progressAnimator.start();
            //若动画开启, 则置标志位为true, 这样下次无需再次开启动画.
            highLineAnimEnable = true;
        } else {
            // Zero makes onDraw recompute the width for the new progress.
            setProgressWidth(0);
        }
    }

    /**
     * Takes effect at the next setProgress that changes the value; nothing is redrawn here.
     */
    public void setProgressAnimEnable(boolean mProgressAnimEnable) {
        this.progressAnimEnable = mProgressAnimEnable;
    }

    /**
     * Read by animateProgress only, so it also applies from the next progress change.
     */
    public void setHighLineAnimEnable(boolean mHighLineAnimEnable) {
        this.highLineAnimEnable = mHighLineAnimEnable;
    }
}
