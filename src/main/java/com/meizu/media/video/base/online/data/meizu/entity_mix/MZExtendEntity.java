/*
 * Holds one extension entry of a list response as plain mutable state: an identity, display text
 * and images, a category id and a list of channel tabs. Each value is read and written through a
 * matching getter and setter with no checks. MZNavEntity subclasses it and hides four of these
 * fields with its own.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZExtendEntity {
    private String listType;
    private String id;
    private String name;
    private String icon;
    private String channelCategoryId;
    /**
     * Stored by the reference passed to the setter, so later changes to that list show through
     * here; null until set, never copied and never defaulted to an empty list.
     */
    private List<MZChannelTabEntity> channelTab;
    private String imageUrl;

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
