/*
 * Mutable holder of a single url string, null until setUrl is called.
 */
package com.meizu.media.video.base.online.data.weishi.entity;

public class WSPlayAddressEntity {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
