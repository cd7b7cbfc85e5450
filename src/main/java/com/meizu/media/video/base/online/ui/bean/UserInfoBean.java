/*
 * Holds a signed-in user's profile: an icon, a default icon, a nick name, a user name, an account
 * name, an id and an int code. Values pass through getters and setters with no fallback between
 * fields, so an unset userIcon stays null even when defaultIcon is set.
 */
package com.meizu.media.video.base.online.ui.bean;

public class UserInfoBean {
    private String userIcon;
    private String nickName;
    private String userName;
    private String flymeName;
    private String userId;
    /**
     * Defaults to 0 when never set; the bean attaches no meaning to particular values.
     */
    private int code;
    private String defaultIcon;

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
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

    public String getFlymeName() {
        return flymeName;
    }

    public void setFlymeName(String flymeName) {
        this.flymeName = flymeName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }
}
