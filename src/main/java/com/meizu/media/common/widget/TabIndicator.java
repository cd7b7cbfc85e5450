/*
 * Draws a selection bar drawable along the bottom of the selected tab, for a parent ViewGroup that
 * calls draw during its own drawing. Tabs are registered with addTab, and the index passed to
 * setSelectedIndex counts in that order. The bar is either a fixed width centred under the tab, or
 * as wide as the tab, with its position and width shifted by a fractional offset toward a
 * neighbouring tab.
 */
package com.meizu.media.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.media.common.R;

import java.util.ArrayList;

public class TabIndicator {

    private Drawable indicator;
    /**
     * 0 means the bar spans the whole tab width; any positive value gives a fixed-width bar
     * centred under the tab.
     */
    private int indicatorWidth = 0;
    /**
     * The default is replaced in the constructor by the drawable's intrinsic height.
     */
    private int indicatorHeight = 20;
    private int selectedIndex = 0;
    /**
     * The shift as a fraction of the current tab's width; setSelectedIndex and clearTabs reset it
     * to 0.
     */
    private float offset;
    /**
     * Compared with offset to decide whether the width moves toward the next tab or the previous
     * one.
     */
    private float lastOffset = 0;
    private ArrayList<View> tabs = new ArrayList<View>();
    private ViewGroup parent;

    public TabIndicator(Context context, ViewGroup parent) {
        indicator = context.getResources().getDrawable(R.drawable.mc_tab_selected);
        indicatorHeight = indicator.getIntrinsicHeight();
        this.parent = parent;
    }

    public void setIndicator(Drawable indicator) {
        if (indicator != null) {
            this.indicator = indicator;
            this.indicatorHeight = this.indicator.getIntrinsicHeight();
        }
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
    }

    /**
     * Has no effect when no parent was given; the index is not range-checked here, because draw
     * clamps it.
     */
    public void setSelectedIndex(int index) {
        if (parent != null) {
            selectedIndex = index;
            offset = 0;
            parent.invalidate();
        }
    }

    /**
     * Adds a tab in tabview.
     */
    public void addTab(View view) {
        // Null views and views already added are ignored, so each tab appears once.
        if ((view != null) && !tabs.contains(view)) {
            tabs.add(view);
        }
    }

    /**
     * Clear all tab views from tabview.
     */
    public void clearTabs() {
        tabs.clear();
        offset = lastOffset = 0;
        if (parent != null) {
            parent.invalidate();
        }
    }

    public void draw(Canvas canvas) {
        int tabsCount = tabs.size();
        if (tabsCount == 0) {
            return;
        }

        // The clamped index is written back. For example, index 5 with 3 tabs becomes 2.
        if (selectedIndex >= tabsCount) {
            selectedIndex = tabsCount - 1;
        } else if (selectedIndex < 0) {
            selectedIndex = 0;
        }

        View currTab = tabs.get(selectedIndex);
        int currWidth = currTab.getWidth();
        int currHeight = currTab.getHeight();
        float currLeft = currTab.getLeft();

        // For example, an offset of 0.5 on a 120px tab moves the bar 60px to the right.
        currLeft += currWidth * offset;
        if (indicatorWidth > 0) {
            // Centres the bar with integer halves. A tab at left 100, width 120, with
            // indicatorWidth 40, gives 100 + 60 - 20 = 140, so the bar spans 140..180.
            currLeft += currWidth / 2;
            currLeft -= indicatorWidth / 2;
            indicator.setBounds((int) currLeft, currHeight - indicatorHeight, (int) (currLeft + indicatorWidth), currHeight);
        } else {
            float deltaWidth = 0;
            // For example, a current width of 100, a next width of 140 and offset 0.5 give
            // deltaWidth 20, so the bar is 120 wide.
            if ((offset > lastOffset) && (selectedIndex < tabsCount - 1)) {
                View nextTab = tabs.get(selectedIndex + 1);
                deltaWidth = (nextTab.getWidth() - currWidth) * offset;
            } else if ((offset < lastOffset) && (selectedIndex > 0)) {
                View prevTab = tabs.get(selectedIndex - 1);
                deltaWidth = (prevTab.getWidth() - currWidth) * offset;
            }

            // The bar occupies the bottom indicatorHeight pixels of a band currHeight tall, from x
            // = currLeft to currLeft + currWidth + deltaWidth.
            indicator.setBounds((int) currLeft, currHeight - indicatorHeight, (int) (deltaWidth + currLeft) + currWidth, currHeight);
        }
        canvas.save();
        indicator.draw(canvas);
        canvas.restore();
    }
}
