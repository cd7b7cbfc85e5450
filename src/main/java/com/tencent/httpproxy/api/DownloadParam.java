/*
 * Value object for one download request: vid, format and charge flag are fixed at construction,
 * and the DRM flag can be set afterwards.
 */
package com.tencent.httpproxy.api;

import java.util.HashMap;
import java.util.Map;

/**
 * What DownloadManager hands to IDownloadManager.startDownload/resumeDownload: the vid, the format and the charge flag.
 */
public class DownloadParam {
    /**
     * Always "" here; nothing in this class changes it.
     */
    private String globalId = "";
    private String vid;
    private String format;
    private boolean isCharge;
    private boolean isDrm;
    /**
     * Stays 0; this class has no setter for it.
     */
    private int recordType;
    /**
     * The getter returns this live map, so callers add extra request params by putting into it; it
     * starts empty and is never null.
     */
    private Map<String, String> requestExtParamMap = new HashMap<String, String>();

    public DownloadParam(String vid, String format, boolean isCharge) {
        this.vid = vid;
        this.format = format;
        this.isCharge = isCharge;
    }

    public String getGlobalId() {
        return globalId;
    }

    public String getVid() {
        return vid;
    }

    public String getFormat() {
        return format;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public boolean isDrm() {
        return isDrm;
    }

    public void setDrm(boolean drm) {
        isDrm = drm;
    }

    public int getRecordType() {
        return recordType;
    }

    public Map<String, String> getRequestExtParamMap() {
        return requestExtParamMap;
    }
}
