/*
 * Bundles a list of MZHotWordTabDataEntity groups with a separate list of key strings. The two
 * lists are set independently, so nothing ties their lengths or order together, and both stay null
 * until set.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZHotWordSimpleDataEntity {
    private List<MZHotWordTabDataEntity> hotWordCpData;
    private List<String> keys;

    public List<MZHotWordTabDataEntity> getHotWordCpData() {
        return hotWordCpData;
    }

    public void setHotWordCpData(List<MZHotWordTabDataEntity> hotWordCpData) {
        this.hotWordCpData = hotWordCpData;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
