/*
 * Mutable record of one card: cpAid, cpId and cpVid identifiers, an image URL, three text lines
 * (title, subTitle and watchTitle) and int duration and endPosition. It has no logic. Both ints
 * read 0 until set, and nothing relates endPosition to duration. Any progress worked out as
 * endPosition over duration must therefore guard against a duration of 0; for example, endPosition
 * 30 with duration 0 throws ArithmeticException in int division.
 */
package com.meizu.media.video.base.online.ui.bean;

public class AssistantCardBean {
    private String cpAid;
    private String cpId;
    private String cpVid;
    private int duration;
    private int endPosition;
    private String imageUrl;
    private String title;
    private String subTitle;
    private String watchTitle;

    public String getCpAid() {
        return cpAid;
    }

    public void setCpAid(String cpAid) {
        this.cpAid = cpAid;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getCpVid() {
        return cpVid;
    }

    public void setCpVid(String cpVid) {
        this.cpVid = cpVid;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getWatchTitle() {
        return watchTitle;
    }

    public void setWatchTitle(String watchTitle) {
        this.watchTitle = watchTitle;
    }
}
