/*
 * Implements ActionBar.Tab itself (TabImpl) and keeps the tabs in a list whose order matches the
 * order in which their custom views were added to a horizontal LinearLayout inside the scroll
 * view. Selection is a single index, selected, which only setTabSelected changes; addTab, a tap on
 * a tab's view and Tab.select all go through it. markSelected turns a view's selected state and
 * its indicator background on or off, and when the view has no width yet it waits for the next
 * layout to centre the indicator. Only a tab's custom view is put in the row; its text, icon and
 * description are stored but not displayed by this class.
 */
package com.meizu.media.common.widget;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs (framework ActionBar.Tab objects with custom views) that scrolls sideways. Tapping
 * a tab selects it: the listener gets onTabUnselected for the old one and onTabSelected for it,
 * or onTabReselected when it was already selected. The selected tab's view shows the indicator.
 */
public class ScrollingTabContainerView extends HorizontalScrollView {
    private final LinearLayout tabLayout;
    /**
     * A tab's index in this list equals its TabImpl.position; both are assigned only in addTab and
     * cleared together by removeAllTabs.
     */
    private final List<TabImpl> tabs = new ArrayList<>();
    private Drawable indicator;
    private int indicatorWidth;
    /**
     * -1 means no tab is selected, as after construction or removeAllTabs.
     */
    private int selected = -1;

    public ScrollingTabContainerView(Context context, Activity activity) {
        this(context, null, false);
    }

    public ScrollingTabContainerView(Context context, AttributeSet attrs, boolean unused) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A WRAP_CONTENT width lets the tab row grow wider than the view so that it scrolls.
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTabIndicatorDrawable(Drawable drawable) {
        indicator = drawable;
    }

    /** The selected tab's indicator is drawn this wide, centred under the tab. */
    public void setTabIndicatorWidth(int width) {
        indicatorWidth = width;
    }

    /**
     * Changes only the height: existing layout params keep their width, and when none are set yet
     * a MATCH_PARENT width is used.
     */
    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        } else {
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    public int getTabItemCount() {
        return tabs.size();
    }

    public ActionBar.Tab newTab() {
        return new TabImpl();
    }

    /**
     * Accepts only tabs made by newTab, because of the cast to TabImpl; any other Tab subclass
     * throws ClassCastException.
     */
    public void addTab(ActionBar.Tab tab, boolean setSelected) {
        final TabImpl t = (TabImpl) tab;
        // The position is the list size before adding, so positions run 0, 1, 2 in add order; for
        // example, the third tab added gets 2.
        t.position = tabs.size();
        tabs.add(t);
        View v = t.getCustomView();
        // Without a custom view the tab is still listed and can be selected by position, but
        // nothing is added to the row for it.
        if (v != null) {
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the tab that is already selected ends up as onTabReselected.
                    setTabSelected(t.position);
                }
            });
            tabLayout.addView(v);
        }
        // Selecting here already fires the tab's listener, so set the listener before adding with
        // setSelected true.
        if (setSelected) {
            setTabSelected(t.position);
        }
    }

    /**
     * Clears without any onTabUnselected callback, so the next selection starts with no previous
     * tab to notify.
     */
    public void removeAllTabs() {
        tabs.clear();
        tabLayout.removeAllViews();
        selected = -1;
    }

    public void setTabSelected(int position) {
        // Out-of-range positions, including -1 from a tab that was never added, are ignored
        // silently.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        TabImpl tab = tabs.get(position);
        // A repeated selection only reports onTabReselected and leaves the views untouched.
        if (position == selected) {
            if (tab.listener != null) {
                // The FragmentTransaction argument is always null here, so listeners cannot use
                // it.
                tab.listener.onTabReselected(tab, null);
            }
            return;
        }
        // The old tab is unselected and notified before the new index is stored, so moving from 0
        // to 2 calls onTabUnselected(tab0) and then onTabSelected(tab2).
        if (selected >= 0 && selected < tabs.size()) {
            TabImpl old = tabs.get(selected);
            markSelected(old, false);
            if (old.listener != null) {
                old.listener.onTabUnselected(old, null);
            }
        }
        selected = position;
        markSelected(tab, true);
        if (tab.listener != null) {
            tab.listener.onTabSelected(tab, null);
        }
    }

    private void markSelected(final TabImpl tab, boolean on) {
        View v = tab.getCustomView();
        if (v != null) {
            v.setSelected(on);
            if (indicator != null) {
                // Uses a fresh drawable from the constant state when there is one, so each tab's
                // InsetDrawable wraps its own instance instead of sharing bounds and state.
                Drawable d = indicator.getConstantState() != null ? indicator.getConstantState().newDrawable() : indicator;
                // The horizontal inset centres an indicatorWidth-wide bar: a 200px view with width
                // 80 gets (200 - 80) / 2 = 60 on each side, a view narrower than the indicator
                // gets 0, and an indicatorWidth of 0 means no inset.
                int inset = indicatorWidth > 0 ? Math.max(0, (v.getWidth() - indicatorWidth) / 2) : 0;
                // Unselecting clears the view's whole background, not just the indicator.
                v.setBackground(on ? new android.graphics.drawable.InsetDrawable(d, inset, 0, inset, 0) : null);
                // Before the first layout getWidth is 0 and the inset above comes out as 0, so it
                // is recomputed once the view has been laid out.
                if (on && indicatorWidth > 0 && v.getWidth() == 0) {
                    v.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View view, int l, int t, int r, int b,
                                int oldL, int oldT, int oldR, int oldB) {
                            // Removed first so it runs only once; the indicator is redrawn only if
                            // the tab is still selected by then.
                            view.removeOnLayoutChangeListener(this);
                            if (view.isSelected()) {
                                markSelected(tab, true);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * A framework Tab backed by plain fields, whose setters return this for chaining; position
     * stays -1 until addTab, so select() on a tab that was never added does nothing.
     */
    private class TabImpl extends ActionBar.Tab {
        int position = -1;
        ActionBar.TabListener listener;
        View customView;
        Object tag;
        Drawable icon;
        CharSequence text;
        CharSequence description;

        @Override
        public int getPosition() {
            return position;
        }

        @Override
        public Drawable getIcon() {
            return icon;
        }

        @Override
        public CharSequence getText() {
            return text;
        }

        @Override
        public ActionBar.Tab setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        @Override
        public ActionBar.Tab setIcon(int resId) {
            this.icon = getContext().getDrawable(resId);
            return this;
        }

        @Override
        public ActionBar.Tab setText(CharSequence text) {
            this.text = text;
            return this;
        }

        @Override
        public ActionBar.Tab setText(int resId) {
            this.text = getContext().getText(resId);
            return this;
        }

        @Override
        public ActionBar.Tab setCustomView(View view) {
            // addTab reads the custom view only once, so setting a view after the tab was added
            // doesn't put it in the row.
            this.customView = view;
            return this;
        }

        @Override
        public ActionBar.Tab setCustomView(int layoutResId) {
            // Inflated with no parent, so the layout params of the XML root are dropped and the
            // row gives the view its default wrap-content params.
            this.customView = View.inflate(getContext(), layoutResId, null);
            return this;
        }

        @Override
        public View getCustomView() {
            return customView;
        }

        @Override
        public ActionBar.Tab setTag(Object obj) {
            this.tag = obj;
            return this;
        }

        @Override
        public Object getTag() {
            return tag;
        }

        @Override
        public ActionBar.Tab setTabListener(ActionBar.TabListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void select() {
            setTabSelected(position);
        }

        @Override
        public ActionBar.Tab setContentDescription(int resId) {
            this.description = getContext().getText(resId);
            return this;
        }

        @Override
        public ActionBar.Tab setContentDescription(CharSequence contentDesc) {
            this.description = contentDesc;
            return this;
        }

        @Override
        public CharSequence getContentDescription() {
            return description;
        }
    }
}
