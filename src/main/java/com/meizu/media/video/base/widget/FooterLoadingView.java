/*
 * List footer that stacks a loading text and an error text in the same frame, with the loading
 * text shown first. setErrorStatue switches to the error text after a one-second delay. A tap on
 * the error text calls the OnRefreshListener2 set by the caller.
 */
package com.meizu.media.video.base.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meizu.common.widget.LoadingTextView;
import com.meizu.media.video.base.AppResources;
import com.meizu.media.video.base.util.DimenHelper;

/**
* Description: 底部加载显示view
*/

public class FooterLoadingView extends FrameLayout {
    private Context context;
    private OnRefreshListener2 refreshListener;
    private LoadingTextView loadingText;
    private TextView errorText;
    private DimenHelper displayHelper;

    /**
     * Both shorter constructors chain to the three-argument one, so initView runs once per
     * instance.
     */
    public FooterLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public FooterLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        displayHelper = DimenHelper.getInstance();
        initView();
    }

    public void setOnClickRefreshListener(OnRefreshListener2 mListener) {
        this.refreshListener = mListener;
    }

    private void initView() {
        //底部加载条高度
        int progressBarHeight = displayHelper.getDimensionPixelSize(AppResources.Dimen.vb_load_progress_height);
        //底部提示字体颜色
        int textColor = context.getResources().getColor(AppResources.ColorRes2.vb_loading_textcolor);
        // Both texts are given the same bar height, so switching between them does not change the
        // footer's height.
        errorText = new TextView(getContext());
        errorText.setHeight(progressBarHeight);
        loadingText = new LoadingTextView(getContext());
        loadingText.setLoadText(context.getString(AppResources.StringRes2.vb_video_loading_text));
        loadingText.setLoadingTextColor(textColor);
        loadingText.setHeight(progressBarHeight);
        addView(loadingText);

        errorText.setGravity(Gravity.CENTER);
        errorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        errorText.setTextColor(textColor);
        addView(errorText);
        errorText.setVisibility(View.GONE);

        // Taps do nothing until setOnClickRefreshListener supplies a listener.
        errorText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    /**
     * The switch is posted with a 1000 ms delay, so the loading text stays visible for at least
     * that long. Repeated calls each post their own switch, and the last one to run sets the text.
     */
    public void setErrorStatue(final String text) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                errorText.setText(text);
                loadingText.setVisibility(View.GONE);
                errorText.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    public interface OnRefreshListener2 {
        void onRefresh();
    }

}
