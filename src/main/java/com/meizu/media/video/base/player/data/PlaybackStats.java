/*
 * Holds the figures of one playback as plain mutable fields: position, duration, buffered
 * position, start, end and last-update times, a finished flag, and the ad-roll lengths and skip
 * times. Every number starts at 0 and every flag at false, and no setter checks or converts its
 * value, so readers get back exactly what was last stored.
 */
package com.meizu.media.video.base.player.data;

public class PlaybackStats
{
    private long position = 0;
    private long duration= 0;
    private long bufferedPosition= 0;
    private long startTime= 0;
    private long endTime= 0;
    private long lastUpdateTime= 0;
    /**
     * Set only through setFinished; nothing here derives it from position reaching duration, so
     * callers must set it themselves.
     */
    private boolean finished= false;

    public void setPosition(long position) {
        this.position = position;
    }
    public long getPosition() {
        return position;
    }
    public void setDuration(long duration) {
        this.duration = duration;
    }
    public long getDuration() {
        return duration;
    }
    public void setBufferedPosition(long bufferedPosition) {
        this.bufferedPosition = bufferedPosition;
    }
    public long getBufferedPosition() {
        return bufferedPosition;
    }
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public long getStartTime() {
        return startTime;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    public long getEndTime() {
        return endTime;
    }
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
    public void setFinished(boolean finished) {
        this.finished = finished;
    }
    public boolean isFinished() {
        return finished;
    }

    /** Ad numbers of this playback (pre-, mid- and post-roll lengths and skip times). */
    private boolean adStarted = false;
    /**
     * Six ad figures declared together; like the fields above they stay 0 until their setters run.
     */
    private long preRollDuration, preRollSkipTime, midRollDuration, midRollSkipTime, postRollDuration, postRollSkipTime;

    /**
     * adStarted is independent of finished and of the ad durations; setting a roll's duration does
     * not mark the ad as started.
     */
    public void setAdStarted(boolean adStarted) { this.adStarted = adStarted; }
    public boolean isAdStarted() { return adStarted; }
    public void setPreRollDuration(long v) { preRollDuration = v; }
    public void setPreRollSkipTime(long v) { preRollSkipTime = v; }
    public void setMidRollDuration(long v) { midRollDuration = v; }
    public void setMidRollSkipTime(long v) { midRollSkipTime = v; }
    public void setPostRollDuration(long v) { postRollDuration = v; }
    public void setPostRollSkipTime(long v) { postRollSkipTime = v; }
}
