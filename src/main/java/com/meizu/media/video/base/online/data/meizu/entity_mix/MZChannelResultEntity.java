/*
 * Groups two titled columns, one of categories and one of broadcasts, each a MZChannelColumnEntity
 * whose data is a list.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZChannelResultEntity {
    /**
     * Categories are reached through getCategory().getData(); either step can return null.
     */
    private MZChannelColumnEntity<List<MZChannelCategoryEntity>> category;
    private MZChannelColumnEntity<List<MZBroadcastEntity>> broadcast;

    public MZChannelColumnEntity<List<MZChannelCategoryEntity>> getCategory() {
        return category;
    }

    public void setCategory(MZChannelColumnEntity<List<MZChannelCategoryEntity>> category) {
        this.category = category;
    }

    public MZChannelColumnEntity<List<MZBroadcastEntity>> getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(MZChannelColumnEntity<List<MZBroadcastEntity>> broadcast) {
        this.broadcast = broadcast;
    }
}
