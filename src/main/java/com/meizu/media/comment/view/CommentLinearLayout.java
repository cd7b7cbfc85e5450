/*
 * A LinearLayout that restyles itself from a table of styles keyed by theme name and holds back
 * runnables posted while it is detached. Construction resolves two style ids, stores them under
 * "default" and "custom", and applies the one named by CommentDataUtils.getThemeType(). Attaching
 * and the end of a temporary detach apply it again, but applyTheme skips a name equal to the last
 * one it saw. post, removeCallbacks and onAttachedToWindow share the pendingPosts queue, which is
 * handed to the real message queue on attach.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.ThemeAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  CommentLinearLayout
 **/
public class CommentLinearLayout extends LinearLayout implements OnLinkClickListener {

	/**
	 * Maps a theme name to a style resource id; an id of 0 means that name has no style.
	 */
	private HashMap<String, Integer> themeValues= new HashMap<String, Integer>(5);
	private String theme;
	private List<Runnable> pendingPosts = new ArrayList<Runnable>();

    public CommentLinearLayout(@NonNull Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    public CommentLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    public CommentLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    private void applyAttributes(Context context, AttributeSet attrs, @AttrRes int defStyleAttr) {
        // themeIds starts as {0, 0}, so an entry resolveThemeIds leaves unset is stored as 0 and
        // applies nothing.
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
        // Padding is read before the background changes and written back afterwards, because a
        // drawable with its own padding can replace the view's padding. With all four sides at 0
        // nothing is restored, so the drawable's padding stays.
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int pr = getPaddingRight();
        int pb = getPaddingBottom();
		super.setBackground(background);
		if (pl != 0 || pt != 0 || pr != 0 || pb != 0) {
			setPadding(pl, pt, pr, pb);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		applyTheme(CommentDataUtils.getThemeType());
        if (pendingPosts != null) {
            for (int i = 0; i < pendingPosts.size(); i++) {
                // super.post sends the runnable straight to the handler instead of through this
                // class's post. Clearing afterwards keeps a runnable from being posted again on a
                // later attach.
                super.post(pendingPosts.get(i));
            }
            pendingPosts.clear();
        }
	}

	@Override
	public boolean post(final Runnable action) {
		// A queued runnable also reports true.
		boolean result = true;
		// runnables posted before attaching are queued until onAttachedToWindow
		if (isAttachedToWindow()) {
            result = super.post(action);
		} else if (pendingPosts != null) {
            pendingPosts.add(action);
        }
		return result;
	}

	@Override
	public boolean removeCallbacks(Runnable action) {
		boolean ret = super.removeCallbacks(action);
        if (pendingPosts != null) {
            // List.remove drops only the first queued copy of action. The result is true if either
            // the handler or the queue held it.
            ret |= pendingPosts.remove(action);
        }
		return ret;
	}

	@Override
	public void onFinishTemporaryDetach() {
		super.onFinishTemporaryDetach();
		applyTheme(CommentDataUtils.getThemeType());
	}

	@Override
	public void applyTheme(String key) {
		// key must be non-null. The name is recorded even when it has no style, so repeated
		// attach calls with the same theme do nothing.
		if (!key.equals(theme)) {
			theme = key;
			Integer themeValue = themeValues.get(theme);
			int value = 0;
			if (themeValue != null && themeValue != 0) {
				value = themeValue;
			}
			if (value != 0) {
				ThemeAttributes.applyViewAttrs(this, value);
			}
	    }
	}
	
	public void addThemeValue(String theme, int themeValue) {
		themeValues.put(theme, themeValue);
	}

}
