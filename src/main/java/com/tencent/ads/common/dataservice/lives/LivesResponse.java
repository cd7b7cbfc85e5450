package com.tencent.ads.common.dataservice.lives;

public interface LivesResponse extends com.tencent.ads.common.dataservice.Response {
}
