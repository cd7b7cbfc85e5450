/*
 * Collects what a membership screen shows: a public data status, points, login state, user info, a
 * VIP string and a list of MemberComboDataBean groups. isLogin is a boxed Boolean, so it stays
 * null until setIsLogin(Boolean) stores a value, and unboxing it before then throws
 * NullPointerException.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.List;

public class MemberVipComboBean {
    /**
     * Public, and written directly with no accessor.
     */
    public DataStatusBean mStatus;
    private MyPointBean myPointBean;
    private Boolean isLogin;
    private UserInfoBean userInfoBean;
    private String vipBean;
    private List<MemberComboDataBean> comboDataBeanList;

    public MyPointBean getMyPointBean() {
        return myPointBean;
    }

    public void setMyPointBean(MyPointBean myPointBean) {
        this.myPointBean = myPointBean;
    }

    public Boolean getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(Boolean isLogin) {
        this.isLogin = isLogin;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public String getVipBean() {
        return vipBean;
    }

    public void setVipBean(String vipBean) {
        this.vipBean = vipBean;
    }

    public List<MemberComboDataBean> getComboDataBeanList() {
        return comboDataBeanList;
    }

    public void setComboDataBeanList(List<MemberComboDataBean> comboDataBeanList) {
        this.comboDataBeanList = comboDataBeanList;
    }

    public void setIsLogin(boolean isLogin) {
    }
}
