/*
 * Holds one page of a play list: its filters and the active filter string, a title, an index, a
 * total count, the video items, an aid and a list of albums. The lists are typed as ArrayList
 * directly and stored by the reference each setter receives.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.ArrayList;

public class MZPlayListEntity {
    private ArrayList<MZFilterObjectEntity> filters;
    private String filter;
    private String title;
    /**
     * Defaults to 0, and nothing here checks it against the size of videos, so callers must
     * range-check before using it as a list position.
     */
    private int index;
    /**
     * Independent of videos.size(): the two can differ, and nothing keeps them in step.
     */
    private int totalCount;
    private ArrayList<MZPlayListItemEntity> videos;
    private String aid;
    private ArrayList<MZSimpleDataEntity> albums;

    public ArrayList<MZFilterObjectEntity> getFilters() {
        return filters;
    }

    public void setFilters(ArrayList<MZFilterObjectEntity> filters) {
        this.filters = filters;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<MZPlayListItemEntity> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<MZPlayListItemEntity> videos) {
        this.videos = videos;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public ArrayList<MZSimpleDataEntity> getAlbums() {
        return albums;
    }

    public void setAlbums(ArrayList<MZSimpleDataEntity> albums) {
        this.albums = albums;
    }
}
