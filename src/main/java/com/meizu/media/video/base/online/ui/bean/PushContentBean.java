/*
 * Holds the fields of a push message (an int id, a description, a count, an isPush marker, a
 * token, a cp id and a hide-bar flag) through ordinary get/set pairs. The c-prefixed methods keep
 * no state: their setters discard the argument and both getters always return null.
 */
package com.meizu.media.video.base.online.ui.bean;

public class PushContentBean {
    /**
     * The only public field here, with no accessor; callers read and write it directly.
     */
    public boolean isProxyId;
    private int pushId;
    private String description;
    private int count;
    /**
     * Text, not a boolean, despite the is-prefix of getIsPush; that getter is unrelated to the
     * isProxyId field.
     */
    private String isPush;
    private String token;
    private String cpId;
    private boolean needHideBar;

    public int getPushId() {
        return pushId;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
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

    /**
     * Returns null whatever was passed to setcBehavior, since no c-prefixed value is stored.
     */
    public String getcBehavior() {
        return null;
    }

    public String getcMediaType() {
        return null;
    }

    public void setcAid(String aid) {
    }

    public void setcVid(String vid) {
    }

    public void setcBehavior(String behavior) {
    }

    public void setcMediaType(String mediaType) {
    }

    public void setcCategoryType(String categoryType) {
    }

    public void setcTitle(String title) {
    }

    public void setcUrl(String url) {
    }

    public void setcImageUrl(String imageUrl) {
    }
}
