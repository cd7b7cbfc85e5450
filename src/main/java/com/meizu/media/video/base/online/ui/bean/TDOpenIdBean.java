/*
 * Holds an account binding record: an int status, a long timestamp, a token, an id and a cookie.
 * Values pass straight through the setters and getters. Status and timestamp default to 0, and the
 * strings default to null.
 */
package com.meizu.media.video.base.online.ui.bean;

public class TDOpenIdBean {
    private int status;
    private long timestamp;
    private String token;
    private String tudouId;
    private String cookie;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTudouId() {
        return tudouId;
    }

    public void setTudouId(String tudouId) {
        this.tudouId = tudouId;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
