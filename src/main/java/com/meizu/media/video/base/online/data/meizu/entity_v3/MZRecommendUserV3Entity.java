/*
 * Pairs a list of MZSimpleDataV3Entity items with one MZRecommendInfoEntity. Both are stored as
 * given, returned by reference, and null until their setters run.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZRecommendInfoEntity;
import java.util.List;

public class MZRecommendUserV3Entity {
    private List<MZSimpleDataV3Entity> dataList;
    private MZRecommendInfoEntity recommendInfo;

    public List<MZSimpleDataV3Entity> getDataList() {
        return dataList;
    }

    public void setDataList(List<MZSimpleDataV3Entity> dataList) {
        this.dataList = dataList;
    }

    public MZRecommendInfoEntity getRecommendInfo() {
        return recommendInfo;
    }

    public void setRecommendInfo(MZRecommendInfoEntity recommendInfo) {
        this.recommendInfo = recommendInfo;
    }
}
