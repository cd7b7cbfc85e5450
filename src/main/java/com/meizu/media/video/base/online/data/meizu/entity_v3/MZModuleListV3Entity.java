/*
 * Wraps a single ArrayList of MZModuleItemV3Entity modules. The list is returned by reference and
 * is null until setVideoListData is called.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import java.util.ArrayList;

public class MZModuleListV3Entity {
    private ArrayList<MZModuleItemV3Entity> videoListData;

    public ArrayList<MZModuleItemV3Entity> getVideoListData() {
        return videoListData;
    }

    public void setVideoListData(ArrayList<MZModuleItemV3Entity> videoListData) {
        this.videoListData = videoListData;
    }
}
