/*
 * A RelativeLayout that keeps a style id per theme name. It applies the style for the current
 * theme on construction, on attach and when a temporary detach ends. applyTheme remembers the last
 * name it saw and does nothing for a repeat. A name whose id is missing or 0 changes no attribute.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.ThemeAttributes;

import java.util.HashMap;

/**
 *  CommentRelativeLayout
 **/
public class CommentRelativeLayout extends RelativeLayout implements OnLinkClickListener {

	private HashMap<String, Integer> themeValues= new HashMap<String, Integer>(5);
	private String theme;

    public CommentRelativeLayout(Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    public CommentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    public CommentRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // A theme id that resolveThemeIds does not fill stays 0, which applyTheme treats as no
        // style.
        int[] themeIds = new int[]{0, 0};
        boolean hasTheme = ThemeAttributes.resolveThemeIds(context, attrs, defStyleAttr, themeIds);
        if (hasTheme) {
            addThemeValue("default", themeIds[0]);
            addThemeValue("custom", themeIds[1]);
            applyTheme(CommentDataUtils.getThemeType());
        }
    }

    @Override
	public void setBackground(Drawable background) {
		super.setBackground(background);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The theme name is read again, so a theme chosen after construction but before attach
		// still takes effect. Repeated attaches under the same name cost only a string compare.
		applyTheme(CommentDataUtils.getThemeType());
	}

	@Override
	public void onFinishTemporaryDetach() {
		super.onFinishTemporaryDetach();
		applyTheme(CommentDataUtils.getThemeType());
	}

	@Override
	public void applyTheme(String key) {
		// key must be non-null. A name without a style is still recorded, so it is not retried.
		if (!key.equals(theme)) {
			theme = key;
			Integer themeValue = themeValues.get(theme);
			int value = 0;
			if (themeValue != null && themeValue != 0) {
				value = themeValue;
			}
			if (value!=0) {
				ThemeAttributes.applyViewAttrs(this, value);
			}
	    }
	}

	public void addThemeValue(String theme, int themeValue) {
		themeValues.put(theme, themeValue);
	}


}
