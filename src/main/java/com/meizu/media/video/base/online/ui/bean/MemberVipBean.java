/*
 * Holds a user's VIP state: a flag, the VIP end time and a system time as longs, an icon URL and
 * icon id, an unfinished-order string and a remark. Both times can be set from a long or from
 * text. The text setters parse an optional minus sign followed by digits and fall back to 0 for
 * anything else.
 */
package com.meizu.media.video.base.online.ui.bean;

public class MemberVipBean {
    private boolean ifVip;
    private long vipEndTime;
    private String vipContentIcon;
    private int vipIconId;
    private String unfinishedOrder;
    private long systemTimes;
    private String remark;

    public boolean isIfVip() {
        return ifVip;
    }

    public void setIfVip(boolean ifVip) {
        this.ifVip = ifVip;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(long vipEndTime) {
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

    /**
     * Same rule as setSystemTimes. For example, "12345" gives 12345L and "-1" gives -1L, while
     * null or "12a" gives 0. A digit string past the long range passes the check and makes
     * Long.parseLong throw NumberFormatException.
     */
    public void setVipEndTime(String vipEndTime) {
        this.vipEndTime = vipEndTime == null || !vipEndTime.matches("-?\\d+") ? 0L : Long.parseLong(vipEndTime);
    }

    public void setSystemTimes(String systemTimes) {
        this.systemTimes = systemTimes == null || !systemTimes.matches("-?\\d+") ? 0L : Long.parseLong(systemTimes);
    }
}
