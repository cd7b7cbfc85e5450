/*
 * Draws a battery icon. The bitmap resource sets the view's size and is drawn at the origin, and a
 * rounded bar inside it shows the charge. setPower stores the level and the charging flag and
 * requests a redraw. The bar uses the charging color while charging, the low color below 10
 * percent, and white otherwise, and the inset sizes start in dp and are converted to whole pixels
 * once in init.
 */
package com.meizu.media.video.base.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.meizu.media.video.base.AppResources;

public class BatteryView extends View {

    // 电池电量百分比
    int power;

    Paint paint;

    // 电池位图
    Bitmap batteryBitmap;

    // 以下尺寸单位为dp,初始化时换算为px
    float strokeWidth = 1;

    float capWidth = 1.33f;

    float tipWidth = 1.66f;

    // 电量圆角半径
    float cornerRadius = 1;

    // 电池颜色(红/绿/白)
    int colorLow;
    int colorCharging;
    int colorWhite;

    // 是否在充电
    boolean charging = false;

    public BatteryView(Context context) {
        super(context);
        init(context);
    }
    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public BatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    /**
     * Runs from every constructor. The dp fields are overwritten with truncated pixel values; for
     * example, 1.33 dp at density 3 becomes 3 px.
     */
    private void init(Context context) {
        paint = new Paint();
        batteryBitmap = BitmapFactory.decodeResource(getContext().getResources(), AppResources.DrawableRes2.mz_video_player_battery);
        colorLow = getContext().getResources().getColor(AppResources.ColorRes2.vb_battery_red);
        colorCharging = getContext().getResources().getColor(AppResources.ColorRes2.vb_battery_green);
        colorWhite = getContext().getResources().getColor(AppResources.ColorRes2.vb_video_white_color);

        strokeWidth = dpToPx(context, strokeWidth);
        capWidth = dpToPx(context, capWidth);
        tipWidth = dpToPx(context, tipWidth);
        cornerRadius = dpToPx(context, cornerRadius);
    }

    public int dpToPx(Context context, float dp) {
        // 获取屏幕密度
        final float scale = context.getResources().getDisplayMetrics().density;
        // Truncates rather than rounds: 1.66 dp at density 2.75 is 4.565, which gives 4.
        return (int) (dp * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = batteryBitmap.getHeight();
        int width = batteryBitmap.getWidth();

        Matrix matrix = new Matrix();
        canvas.drawBitmap(batteryBitmap, matrix, null);

        // Charging takes priority over the low level, so a charging battery at 5 percent uses the
        // charging color.
        int color = charging ? colorCharging : (power < 10 ? colorLow : colorWhite);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        float realPower = power / 100f;

        // Fill width at 100 percent is the bitmap width minus the stroke and twice each inset. The
        // bar is anchored at the right inset and grows leftward by realPower times this width.
        // With width 60, stroke 3, cap 3 and tip 5, that gives 60-3-6-10 = 41, so 50 percent draws
        // 20 px ending at 52.
        int maxWidth = (int) (width - strokeWidth - capWidth * 2 - tipWidth * 2);
        // A zero level draws no bar.
        if (realPower != 0) {
            int right = (int) (width - capWidth - tipWidth);
            int top = (int) (capWidth + tipWidth);
            int bottom = (int) (height - capWidth - tipWidth);
            canvas.drawRoundRect(new RectF(right - (int) (realPower * maxWidth), top, right, bottom),
                    cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bitmap's pixel size is used as is, ignoring the parent's measure specs.
        if (batteryBitmap != null) {
            setMeasuredDimension(batteryBitmap.getWidth(), batteryBitmap.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setPower(int power, boolean isCharging) {
        this.power = power;
        this.charging = isCharging;
        // Negative levels are clamped to 0; values above 100 are kept as given.
        if (this.power < 0) {
            this.power = 0;
        }
        invalidate();
    }
}
