/*
 * Holds one broadcast item with the same open-type and content enums, id pair, URL fields and
 * needFlymeParam flag as a banner, plus an icon and without a subtitle. Each field sits behind a
 * plain getter and setter with no checks. Strings and enums start null and the boolean starts
 * false.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZBroadcastEntity {
    private String description;
    private boolean needFlymeParam;
    private String urlOpenFlag;
    private String schemalUrl;
    private String url;
    private String title;
    private String imageUrl;
    /**
     * The icon is a separate field from imageUrl; setting either leaves the other unchanged.
     */
    private String icon;
    /**
     * Both enum fields are null until set, so a switch on them must guard against null first.
     */
    private MZConstantEnumEntity.OpenTypeEnum openType;
    private MZConstantEnumEntity.ContentEnum contentEnum;
    /**
     * idStr and id are independent strings with no link kept between them.
     */
    private String idStr;
    private String id;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isNeedFlymeParam() {
        return needFlymeParam;
    }

    public void setNeedFlymeParam(boolean needFlymeParam) {
        this.needFlymeParam = needFlymeParam;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
