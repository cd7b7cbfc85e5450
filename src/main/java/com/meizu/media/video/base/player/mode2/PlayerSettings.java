/*
 * Creating an Item also creates its Video, so a new item's video field is never null.
 */
package com.meizu.media.video.base.player.mode2;

/**
 * Episode entries of the player's list (VideoListAdapter2).
 */
public class PlayerSettings {
    public static class Item {
        public Video video = new Video();
    }

    public static class Video {
        public String title;
    }
}
