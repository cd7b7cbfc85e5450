/*
 * Holds three ArrayList fields for MZSearchStarEntity, MZSearchAlbumEntity and MZSearchVideoEntity
 * items; MZSearchResult reaches them through its value field.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix.search;

import java.util.ArrayList;

public class MZSearchValueEntity {
    /**
     * Each list reads null until set, and album and video items can also appear nested inside star
     * items.
     */
    private ArrayList<MZSearchStarEntity> star;
    private ArrayList<MZSearchAlbumEntity> album;
    private ArrayList<MZSearchVideoEntity> video;

    public ArrayList<MZSearchStarEntity> getStar() {
        return star;
    }

    public void setStar(ArrayList<MZSearchStarEntity> star) {
        this.star = star;
    }

    public ArrayList<MZSearchAlbumEntity> getAlbum() {
        return album;
    }

    public void setAlbum(ArrayList<MZSearchAlbumEntity> album) {
        this.album = album;
    }

    public ArrayList<MZSearchVideoEntity> getVideo() {
        return video;
    }

    public void setVideo(ArrayList<MZSearchVideoEntity> video) {
        this.video = video;
    }
}
