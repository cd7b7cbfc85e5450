/*
 * Holds six string fields about a user, each behind a getter and setter that store and return the
 * value unchanged; unset fields read null.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZUserInfoEntity {
    private String userId;
    private String icon;
    private String nickName;
    private String userName;
    private String flyme;
    /**
     * A string rather than a boolean, so its true and false forms depend on whatever text is
     * stored; nothing here interprets it.
     */
    private String isDefaultIcon;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFlyme() {
        return flyme;
    }

    public void setFlyme(String flyme) {
        this.flyme = flyme;
    }

    public String getIsDefaultIcon() {
        return isDefaultIcon;
    }

    public void setIsDefaultIcon(String isDefaultIcon) {
        this.isDefaultIcon = isDefaultIcon;
    }
}
