/*
 * Combines the collected and subscribed flags, both false by default, with an MZVideoPlayList
 * reference that stays null until set, each behind a plain getter and setter.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZBehaviorInfoEntity {
    private boolean collected;
    private boolean subscribed;
    private MZVideoPlayList videoPlayList;

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public MZVideoPlayList getVideoPlayList() {
        return videoPlayList;
    }

    public void setVideoPlayList(MZVideoPlayList videoPlayList) {
        this.videoPlayList = videoPlayList;
    }
}
