/*
 * An AppCompatTextView that combines theme styling with two pieces of local state: a selected flag
 * that chooses between two text colors, and a named background picked from a background set.
 * Theming uses the same name-to-style table as the layouts. A style with a nonzero id applies
 * view, text and comment-text attributes in that order. The color and background setters store a
 * new value only when it differs, then recompute the text color or the background from the stored
 * fields.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.util.CommentBackground;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.ThemeAttributes;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentTextView extends AppCompatTextView implements OnLinkClickListener {

	private HashMap<String, Integer> themeValues= new HashMap<String, Integer>(5);
	private String currentKey;

    /**
     * Separate from View's selected state. Only setMzSelected changes it; setSelected leaves the
     * text color alone.
     */
    private boolean selected = false;

    /**
     * Both colors start as opaque black, so the first selection change sets black text unless
     * colors were set first.
     */
    private int selectedTextColor = 0xff000000;
    private int unSelectedTextColor = 0xff000000;

    /**
     * Stays 0 until a set is chosen, so setBackgroundSets(0) on a new view loads nothing.
     */
    private int backgroundSetId;
    private ArrayList<CommentBackground> backgroundList;
    private String currentBackground;

    public CommentTextView(Context context) {
		super(context);
        applyAttributes(context, null, 0);
    }

	public CommentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
        applyAttributes(context, attrs, CommentResources.AttrRes2.commentViewTheme);
    }

	public CommentTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        applyAttributes(context, attrs, defStyle);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Layout attributes are read first with no theme style. The themed pass in applyTheme
        // runs after them.
        ThemeAttributes.applyCommentTextAttrs(this, attrs, 0);
        int[] themeIds = new int[]{0, 0};
        boolean hasTheme = ThemeAttributes.resolveThemeIds(context, attrs, defStyleAttr, themeIds);
        if (hasTheme) {
            addThemeValue("default", themeIds[0]);
            addThemeValue("custom", themeIds[1]);
            applyTheme(CommentDataUtils.getThemeType());
        }
    }

    @Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		applyTheme(CommentDataUtils.getThemeType());
	}

	@Override
	public void onFinishTemporaryDetach() {
		super.onFinishTemporaryDetach();
		applyTheme(CommentDataUtils.getThemeType());
	}

	@Override
	public void applyTheme(String key) {
		// key must be non-null. The name is recorded even when it has no style.
		if (!key.equals(currentKey)) {
			currentKey = key;
			Integer themeValue = themeValues.get(currentKey);
			int value = 0;
			if (themeValue != null && themeValue != 0) {
				value = themeValue;
			}
			if (value != 0) {
				ThemeAttributes.applyViewAttrs(this, value);
				ThemeAttributes.applyTextAttrs(this, value);
                // attrs is null here, so only the theme style supplies the comment text attributes
                // in this pass.
                ThemeAttributes.applyCommentTextAttrs(this, null, value);
			}
	    }
	}

	public void addThemeValue(String theme, int themeValue) {
		themeValues.put(theme, themeValue);
	}

    public void setSelectedTextColor(int color) {
        if (selectedTextColor != color) {
            selectedTextColor = color;
            updateTextColor();
        }
    }

    public void setUnSelectedTextColor(int color) {
        if (unSelectedTextColor != color) {
            unSelectedTextColor = color;
            updateTextColor();
        }
    }

    public boolean getSelected() {
        return selected;
    }

    public void setMzSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            updateTextColor();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    private void updateTextColor() {
        setTextColor(selected ? selectedTextColor : unSelectedTextColor);
    }

    public void setBackgroundSets(int backgroundSet) {
        if (backgroundSetId != backgroundSet) {
            backgroundSetId = backgroundSet;
            backgroundList = CommentBackground.create(getResources(), backgroundSetId);
            updateBackground();
        }
    }

    public void setCurrentBackground(String background) {
        // A null current name always counts as a change, even when the new background is null too.
        if (currentBackground == null || !currentBackground.equals(background)) {
            currentBackground = background;
            updateBackground();
        }
    }

    private void updateBackground() {
        Drawable background = null;
        final ArrayList<CommentBackground> list = backgroundList;
        // The first entry whose key equals currentBackground is chosen, otherwise the first entry
        // of the list. With keys ["a", "b"] and currentBackground "b", the second drawable is
        // used; with "c", null or empty, the first one is. A null or empty list leaves background
        // null, which clears it.
        if (list != null && list.size() > 0) {
            if (currentBackground != null && currentBackground.length() > 0) {
                boolean found = false;
                for (CommentBackground b : list) {
                    if (b != null && currentBackground.equals(b.key)) {
                        found = true;
                        background = b.createDrawable(getContext());
                        break;
                    }
                }
                if (!found) {
                    background = list.get(0).createDrawable(getContext());
                }
            } else {
                background = list.get(0).createDrawable(getContext());
            }
        }
        setBackground(background);
    }

}
