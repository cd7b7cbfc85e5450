/*
 * Mutable bag of request parameters: imei, pageContext, openid, vuserid, vusession, appid and
 * video_omgid as strings, plus main_login typed as Object. Field names are kept exactly as
 * written, including the snake_case main_login and video_omgid, and so are their accessors,
 * getMain_login and getVideo_omgid.
 */
package com.meizu.media.video.base.online.data.tencent.entity;

public class TCHomeProxyRequestParamEntity {
    private String imei;
    private String pageContext;
    /**
     * Typed Object, so any value can be stored, whether a map, a bean or a string; the getter
     * returns it untyped, and callers must cast it.
     */
    private Object main_login;
    private String openid;
    private String vuserid;
    private String vusession;
    private String appid;
    private String video_omgid;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getPageContext() {
        return pageContext;
    }

    public void setPageContext(String pageContext) {
        this.pageContext = pageContext;
    }

    public Object getMain_login() {
        return main_login;
    }

    public void setMain_login(Object main_login) {
        this.main_login = main_login;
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

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getVideo_omgid() {
        return video_omgid;
    }

    public void setVideo_omgid(String video_omgid) {
        this.video_omgid = video_omgid;
    }
}
