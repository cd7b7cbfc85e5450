/*
 * Pairs a list of MZSimpleDataEntity items with one MZRecommendInfoEntity. Unlike
 * MZRecommendDataListEntity, its items are declared as the base type, so reading recClickLogUrl
 * needs an instanceof check and a cast.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZRecommendUserEntity {
    private List<MZSimpleDataEntity> dataList;
    private MZRecommendInfoEntity recommendInfo;

    public List<MZSimpleDataEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<MZSimpleDataEntity> dataList) {
        this.dataList = dataList;
    }

    public MZRecommendInfoEntity getRecommendInfo() {
        return recommendInfo;
    }

    public void setRecommendInfo(MZRecommendInfoEntity recommendInfo) {
        this.recommendInfo = recommendInfo;
    }
}
