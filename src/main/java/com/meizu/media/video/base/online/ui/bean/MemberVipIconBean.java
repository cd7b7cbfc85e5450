/*
 * Describes one VIP benefit icon: a general icon URL, separate URLs for VIP and non-VIP users, a
 * title, subtitle and type. MemberComboDataBean holds a list of these. This class stores the
 * strings as given and leaves the choice between the VIP and non-VIP URL to its callers.
 */
package com.meizu.media.video.base.online.ui.bean;

public class MemberVipIconBean {
    private String iconUrl;
    private String iconTitle;
    private String iconSubTitle;
    private String type;
    private String notVipIconUrl;
    private String vipIconUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconTitle() {
        return iconTitle;
    }

    public void setIconTitle(String iconTitle) {
        this.iconTitle = iconTitle;
    }

    public String getIconSubTitle() {
        return iconSubTitle;
    }

    public void setIconSubTitle(String iconSubTitle) {
        this.iconSubTitle = iconSubTitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNotVipIconUrl() {
        return notVipIconUrl;
    }

    public void setNotVipIconUrl(String notVipIconUrl) {
        this.notVipIconUrl = notVipIconUrl;
    }

    public String getVipIconUrl() {
        return vipIconUrl;
    }

    public void setVipIconUrl(String vipIconUrl) {
        this.vipIconUrl = vipIconUrl;
    }
}
