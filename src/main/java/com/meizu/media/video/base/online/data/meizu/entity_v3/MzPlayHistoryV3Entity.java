/*
 * Mutable record of one play history entry: identifiers, a title, an image URL, a type, the
 * lastAccess long, duration and endPosition ints, a vip flag and realPlayTime held as text. No
 * method relates endPosition to duration, so a position past the duration is stored as is.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

public class MzPlayHistoryV3Entity {
    private String aid;
    private String vid;
    private String title;
    /**
     * A long, unlike the int duration and endPosition, so it can hold values above 2147483647.
     */
    private long lastAccess;
    private int duration;
    private boolean vip;
    private int endPosition;
    private String imageUrl;
    private String type;
    /**
     * Text rather than a number, unlike duration and endPosition; nothing here parses it.
     */
    private String realPlayTime;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getLastAccess() {
        return lastAccess;
    }

    public void setLastAccess(long lastAccess) {
        this.lastAccess = lastAccess;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRealPlayTime() {
        return realPlayTime;
    }

    public void setRealPlayTime(String realPlayTime) {
        this.realPlayTime = realPlayTime;
    }
}
