/*
 * Holds one recommendation section: a layout string, a display name and the list of video entries
 * in that section.
 */
package com.meizu.media.video.base.online.data.meizu.entity;

import java.util.ArrayList;

public class MZRecommendEntity {
    private String layout;
    /**
     * The getter hands back this same list, so adding or removing entries through it changes the
     * section; it is null until set.
     */
    private ArrayList<MZRecommendVideosEntity> videos;
    private String name;

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public ArrayList<MZRecommendVideosEntity> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<MZRecommendVideosEntity> videos) {
        this.videos = videos;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
