/*
 * Describes one album entry by ids, a vip flag, texts, an image URL, an openType string and a url,
 * all stored through plain accessors with no checks or conversions. Unlike the banner and
 * broadcast entities, openType is a raw String here rather than an enum, so callers compare text
 * instead of enum constants.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

public class MZAlbumV3Entity {
    private String aid;
    private String vid;
    private boolean vip;
    private String title;
    private String subtitle;
    private String imageUrl;
    private String openType;
    private String url;
    /**
     * playDate is a String, not a parsed date; any format handling is left to the code that reads
     * this field.
     */
    private String playDate;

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

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPlayDate() {
        return playDate;
    }

    public void setPlayDate(String playDate) {
        this.playDate = playDate;
    }
}
