/*
 * Holds an omgid string with its sign and lastTime, a long that is 0 until set. Its shape matches
 * GuidBean, and values are stored without checks.
 */
package com.meizu.media.video.base.online.ui.bean;

public class OmgidBean {
    private long lastTime;
    private String omgid;
    private String sign;

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getOmgid() {
        return omgid;
    }

    public void setOmgid(String omgid) {
        this.omgid = omgid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
