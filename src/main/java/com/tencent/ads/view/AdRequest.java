/*
 * Describes one ad request with mutable fields and getters and setters. vid, cid and adType are
 * fixed at construction. The rest covers play mode and strategy, the live, offline, preload and
 * cache flags, user ids, and a free-form string map of extra info. It also holds per-request
 * collaborators: its own AdMonitor by default and, once set, the response and the listener.
 * toJsonString serializes a subset of the fields.
 */
package com.tencent.ads.view;

import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdResponse;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One ad request from the player: the video, the ad type and the play context.
 * adType: 1 pre-roll, 2 pause, 3 mid-roll, 4 post-roll, 5/8 IVB, 6 corner, 7 barrage, 9 super corner.
 */
public class AdRequest {
    private String vid;
    private String cid;
    private int adType;
    /**
     * Defaults to play mode 1 and strategy "NORMAL" until the player sets others.
     */
    private int playMode = 1;
    private String appPlayStrategy = "NORMAL";
    /**
     * Open-ended strategy values keyed by name; a missing key reads as null.
     */
    private final Map<String, Object> appStrategy = new HashMap<String, Object>();
    private int pu;
    private String fmt;
    private int live;
    private int offline;
    private boolean preload;
    private boolean cache;
    /**
     * Kept as a string, defaulting to "1".
     */
    private String dtype = "1";
    private String platform;
    private String sdtfrom;
    private String previd;
    private int videoDura;
    private String requestId;
    private final Map<String, String> requestInfoMap = new HashMap<String, String>();
    /**
     * Each request starts with its own monitor; setAdMonitor replaces it.
     */
    private AdMonitor adMonitor = new AdMonitor();
    private AdResponse adResponse;
    private AdListener adListener;
    private String aid;
    private String uin;
    private String guid;
    private String loginCookie;
    private boolean lviewRequested;
    /**
     * -1 marks the index and the time as unset.
     */
    private int zcIndex = -1;
    private int zcTime = -1;

    public AdRequest(String vid, String cid, int adType) {
        this.vid = vid;
        this.cid = cid;
        this.adType = adType;
        // Every new request gets a fresh id at once, so getRequestId is never null unless
        // setRequestId(null) is called.
        initRequestId();
    }

    public String getVid() { return vid; }
    public String getCid() { return cid; }
    public int getAdType() { return adType; }
    public int getPlayMode() { return playMode; }
    public void setPlayMode(int playMode) { this.playMode = playMode; }
    public String getAppPlayStrategy() { return appPlayStrategy; }
    public void setAppPlayStrategy(String s) { this.appPlayStrategy = s; }
    public Object getAppStrategy(String key) { return appStrategy.get(key); }
    public void setAppStrategy(String key, Object value) { appStrategy.put(key, value); }
    public int getPu() { return pu; }
    public void setPu(int pu) { this.pu = pu; }
    public String getFmt() { return fmt; }
    public void setFmt(String fmt) { this.fmt = fmt; }
    public int getLive() { return live; }
    public void setLive(int live) { this.live = live; }
    public int getOffline() { return offline; }
    public void setOffline(int offline) { this.offline = offline; }

    /** offline 1: cached video, 2: offline CPD, 3: offline CPM. */
    public boolean isOfflineAd() { return offline == 1; }
    public boolean isOfflineCPD() { return offline == 2; }
    public boolean isOfflineCPM() { return offline == 3; }
    public boolean isPreload() { return preload; }
    public void setPreload(boolean preload) { this.preload = preload; }
    public boolean isCache() { return cache; }
    public void setCache(boolean cache) { this.cache = cache; }
    public String getDtype() { return dtype; }
    public void setDtype(String dtype) { this.dtype = dtype; }
    public String getPlatform() { return platform; }
    public void setPlatform(String platform) { this.platform = platform; }
    public String getSdtfrom() { return sdtfrom; }
    public void setSdtfrom(String sdtfrom) { this.sdtfrom = sdtfrom; }
    public String getPrevid() { return previd; }
    public void setPrevid(String previd) { this.previd = previd; }
    public int getVideoDura() { return videoDura; }
    public void setVideoDura(int videoDura) { this.videoDura = videoDura; }

    public String getRequestId() { return requestId; }
    public void setRequestId(String id) { requestId = id; }
    /**
     * A random UUID without its four dashes, so always 32 lowercase hex characters. Calling it
     * again replaces the current id.
     */
    public void initRequestId() { requestId = UUID.randomUUID().toString().replace("-", ""); }

    /**
     * Returns the live map, not a copy, so changes made through it also appear in toJsonString.
     */
    public Map<String, String> getRequestInfoMap() { return requestInfoMap; }

    /** An absent key reads as "", so callers can compare without a null check. */
    public String getSingleRequestInfo(String key) {
        String v = requestInfoMap.get(key);
        return v == null ? "" : v;
    }

    /**
     * Replaces any existing value for the same key.
     */
    public void addRequestInfoMap(String key, String value) { requestInfoMap.put(key, value); }
    public void setRequestInfoMap(Map<String, String> map) {
        // Merges instead of replacing: keys that map does not contain stay, and a null map is
        // ignored.
        if (map != null) requestInfoMap.putAll(map);
    }

    public AdMonitor getAdMonitor() { return adMonitor; }
    public void setAdMonitor(AdMonitor adMonitor) { this.adMonitor = adMonitor; }
    public AdResponse getAdResponse() { return adResponse; }
    public void setAdResponse(AdResponse adResponse) { this.adResponse = adResponse; }
    public AdListener getAdListener() { return adListener; }
    public void setAdListener(AdListener adListener) { this.adListener = adListener; }
    public String getAid() { return aid; }
    public void setAid(String aid) { this.aid = aid; }
    public String getUin() { return uin; }
    public void setUin(String uin) { this.uin = uin; }
    public String getGuid() { return guid; }
    public void setGuid(String guid) { this.guid = guid; }
    public String getLoginCookie() { return loginCookie; }
    public void setLoginCookie(String loginCookie) { this.loginCookie = loginCookie; }
    public boolean isLviewRequested() { return lviewRequested; }
    public void setLviewRequested(boolean b) { this.lviewRequested = b; }
    public int getZCIndex() { return zcIndex; }
    public void setZCIndex(int i) { this.zcIndex = i; }
    public int getZCTime() { return zcTime; }
    public void setZCTime(int t) { this.zcTime = t; }

    public String toJsonString() {
        JSONObject o = new JSONObject();
        try {
            // Only these fields go into the JSON; fmt, platform, the user ids and the other fields
            // are left out. A null vid or cid drops that key, because org.json removes a key when
            // put is given null.
            o.put("vid", vid).put("cid", cid).put("adType", adType).put("playMode", playMode)
                    .put("pu", pu).put("live", live).put("offline", offline).put("requestId", requestId)
                    .put("requestInfo", new JSONObject(requestInfoMap));
        } catch (Exception e) {
            // a JSONObject put only fails on non-finite numbers
        }
        return o.toString();
    }

    @Override
    public String toString() {
        // Short form for logs: ids, type and pu only.
        return "AdRequest[vid=" + vid + ",cid=" + cid + ",adType=" + adType + ",pu=" + pu + "]";
    }
}
