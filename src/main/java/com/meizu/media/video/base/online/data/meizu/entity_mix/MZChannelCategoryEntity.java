/*
 * Describes one category of a channel listing: identifiers, a name, two icon strings, the filter
 * entries and the tab list. Setters store each reference as given, and getters hand the same
 * objects back, so edits a caller makes to a returned list show in the entity.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.ArrayList;
import java.util.List;

public class MZChannelCategoryEntity {
    private String id;
    private String name;
    private String icon5;
    private String icon;
    private String categoryId;
    /**
     * Each entry pairs a value and name with a ChannelTabTypeEnum; null until set, with no empty
     * default.
     */
    private ArrayList<MZChannelCategoryOrderEntity> channelFilter;
    /**
     * Tabs keep their kind as a raw int, unlike the enum held by channelFilter entries.
     */
    private List<MZChannelTabEntity> channelTab;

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

    public String getIcon5() {
        return icon5;
    }

    public void setIcon5(String icon5) {
        this.icon5 = icon5;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public ArrayList<MZChannelCategoryOrderEntity> getChannelFilter() {
        return channelFilter;
    }

    public void setChannelFilter(ArrayList<MZChannelCategoryOrderEntity> channelFilter) {
        this.channelFilter = channelFilter;
    }

    public List<MZChannelTabEntity> getChannelTab() {
        return channelTab;
    }

    public void setChannelTab(List<MZChannelTabEntity> channelTab) {
        this.channelTab = channelTab;
    }
}
