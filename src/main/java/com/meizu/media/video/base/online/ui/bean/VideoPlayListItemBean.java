/*
 * Holds one played item's record: audio and subtitle track indices, the play source and sub
 * source, a begin time and an end time, the last access, the position, the duration, a filter, the
 * item vid and the real play time. Every field is stored and returned unchanged.
 */
package com.meizu.media.video.base.online.ui.bean;

public class VideoPlayListItemBean {
    private int audioTrack;
    /**
     * btime is an int while etime is a long, so values above 2147483647 fit only in etime.
     */
    private int btime;
    private long lastAccess;
    private int playSource;
    private int playSubSource;
    private int subtitleTrack;
    /**
     * Typed Object, so any value can be stored, and readers must cast it or call toString on it.
     */
    private Object videoTitle;
    /**
     * An int, unlike position, which is a long; both start at 0.
     */
    private int duration;
    private long etime;
    private long position;
    private String filter;
    private String itemVid;
    /**
     * Held as a String, unlike the numeric time fields, so it is never summed or compared here.
     */
    private String realPlayTime;

    public int getAudioTrack() {
        return audioTrack;
    }

    public void setAudioTrack(int audioTrack) {
        this.audioTrack = audioTrack;
    }

    public int getBtime() {
        return btime;
    }

    public void setBtime(int btime) {
        this.btime = btime;
    }

    public long getLastAccess() {
        return lastAccess;
    }

    public void setLastAccess(long lastAccess) {
        this.lastAccess = lastAccess;
    }

    public int getPlaySource() {
        return playSource;
    }

    public void setPlaySource(int playSource) {
        this.playSource = playSource;
    }

    public int getPlaySubSource() {
        return playSubSource;
    }

    public void setPlaySubSource(int playSubSource) {
        this.playSubSource = playSubSource;
    }

    public int getSubtitleTrack() {
        return subtitleTrack;
    }

    public void setSubtitleTrack(int subtitleTrack) {
        this.subtitleTrack = subtitleTrack;
    }

    public Object getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(Object videoTitle) {
        this.videoTitle = videoTitle;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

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

    public String getRealPlayTime() {
        return realPlayTime;
    }

    public void setRealPlayTime(String realPlayTime) {
        this.realPlayTime = realPlayTime;
    }
}
