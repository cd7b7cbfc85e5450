/*
 * Holds the settings for one GET to an ad URL. The URL is fixed when the object is built, and the
 * query map, user agent, timeout, request id and the encrypt and retry flags are filled in
 * afterwards by setters. Every setter stores its value as given, and the map is kept by reference.
 */
package com.tencent.ads.data;

import java.util.Map;

/** One GET to an ad URL: query data, user agent, timeout and request id. */
public class AdHttpRequest {
    /**
     * The URL is the only final field. Every other field keeps its Java default (null, 0 or false)
     * until its setter runs.
     */
    private final String url;
    private Map<String, String> dataMap;
    private String ua;
    private int timeout;
    private String reqId;
    private boolean needEncryptData;
    private boolean needRetryParam;

    public AdHttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() { return url; }
    public Map<String, String> getDataMap() { return dataMap; }
    public void setDataMap(Map<String, String> dataMap) { this.dataMap = dataMap; }
    public String getUa() { return ua; }
    public void setUa(String ua) { this.ua = ua; }
    public int getTimeout() { return timeout; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
    public String getReqId() { return reqId; }
    public void setReqId(String reqId) { this.reqId = reqId; }
    public boolean isNeedEncryptData() { return needEncryptData; }
    public void setNeedEncryptData(boolean b) { this.needEncryptData = b; }
    public boolean isNeedRetryParam() { return needRetryParam; }
    public void setNeedRetryParam(boolean b) { this.needRetryParam = b; }
}
