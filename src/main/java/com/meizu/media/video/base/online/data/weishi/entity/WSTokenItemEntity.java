/*
 * Mutable holder of one access_token string; the snake_case name is kept in both the field and its
 * accessors.
 */
package com.meizu.media.video.base.online.data.weishi.entity;

public class WSTokenItemEntity {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
