/*
 * Holds the outcome of a check as three lists of MZCheckResultListItemEntity, one each for star
 * albums, albums and videos, in the same grouping as the lists of MZCheckParamEntity.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.ArrayList;

public class MZCheckResultEntity {
    /**
     * Each list is null when never set, with no empty default, and is returned by reference, so
     * changes made through a getter show in the entity.
     */
    private ArrayList<MZCheckResultListItemEntity> checkStarAlbumList;
    private ArrayList<MZCheckResultListItemEntity> checkAlbumList;
    private ArrayList<MZCheckResultListItemEntity> checkVideoList;

    public ArrayList<MZCheckResultListItemEntity> getCheckStarAlbumList() {
        return checkStarAlbumList;
    }

    public void setCheckStarAlbumList(ArrayList<MZCheckResultListItemEntity> checkStarAlbumList) {
        this.checkStarAlbumList = checkStarAlbumList;
    }

    public ArrayList<MZCheckResultListItemEntity> getCheckAlbumList() {
        return checkAlbumList;
    }

    public void setCheckAlbumList(ArrayList<MZCheckResultListItemEntity> checkAlbumList) {
        this.checkAlbumList = checkAlbumList;
    }

    public ArrayList<MZCheckResultListItemEntity> getCheckVideoList() {
        return checkVideoList;
    }

    public void setCheckVideoList(ArrayList<MZCheckResultListItemEntity> checkVideoList) {
        this.checkVideoList = checkVideoList;
    }
}
