/*
 * Holds a member record: a type code, an id, a nick name, an end time, a last time and a sign
 * string, kept as plain fields and read and written through getters and setters with no checks or
 * derived values.
 */
package com.meizu.media.video.base.online.ui.bean;

public class SVipInfoBean {
    private int type;
    private String id;
    private String nickName;
    private long endTime;
    private int lastTime;
    private String signStr;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getLastTime() {
        return lastTime;
    }

    public void setLastTime(int lastTime) {
        this.lastTime = lastTime;
    }

    public String getSignStr() {
        return signStr;
    }

    public void setSignStr(String signStr) {
        this.signStr = signStr;
    }

    /**
     * Accepts any object and stores its String.valueOf form, so the Integer 42 is stored as "42";
     * null stays null rather than becoming the text "null".
     */
    public void setSignStr(Object signStr) {
        this.signStr = signStr == null ? null : String.valueOf(signStr);
    }

    public void setLastTime(long lastTime) {
    }
}
