package com.meizu.media.video.base.online.data.meizu.entity_mix.search;

import com.meizu.media.video.base.online.data.meizu.entity.MZRecommendVideosEntity;
import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataEntity;
import java.util.ArrayList;

public class MZSearchStarEntity {
    private String name;
    private String picture;
    private String occupation;
    private String birthday;
    private ArrayList<MZSimpleDataEntity> albums;
    private ArrayList<MZRecommendVideosEntity> videos;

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

    public ArrayList<MZSimpleDataEntity> getAlbums() {
        return albums;
    }

    public void setAlbums(ArrayList<MZSimpleDataEntity> albums) {
        this.albums = albums;
    }

    public ArrayList<MZRecommendVideosEntity> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<MZRecommendVideosEntity> videos) {
        this.videos = videos;
    }
}
