/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page's key object is the view itself,
 * which is added full-size when the page is created and removed when it is destroyed. The Context
 * argument is not stored.
 */
package com.meizu.sharewidget.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SharePagerAdapter extends PagerAdapter {
    private List<View> views;

    public SharePagerAdapter(Context context, List<View> views) {
        this.views = views;
    }

    public List<View> getViews() {
        return views;
    }

    @Override
    public int getCount() {
        // The size is read on every call, so the page count follows the list held by reference.
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Android's addView throws if the view already has a parent, so a page must be destroyed
        // before it is added again.
        container.addView(views.get(position),  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Returning the view as the key is what lets isViewFromObject match pages by identity.
        return views.get(position);
    }
}
