/*
 * Holds nine values: a sign string, appid and openid, a vuserid and vusession pair, a VIP flag
 * with a long end time, a long lastTime, and mainLogin text. Each is read and written through a
 * plain get/set pair, and nothing here compares the times or checks the end time.
 */
package com.meizu.media.video.base.online.ui.bean;

public class SLoginBean {
    private String sign;
    private long lastTime;
    private String appid;
    private String openid;
    private String vuserid;
    private String vusession;
    private boolean vip;
    private long vipEndTime;
    private String mainLogin;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getVuserid() {
        return vuserid;
    }

    public void setVuserid(String vuserid) {
        this.vuserid = vuserid;
    }

    public String getVusession() {
        return vusession;
    }

    public void setVusession(String vusession) {
        this.vusession = vusession;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public String getMainLogin() {
        return mainLogin;
    }

    public void setMainLogin(String mainLogin) {
        this.mainLogin = mainLogin;
    }

    /**
     * Turns any object into its text, so Boolean.TRUE becomes "true". The null check keeps null as
     * null, because String.valueOf on a null Object returns the four-letter text "null". A String
     * argument, or a bare null, binds to setMainLogin(String) instead.
     */
    public void setMainLogin(Object mainLogin) {
        this.mainLogin = mainLogin == null ? null : String.valueOf(mainLogin);
    }
}
