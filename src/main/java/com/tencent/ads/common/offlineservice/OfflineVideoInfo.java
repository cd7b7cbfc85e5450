/*
 * Serializable pair of vid and cid, both fixed at construction, with serialVersionUID pinned at 1
 * so that serialized copies match this class.
 */
package com.tencent.ads.common.offlineservice;

import java.io.Serializable;

/** A video the app downloaded for offline play. */
public class OfflineVideoInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private final String vid;
    private final String cid;

    public OfflineVideoInfo(String vid, String cid) {
        this.vid = vid;
        this.cid = cid;
    }

    public String getVid() { return vid; }
    public String getCid() { return cid; }
}
