// Stand-in for the Tencent video player SDK (com.tencent.qqlive.mediaplayer, TVK_* API), which is not available.
// Plain stand-in: holds the user's cookie, VIP flag and OpenAPI ids.
package com.tencent.qqlive.mediaplayer.api;

public class TVK_UserInfo {
    private String loginCookie = "";
    private boolean vip;
    private String openId = "";
    private String accessToken = "";
    private String appId = "";

    public void setLoginCookie(String cookie) {
        loginCookie = cookie;
    }

    public String getLoginCookie() {
        return loginCookie;
    }

    public void setVip(boolean isVip) {
        vip = isVip;
    }

    public boolean isVip() {
        return vip;
    }

    public void setOpenApi(String openId, String accessToken, String appId, String payToken) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.appId = appId;
    }
}
