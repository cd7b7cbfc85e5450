/*
 * Holds one item used for both the nav and extension sections of MZListViewResultV3Entity: ids,
 * listType, name, three icon strings and a list of channel tabs. Because one shape serves both
 * sections, changing a field here affects both. Its accessors only read and write fields.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import java.util.List;

public class MZExtendV3Entity {
    private String channelCategoryId;
    /**
     * listType is free text and is stored without validation.
     */
    private String listType;
    private String id;
    private String name;
    private String icon;
    /**
     * bottomNavIcon and bottomNavSelectedIcon are separate strings. No accessor falls back to icon
     * when either one is null.
     */
    private String bottomNavIcon;
    private String bottomNavSelectedIcon;
    private List<MZChannelTabV3Entity> channelTab;

    public String getChannelCategoryId() {
        return channelCategoryId;
    }

    public void setChannelCategoryId(String channelCategoryId) {
        this.channelCategoryId = channelCategoryId;
    }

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

    public String getBottomNavIcon() {
        return bottomNavIcon;
    }

    public void setBottomNavIcon(String bottomNavIcon) {
        this.bottomNavIcon = bottomNavIcon;
    }

    public String getBottomNavSelectedIcon() {
        return bottomNavSelectedIcon;
    }

    public void setBottomNavSelectedIcon(String bottomNavSelectedIcon) {
        this.bottomNavSelectedIcon = bottomNavSelectedIcon;
    }

    public List<MZChannelTabV3Entity> getChannelTab() {
        return channelTab;
    }

    public void setChannelTab(List<MZChannelTabV3Entity> channelTab) {
        this.channelTab = channelTab;
    }
}
