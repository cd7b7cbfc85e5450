/*
 * Holds a title and a dataKey string with plain accessors; both start null and are stored without
 * checks.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

public class MZAlbumPageV3Entity {
    private String title;
    private String dataKey;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }
}
