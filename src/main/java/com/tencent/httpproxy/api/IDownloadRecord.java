/*
 * Read-only view of a download record: its id, vid, format, state code and charge flag.
 */
package com.tencent.httpproxy.api;

/**
 * One download record of the offline proxy.
 */
public interface IDownloadRecord {
    String getRecordId();

    String getVid();

    String getFormat();

    int getState();

    boolean isCharge();
}
