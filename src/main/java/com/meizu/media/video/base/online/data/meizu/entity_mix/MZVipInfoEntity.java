package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZVipInfoEntity {
    private boolean vIP;
    private String vidEndTime;
    private String vipIcon;
    private int vipIconId;
    private String unfinishedOrder;
    private String systemTimes;
    private String remark;

    public boolean isVIP() {
        return vIP;
    }

    public void setVIP(boolean vIP) {
        this.vIP = vIP;
    }

    public String getVidEndTime() {
        return vidEndTime;
    }

    public void setVidEndTime(String vidEndTime) {
        this.vidEndTime = vidEndTime;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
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
