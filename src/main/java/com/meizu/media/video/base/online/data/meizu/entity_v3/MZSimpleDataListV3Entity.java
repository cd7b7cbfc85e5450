package com.meizu.media.video.base.online.data.meizu.entity_v3;

import com.meizu.media.video.base.online.data.meizu.entity_mix.MZSimpleDataEntity;
import java.util.List;

public class MZSimpleDataListV3Entity {
    private List<MZSimpleDataEntity> dataList;

    public List<MZSimpleDataEntity> getDataList() {
        return dataList;
    }

    public void setDataList(List<MZSimpleDataEntity> dataList) {
        this.dataList = dataList;
    }
}
