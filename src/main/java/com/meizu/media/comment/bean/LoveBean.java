/*
 * A flat holder for one praise-list row: its kind, a title, and the praising user's id, name and
 * pictures. Fields are only stored and returned.
 */
package com.meizu.media.comment.bean;

/**
 * One row of the praise list: a user who praised (displayType 1) or a title/tail row.
 */
public class LoveBean {
    /**
     * Starts at 0, so a user row must set 1 explicitly; an unset bean is not the user kind.
     */
    private int displayType;
    private String displayTitle;
    private long userId;
    private String userName;
    private String userIcon;
    private String icon;
    private String xb;

    public int getDisplayType() { return displayType; }
    public void setDisplayType(int displayType) { this.displayType = displayType; }
    public String getDisplayTitle() { return displayTitle; }
    public void setDisplayTitle(String displayTitle) { this.displayTitle = displayTitle; }
    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserIcon() { return userIcon; }
    public void setUserIcon(String userIcon) { this.userIcon = userIcon; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getXb() { return xb; }
    public void setXb(String xb) { this.xb = xb; }
}
