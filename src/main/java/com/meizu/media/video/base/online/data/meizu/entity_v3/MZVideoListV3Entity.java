/*
 * Mutable wrapper around one ArrayList of MZVideoV3Entity; the getter returns the stored
 * reference, which is null until setVideoList is called.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import java.util.ArrayList;

public class MZVideoListV3Entity {
    private ArrayList<MZVideoV3Entity> videoList;

    public ArrayList<MZVideoV3Entity> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<MZVideoV3Entity> videoList) {
        this.videoList = videoList;
    }
}
