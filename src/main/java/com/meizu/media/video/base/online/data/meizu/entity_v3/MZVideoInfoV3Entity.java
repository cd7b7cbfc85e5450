/*
 * Mutable record of a video listing split into pages: two titles, a dataKey, the page entries in
 * videoPageItemList, the videos in videoList and two boolean flags. Both lists are ArrayList
 * references stored and returned as given, so they are null until set and shared with whoever set
 * them. The flags read false until set.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import java.util.ArrayList;

public class MZVideoInfoV3Entity {
    private String videoListTitle;
    private String guidTitle;
    private String dataKey;
    private ArrayList<MZVideoPageV3Entity> videoPageItemList;
    private ArrayList<MZVideoV3Entity> videoList;
    /**
     * Nothing here derives this flag from videoList or videoPageItemList, so it stays false unless
     * setAllData is called explicitly.
     */
    private boolean allData;
    private boolean listPageShowTitleFlag;

    public String getVideoListTitle() {
        return videoListTitle;
    }

    public void setVideoListTitle(String videoListTitle) {
        this.videoListTitle = videoListTitle;
    }

    public String getGuidTitle() {
        return guidTitle;
    }

    public void setGuidTitle(String guidTitle) {
        this.guidTitle = guidTitle;
    }

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public ArrayList<MZVideoPageV3Entity> getVideoPageItemList() {
        return videoPageItemList;
    }

    public void setVideoPageItemList(ArrayList<MZVideoPageV3Entity> videoPageItemList) {
        this.videoPageItemList = videoPageItemList;
    }

    public ArrayList<MZVideoV3Entity> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<MZVideoV3Entity> videoList) {
        this.videoList = videoList;
    }

    public boolean isAllData() {
        return allData;
    }

    public void setAllData(boolean allData) {
        this.allData = allData;
    }

    public boolean isListPageShowTitleFlag() {
        return listPageShowTitleFlag;
    }

    public void setListPageShowTitleFlag(boolean listPageShowTitleFlag) {
        this.listPageShowTitleFlag = listPageShowTitleFlag;
    }
}
