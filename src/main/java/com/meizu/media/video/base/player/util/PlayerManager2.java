/*
 * Limits what the play-record side can ask of the player to the current item and whether it is
 * active.
 */
package com.meizu.media.video.base.player.util;

import com.meizu.media.video.base.online.ui.bean.ChannelProgramDetailVideoItemBean;

/**
 * The player as PlayRecordManager sees it: the item playing and whether the player is active.
 */
public interface PlayerManager2 {
    ChannelProgramDetailVideoItemBean.PlayItem getPlayItem();

    boolean isActive();
}
