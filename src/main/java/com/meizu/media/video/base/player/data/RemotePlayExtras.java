/*
 * Extends RemotePlayBean with five more values: a source, a label, extra info, an auto-play flag
 * and a last update time. Each value sits in a private field and is read and written only through
 * its own getter and setter, with no checks.
 */
package com.meizu.media.video.base.player.data;

import com.meizu.media.video.base.online.ui.bean.RemotePlayBean;

public class RemotePlayExtras extends RemotePlayBean {

    private String source, label, extraInfo;
    private boolean autoPlay;
    /**
     * Stored exactly as given; nothing in this class sets it or fixes its unit.
     */
    private long lastUpdateTime;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
