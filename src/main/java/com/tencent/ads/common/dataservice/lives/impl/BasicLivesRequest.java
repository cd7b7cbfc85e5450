/*
 * Mutable request that is configured through setters after construction; only the ad type is
 * fixed. url() joins a prefix from AdConfig with the vid and coverid params, the ad type and an
 * offline flag, so it changes whenever any of those inputs change.
 */
package com.tencent.ads.common.dataservice.lives.impl;

import com.tencent.ads.common.dataservice.lives.LivesFodderFetcher;
import com.tencent.ads.common.dataservice.lives.LivesRequest;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdMonitor;

import java.util.HashMap;
import java.util.Map;

/**
 * A lives request of one ad type. url() names the lookup without its request id (vid, cover id,
 * ad type), so replies can be cached and found again for the same video.
 */
public class BasicLivesRequest implements LivesRequest {
    private final int adType;
    /**
     * setParams puts the caller's own map in place, so later changes to that map show up in url()
     * and params().
     */
    private Map<String, String> params = new HashMap<String, String>();
    private String requestId;
    private boolean offline;
    private boolean continuePlay;
    /**
     * Each request starts with its own monitor unless setMonitor replaces it.
     */
    private AdMonitor monitor = new AdMonitor();
    private LivesFodderFetcher fodder;

    /**
     * equals is not overridden, so DefaultHttpService tracks two requests with the same url() as
     * separate entries.
     */
    public BasicLivesRequest(int adType) {
        this.adType = adType;
    }

    @Override public int adType() { return adType; }

    @Override
    public String adTypeString() {
        // Example: an offline request with ad type 2 gives "offline 2".
        return (offline ? "offline " : "") + adType;
    }

    @Override
    public String url() {
        // Example: vid a1, no coverid, ad type 3 and not offline give the prefix followed by
        // vid=a1&coverid=null&adtype=3. Values are not URL-encoded, and a missing key appears as
        // null.
        return AdConfig.getInstance().getOidUrl() + "vid=" + params.get("vid") + "&coverid=" + params.get("coverid")
                + "&adtype=" + adType + (offline ? "&off_cache=1" : "");
    }

    @Override public Map<String, String> params() { return params; }
    public void setParams(Map<String, String> params) { this.params = params; }
    @Override public String requestId() { return requestId; }
    public void setRequestId(String id) { requestId = id; }
    @Override public boolean isOffline() { return offline; }
    public void setOffline(boolean b) { offline = b; }
    @Override public boolean isContinuePlay() { return continuePlay; }
    public void setContinuePlay(boolean b) { continuePlay = b; }
    @Override public AdMonitor monitor() { return monitor; }
    public void setMonitor(AdMonitor m) { monitor = m; }
    @Override public LivesFodderFetcher fodderFetcher() { return fodder; }

    /** Pairs with fodderFetcher(): the fetcher the service calls after a good reply. */
    public void setFodder(LivesFodderFetcher f) { fodder = f; }
}
