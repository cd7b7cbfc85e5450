/*
 * Empties the adapter and list setup hooks of LoaderListFragment and routes setupOptions to
 * setupActionBar, which subclasses override along with refreshActionBar.
 */
package com.meizu.media.common.app;

import android.view.View;

/**
 * A LoaderListFragment whose subclass sets up its adapter, list and options itself; adds the
 * show/hide calls of the list, progress and empty views under the names its subclasses use.
 */
public abstract class BaseListFragment<T> extends LoaderListFragment<T> {

    @Override
    protected void setupAdapter() {
    }

    @Override
    protected void setupListView() {
    }

    /** The options are the action bar of the screen. */
    @Override
    protected void setupOptions() {
        setupActionBar();
    }

    protected void setupActionBar() {
    }

    protected void refreshActionBar() {
    }

    @Override
    public void setListShown(boolean shown) {
        // The one-argument form animates; setListShownNoAnimation calls the same two-argument
        // method with false.
        setListShown(shown, true);
    }

    @Override
    public void setListShownNoAnimation(boolean shown) {
        setListShown(shown, false);
    }

    public void setEmptyShown(boolean shown) {
        if (shown) {
            showEmptyState();
        } else if (getView() != null) {
            // The empty view is found by the shared media_empty_view id, so a layout without that
            // id is left as it is.
            View emptyView = getView().findViewById(com.meizu.media.res.R.id.media_empty_view);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }
}
