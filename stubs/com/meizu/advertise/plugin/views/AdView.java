// Stand-in for the vendor ad plug-in (loaded at run time in the product; not rebuilt): it has no ads and
// answers every load with "no ad".
package com.meizu.advertise.plugin.views;

import android.content.Context;
import android.view.ViewGroup;

import com.meizu.advertise.plugin.data.AdData;
import com.meizu.advertise.plugin.views.listener.IAdListener;

/** The plug-in's ad view: it shows nothing and reports "no ad" for any data bound to it. */
public class AdView {
    private final ViewGroup parent;
    private IAdListener listener;
    private int[] padding = new int[4];

    public AdView(Context context, ViewGroup parent) {
        this.parent = parent;
    }

    public void setAdListener(IAdListener listener) {
        this.listener = listener;
    }

    public void bindData(AdData data) {
        if (listener != null) listener.onNoAd(0L);
    }

    /** Padding of the ad content; with no content there is nothing to lay out. */
    public void setPadding(int left, int top, int right, int bottom) {
        padding = new int[] {left, top, right, bottom};
    }

    public int getStyleType() {
        return 0;
    }

    public int getInteractionType() {
        return 0;
    }
}
