/*
 * An MzRecyclerView that applies theme styles to itself and to each row added to it, holds back
 * runnables posted before it is attached, and tracks long-press state per touch gesture. Theming
 * uses the same name-to-style table as CommentLinearLayout. A style change also applies list
 * attributes and rebinds rows through notifyDataSetChanged. Each child attached or added in
 * layout, with its descendants, receives applyTheme with the current theme name. The peek flag set
 * by setHasLunchedPeek lasts until the next down, up or cancel event.
 */
package com.meizu.media.comment.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.meizu.media.comment.CommentResources;
import com.meizu.media.comment.util.CommentDataUtils;
import com.meizu.media.comment.util.ThemeAttributes;

import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentRecyclerView extends MzRecyclerView implements OnLinkClickListener {

	private HashMap<String, Integer> themeValues = new HashMap<String, Integer>(5);
	private String theme;

    /**
     * Set when a long click runs or an action mode starts. It is cleared together with
     * hasLaunchedPeek at the start and end of each gesture.
     */
    private boolean inLongPress;
    /**
     * While true, performLongClick reports the click as handled without running it.
     */
    private boolean hasLaunchedPeek;

    private List<Runnable> pendingPosts = new ArrayList<Runnable>();

    public CommentRecyclerView(Context context) {
        super(context);
        applyAttributes(context, null, 0);
    }

    public CommentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Without an explicit style, commentViewTheme serves as the default style attribute,
        // whereas the one-argument constructor passes 0.
        applyAttributes(context, attrs, CommentResources.AttrRes2.commentViewTheme);
    }

    public CommentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs, defStyle);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewConfiguration.get(getContext());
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
        if (pendingPosts != null) {
            for (int i = 0; i < pendingPosts.size(); i++) {
                // super.post avoids re-entering the queuing override. Clearing afterwards keeps a
                // runnable from being posted again on a later attach.
                super.post(pendingPosts.get(i));
            }
            pendingPosts.clear();
        }
    }

	@Override
	public boolean post(final Runnable action) {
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
		boolean ret = super.removeCallbacks( action);
        if (pendingPosts != null) {
            // Only the first queued copy is dropped. The result is true if the handler or the
            // queue held the action.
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
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
	public void applyTheme(String key) {
		// key must be non-null. The name is recorded even when it has no style.
		if (!key.equals(theme)) {
			theme = key;
			Integer themeValue = themeValues.get(theme);
			int value = 0;
			if (themeValue != null && themeValue != 0) {
				value = themeValue;
			}
			if (value!=0) {
				ThemeAttributes.applyViewAttrs((View)this, value);
                ThemeAttributes.applyRecyclerAttrs(this, value);
                // notifyDataSetChanged makes the adapter rebind every row after the list style has
                // changed.
                final RecyclerView.Adapter adapter = getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
			}
	    }
	}

	public void addThemeValue(String theme, int themeValue) {
		themeValues.put(theme, themeValue);
	}

    /**
	 * Applies the current theme to views added to this list.
	 */
	@Override
	protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
		// The child is themed only after the superclass has placed it, in this path and in both
		// addViewInLayout overloads.
		super.attachViewToParent(child, index, params);
        applyThemeRecursive(child, CommentDataUtils.getThemeType());
	}

	@Override
	protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
		boolean addViewInLayout = super.addViewInLayout(child, index, params);
        applyThemeRecursive(child, CommentDataUtils.getThemeType());
		return addViewInLayout;
	}

	@Override
	protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
		boolean addViewInLayout = super.addViewInLayout(child, index, params, preventRequestLayout);
        applyThemeRecursive(child, CommentDataUtils.getThemeType());
		return addViewInLayout;
	}

    /**
     * Walks depth-first. A child implementing OnLinkClickListener is themed, and if it is also a
     * ViewGroup its children are visited too, so nested themed views are reached at any depth.
     */
    private void applyThemeRecursive(View child, String theme) {
        if (child != null) {
            if (child instanceof OnLinkClickListener) {
                ((OnLinkClickListener)child).applyTheme(theme);
            }
            if (child instanceof ViewGroup) {
                final ViewGroup childGroup = (ViewGroup) child;
                int count = childGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    applyThemeRecursive(childGroup.getChildAt(i), theme);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down, up and cancel bound a gesture, so both flags are reset before the event is
        // dispatched. A peek launched in one gesture therefore never blocks the long click of the
        // next.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                inLongPress = false;
                hasLaunchedPeek = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        ActionMode actionMode = super.startActionMode(callback);
        if (actionMode != null) {
        	inLongPress = true;
        }
        return actionMode;
    }

    @Override
    public boolean performLongClick() {
        // Returning true marks the long click as consumed, so no long-click action runs once a
        // peek has launched.
        if (hasLaunchedPeek) {
            return true;
        }
        inLongPress = true;
        return super.performLongClick();
    }

    public void setHasLunchedPeek() {
        hasLaunchedPeek = true;
    }
	
    /** Adapter position of the last row on screen, or NO_POSITION when none is shown. */
    public int getLastPosition() {
        // Takes the highest adapter position among attached children. A child without a position
        // gives NO_POSITION, which max ignores. With rows 5, 6 and 7 on screen the result is 7;
        // with no children it stays NO_POSITION.
        int last = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, getChildAdapterPosition(getChildAt(i)));
        }
        return last;
    }

    /** Number of rows in the adapter. */
    public int getCount() {
        return getAdapter() != null ? getAdapter().getItemCount() : 0;
    }
}
