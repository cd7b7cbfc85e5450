/*
 * Holds everything one ad request produced. The constructor fixes the request, ids and type, and
 * setters fill in the rest step by step. Setting the item array also creates one MediaItemStat per
 * item, so stats and items line up by index and play data can be recorded against each position.
 * The static ticker filter builds the time-ordered list that is then stored with
 * setTickerInfoList. The error code lets the same object carry a failure.
 */
package com.tencent.ads.service;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AnchorRuleItem;
import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ads found for a request: the items in play order, ticker points, anchor rules, the VIP
 * flag and ad flag (1 Warner, 2 HBO), with play statistics per item.
 */
public class AdResponse {
    private AdRequest adRequest;
    private String aid;
    private String oaid;
    /**
     * Fixed at construction; unlike the other fields it has no setter.
     */
    private final int type;
    /**
     * Parallel to mediaItemStats: index i of one describes index i of the other, and
     * setAdItemArray keeps it that way.
     */
    private AdItem[] adItemArray;
    private MediaItemStat[] mediaItemStats;
    private ArrayList<AdTickerInfo> tickerInfoList;
    private AnchorRuleItem[] anchorRuleItems;
    private String isVip;
    private String adFlag;
    private String tpid;
    private String vid;
    private String cid;
    private int videoDuration;
    private boolean adSelector;
    private boolean preload;
    private ErrorCode errorCode;

    public AdResponse(AdRequest adRequest, String aid, String oaid, int type) {
        this.adRequest = adRequest;
        this.aid = aid;
        this.oaid = oaid;
        this.type = type;
    }

    /** Ticker points in time order; live videos keep only live ad types (5, 6, 8). */
    public static ArrayList<AdTickerInfo> getFilterredTickerInfoList(List<AdTickerInfo> list, boolean isLive) {
        // Always returns a new list, so the caller's list is never reordered; a null input gives
        // an empty list, not null.
        ArrayList<AdTickerInfo> out = new ArrayList<AdTickerInfo>();
        if (list == null) return out;
        for (AdTickerInfo t : list) {
            if (t == null) continue;
            // Example: on a live video a ticker of type 7 is dropped while types 5, 6 and 8 stay;
            // when not live, every non-null ticker stays.
            if (isLive && t.getType() != 5 && t.getType() != 6 && t.getType() != 8) continue;
            out.add(t);
        }
        // Sorts by AdTickerInfo's own natural ordering, so that type must stay Comparable.
        Collections.sort(out);
        return out;
    }

    public int getType() { return type; }
    public AdRequest getAdRequest() { return adRequest; }
    public void setAdRequest(AdRequest r) { adRequest = r; }
    /**
     * Null when no request is attached, rather than throwing.
     */
    public String getRequestId() { return adRequest == null ? null : adRequest.getRequestId(); }
    public String getAid() { return aid; }
    public void setAid(String aid) { this.aid = aid; }
    public String getOaid() { return oaid; }
    public void setOaid(String oaid) { this.oaid = oaid; }
    public AdItem[] getAdItemArray() { return adItemArray; }

    public void setAdItemArray(AdItem[] items) {
        adItemArray = items;
        // Replaces any earlier stats, so play data recorded before a second call is lost. A null
        // array yields an empty stats array; three items give three fresh MediaItemStat objects.
        mediaItemStats = new MediaItemStat[items == null ? 0 : items.length];
        for (int i = 0; i < mediaItemStats.length; i++) mediaItemStats[i] = new MediaItemStat();
    }

    public MediaItemStat[] getMediaItemStats() { return mediaItemStats; }
    public ArrayList<AdTickerInfo> getTickerInfoList() { return tickerInfoList; }
    public void setTickerInfoList(ArrayList<AdTickerInfo> l) { tickerInfoList = l; }
    public AnchorRuleItem[] getAnchorRuleItems() { return anchorRuleItems; }
    public void setAnchorRuleItems(AnchorRuleItem[] a) { anchorRuleItems = a; }
    public String getIsVip() { return isVip; }
    public void setIsVip(String isVip) { this.isVip = isVip; }
    public String getAdFlag() { return adFlag; }
    public void setAdFlag(String adFlag) { this.adFlag = adFlag; }
    public String getTpid() { return tpid; }
    public void setTpid(String tpid) { this.tpid = tpid; }
    public String getVid() { return vid; }
    public void setVid(String vid) { this.vid = vid; }
    public String getCid() { return cid; }
    public void setCid(String cid) { this.cid = cid; }
    public int getVideoDuration() { return videoDuration; }
    public void setVideoDuration(int d) { videoDuration = d; }
    public boolean isAdSelector() { return adSelector; }
    public void setAdSelector(boolean b) { adSelector = b; }
    public boolean isPreload() { return preload; }
    public void setPreload(boolean b) { preload = b; }
    public ErrorCode getErrorCode() { return errorCode; }
    public void setErrorCode(ErrorCode e) { errorCode = e; }
}
