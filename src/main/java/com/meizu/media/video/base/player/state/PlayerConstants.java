/*
 * Options for looping playback over a list or a single episode, and the kind of tip the player
 * shows.
 */
package com.meizu.media.video.base.player.state;

public class PlayerConstants {
    //循环方式切换
    public enum CycleMode {
        LISTCYCLE, //列表播放
        SINGLECYCLE //单集循环
    }

    public enum TipType {
        MOBILE_NETWORK,
        NONE_NETWORK,
        VIP,
        TIP,
        REPLAY,
        BROWSER, //浏览器播放所用
        NONE
    }
}
