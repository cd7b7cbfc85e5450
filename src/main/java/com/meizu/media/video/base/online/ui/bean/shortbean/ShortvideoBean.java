/*
 * Holds a cp id, a last time kept as a long, a uuid and a sign string. Each value is stored and
 * returned unchanged, reading 0 or null when never set.
 */
package com.meizu.media.video.base.online.ui.bean.shortbean;

public class ShortvideoBean {
    private int cpId;
    private long lastTime;
    private String uuid;
    private String sign;

    public int getCpId() {
        return cpId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
