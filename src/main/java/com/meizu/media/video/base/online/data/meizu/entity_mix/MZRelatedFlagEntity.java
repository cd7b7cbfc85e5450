/*
 * Describes one related link of a section: a type, id, name, channel name, count, channel category
 * id and channel tabs. MZMultiResultEntity holds one of these as related and a list of them as
 * relateds. Its id, name, category id and tabs overlap with the fields of MZExtendEntity.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZRelatedFlagEntity {
    private String type;
    private String id;
    private String name;
    private String channelName;
    /**
     * A String here, unlike the int count in MZMultiResultEntity, so callers must parse it for
     * numeric use; a null or non-numeric value is stored as is.
     */
    private String count;
    private String channelCategoryId;
    private List<MZChannelTabEntity> channelTab;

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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getChannelCategoryId() {
        return channelCategoryId;
    }

    public void setChannelCategoryId(String channelCategoryId) {
        this.channelCategoryId = channelCategoryId;
    }

    public List<MZChannelTabEntity> getChannelTab() {
        return channelTab;
    }

    public void setChannelTab(List<MZChannelTabEntity> channelTab) {
        this.channelTab = channelTab;
    }
}
