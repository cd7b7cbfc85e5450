/*
 * A single enum instance with synchronized methods holds a request counter per channel and page,
 * plus the time the last feed ad played. Both limits read their thresholds from AdConfig on every
 * call.
 */
package com.tencent.ads.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Limits video ads in feeds (style "1"): an ad only every N-th request of a channel page, and not
 * more often than the configured interval.
 */
public enum VideoAdInFeedsController {
    INSTANCE;

    private final Map<String, Integer> requests = new HashMap<String, Integer>();
    private long lastPlayTime;

    public synchronized void recordRequestQuantity(String channelId, String page, boolean add) {
        // Channel and page joined with an underscore form one counter key.
        String key = channelId + "_" + page;
        Integer n = requests.get(key);
        // With add false the count is kept, or created at 0 when absent.
        requests.put(key, (n == null ? 0 : n) + (add ? 1 : 0));
    }

    /** The first feedsNoAdLimit requests of a channel page get no ad. */
    public synchronized boolean reachNoAdLimit(String channelId, String page) {
        Integer n = requests.get(channelId + "_" + page);
        // Example: with a limit of 2, counts 1 and 2 return true and count 3 returns false; a page
        // never recorded also returns true.
        return n == null || n <= AdConfig.getInstance().getFeedsNoAdLimit();
    }

    public synchronized boolean reachTimeLimit() {
        // Never limits before the first recordPlay, since lastPlayTime starts at 0. An interval of
        // 30 blocks feed ads for 30000 ms after a play.
        return lastPlayTime > 0 && System.currentTimeMillis() - lastPlayTime
                < AdConfig.getInstance().getFeedsAdInterVal() * 1000L;
    }

    public synchronized void recordPlay() {
        lastPlayTime = System.currentTimeMillis();
    }
}
