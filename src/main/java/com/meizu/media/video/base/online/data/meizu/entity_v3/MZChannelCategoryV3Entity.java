/*
 * Describes one channel category: id, name, icon, a channelCategoryId, a list of
 * MZChannelCategoryOrderV3Entity filters and a list of MZChannelTabV3Entity tabs. Accessors only
 * read and write fields, both collections are kept by reference, and all members start null.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import java.util.ArrayList;
import java.util.List;

public class MZChannelCategoryV3Entity {
    private String id;
    private String name;
    private String icon;
    private String channelCategoryId;
    /**
     * Declared as ArrayList while channelTab below is a List, so setChannelFilter accepts only
     * ArrayList instances. Changing this type changes the setter's signature for every caller.
     */
    private ArrayList<MZChannelCategoryOrderV3Entity> channelFilter;
    private List<MZChannelTabV3Entity> channelTab;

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

    public ArrayList<MZChannelCategoryOrderV3Entity> getChannelFilter() {
        return channelFilter;
    }

    public void setChannelFilter(ArrayList<MZChannelCategoryOrderV3Entity> channelFilter) {
        this.channelFilter = channelFilter;
    }

    public List<MZChannelTabV3Entity> getChannelTab() {
        return channelTab;
    }

    public void setChannelTab(List<MZChannelTabV3Entity> channelTab) {
        this.channelTab = channelTab;
    }
}
