/*
 * Holds nine fields, each exposed through a one-line getter and setter that store and return the
 * value unchanged. Reference fields read null and cp reads false until set.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

/** One item of the video feed (/proxy/feed), as the server sends it. */
public class MZVideoFeedpageEntity {
    private String id;
    private String cpVid;
    private String cpSource;
    private String title;
    private String imageUrl;
    private String url;
    private String key;
    /**
     * Kept as one string; nothing here parses it, so any structure inside is left to callers.
     */
    private String rsqJson;
    /**
     * A primitive boolean, so an unset value and an explicit false look the same.
     */
    private boolean cp;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCpVid() { return cpVid; }
    public void setCpVid(String cpVid) { this.cpVid = cpVid; }
    public String getCpSource() { return cpSource; }
    public void setCpSource(String cpSource) { this.cpSource = cpSource; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getRsqJson() { return rsqJson; }
    public void setRsqJson(String rsqJson) { this.rsqJson = rsqJson; }
    public boolean isCp() { return cp; }
    public void setCp(boolean cp) { this.cp = cp; }
}
