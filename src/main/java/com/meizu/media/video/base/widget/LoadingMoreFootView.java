/*
 * Footer row that shows a progress view with the loading text, for the bottom of a list while more
 * items load. Its width is worked out from the display width and not only from the parent's offer.
 */
package com.meizu.media.video.base.widget;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.media.video.base.AppResources;

/**
 * 加载更多底栏
 */

public class LoadingMoreFootView extends LinearLayout {
    private Context context;
    private int mMeasureWidth = -1;

    public LoadingMoreFootView(Context context) {
        super(context);
        initView(context);

    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with no parent, so its size is set directly: full width, with the height from
        // vb_load_progress_height.
        View view = LayoutInflater.from(this.context).inflate(AppResources.LayoutRes2.vb_video_progress_container, null);
        ((TextView) view.findViewById(AppResources.IdRes2.media_progress_text)).setText(AppResources.StringRes2.vb_video_loading_text);
        view.setVisibility(View.VISIBLE);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, this.context.getResources().getDimensionPixelSize(AppResources.Dimen.vb_load_progress_height)));

        addView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        mMeasureWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        Log.d("LoadingMoreFootView", "onMeasure mMeasureWidth="+mMeasureWidth);
        if (mMeasureWidth != -1) {
            // With display width W and offered width S, the measured width becomes (W - S/2) * 2
            // and the left padding becomes half of that minus S/2. For example, W=1080 and S=800
            // give 1360 with 280 padding, while S equal to W gives W with 0 padding.
            int measureW = View.MeasureSpec.getSize(widthMeasureSpec) / 2;
            measureW = (mMeasureWidth - measureW) * 2;
            int paddingLeft = measureW / 2 - width / 2;
            Log.d("LoadingMoreFootView", "onMeasure mMeasureWidth="+mMeasureWidth+" paddingLeft="+paddingLeft);
            setPadding(paddingLeft, 0, 0, 0);
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(measureW, View.MeasureSpec.EXACTLY), heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
