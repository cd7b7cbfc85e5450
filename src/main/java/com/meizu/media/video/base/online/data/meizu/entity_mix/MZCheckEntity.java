/*
 * Describes the item attached to a check result through MZCheckResultListItemEntity.checkEntity:
 * title, id, how it opens, a URL and an image URL, and two lists of MZCheckVideoListItemEntity. A
 * result reaches these video lists only through that reference.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.ArrayList;

public class MZCheckEntity {
    private String title;
    private String id;
    /**
     * Null until set; OpenTypeEnum.fromName turns a code string like "2" or a name like "play"
     * into PLAY.
     */
    private MZConstantEnumEntity.OpenTypeEnum openType;
    private String url;
    private String imageUrl;
    private ArrayList<MZCheckVideoListItemEntity> videoList;
    /**
     * Same element type as videoList; each element carries an int sort, but nothing here orders
     * either list.
     */
    private ArrayList<MZCheckVideoListItemEntity> videoSortList;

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

    public MZConstantEnumEntity.OpenTypeEnum getOpenType() {
        return openType;
    }

    public void setOpenType(MZConstantEnumEntity.OpenTypeEnum openType) {
        this.openType = openType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ArrayList<MZCheckVideoListItemEntity> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<MZCheckVideoListItemEntity> videoList) {
        this.videoList = videoList;
    }

    public ArrayList<MZCheckVideoListItemEntity> getVideoSortList() {
        return videoSortList;
    }

    public void setVideoSortList(ArrayList<MZCheckVideoListItemEntity> videoSortList) {
        this.videoSortList = videoSortList;
    }
}
