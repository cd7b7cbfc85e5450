/*
 * Describes one ad placement by page, ad type, id, CP, column id and position, all strings. Fields
 * are filled through the setters and stay null until set. Position is a string here, unlike the
 * int position in ConfigAdBean.
 */
package com.meizu.media.video.base.online.ui.bean;

public class MzAdBean {
    private String page;
    private String adType;
    private String adId;
    private String adCp;
    private String adColumnId;
    private String position;
    /**
     * Leaves every field null.
     */
    public MzAdBean() {
    }
    public MzAdBean(String adType, String adId, String adColumnId, String position, String page) {
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdCp() {
        return adCp;
    }

    public void setAdCp(String adCp) {
        this.adCp = adCp;
    }

    public String getAdColumnId() {
        return adColumnId;
    }

    public void setAdColumnId(String adColumnId) {
        this.adColumnId = adColumnId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
