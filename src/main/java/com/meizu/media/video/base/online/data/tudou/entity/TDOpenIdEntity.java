/*
 * Mutable record of an open-id reply: an int status that reads 0 until set, plus tudouId and token
 * strings. Because TDUtil.ifOpenIdSuccess treats 0 as success, an unset status also passes that
 * check.
 */
package com.meizu.media.video.base.online.data.tudou.entity;

public class TDOpenIdEntity {
    private int status;
    private String tudouId;
    private String token;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTudouId() {
        return tudouId;
    }

    public void setTudouId(String tudouId) {
        this.tudouId = tudouId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
