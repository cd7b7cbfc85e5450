/*
 * Describes one icon item with six string fields, each behind a getter and setter that store and
 * return the value unchanged; unset fields read null.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MzVipIconItemEntity {
    private String description;
    private String subTitle;
    /**
     * icon, notVipIcon and vipIcon are three separate strings; nothing here chooses among them.
     */
    private String icon;
    private String type;
    private String notVipIcon;
    private String vipIcon;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNotVipIcon() {
        return notVipIcon;
    }

    public void setNotVipIcon(String notVipIcon) {
        this.notVipIcon = notVipIcon;
    }

    public String getVipIcon() {
        return vipIcon;
    }

    public void setVipIcon(String vipIcon) {
        this.vipIcon = vipIcon;
    }
}
