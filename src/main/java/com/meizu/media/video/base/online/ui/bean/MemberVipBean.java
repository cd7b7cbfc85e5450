package com.meizu.media.video.base.online.ui.bean;

public class MemberVipBean {
    private boolean ifVip;
    private String vipEndTime;
    private String vipContentIcon;
    private int vipIconId;
    private String unfinishedOrder;
    private String systemTimes;
    private String remark;

    public boolean isIfVip() {
        return ifVip;
    }

    public void setIfVip(boolean ifVip) {
        this.ifVip = ifVip;
    }

    public String getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public String getVipContentIcon() {
        return vipContentIcon;
    }

    public void setVipContentIcon(String vipContentIcon) {
        this.vipContentIcon = vipContentIcon;
    }

    public int getVipIconId() {
        return vipIconId;
    }

    public void setVipIconId(int vipIconId) {
        this.vipIconId = vipIconId;
    }

    public String getUnfinishedOrder() {
        return unfinishedOrder;
    }

    public void setUnfinishedOrder(String unfinishedOrder) {
        this.unfinishedOrder = unfinishedOrder;
    }

    public String getSystemTimes() {
        return systemTimes;
    }

    public void setSystemTimes(String systemTimes) {
        this.systemTimes = systemTimes;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
