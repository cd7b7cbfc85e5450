/*
 * Carries one banner item: an OpenTypeEnum and ContentEnum, ids, titles, an image URL, several URL
 * strings, a needHideBar flag and the rspJson string. All members are plain fields with get and
 * set pairs. Nothing derives one value from another, so keeping openType and the URL fields
 * consistent is up to the code that fills them.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;

public class MZBannerDataV3Entity {
    /**
     * Both enum fields start null. A switch on either throws NullPointerException unless the
     * caller checks for null first.
     */
    private MZConstantEnumEntity.OpenTypeEnum openType;
    private MZConstantEnumEntity.ContentEnum contentEnum;
    private String vid;
    private String aid;
    private String title;
    private String imageUrl;
    private String url;
    /**
     * A primitive boolean, so a banner whose setter never ran reads as false rather than unknown.
     */
    private boolean needHideBar;
    private String urlOpenFlag;
    /**
     * Kept under the name schemalUrl. It, url and activeViewUrl are separate strings, and no
     * accessor falls back from one to another when one is null.
     */
    private String schemalUrl;
    private String activeViewUrl;
    private String subTitle;
    /**
     * Holds JSON text as a plain String; this class stores it as given and never parses or checks
     * it.
     */
    private String rspJson;

    public MZConstantEnumEntity.OpenTypeEnum getOpenType() {
        return openType;
    }

    public void setOpenType(MZConstantEnumEntity.OpenTypeEnum openType) {
        this.openType = openType;
    }

    public MZConstantEnumEntity.ContentEnum getContentEnum() {
        return contentEnum;
    }

    public void setContentEnum(MZConstantEnumEntity.ContentEnum contentEnum) {
        this.contentEnum = contentEnum;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNeedHideBar() {
        return needHideBar;
    }

    public void setNeedHideBar(boolean needHideBar) {
        this.needHideBar = needHideBar;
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

    public String getRspJson() {
        return rspJson;
    }

    public void setRspJson(String rspJson) {
        this.rspJson = rspJson;
    }
}
