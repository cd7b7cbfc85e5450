/*
 * A process-wide singleton that remembers playback. It keeps the last play time and ticker list
 * for each vid in a concurrent map, plus the last crash time, the current vid and a corner-ad
 * switch. Callers record a play with updateLastPlayedInfo and later test isLastPlayExpired against
 * an interval. setCrashTime opens a window during which isNoAdForCrash is true. All state is
 * volatile or in a ConcurrentHashMap, so different threads can read and write it without locking.
 */
package com.tencent.ads.service;

import com.tencent.ads.data.AdTickerInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers, per video, when its ads last played (continued-play rule), whether the corner ad may
 * still show, and the last crash (the crash guard turns ads off for a while after one).
 */
public class AdPlayController {
    /** After a crash, no ads for this long (ms). */
    private static final long CRASH_GUARD = 60 * 1000L;
    private static final AdPlayController INSTANCE = new AdPlayController();

    public static class AdPlayInfo {
        private final Date lastPlayedDate;
        private final List<AdTickerInfo> tickerInfoList;

        AdPlayInfo(Date lastPlayedDate, List<AdTickerInfo> tickerInfoList) {
            this.lastPlayedDate = lastPlayedDate;
            this.tickerInfoList = tickerInfoList;
        }

        public Date getLastPlayedDate() { return lastPlayedDate; }
        public List<AdTickerInfo> getTickerInfoList() { return tickerInfoList; }
    }

    private final ConcurrentHashMap<String, AdPlayInfo> played = new ConcurrentHashMap<String, AdPlayInfo>();
    private volatile long crashTime;
    private volatile String vid;
    private volatile boolean cornerAdAllowed = true;

    public static AdPlayController getInstance() {
        return INSTANCE;
    }

    public AdPlayInfo getLastPlayedInfo(String vid) {
        return vid == null ? null : played.get(vid);
    }

    public void updateLastPlayedInfo(String vid, List<AdTickerInfo> tickers) {
        if (vid == null) return;
        // The ticker list is copied, so later changes to the caller's list don't reach the stored
        // record. Each call replaces the vid's earlier record.
        played.put(vid, new AdPlayInfo(new Date(), tickers == null ? null : new ArrayList<AdTickerInfo>(tickers)));
    }

    /** True when the vid's ads never played or played more than interval seconds ago. */
    public boolean isLastPlayExpired(String vid, int interval) {
        AdPlayInfo info = getLastPlayedInfo(vid);
        // With interval 30, a play 40 s ago is earlier than now minus 30000 ms, so it has expired;
        // a play 20 s ago has not.
        return info == null || info.getLastPlayedDate().getTime() < System.currentTimeMillis() - interval * 1000L;
    }

    public void setCrashTime() {
        crashTime = System.currentTimeMillis();
    }

    public boolean isNoAdForCrash() {
        // crashTime 0 means no crash has been recorded. A crash 30 s ago gives 30000 < 60000, so
        // there are no ads; after 60 s ads return. The time is held only in memory, so the guard
        // ends with the process.
        return crashTime > 0 && System.currentTimeMillis() - crashTime < CRASH_GUARD;
    }

    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }
    public boolean isCornerAdAllowed() { return cornerAdAllowed; }
    public void setCornerAdAllowed(boolean b) { this.cornerAdAllowed = b; }
}
