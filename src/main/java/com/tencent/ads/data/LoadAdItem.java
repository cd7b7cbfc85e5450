/*
 * Pairs a preloaded ad response, or its error, with the request it was loaded for and the time of
 * that request. isValidAd decides whether the preload can stand in for a new request: the ad type
 * and vid must match, and no more than thirty minutes may have passed since requestTime.
 */
package com.tencent.ads.data;

import com.tencent.ads.service.AdResponse;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

/**
 * A preloaded ad: the request it was loaded for, and its response or error.
 */
public class LoadAdItem {
    /** A preloaded ad is used within this time of its request (ms). */
    private static final long VALID_TIME = 30 * 60 * 1000L;

    private AdRequest adRequest;
    private AdResponse adResponse;
    private ErrorCode errorCode;
    /**
     * requestTime defaults to 0, so an item whose time is never set reads as about a lifetime old
     * and is always stale.
     */
    private long requestTime;

    public AdRequest getAdRequest() { return adRequest; }
    public void setAdRequest(AdRequest adRequest) { this.adRequest = adRequest; }
    public AdResponse getAdResponse() { return adResponse; }
    public void setAdResponse(AdResponse adResponse) { this.adResponse = adResponse; }
    public ErrorCode getErrorCode() { return errorCode; }
    public void setErrorCode(ErrorCode errorCode) { this.errorCode = errorCode; }
    public long getRequestTime() { return requestTime; }
    public void setRequestTime(long requestTime) { this.requestTime = requestTime; }

    /** Valid for a request of the same video and ad type, while it is fresh. */
    public boolean isValidAd(AdRequest request) {
        // A missing request on either side means there is nothing to match against, so the preload
        // is rejected.
        if (request == null || adRequest == null) return false;
        // 30 * 60 * 1000 = 1,800,000 ms. A request made at t is still fresh at t + 1,800,000 and
        // stale at t + 1,800,001, because the test is strictly greater-than.
        if (System.currentTimeMillis() - requestTime > VALID_TIME) return false;
        // Ad types are compared with ==. A null vid on the new request always fails, even when the
        // stored vid is also null.
        return request.getAdType() == adRequest.getAdType()
                && request.getVid() != null && request.getVid().equals(adRequest.getVid());
    }
}
