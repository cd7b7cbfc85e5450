/*
 * Describes one related entry by type, id, name, channelName, channelCategoryId and a list of
 * channel tabs. MZMultiResultV3Entity holds a list of these as relateds. Accessors only read and
 * write fields, with no checks.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import java.util.List;

public class MZRelatedFlagV3Entity {
    private String type;
    private String id;
    private String name;
    private String channelName;
    private String channelCategoryId;
    /**
     * Uses the same MZChannelTabV3Entity list type as MZChannelCategoryV3Entity and
     * MZExtendV3Entity, so one tab type serves all three. The list is kept by reference and is
     * null until set.
     */
    private List<MZChannelTabV3Entity> channelTab;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelCategoryId() {
        return channelCategoryId;
    }

    public void setChannelCategoryId(String channelCategoryId) {
        this.channelCategoryId = channelCategoryId;
    }

    public List<MZChannelTabV3Entity> getChannelTab() {
        return channelTab;
    }

    public void setChannelTab(List<MZChannelTabV3Entity> channelTab) {
        this.channelTab = channelTab;
    }
}
