/*
 * Describes one tab under a channel by name, type, cpType, cid and tabType, all strings held as
 * given. ConstansBean.tabs keeps lists of these under string keys, so every reader of that map
 * shares those instances.
 */
package com.meizu.media.video.base.online.ui.bean;

public class ChannelTabBean {
    private String name;
    private String type;
    private String cpType;
    private String cid;
    private String tabType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCpType() {
        return cpType;
    }

    public void setCpType(String cpType) {
        this.cpType = cpType;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }
}
