/*
 * Holds a CP record: lastTime as a long that starts at 0, an int r_cp, a uuid and a sign string.
 * ConstansBean.sCpBean keeps the shared instance, and values are stored exactly as given.
 */
package com.meizu.media.video.base.online.ui.bean;

public class CpBean {
    private long lastTime;
    private int r_cp;
    private String uuid;
    private String sign;

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getR_cp() {
        return r_cp;
    }

    public void setR_cp(int r_cp) {
        this.r_cp = r_cp;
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
