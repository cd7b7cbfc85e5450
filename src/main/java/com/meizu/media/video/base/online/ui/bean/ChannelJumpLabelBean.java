/*
 * Mutable record of seven strings: options, channelId, channelName, cpId, filterType, tabType and
 * itemName. Every field is text, the id and type fields included, so values are stored as given,
 * with no parsing or range check, and stay null until set.
 */
package com.meizu.media.video.base.online.ui.bean;

public class ChannelJumpLabelBean {
    /**
     * A single string; nothing here splits or parses it into separate options.
     */
    private String options;
    private String channelId;
    private String channelName;
    private String cpId;
    private String filterType;
    private String tabType;
    private String itemName;

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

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
}
