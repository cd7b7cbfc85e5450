/*
 * Pairs an MZRecommendInfoEntity with a list of MZRecSimpleDataYouku items, so each item carries
 * recClickLogUrl. MZRecommendUserEntity holds the same pairing with plain MZSimpleDataEntity items
 * instead.
 */
package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZRecommendDataListEntity {
    private MZRecommendInfoEntity recommendInfo;
    private List<MZRecSimpleDataYouku> dataList;

    public MZRecommendInfoEntity getRecommendInfo() {
        return recommendInfo;
    }

    public void setRecommendInfo(MZRecommendInfoEntity recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    public List<MZRecSimpleDataYouku> getDataList() {
        return dataList;
    }

    public void setDataList(List<MZRecSimpleDataYouku> dataList) {
        this.dataList = dataList;
    }
}
