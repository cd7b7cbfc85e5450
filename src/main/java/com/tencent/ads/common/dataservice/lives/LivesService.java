package com.tencent.ads.common.dataservice.lives;

public interface LivesService extends com.tencent.ads.common.dataservice.DataService<LivesRequest, LivesResponse> {
}
