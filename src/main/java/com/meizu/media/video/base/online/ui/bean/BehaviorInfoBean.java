/*
 * Mutable record that pairs a VideoPlayListItemBean with collected and subscribed flags. The flags
 * read false until set, so a bean that was never filled looks neither collected nor subscribed,
 * and the play list reads null.
 */
package com.meizu.media.video.base.online.ui.bean;

public class BehaviorInfoBean {
    private VideoPlayListItemBean videoPlayList;
    private boolean collected;
    private boolean subscribed;

    public VideoPlayListItemBean getVideoPlayList() {
        return videoPlayList;
    }

    public void setVideoPlayList(VideoPlayListItemBean videoPlayList) {
        this.videoPlayList = videoPlayList;
    }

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
}
