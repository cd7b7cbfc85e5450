/*
 * Carries the target of a jump into a channel: the channel id and name, a provider id, the filter
 * and tab kinds as plain strings, an item name and the chosen options. Options come in two forms,
 * numeric ids and text values, the same shapes as the id and cpOptionValue of
 * MZChannelFilterOptionItemEntity; nothing here keeps the two lists the same length.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZChannelJumpLabelEntity {
    private String channelId;
    private String channelName;
    /**
     * A string here, whereas other entities hold a provider id as an int or as CpEnum.
     */
    private String cpId;
    private String filterType;
    private String tabType;
    private String itemName;
    /**
     * Boxed Integer elements, so the list may hold null entries as well as being null itself.
     */
    private List<Integer> options;
    private List<String> cpOptions;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public List<Integer> getOptions() {
        return options;
    }

    public void setOptions(List<Integer> options) {
        this.options = options;
    }

    public List<String> getCpOptions() {
        return cpOptions;
    }

    public void setCpOptions(List<String> cpOptions) {
        this.cpOptions = cpOptions;
    }
}
