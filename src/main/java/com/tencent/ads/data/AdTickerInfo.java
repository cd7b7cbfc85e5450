/*
 * Marks one point in the video where an ad appears, given by type, sub type, time and index.
 * Instances are immutable, and their natural order is by time alone.
 */
package com.tencent.ads.data;

import java.io.Serializable;

/**
 * A point in the video where an ad shows: ad type, sub type, time (ms) and index. Sorted by time.
 */
public class AdTickerInfo implements Comparable<AdTickerInfo>, Serializable {
    private static final long serialVersionUID = 1L;
    private final int type;
    private final int subType;
    private final int time;
    private final int index;

    public AdTickerInfo(int type, int subType, int time, int index) {
        this.type = type;
        this.subType = subType;
        this.time = time;
        this.index = index;
    }

    public int getType() { return type; }
    public int getSubType() { return subType; }
    public int getTime() { return time; }
    public int getIndex() { return index; }

    @Override
    public int compareTo(AdTickerInfo o) {
        // The comparison uses only time, so two tickers with different types at the same time
        // compare as equal. Explicit comparisons are used instead of time - o.time, because that
        // subtraction could overflow for far-apart values such as MIN_VALUE and 1.
        return time < o.time ? -1 : time == o.time ? 0 : 1;
    }

    @Override
    public String toString() {
        return "AdTickerInfo[" + type + "," + subType + "," + time + "," + index + "]";
    }
}
