/*
 * Mutable record of a login result: an id string and a cookie string, both null until set and
 * stored without checks.
 */
package com.meizu.media.video.base.online.data.youku.entity;

public class YKLoginItemEntity {
    private String id;
    private String cookie;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
