/*
 * Holds name, picture, occupation and birthday strings plus lists of MZSearchAlbumEntity and
 * MZSearchVideoEntity items, forming a nested result inside the star list of MZSearchValueEntity.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix.search;

import java.util.List;

public class MZSearchStarEntity {
    private String name;
    private String picture;
    private String occupation;
    /**
     * birthday is a string and is never parsed here, so its format is whatever was stored.
     */
    private String birthday;
    /**
     * Both lists are returned as the stored references, so edits by callers change this object;
     * either may be null until set.
     */
    private List<MZSearchAlbumEntity> albums;
    private List<MZSearchVideoEntity> videos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public List<MZSearchAlbumEntity> getAlbums() {
        return albums;
    }

    public void setAlbums(List<MZSearchAlbumEntity> albums) {
        this.albums = albums;
    }

    public List<MZSearchVideoEntity> getVideos() {
        return videos;
    }

    public void setVideos(List<MZSearchVideoEntity> videos) {
        this.videos = videos;
    }
}
