/*
 * Builds one centred TextView per page of the bound ViewPager's adapter, inside a horizontal
 * LinearLayout that the scroll view wraps, and keeps their look in step with the pager.
 * setViewPager registers a page-change listener and builds the tabs. notifyDataSetChanged rebuilds
 * them from the adapter, and updateTabs repaints padding, colour, size and typeface on every
 * existing tab. A tap goes to pager.setCurrentItem, then onPageSelected, then updateTabs, so the
 * selected colour follows the pager's current item rather than the tap itself.
 */
package com.meizu.media.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The tab strip above a pager, scrolling sideways when the tabs don't fit: one title per page, a tap selects it. */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The only child of this scroll view; its children are always TextViews, which updateTabs
     * relies on when it casts them.
     */
    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private int indicatorColor, indicatorHeight, indicatorWidth, underlineHeight, tabPadding;
    /**
     * ARGB colours, both opaque black by default; a textSize of 0 leaves each tab at TextView's
     * default size.
     */
    private int textColor = 0xFF000000, selectedTextColor = 0xFF000000, textSize;
    private String typeface;
    private boolean textHeightMatchParent, autoTabEqualization = true;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // A WRAP_CONTENT width lets the row grow past the visible width so the scroll view can
        // scroll; a MATCH_PARENT height fills the strip.
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setIndicatorColor(int color) { indicatorColor = color; }
    public void setIndicatorHeight(int height) { indicatorHeight = height; }
    public void setIndicatorWidth(int width) { indicatorWidth = width; }
    public void setUnderlineHeight(int height) { underlineHeight = height; }
    public void setTabPadding(int padding) { tabPadding = padding; updateTabs(); }
    public void setTextColor(int color) { textColor = color; updateTabs(); }
    public void setTabTextSelectColor(int color) { selectedTextColor = color; updateTabs(); }
    public void setTextSize(int px) { textSize = px; updateTabs(); }
    public void setTypeface(String family) { typeface = family; updateTabs(); }
    /**
     * Unlike the text setters, these two don't call updateTabs; they only shape the layout params
     * that notifyDataSetChanged creates, so call it afterwards for them to take effect.
     */
    public void setTextHeightMatchParent(boolean match) { textHeightMatchParent = match; }
    public void setIsAutoTabEqualization(boolean equal) { autoTabEqualization = equal; }

    /**
     * Until this is called, pager is null and notifyDataSetChanged builds no tabs; each call adds
     * one more listener to the given pager.
     */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // No pager or no adapter gives a count of 0, which leaves the strip empty instead of
        // failing.
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener captures its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // With equalization on (the default), each tab gets width 0 and weight 1 so the tabs
            // share the row's width evenly; otherwise tabs wrap their text, and only the height
            // follows textHeightMatchParent.
            LinearLayout.LayoutParams lp = autoTabEqualization
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    textHeightMatchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
            tabsContainer.addView(tab, lp);
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // The tab whose index equals the pager's current item gets selectedTextColor; with no
            // pager, every tab uses textColor.
            tab.setTextColor(pager != null && pager.getCurrentItem() == i ? selectedTextColor : textColor);
            // The size is in pixels; a non-positive value keeps whatever size the TextView already
            // has.
            if (textSize > 0) tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // A null family leaves the current typeface; otherwise Typeface.create runs again for
            // every tab on every update.
            if (typeface != null) tab.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        }
    }
}
