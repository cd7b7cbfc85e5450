/*
 * Handler typed for lives requests, so callbacks receive LivesRequest and LivesResponse without
 * casts.
 */
package com.tencent.ads.common.dataservice.lives;

import com.tencent.ads.common.dataservice.RequestHandler;

public interface LivesRequestHandler extends RequestHandler<LivesRequest, LivesResponse> {
}
