/*
 * Per-item play record filled in while an ad plays. The quality list is guarded by the object's
 * lock and handed out only as a copy.
 */
package com.tencent.ads.service;

import java.util.ArrayList;
import java.util.List;

/** Play statistics of one ad item: load time, played time and landing page visits. */
public class MediaItemStat {
    private long videott;
    private int videopt;
    private final List<AdQuality> items = new ArrayList<AdQuality>();

    public long getVideott() { return videott; }
    public void setVideott(long videott) { this.videott = videott; }
    public int getVideopt() { return videopt; }
    public void setVideopt(int videopt) { this.videopt = videopt; }

    public synchronized void addItem(AdQuality quality) {
        items.add(quality);
    }

    public synchronized List<AdQuality> getItems() {
        // Returns a snapshot, so callers can iterate while others keep adding, and changes to the
        // copy do not affect this object.
        return new ArrayList<AdQuality>(items);
    }
}
