/*
 * Keeps one process-wide image-cache signature and passes channel subscribe changes on to
 * SubscribeBusiness. The signature starts as "1" and becomes the current time in milliseconds on
 * each invalidation, so anything keyed by the old value is no longer matched.
 */
package com.meizu.media.video.analytics.tracking;

import android.content.Context;

import com.meizu.media.video.base.online.data.SubscribeBusiness;

/**
 * Page statistics of the app. Holds the signature that image loads are cached under: changing it
 * (invalidateImageCache) makes cached images load again.
 */
public class PageStatistics {
    private static final PageStatistics INSTANCE = new PageStatistics();
    /**
     * volatile so a new signature is seen on every thread without locking.
     */
    private volatile String cacheSignature = "1";

    public static PageStatistics getInstance() {
        return INSTANCE;
    }

    public String getCacheSignature() {
        return cacheSignature;
    }

    public void invalidateImageCache() {
        cacheSignature = String.valueOf(System.currentTimeMillis());
    }

    /** Subscribes to (flag) or leaves a channel through the plug-in service's subscribe job. */
    public void changeSubscribe(Context context, String channelId, String channelCategory, boolean flag, String channelKey,
                                int cpId, String cpVid, String cpAid, String cpColumnId) {
        SubscribeBusiness.getInstance().subscribe(channelCategory, channelId, flag, cpId, cpVid, cpAid, cpColumnId);
    }
}
