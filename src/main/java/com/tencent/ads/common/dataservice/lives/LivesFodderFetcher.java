/*
 * Implementations are attached with BasicLivesRequest.setFodder and read back through
 * LivesRequest.fodderFetcher().
 */
package com.tencent.ads.common.dataservice.lives;

import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.view.ErrorCode;

/** Downloads the materials of a lives reply; returns the error, or null when all are there. */
public interface LivesFodderFetcher {
    ErrorCode fetch(VideoInfo info);
}
