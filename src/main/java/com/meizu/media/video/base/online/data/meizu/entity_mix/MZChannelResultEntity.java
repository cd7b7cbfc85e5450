package com.meizu.media.video.base.online.data.meizu.entity_mix;

public class MZChannelResultEntity {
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
