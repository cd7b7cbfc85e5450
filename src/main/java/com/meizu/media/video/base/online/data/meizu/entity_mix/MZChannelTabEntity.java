/*
 * Names one tab of a channel and holds its kind as a raw int code.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZChannelTabEntity {
    private String name;
    /**
     * ChannelTabTypeEnum.getChannelTabTypeEnum turns this into the enum: 1 is RECOMMEND, 2 is
     * LABEL, other codes give null, and an unset field reads 0, so it also gives null.
     */
    private int channelTabType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChannelTabType() {
        return channelTabType;
    }

    public void setChannelTabType(int channelTabType) {
        this.channelTabType = channelTabType;
    }

    public int size() {
        return 0;
    }

    public String get(int index) {
        return null;
    }
}
