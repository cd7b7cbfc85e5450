/*
 * Mutable record of five strings, guid, pid, utdid, lastTime and sign, with no logic. lastTime is
 * text rather than a number, so comparing two times means parsing them first. sign is stored as
 * given, and nothing here computes or checks it.
 */
package com.meizu.media.video.base.online.data.youku.entity;

public class YKSdkBean {
    private String guid;
    private String pid;
    private String utdid;
    private String lastTime;
    private String sign;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUtdid() {
        return utdid;
    }

    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
