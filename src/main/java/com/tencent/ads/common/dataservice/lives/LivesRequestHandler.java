package com.tencent.ads.common.dataservice.lives;

public interface LivesRequestHandler extends com.tencent.ads.common.dataservice.RequestHandler<LivesRequest, LivesResponse> {
}
