/*
 * A frame whose first child is a hint text pinned to the top centre. Views added later draw above
 * it, so the hint shows only where they do not cover it.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds the landing page's WebView, with a hint text shown behind it when pulled down.
 */
public class AdPullDownContentView extends FrameLayout {
    private final TextView pullDownText;

    public AdPullDownContentView(Context context) {
        super(context);
        pullDownText = new TextView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        addView(pullDownText, lp);
    }

    public void setPullDownText(String text) {
        pullDownText.setText(text);
    }
}
