/*
 * Enums for playlist versus single-episode looping and for network or access conditions.
 */
package com.meizu.media.video.base.player.mode;

public class PlayerModes {

    public enum CycleMode {
        LISTCYCLE, // 列表循环
        SINGLECYCLE // 单集循环
    }

    public enum NetworkState {
        MOBILE_NETWORK,
        NONE_NETWORK,
        VIP,
        ERROR,
        NONE
    }
}
