/*
 * Holds a channel's profile: an id, a title, a description, an image, a certification flag, and
 * video and subscriber counts. Fields pass through getters and setters with no checks.
 */
package com.meizu.media.video.base.online.ui.bean;

public class SelfChannelInfoBean {
    private String description;
    private String id;
    private String title;
    private String imageUrl;
    private boolean isCertificate;
    /**
     * Both counts are Strings, not numbers, so any text the source sends is kept as is, and
     * nothing here adds or compares them.
     */
    private String videoCount;
    private String subscribeCount;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Named isIsCertificate because the boolean field is itself called isCertificate; the flag
     * defaults to false when it is never set.
     */
    public boolean isIsCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(boolean isCertificate) {
        this.isCertificate = isCertificate;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public String getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(String subscribeCount) {
        this.subscribeCount = subscribeCount;
    }
}
