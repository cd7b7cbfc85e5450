/*
 * Holds one video entry of a recommendation section as eleven string fields, each behind a plain
 * getter and setter with no checks or conversion. Every field starts null. Flags and ids are kept
 * as text too, so callers must compare strings or parse them themselves.
 */
package com.meizu.media.video.base.online.data.meizu.entity;

public class MZRecommendVideosEntity {
    /**
     * Kept under this name as it stands; like every field here it is a plain string that starts
     * null.
     */
    private String at;
    private String type;
    private String id;
    private String name;
    private String icon;
    /**
     * Stored as a string rather than a boolean, so a check against it is a text comparison and
     * null means it was never set.
     */
    private String needJump;
    /**
     * Kept beside id as a second, independent identifier; setting one never changes the other.
     */
    private String aid;
    private String url;
    private String subTitle;
    /**
     * A separate field from url; each is set on its own and neither is derived from the other.
     */
    private String playUrl;
    private String opentype;

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNeedJump() {
        return needJump;
    }

    public void setNeedJump(String needJump) {
        this.needJump = needJump;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getOpentype() {
        return opentype;
    }

    public void setOpentype(String opentype) {
        this.opentype = opentype;
    }
}
