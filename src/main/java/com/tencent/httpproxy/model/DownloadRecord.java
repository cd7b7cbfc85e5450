/*
 * Built from the engine's byte arrays: each string field is decoded with the platform default
 * charset, a null array becomes "", and the numbers are kept as given. Id, vid and format stay
 * fixed, while state and current size can be updated in place on the same record.
 */
package com.tencent.httpproxy.model;

import com.tencent.httpproxy.api.IDownloadRecord;

/**
 * A download record as the engine gives it back (strings arrive as bytes). The record id is "vid.format".
 */
public class DownloadRecord implements IDownloadRecord {
    private final String recordId;
    private final String vid;
    private final String format;
    private int state;
    private int errorCode;
    private long currentSize;
    private long totalSize;
    private int speed;
    private boolean isCharge;
    private boolean isDrm;
    private int recordType;
    private int canPlayDuration;

    /**
     * Sizes arrive as int and are widened to the long fields, so through this constructor they are
     * within the int range.
     */
    public DownloadRecord(byte[] recordId, byte[] vid, byte[] format, int state, int errorCode, int currentSize,
                          int totalSize, int speed, boolean isCharge, boolean isDrm, int recordType, int canPlayDuration) {
        // new String(byte[]) uses the platform default charset; an empty array gives "" just as
        // null does.
        this.recordId = recordId == null ? "" : new String(recordId);
        this.vid = vid == null ? "" : new String(vid);
        this.format = format == null ? "" : new String(format);
        this.state = state;
        this.errorCode = errorCode;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.speed = speed;
        this.isCharge = isCharge;
        this.isDrm = isDrm;
        this.recordType = recordType;
        this.canPlayDuration = canPlayDuration;
    }

    @Override
    public String getRecordId() {
        return recordId;
    }

    @Override
    public String getVid() {
        return vid;
    }

    @Override
    public String getFormat() {
        return format;
    }

    @Override
    public int getState() {
        return state;
    }

    /**
     * State and current size are the only values with setters, so one record object can be updated
     * in place.
     */
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public boolean isCharge() {
        return isCharge;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
