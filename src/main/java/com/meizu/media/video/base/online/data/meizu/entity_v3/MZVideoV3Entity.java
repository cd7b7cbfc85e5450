/*
 * Mutable record of one video: vid and aid identifiers, a title, image, link and report URLs,
 * three boolean flags, an int duration and two enum values from MZConstantEnumEntity. It has no
 * logic. Primitive fields read false or 0 until set, and object fields read null.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;

public class MZVideoV3Entity {
    private String vid;
    private String imageUrl;
    /**
     * Held as a String, so any ordering done with compareTo on it is lexical; for example, "10"
     * sorts before "9".
     */
    private String sortStr;
    private String aid;
    private String title;
    private boolean vip;
    private MZConstantEnumEntity.VideoAlbumTypeEnum videoType;
    private boolean download;
    private boolean completed;
    /**
     * No unit is stated here, and setDuration stores its argument unchecked, so zero or negative
     * values pass through.
     */
    private int duration;
    private String linkUrl;
    private MZConstantEnumEntity.OpenTypeEnum openType;
    /**
     * Stored as given with no URL check; a null or malformed value stays as it is.
     */
    private String reportUrl;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSortStr() {
        return sortStr;
    }

    public void setSortStr(String sortStr) {
        this.sortStr = sortStr;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public MZConstantEnumEntity.VideoAlbumTypeEnum getVideoType() {
        return videoType;
    }

    public void setVideoType(MZConstantEnumEntity.VideoAlbumTypeEnum videoType) {
        this.videoType = videoType;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public MZConstantEnumEntity.OpenTypeEnum getOpenType() {
        return openType;
    }

    public void setOpenType(MZConstantEnumEntity.OpenTypeEnum openType) {
        this.openType = openType;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }
}
