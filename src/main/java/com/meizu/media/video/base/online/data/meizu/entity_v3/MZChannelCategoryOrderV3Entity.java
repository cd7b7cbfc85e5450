/*
 * Holds one filter option as a value string, a name and a ChannelTabTypeEnum, with plain accessors
 * and no checks.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;

public class MZChannelCategoryOrderV3Entity {
    private String value;
    private String name;
    /**
     * The field is named channelFilterEnum but is typed ChannelTabTypeEnum, and its getter and
     * setter follow the field name.
     */
    private MZConstantEnumEntity.ChannelTabTypeEnum channelFilterEnum;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MZConstantEnumEntity.ChannelTabTypeEnum getChannelFilterEnum() {
        return channelFilterEnum;
    }

    public void setChannelFilterEnum(MZConstantEnumEntity.ChannelTabTypeEnum channelFilterEnum) {
        this.channelFilterEnum = channelFilterEnum;
    }
}
