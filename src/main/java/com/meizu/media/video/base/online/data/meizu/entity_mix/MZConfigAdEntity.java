/*
 * One ad entry of the config: an ad id, an int position, a type string and a column id;
 * MZConfigEntity holds a list of these.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZConfigAdEntity {
    private String adId;
    /**
     * Primitive int, so an entry with no position reads 0.
     */
    private int adPosition;
    private String adType;
    private String columnId;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }
}
