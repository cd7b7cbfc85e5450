/*
 * Holds one inflated list item view and caches its child views by id, so each child is looked up
 * in the layout once per holder rather than on every bind.
 */
package com.meizu.media.comment.model;

import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import flyme.support.v7.widget.RecyclerView;

public class CommentViewHolder extends RecyclerView.ViewHolder {
    private View rootView;
    private SparseArray<View> viewCache;

    private CommentViewHolder(View itemView, ViewGroup parent) {
        super(itemView);
        rootView = itemView;
        viewCache = new SparseArray();

    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the item view to its parent
     * itself; the parent is passed only so layout params resolve.
     */
    public static CommentViewHolder create(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layoutId) {
        return create(parent, inflater.inflate(layoutId, parent, false));
    }

    private static CommentViewHolder create(ViewGroup parent, View itemView) {
        return new CommentViewHolder(itemView, parent);
    }

    /**
     * Checks the cache first, then searches the root view. A lookup that finds nothing caches
     * null, which reads back as absent, so that id is searched again on the next call. The cast is
     * unchecked, so a wrong type fails at the caller's assignment.
     */
    public <T extends View> T findView(@IdRes int viewId) {
        View view = viewCache.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }
}
