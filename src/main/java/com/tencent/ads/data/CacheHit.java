/*
 * Records whether one ad video, identified by vid and format, was served from the local cache. It
 * is an immutable, serializable value.
 */
package com.tencent.ads.data;

import java.io.Serializable;

/** Whether one ad video (vid, format) was played from the local cache. */
public class CacheHit implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String vid;
    private final String fmt;
    private final boolean hit;

    public CacheHit(String vid, String fmt, boolean hit) {
        this.vid = vid;
        this.fmt = fmt;
        this.hit = hit;
    }

    public String getVid() { return vid; }
    public String getFmt() { return fmt; }
    public boolean isHit() { return hit; }
}
