package com.tencent.ads.common.dataservice.lives;

public interface LivesRequest extends com.tencent.ads.common.dataservice.Request {
}
