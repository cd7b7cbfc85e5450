/*
 * Names one filter row and lists its selectable options as MZChannelFilterOptionItemEntity
 * entries.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.ArrayList;

public class MZChannelFilterItemEntity {
    private String name;
    /**
     * Kept by reference and null when never set; there is no empty default.
     */
    private ArrayList<MZChannelFilterOptionItemEntity> channelOption;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<MZChannelFilterOptionItemEntity> getChannelOption() {
        return channelOption;
    }

    public void setChannelOption(ArrayList<MZChannelFilterOptionItemEntity> channelOption) {
        this.channelOption = channelOption;
    }
}
