/*
 * Describes a user channel with string identifiers and text, a certificate flag and two counts.
 * All are set and read through getter and setter pairs that store values unchanged, so unset
 * strings read null.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZUserChannelDataEntity {
    private String id;
    private String title;
    private String description;
    private String imageUrl;
    /**
     * A primitive boolean, so it reads false until set, and an unset value looks the same as an
     * explicit false.
     */
    private boolean certificate;
    /**
     * Both counts are strings rather than numbers, so callers must parse them and handle null or
     * non-numeric text themselves.
     */
    private String totalCount;
    private String subscribeCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isCertificate() {
        return certificate;
    }

    public void setCertificate(boolean certificate) {
        this.certificate = certificate;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(String subscribeCount) {
        this.subscribeCount = subscribeCount;
    }
}
