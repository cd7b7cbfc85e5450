/*
 * Mutable record of one video item, with a nested PlayItem type for the entries of its play list.
 * Several fields are public and also have accessors, so a write through either path is seen
 * through the other; the rest are private. Its only logic is the String overload of
 * setContentSign, which turns text into the long contentSign field.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelProgramDetailVideoItemBean {
    /**
     * A long with two setters: the long overload stores its value directly, and the String
     * overload parses text and falls back to 0.
     */
    public long contentSign;
    public String icon;
    public boolean isWareless;
    /**
     * Public int that reads 0 until set; nothing checks it against the size of playList.
     */
    public int playIndex;
    public ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList;
    public String title;
    public String vid;
    private String cpVid;
    /**
     * Typed Object, so any value is accepted; code that reads it must cast.
     */
    private Object videoType;
    private boolean allownDownload;
    private int videoExtType;
    private int sort;
    private String progression;
    private boolean prevue;
    private boolean whole;
    private boolean vip;
    private boolean cached;
    private boolean caching;
    private String aid;
    private boolean existOrDownload;
    private String cpAid;
    private String sortStr;
    private String reportUrl;

    public String getCpVid() {
        return cpVid;
    }

    public void setCpVid(String cpVid) {
        this.cpVid = cpVid;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public Object getVideoType() {
        return videoType;
    }

    public void setVideoType(Object videoType) {
        this.videoType = videoType;
    }

    public boolean isAllownDownload() {
        return allownDownload;
    }

    public void setAllownDownload(boolean allownDownload) {
        this.allownDownload = allownDownload;
    }

    public int getVideoExtType() {
        return videoExtType;
    }

    public void setVideoExtType(int videoExtType) {
        this.videoExtType = videoExtType;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> getPlayList() {
        return playList;
    }

    public void setPlayList(ArrayList<ChannelProgramDetailVideoItemBean.PlayItem> playList) {
        this.playList = playList;
    }

    public String getProgression() {
        return progression;
    }

    public void setProgression(String progression) {
        this.progression = progression;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isPrevue() {
        return prevue;
    }

    public void setPrevue(boolean prevue) {
        this.prevue = prevue;
    }

    public boolean isWhole() {
        return whole;
    }

    public void setWhole(boolean whole) {
        this.whole = whole;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isCaching() {
        return caching;
    }

    public void setCaching(boolean caching) {
        this.caching = caching;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public boolean isExistOrDownload() {
        return existOrDownload;
    }

    public void setExistOrDownload(boolean existOrDownload) {
        this.existOrDownload = existOrDownload;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCpAid() {
        return cpAid;
    }

    public void setCpAid(String cpAid) {
        this.cpAid = cpAid;
    }

    public long getContentSign() {
        return contentSign;
    }

    public void setContentSign(long contentSign) {
        this.contentSign = contentSign;
    }

    public String getSortStr() {
        return sortStr;
    }

    public void setSortStr(String sortStr) {
        this.sortStr = sortStr;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    /**
     * Returns a new, empty PlayItem on each call; the item is not added to playList, so the caller
     * must add it.
     */
    public ChannelProgramDetailVideoItemBean.PlayItem createPlayItem() {
        return new PlayItem();
    }

    public void setContentSign(String contentSign) {
        // Only an optional minus sign followed by digits passes the match: null, "", "12a" and
        // "+5" all give 0, while "-42" gives -42. A digit string outside long range, such as
        // "99999999999999999999", passes the regex, and Long.parseLong then throws
        // NumberFormatException.
        this.contentSign = contentSign == null || !contentSign.matches("-?\\d+") ? 0L : Long.parseLong(contentSign);
    }

    /**
     * Serializable, with only public String, int and boolean fields and no accessors, so default
     * serialization writes all of its state.
     */
    public static class PlayItem implements Serializable {
        public String aid;
        public String btime;
        public String contentType;
        public String cp;
        public int duration;
        public String etime;
        public String formate;
        public boolean ifDownload;
        public String openType;
        public String url;
        public String vid;
    }
}
