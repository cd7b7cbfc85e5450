/*
 * Describes one item in a play list: a title, id and image, a sort order in both string and int
 * form, a sign string, a vip flag, a VideoAlbumTypeEnum, an extra int type, play addresses, a play
 * URL and an open type. Each accessor returns or stores its field directly, with no derived
 * values.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.ArrayList;

public class MZPlayListItemEntity {
    private String title;
    private String id;
    private String imageUrl;
    /**
     * sortStr and sort are independent copies of the ordering; setting one never updates the
     * other, so code that sorts must pick one consistently.
     */
    private String sortStr;
    private int sort;
    /**
     * Kept as a String here, whereas MZSimpleDataEntity stores its sign as a long.
     */
    private String sign;
    private boolean vip;
    private MZConstantEnumEntity.VideoAlbumTypeEnum videoType;
    private int videoExtType;
    private ArrayList<MZPlayAddressEntity> addresses;
    private String playUrl;
    /**
     * A plain string, unlike the OpenTypeEnum in MZPlayAddressEntity; the lower-case t carries
     * into getOpentype and setOpentype.
     */
    private String opentype;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSortStr() {
        return sortStr;
    }

    public void setSortStr(String sortStr) {
        this.sortStr = sortStr;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public MZConstantEnumEntity.VideoAlbumTypeEnum getVideoType() {
        return videoType;
    }

    public void setVideoType(MZConstantEnumEntity.VideoAlbumTypeEnum videoType) {
        this.videoType = videoType;
    }

    public int getVideoExtType() {
        return videoExtType;
    }

    public void setVideoExtType(int videoExtType) {
        this.videoExtType = videoExtType;
    }

    public ArrayList<MZPlayAddressEntity> getAddresses() {
        return addresses;
    }

    public void setAddresses(ArrayList<MZPlayAddressEntity> addresses) {
        this.addresses = addresses;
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
