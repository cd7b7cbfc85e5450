/*
 * Wraps two MZChannelColumnEntity values, one holding a list of categories and one a list of
 * broadcasts, so a single object carries both parts. Each accessor only reads or writes its own
 * field, and both fields start null.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZChannelColumnEntity;
import java.util.List;

public class MZChannelResultV3Entity {
    private MZChannelColumnEntity<List<MZChannelCategoryV3Entity>> category;
    private MZChannelColumnEntity<List<MZBroadcastV3Entity>> broadcast;

    public MZChannelColumnEntity<List<MZChannelCategoryV3Entity>> getCategory() {
        return category;
    }

    public void setCategory(MZChannelColumnEntity<List<MZChannelCategoryV3Entity>> category) {
        this.category = category;
    }

    public MZChannelColumnEntity<List<MZBroadcastV3Entity>> getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(MZChannelColumnEntity<List<MZBroadcastV3Entity>> broadcast) {
        this.broadcast = broadcast;
    }
}
