/*
 * Base RecyclerView holder whose subclasses fill themselves from an untyped item and its position
 * through bindItem.
 */
package com.meizu.media.video.base.widget;

import android.view.View;

import flyme.support.v7.widget.RecyclerView;

/**
 * Item ViewHolder 基类
 */
public abstract class BaseItemViewHolder extends RecyclerView.ViewHolder {

    public BaseItemViewHolder(View itemView) {
        super(itemView);
    }

    public int getMeasuredItemHeight() {

        // Yields 0 when itemView is null, and also until the view has been measured.
        return itemView != null ? itemView.getMeasuredHeight() : 0;
    }

    public abstract void bindItem(Object itemData, int pos);
}
