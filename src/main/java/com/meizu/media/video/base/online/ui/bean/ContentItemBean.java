/*
 * Holds display and navigation data for one content item: a proxy flag, a Flyme-parameter flag, a
 * URL open flag, a scheme URL, an active view URL, a subtitle and a hide-bar flag. isProxyId is a
 * public field written directly, while the other six values go through accessors.
 */
package com.meizu.media.video.base.online.ui.bean;

public class ContentItemBean {
    /**
     * Public, and read or written directly without an accessor; defaults to false.
     */
    public boolean isProxyId;
    private boolean isNeedFlymeParam;
    /**
     * Kept as a string flag; this class does not interpret its value.
     */
    private String urlOpenFlag;
    private String schemalUrl;
    private String activeViewUrl;
    private String subTitle;
    /**
     * False until setNeedHideBar is called.
     */
    private boolean needHideBar;

    public boolean isIsNeedFlymeParam() {
        return isNeedFlymeParam;
    }

    public void setIsNeedFlymeParam(boolean isNeedFlymeParam) {
        this.isNeedFlymeParam = isNeedFlymeParam;
    }

    public String getUrlOpenFlag() {
        return urlOpenFlag;
    }

    public void setUrlOpenFlag(String urlOpenFlag) {
        this.urlOpenFlag = urlOpenFlag;
    }

    public String getSchemalUrl() {
        return schemalUrl;
    }

    public void setSchemalUrl(String schemalUrl) {
        this.schemalUrl = schemalUrl;
    }

    public String getActiveViewUrl() {
        return activeViewUrl;
    }

    public void setActiveViewUrl(String activeViewUrl) {
        this.activeViewUrl = activeViewUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isNeedHideBar() {
        return needHideBar;
    }

    public void setNeedHideBar(boolean needHideBar) {
        this.needHideBar = needHideBar;
    }

    public void setcBehavior(String behavior) {
    }

    public void setcMediaType(String mediaType) {
    }

    public String getcMediaType() {
        return null;
    }

    public void setcAid(String aid) {
    }

    public void setcVid(String vid) {
    }

    public void setcTitle(String title) {
    }

    public void setcImageUrl(String imageUrl) {
    }

    public void setcUrl(Object url) {
    }

    public void setcUrl(String url) {
    }

    public String getcBehavior() {
        return null;
    }

    public void setcVid(Object vid) {
    }

    public void setcAid(Object aid) {
    }
}
