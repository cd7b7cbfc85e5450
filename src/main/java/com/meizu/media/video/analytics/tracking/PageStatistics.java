package com.meizu.media.video.analytics.tracking;

/**
 * Page statistics of the app. Holds the signature that image loads are cached under: changing it
 * (invalidateImageCache) makes cached images load again.
 */
public class PageStatistics {
    private static final PageStatistics INSTANCE = new PageStatistics();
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
}
