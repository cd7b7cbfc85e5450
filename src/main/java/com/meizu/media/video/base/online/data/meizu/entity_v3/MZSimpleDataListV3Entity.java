/*
 * Mutable holder for one list of MZProxySubscriptionSimpleV3Entity items; getDataList returns the
 * stored reference, which is null until setDataList is called.
 */
package com.meizu.media.video.base.online.data.meizu.entity_v3;

import java.util.List;

public class MZSimpleDataListV3Entity {
    private List<MZProxySubscriptionSimpleV3Entity> dataList;

    public List<MZProxySubscriptionSimpleV3Entity> getDataList() {
        return dataList;
    }

    public void setDataList(List<MZProxySubscriptionSimpleV3Entity> dataList) {
        this.dataList = dataList;
    }
}
