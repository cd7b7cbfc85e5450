/*
 * Mutable record of where playback of one video stopped, along with its chosen audio and subtitle
 * tracks, start and end timestamps, duration, real play time and source codes. toString prints the
 * title, the formatted position and the source, and clone yields a field-by-field copy.
 */
package com.meizu.media.video.base.db.dbhelper.tableDto;

import com.meizu.media.video.base.player.floatwindow.VideoUtils;

public class PlayPositionEntity implements Cloneable {
    //播放的位置
    private int position;
    //视频的名字
    private String videoTitle;
    //音轨
    private int audioTrack;
    //字幕
    private int subtitleTrack;
    //开始的时间戳
    private long btime;
    //结束的时间戳
    private long etime;
    //视频时长
    private long duration;
    private long lastAccess;
    //实际播放时间
    private long realPlayTime;
    //播放路径
    private String playUri;
    //播放的源
    private int playSource;
    //播放的子源
    private int playSubSource;

    /**
     * All fields start at 0 or null until their setters are called.
     */
    public PlayPositionEntity() {

    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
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

    public int getAudioTrack() {
        return audioTrack;
    }

    public void setAudioTrack(int audioTrack) {
        this.audioTrack = audioTrack;
    }

    public int getSubtitleTrack() {
        return subtitleTrack;
    }

    public void setSubtitleTrack(int subtitleTrack) {
        this.subtitleTrack = subtitleTrack;
    }

    public long getBtime() {
        return btime;
    }

    public void setBtime(long btime) {
        this.btime = btime;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLastAccess() {
        return lastAccess;
    }

    public void setLastAccess(long lastAccess) {
        this.lastAccess = lastAccess;
    }

    public long getRealPlayTime() {
        return realPlayTime;
    }

    public void setRealPlayTime(long realPlayTime) {
        this.realPlayTime = realPlayTime;
    }

    public String getPlayUri() {
        return playUri;
    }

    public void setPlayUri(String playUri) {
        this.playUri = playUri;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    @Override
    public String toString() {
        // The position goes through VideoUtils.formatDuration and is printed with %s, while
        // playSource is printed as an int with %d; a null title prints as "null".
        return String.format("videoTitle: %s ,position: %s ,playSource:  %d ",videoTitle,VideoUtils.formatDuration(position),playSource);
    }

    /**
     * Implementing Cloneable lets Object.clone succeed for this class, so the declared exception
     * is not thrown here. The copy is shallow, but every field is a primitive or an immutable
     * String, so changing the copy leaves the original untouched.
     */
    @Override
    public PlayPositionEntity clone() throws CloneNotSupportedException {
        return (PlayPositionEntity)super.clone();
    }
}
