/*
 * Holds one playlist item's string identifiers and title, plus int positions and a duration. Each
 * sits behind a getter and setter that store values unchanged.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZVideoPlayList {
    private String filter;
    private String itemVid;
    /**
     * endPosition and duration are ints that default to 0. No check keeps endPosition within
     * duration, and this class fixes neither unit.
     */
    private int endPosition;
    private String itemTitle;
    /**
     * realPlayTime is a string, unlike the int timing fields, so callers must parse it.
     */
    private String realPlayTime;
    private int duration;

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getItemVid() {
        return itemVid;
    }

    public void setItemVid(String itemVid) {
        this.itemVid = itemVid;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(int endPosition) {
        this.endPosition = endPosition;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getRealPlayTime() {
        return realPlayTime;
    }

    public void setRealPlayTime(String realPlayTime) {
        this.realPlayTime = realPlayTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
