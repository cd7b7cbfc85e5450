/*
 * Holds a GUID string with its sign and lastTime, a long that is 0 until set. Values are stored as
 * given, with no checks.
 */
package com.meizu.media.video.base.online.ui.bean;

public class GuidBean {
    private long lastTime;
    private String guid;
    private String sign;

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
