// Stand-in for the Flyme common widget library (com.meizu.common.widget.LoadingTextView): a loading text followed
// by dots that count up while the animation runs; a framework TextView.
package com.meizu.common.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class LoadingTextView extends TextView {
    private static final long STEP_MS = 400;
    private CharSequence loadText = "";
    private Integer dotColor;
    private int dots;
    private boolean animating;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (animating) {
                dots = (dots + 1) % 4;
                render();
                postDelayed(this, STEP_MS);
            }
        }
    };

    public LoadingTextView(Context context) {
        this(context, null);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadText(CharSequence text) {
        loadText = text == null ? "" : text;
        render();
    }

    public void setLoadingTextColor(int color) {
        setTextColor(color);
    }

    public void setDotColor(int color) {
        dotColor = color;
        render();
    }

    public void startAnim() {
        if (!animating) {
            animating = true;
            removeCallbacks(step);
            postDelayed(step, STEP_MS);
        }
        render();
    }

    public void stopAnimator() {
        animating = false;
        removeCallbacks(step);
        dots = 0;
        render();
    }

    @Override
    protected void onDetachedFromWindow() {
        animating = false;
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    private void render() {
        StringBuilder sb = new StringBuilder().append(loadText);
        for (int i = 0; i < dots; i++) {
            sb.append('.');
        }
        SpannableString text = new SpannableString(sb);
        if (dotColor != null && dots > 0) {
            text.setSpan(new ForegroundColorSpan(dotColor), loadText.length(), sb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
