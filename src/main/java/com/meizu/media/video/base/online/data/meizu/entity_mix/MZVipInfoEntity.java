/*
 * Holds the vIP flag, two long time values, an icon string with an int icon id, and two text
 * fields. Each sits behind a getter and setter that store values unchanged.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZVipInfoEntity {
    /**
     * Because the field is named vIP, its accessors are isVIP and setVIP; it reads false until
     * set.
     */
    private boolean vIP;
    /**
     * vidEndTime and systemTimes are independent longs that read 0 until set; this class never
     * compares them.
     */
    private long vidEndTime;
    private String vipIcon;
    /**
     * vipIconId is an int kept apart from the vipIcon string; neither is derived from the other.
     */
    private int vipIconId;
    private String unfinishedOrder;
    private long systemTimes;
    private String remark;

    public boolean isVIP() {
        return vIP;
    }

    public void setVIP(boolean vIP) {
        this.vIP = vIP;
    }

    public long getVidEndTime() {
        return vidEndTime;
    }

    public void setVidEndTime(long vidEndTime) {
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

    public long getSystemTimes() {
        return systemTimes;
    }

    public void setSystemTimes(long systemTimes) {
        this.systemTimes = systemTimes;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
