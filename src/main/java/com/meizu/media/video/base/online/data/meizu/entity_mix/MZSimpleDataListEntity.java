/*
 * Pairs a list of MZSimpleDataEntity items with an int total, both set and read through plain
 * accessors.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZSimpleDataListEntity {
    private List<MZSimpleDataEntity> dataList;
    /**
     * Not tied to the size of dataList, and it reads 0 until set.
     */
    private int totalCount;

    public List<MZSimpleDataEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<MZSimpleDataEntity> dataList) {
        this.dataList = dataList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
