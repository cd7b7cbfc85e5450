/*
 * Stacks a battery indicator above a clock text and keeps both current while the view is in use. A
 * battery-changed receiver is registered on attach and unregistered on detach; it passes the level
 * and charging state to the BatteryView. A self-reposting runnable on the handler refreshes the
 * time once a second while visible and is removed when the view is hidden or detached.
 */
package com.meizu.media.video.base.player.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;

public class TimeAndPowerView extends LinearLayout {

    private TextView timeView;

    private BatteryView batteryView;

    private boolean charging = false;

    private Context context;

    private Runnable timeUpdater;

    final Handler handler = new Handler();

    /**
     * ACTION_BATTERY_CHANGED carries the status, level and scale extras. Both the charging and the
     * full status count as charging, so a full battery on the charger still shows as charging. The
     * raw level goes to the BatteryView; the computed ratio is only logged.
     */
    private BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            int status = intent.getIntExtra("status", -1);
            charging = (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL);

            // 目前电量
            int current = intent.getIntExtra("level", -1);

            // 目前总电量
            int total = intent.getIntExtra("scale", -1);

            float percent = (float) current / total;
            // 换成百分比
            Log.d("TimeAndPowerView", "video onReceive: " + percent);
            batteryView.setPower(current, charging);
        }
    };

    public TimeAndPowerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TimeAndPowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeAndPowerView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        timeView = new TextView(context);

        Typeface font = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        timeView.setTypeface(font);

        timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        timeView.setTextColor(context.getResources().getColor(
                AppResources.ColorRes2.vb_video_white_60_color));

        timeView.setIncludeFontPadding(false);

        // Converts 2dp and 10dp to pixels with the display density; at density 3.0, topMargin is
        // 6px and margin is 30px.
        int topMargin = (int) (2 * context.getResources().getDisplayMetrics().density);
        int margin = (int) (10 * context.getResources().getDisplayMetrics().density);

        timeView.setPadding(0, topMargin, 0, 0);

        batteryView = new BatteryView(context);
        batteryView.setAlpha(0.60f);

        setPadding(0, topMargin, 0, 0);
        setOrientation(VERTICAL);

        LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp1.gravity = Gravity.CENTER_HORIZONTAL;
        // The battery is added first, so the vertical layout places it above the time.
        addView(batteryView, lp1);

        LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(timeView, lp);

        // Each run writes the time and then reposts itself after 1000 ms, so it keeps ticking
        // until removeCallbacks. Each separate post starts its own loop.
        timeUpdater = new Runnable() {

            @Override
            public void run() {

                timeView.setText(getTime());
                handler.postDelayed(this, 1000);
            }
        };

    }

    /**
     * Formats only the current wall-clock time, following the device's 12/24-hour setting.
     */
    private String getTime() {
        long now = System.currentTimeMillis();
        return DateUtils.formatDateTime(context, now, DateUtils.FORMAT_SHOW_TIME);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        Log.d("TimeAndPowerView", "video onVisibilityChanged: " + visibility);
        if (visibility == View.VISIBLE) {

            if (handler != null) {
                handler.post(timeUpdater);
            }
        } else {

            if (handler != null) {
                handler.removeCallbacks(timeUpdater);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        Log.d("TimeAndPowerView", "onAttachedToWindow: ");
        // The battery broadcast is sticky, so the receiver gets the current state right after
        // registering, not only on the next change.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        context.registerReceiver(powerReceiver, filter);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d("TimeAndPowerView", "onDetachedFromWindow: ");
        // Pairs with the registration in onAttachedToWindow. The ticker is removed too, so no
        // update keeps reposting after the view leaves the window.
        context.unregisterReceiver(powerReceiver);

        handler.removeCallbacks(timeUpdater);
        super.onDetachedFromWindow();
    }

}
