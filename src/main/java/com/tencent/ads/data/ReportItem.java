/*
 * Holds one report URL to hit at a given time into the ad, with a pinged flag that is set once it
 * has been sent.
 */
package com.tencent.ads.data;

import java.io.Serializable;

/** A report URL to ping at a time (seconds into the ad). */
public class ReportItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    private int reportTime;
    /**
     * pinged starts false and is serialized with the item, so a restored item keeps track of URLs
     * that were already pinged.
     */
    private boolean pinged;

    public ReportItem(String url, int reportTime) {
        this.url = url;
        this.reportTime = reportTime;
    }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getReportTime() { return reportTime; }
    public boolean isPinged() { return pinged; }
    public void setPinged(boolean pinged) { this.pinged = pinged; }
}
