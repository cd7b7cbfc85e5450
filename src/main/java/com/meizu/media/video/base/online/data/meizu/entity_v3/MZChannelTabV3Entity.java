/*
 * Describes one channel tab by name, an int channelTabType, a type string, a CpEnum source and a
 * cid, all stored through plain accessors.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZConstantEnumEntity;

public class MZChannelTabV3Entity {
    private String name;
    /**
     * channelTabType is an int and type is a separate String. They are set independently, and an
     * unset channelTabType reads as 0.
     */
    private int channelTabType;
    private String type;
    private MZConstantEnumEntity.CpEnum cpSource;
    private String cid;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MZConstantEnumEntity.CpEnum getCpSource() {
        return cpSource;
    }

    public void setCpSource(MZConstantEnumEntity.CpEnum cpSource) {
        this.cpSource = cpSource;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
