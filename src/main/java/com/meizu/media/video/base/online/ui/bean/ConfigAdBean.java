/*
 * Describes one configured ad by id, type and an int position, which can be set from an int or
 * from text.
 */
package com.meizu.media.video.base.online.ui.bean;

public class ConfigAdBean {
    private String adId;
    private int adPosition;
    private String adType;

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

    /**
     * Accepts only an optional minus sign followed by digits. For example, "12" gives 12 and "-3"
     * gives -3, while null, "", " 5", "+5" or "1.5" give 0. A digit string beyond the int range,
     * such as "3000000000", passes the check and makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition == null || !adPosition.matches("-?\\d+") ? 0 : Integer.parseInt(adPosition);
    }
}
