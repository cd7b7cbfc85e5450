// Stand-in for the Flyme common widget library (com.meizu.common.widget.EmptyView): an image above a title and
// a summary line, centred, built on a framework LinearLayout. The image and the title carry the ids empty_image and
// empty_title, under which callers look them up.
package com.meizu.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.common.R;

public class EmptyView extends LinearLayout {
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView summaryView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        imageView.setId(R.id.empty_image);
        imageView.setVisibility(View.GONE);
        titleView = new TextView(context);
        titleView.setId(R.id.empty_title);
        titleView.setGravity(Gravity.CENTER);
        summaryView = new TextView(context);
        summaryView.setGravity(Gravity.CENTER);
        summaryView.setVisibility(View.GONE);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(summaryView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setSummary(CharSequence summary) {
        summaryView.setText(summary);
        summaryView.setVisibility(summary == null || summary.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
