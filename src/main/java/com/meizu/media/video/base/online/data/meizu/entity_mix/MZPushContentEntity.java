/*
 * Describes one pushed item: a numeric push id, an OpenTypeEnum and a ContentEnum, a type string,
 * an id string, a title, URL, image and description, a count, an isPush string, a token, a cpId, a
 * needHideBar flag and an int named ifCp. All fields are independent mutable values returned
 * exactly as set.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZPushContentEntity {
    /**
     * A primitive int, so an unset push id reads as 0 and cannot be told apart from a real 0.
     */
    private int pushId;
    private MZConstantEnumEntity.OpenTypeEnum openType;
    private MZConstantEnumEntity.ContentEnum contentEnum;
    private String type;
    private String idStr;
    private String title;
    private String url;
    private String imageUrl;
    private String description;
    private int count;
    /**
     * A String rather than a boolean, read through getIsPush; callers compare its text, and null
     * means it was never set.
     */
    private String isPush;
    /**
     * Kept as given; this class neither generates nor checks it.
     */
    private String token;
    private String cpId;
    /**
     * Defaults to false until setNeedHideBar is called.
     */
    private boolean needHideBar;
    /**
     * An int that defaults to 0; no value is checked here.
     */
    private int ifCp;

    public int getPushId() {
        return pushId;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIsPush() {
        return isPush;
    }

    public void setIsPush(String isPush) {
        this.isPush = isPush;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public boolean isNeedHideBar() {
        return needHideBar;
    }

    public void setNeedHideBar(boolean needHideBar) {
        this.needHideBar = needHideBar;
    }

    public int getIfCp() {
        return ifCp;
    }

    public void setIfCp(int ifCp) {
        this.ifCp = ifCp;
    }
}
