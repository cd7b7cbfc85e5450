/*
 * HTTP request carrying what a lives lookup needs. In BasicLivesRequest, url() is built from the
 * vid and coverid params plus the ad type, and requestId stays out of it.
 */
package com.tencent.ads.common.dataservice.lives;

import com.tencent.ads.common.dataservice.http.HttpRequest;
import com.tencent.ads.service.AdMonitor;

import java.util.Map;

/** A lives (lview) ad lookup: its ad type, query params, offline and continued-play flags. */
public interface LivesRequest extends HttpRequest {
    int adType();

    String adTypeString();

    Map<String, String> params();

    String requestId();

    boolean isOffline();

    boolean isContinuePlay();

    AdMonitor monitor();

    /** Fetches the ad material after a good reply; null when there is nothing to fetch. */
    LivesFodderFetcher fodderFetcher();
}
