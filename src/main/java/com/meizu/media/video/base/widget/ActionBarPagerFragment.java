package com.meizu.media.video.base.widget;

/**
 * An action-bar fragment shown as one page of a pager. The pager calls onPageSelected2 /
 * onTabSelected2 when its page or tab becomes current; loadData loads the page's content.
 */
public abstract class ActionBarPagerFragment extends BaseActionBarFragment {
    public void loadData() {
    }

    public void onPageSelected2() {
    }

    public void onTabSelected2() {
    }
}
