/*
 * Holds one titled module of videos with its OpenTypeEnum. MZModuleListV3Entity collects these,
 * and MZAlbumDataV3Entity reaches them through its otherVideoInfo field.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;
import java.util.ArrayList;

public class MZModuleItemV3Entity {
    /**
     * The video list is kept by reference and starts null, and openType also starts null until it
     * is set.
     */
    private ArrayList<MZVideoV3Entity> videoList;
    private MZConstantEnumEntity.OpenTypeEnum openType;
    private String title;

    public ArrayList<MZVideoV3Entity> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<MZVideoV3Entity> videoList) {
        this.videoList = videoList;
    }

    public MZConstantEnumEntity.OpenTypeEnum getOpenType() {
        return openType;
    }

    public void setOpenType(MZConstantEnumEntity.OpenTypeEnum openType) {
        this.openType = openType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
