package com.meizu.media.video.base.widget;

import android.view.View;

import flyme.support.v7.widget.RecyclerView;

/** Row holder of the detail screens' lists: binds one data item at a position. */
public abstract class TabPagerFragment extends RecyclerView.ViewHolder {
    public TabPagerFragment(View itemView) {
        super(itemView);
    }

    public abstract void bindData(Object item, int position);
}
