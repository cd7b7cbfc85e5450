/*
 * Groups a search response into three parts: an MZSearchValueEntity with star, album and video
 * lists, a list of MZSearchInitChannel entries, and an MZSearchStatDataEntity. Each part is a
 * plain field that reads null until set, so callers must check each one separately.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix.search;

import java.util.List;

public class MZSearchResult {
    private MZSearchValueEntity value;
    private List<MZSearchInitChannel> initChannel;
    private MZSearchStatDataEntity searchStatData;

    public MZSearchValueEntity getValue() {
        return value;
    }

    public void setValue(MZSearchValueEntity value) {
        this.value = value;
    }

    public List<MZSearchInitChannel> getInitChannel() {
        return initChannel;
    }

    public void setInitChannel(List<MZSearchInitChannel> initChannel) {
        this.initChannel = initChannel;
    }

    public MZSearchStatDataEntity getSearchStatData() {
        return searchStatData;
    }

    public void setSearchStatData(MZSearchStatDataEntity searchStatData) {
        this.searchStatData = searchStatData;
    }
}
