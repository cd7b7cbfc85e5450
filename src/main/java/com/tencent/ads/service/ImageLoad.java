/*
 * One image request: the URL to fetch, an optional listener for the result, and a cancel flag that
 * LoadService checks before fetching.
 */
package com.tencent.ads.service;

import android.graphics.Bitmap;

/** One image to fetch for the ad UI; the listener gets the bitmap (or null). */
public class ImageLoad {
    public interface LoadListener {
        void onReceived(Bitmap bitmap);
    }

    private final String url;
    private LoadListener listener;
    /**
     * Volatile because cancel() runs on the caller's thread while the loader thread reads it.
     */
    private volatile boolean canceled;

    public ImageLoad(String url) {
        this.url = url;
    }

    public String getUrl() { return url; }
    public void setLoadListener(LoadListener l) { listener = l; }
    public LoadListener getLoadListener() { return listener; }
    public boolean isCanceled() { return canceled; }
    public void cancel() { canceled = true; }
}
