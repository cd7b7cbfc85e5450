/*
 * Carries one broadcast item: description, title, image URL, urlOpenFlag, schemalUrl, url, the
 * OpenTypeEnum and ContentEnum pair, and vid and aid strings. It shares most field names and types
 * with MZBannerDataV3Entity but has no common parent with it, so code handling both reads each
 * type's getters separately.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;

public class MZBroadcastV3Entity {
    /**
     * description is the one text field here that the banner entity lacks; the banner has subTitle
     * instead.
     */
    private String description;
    private String urlOpenFlag;
    private String schemalUrl;
    private String url;
    private String title;
    private String imageUrl;
    /**
     * openType and contentEnum start null. Callers that switch on them must check for null first,
     * since switching on a null enum throws NullPointerException.
     */
    private MZConstantEnumEntity.OpenTypeEnum openType;
    private MZConstantEnumEntity.ContentEnum contentEnum;
    private String vid;
    private String aid;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
}
