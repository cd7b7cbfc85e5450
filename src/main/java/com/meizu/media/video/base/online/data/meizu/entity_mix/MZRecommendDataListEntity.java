package com.meizu.media.video.base.online.data.meizu.entity_mix;

import java.util.List;

public class MZRecommendDataListEntity {
    private MZRecommendInfoEntity recommendInfo;
    private List<MZSimpleDataEntity> dataList;

    public MZRecommendInfoEntity getRecommendInfo() {
        return recommendInfo;
    }

    public void setRecommendInfo(MZRecommendInfoEntity recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    public List<MZSimpleDataEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<MZSimpleDataEntity> dataList) {
        this.dataList = dataList;
    }
}
