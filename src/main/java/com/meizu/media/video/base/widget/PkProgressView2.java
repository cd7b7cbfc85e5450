/*
 * Draws a two-sided comparison bar: a left trapezoid for the first value and a right piece for the
 * second, split by a slanted gap. The split point comes from the ratio of the two values and
 * always stays between the side paddings. setProgress stores both values and, once the view has a
 * width, animates the split with an ObjectAnimator on "progressWidth". That setter rebuilds both
 * paths on every frame. onLayout recomputes the split when the layout changes, and onDraw builds
 * the paths lazily when the split is still 0.
 */
package com.meizu.media.video.base.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.meizu.media.video.base.AppResources;

public class PkProgressView2 extends View {

    private ObjectAnimator progressAnimator;

    /**
     * Left and right pieces; buildPaths remakes both from progressWidth, so they always share one
     * split.
     */
    private Path path1;
    private Path path2;

    private int path1Progress;
    private int path2Progress;
    /**
     * X position of the split in pixels; 0 means it has not been worked out yet.
     */
    private int progressWidth;

    private int path1Color = Color.BLACK;
    private int path2Color = Color.BLACK;
    private int slantWidth = 21;//斜线宽度
    private int gap = 6;//边界距离
    /**
     * These defaults are replaced in the constructor by dimension resources.
     */
    private int padding = 282;//左右padding的距离

    private Paint paint;


    public PkProgressView2(Context context) {
        this(context, null);
    }

    public PkProgressView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkProgressView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint();
        paint.setAntiAlias(true);

        path1 = new Path();
        path2 = new Path();

        padding = context.getResources().getDimensionPixelSize(AppResources.Dimen.vb_pk_progress_width_offset2);
        gap = context.getResources().getDimensionPixelOffset(AppResources.Dimen.vb_pk_progress_margin);
        slantWidth = context.getResources().getDimensionPixelOffset(AppResources.Dimen.vb_pk_progress_text_padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 如果进度条宽度为0, 表明进度条还未绘制过, 则计算初始宽度并构造路径
        if (progressWidth == 0) {
            progressWidth = calculateWidth();
            // The paths depend on progressWidth, so they must be rebuilt once it is known.
            buildPaths();
        }

        paint.setColor(path1Color);
        canvas.drawPath(path1, paint);
        paint.setColor(path2Color);
        canvas.drawPath(path2, paint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // A running animation is cancelled so it cannot override the split with widths based on
        // the old size; the new width is applied at once.
        if (changed) {
            // Cancel animation of width changing
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            setProgressWidth(calculateWidth());
        }
    }

    /**
     * With split 200, slant 20 and gap 6, path1's bottom right corner is at 220, and path2 starts
     * at 206 on top and 226 at the bottom, so the gap is a parallel slanted strip.
     */
    private void buildPaths() {
        path1.reset();
        path2.reset();

        //绘制路径1
        path1.moveTo(0, 0);
        path1.lineTo(progressWidth, 0);
        path1.lineTo(progressWidth + slantWidth, getHeight());
        path1.lineTo(0, getHeight());
        path1.close();

        path2.moveTo(progressWidth + gap, 0);
        path2.lineTo(getWidth(), 0);
        path2.lineTo(getWidth(), getHeight());
        path2.lineTo(progressWidth + slantWidth + gap, getHeight());
        path2.close();
    }

    /**
     * 设置第1条路径的颜色
     *
     * @param path1Color 颜色值
     */
    public void setPath1Color(int path1Color) {
        this.path1Color = path1Color;
    }

    /**
     * 设置第2条路径的颜色
     *
     * @param path2Color 颜色值
     */
    public void setPath2Color(int path2Color) {
        this.path2Color = path2Color;
    }

    /**
     * 配置两个进度值
     *
     * @param progress1 进度值1
     * @param progress2 进度值2
     */
    public void setProgress(int progress1, int progress2) {
        // Before layout getWidth() is 0, so nothing animates; onLayout or onDraw then places the
        // split from the stored values.
        setProgress1(progress1);
        setProgress2(progress2);
        //如果当前进度条宽度不为0，立即启动动画
        if (getWidth() != 0) {
            animateWidth();
        }
    }

    /**
     * Negative values become 0; the comparison only skips an assignment that would change nothing.
     */
    private void setProgress1(int progress1) {
        if (progress1 < 0) {
            progress1 = 0;
        }
        if (this.path1Progress != progress1) {
            this.path1Progress = progress1;
        }
    }

    private void setProgress2(int progress2) {
        if (progress2 < 0) {
            progress2 = 0;
        }
        if (this.path2Progress != progress2) {
            this.path2Progress = progress2;
        }
    }

    /**
     * With values 30 and 70, width 1000 and padding 100: percent 0.3, split = 0.3 * 800 + 100 =
     * 340. Two zeros split the bar at the center.
     */
    private int calculateWidth() {
        float percent;
        if (path1Progress + path2Progress == 0) {
            //若两个进度都是0, 则设置两个进度条各占一半
            percent = 0.5f;
        } else {
            percent = 1.0f * path1Progress / (path1Progress + path2Progress);
        }
        int width = (int) (percent * (getWidth() - 2 * padding) + padding);
        Log.d("PkProgressView2", "calculator:" + getWidth() + ", " + path1Progress + ", " + path2Progress + ", " + padding + ", " + percent + ", " + width);
        return width;
    }

    /**
     * 设置进度条宽度, 若该方法被ObjectAnimation调用, 则会执行动画效果
     *
     * @param progressWidth 新的进度条宽度
     */
    public void setProgressWidth(int progressWidth) {
        // Also the property setter used by the animator, so every frame rebuilds both paths and
        // asks for a redraw.
        this.progressWidth = progressWidth;
        buildPaths();
        postInvalidate();
    }

    private void animateWidth() {
        int width = calculateWidth();
        // Created once and reused; its listener does nothing.
        if (progressAnimator == null) {
            progressAnimator = ObjectAnimator.ofInt(this, "progressWidth", progressWidth, width);
            progressAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.66f, 1f));
            progressAnimator.setDuration(300);
            progressAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        // Starting from the current width lets a new target taken mid-animation carry on from
        // where the bar is now.
        progressAnimator.setIntValues(progressWidth, width);
        if (progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        progressAnimator.start();
    }


}
