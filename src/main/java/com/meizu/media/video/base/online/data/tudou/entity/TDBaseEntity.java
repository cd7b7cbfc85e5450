/*
 * Mutable wrapper that pairs a TDOpenIdEntity body with a cookie string; both are null until set,
 * so the body must be checked for null before its status is read.
 */
package com.meizu.media.video.base.online.data.tudou.entity;

public class TDBaseEntity<T> {
    private TDOpenIdEntity body;
    private String cookie;

    public TDOpenIdEntity getBody() {
        return body;
    }

    public void setBody(TDOpenIdEntity body) {
        this.body = body;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
