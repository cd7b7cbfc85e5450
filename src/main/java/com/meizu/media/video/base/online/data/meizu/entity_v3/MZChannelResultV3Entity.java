package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZBroadcastEntity;

public class MZChannelResultV3Entity {
    private String category;
    private MZBroadcastEntity broadcast;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public MZBroadcastEntity getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(MZBroadcastEntity broadcast) {
        this.broadcast = broadcast;
    }
}
