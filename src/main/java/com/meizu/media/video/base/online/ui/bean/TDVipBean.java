/*
 * Combines login state, a display name, a VIP flag and a nested TDOpenIdBean; both flags start
 * false until they are set.
 */
package com.meizu.media.video.base.online.ui.bean;

public class TDVipBean {
    private boolean ifLogin;
    private String flymeName;
    private boolean ifVip;
    private TDOpenIdBean tdOpenIdBean;

    public boolean isIfLogin() {
        return ifLogin;
    }

    public void setIfLogin(boolean ifLogin) {
        this.ifLogin = ifLogin;
    }

    public String getFlymeName() {
        return flymeName;
    }

    public void setFlymeName(String flymeName) {
        this.flymeName = flymeName;
    }

    public boolean isIfVip() {
        return ifVip;
    }

    public void setIfVip(boolean ifVip) {
        this.ifVip = ifVip;
    }

    public TDOpenIdBean getTdOpenIdBean() {
        return tdOpenIdBean;
    }

    /**
     * Stores the reference it is given, so later changes to that TDOpenIdBean show through
     * getTdOpenIdBean.
     */
    public void setTdOpenIdBean(TDOpenIdBean tdOpenIdBean) {
        this.tdOpenIdBean = tdOpenIdBean;
    }

    public void setTdOpenIdBean(Object tdOpenIdBean) {
    }
}
