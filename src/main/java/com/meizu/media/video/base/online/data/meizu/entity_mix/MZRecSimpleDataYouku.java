/*
 * Extends MZSimpleDataEntity with one extra string, recClickLogUrl, and inherits every other field
 * and accessor unchanged.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZRecSimpleDataYouku extends MZSimpleDataEntity {
    private String recClickLogUrl;

    public String getRecClickLogUrl() {
        return recClickLogUrl;
    }

    public void setRecClickLogUrl(String recClickLogUrl) {
        this.recClickLogUrl = recClickLogUrl;
    }
}
