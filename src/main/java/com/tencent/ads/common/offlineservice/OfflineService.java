/*
 * Entry points for offline ad updates, for one video or for a batch.
 */
package com.tencent.ads.common.offlineservice;

import java.util.List;

/** Fetches and caches ads for videos downloaded for offline play. */
public interface OfflineService {
    void update(OfflineVideoInfo video);

    void update(List<OfflineVideoInfo> videos);
}
