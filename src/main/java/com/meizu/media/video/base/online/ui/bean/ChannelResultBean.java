/*
 * Pairs two column payloads that travel together: a category column wrapping a list of
 * ChannelBean, and a broadcast column wrapping a list of TemplateBroadcastBean. Both stay null
 * until their setters run.
 */
package com.meizu.media.video.base.online.ui.bean;

import java.util.List;

public class ChannelResultBean {
    private ChannelColumnBean<List<ChannelBean>> category;
    private ChannelColumnBean<List<TemplateBroadcastBean>> broadcast;

    public ChannelColumnBean<List<ChannelBean>> getCategory() {
        return category;
    }

    public void setCategory(ChannelColumnBean<List<ChannelBean>> category) {
        this.category = category;
    }

    public ChannelColumnBean<List<TemplateBroadcastBean>> getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(ChannelColumnBean<List<TemplateBroadcastBean>> broadcast) {
        this.broadcast = broadcast;
    }
}
