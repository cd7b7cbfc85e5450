/*
 * Plain holder for one report, filled by setters or the url-and-json constructor and handed to
 * PingService. PingService reads the fields to send it and counts retries on it.
 */
package com.tencent.ads.service;

import java.util.Map;

/** One report (ping): a GET to url with data, or a POST of json. livep marks a lives ping. */
public class ReportEvent {
    private String url;
    private Map<String, String> data;
    private String json;
    private boolean livep;
    private boolean needEncryptData;
    /**
     * Public and assigned directly, unlike the other fields.
     */
    public String reqId;
    /**
     * Package-private so PingService in this package can count resend attempts; it starts at 0.
     */
    int retries;

    public ReportEvent() {
    }

    public ReportEvent(String url, String json) {
        this.url = url;
        this.json = json;
    }

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public Map<String, String> getData() { return data; }
    public void setData(Map<String, String> data) { this.data = data; }
    public String getJson() { return json; }
    public void setJson(String json) { this.json = json; }
    public boolean isLivep() { return livep; }
    public void setLivep(boolean livep) { this.livep = livep; }
    public boolean isNeedEncryptData() { return needEncryptData; }
    public void setNeedEncryptData(boolean b) { this.needEncryptData = b; }
}
