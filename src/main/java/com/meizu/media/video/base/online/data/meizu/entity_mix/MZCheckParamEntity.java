/*
 * Gathers the input of a check: a search key and type, device and token strings, and three lists
 * of MZCheckParamListItemEntity for star albums, albums and videos. The three lists line up by
 * name with checkStarAlbumList, checkAlbumList and checkVideoList of MZCheckResultEntity, whose
 * items are MZCheckResultListItemEntity.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.ArrayList;

public class MZCheckParamEntity {
    private String searchKey;
    private String searchType;
    private String imei;
    private String accessToken;
    /**
     * All three lists are kept by reference: adding to a list after setStarAlbumList also changes
     * what getStarAlbumList returns, and an unset list is null rather than empty.
     */
    private ArrayList<MZCheckParamListItemEntity> starAlbumList;
    private ArrayList<MZCheckParamListItemEntity> albumList;
    private ArrayList<MZCheckParamListItemEntity> videoList;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public ArrayList<MZCheckParamListItemEntity> getStarAlbumList() {
        return starAlbumList;
    }

    public void setStarAlbumList(ArrayList<MZCheckParamListItemEntity> starAlbumList) {
        this.starAlbumList = starAlbumList;
    }

    public ArrayList<MZCheckParamListItemEntity> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(ArrayList<MZCheckParamListItemEntity> albumList) {
        this.albumList = albumList;
    }

    public ArrayList<MZCheckParamListItemEntity> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<MZCheckParamListItemEntity> videoList) {
        this.videoList = videoList;
    }
}
