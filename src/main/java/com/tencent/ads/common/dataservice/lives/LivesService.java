/*
 * Lives data service that also hands out a LivesCacheService through cache().
 */
package com.tencent.ads.common.dataservice.lives;

import com.tencent.ads.common.dataservice.DataService;
import com.tencent.ads.common.dataservice.lives.impl.LivesCacheService;

public interface LivesService extends DataService<LivesRequest, LivesResponse> {
    LivesCacheService cache();
}
