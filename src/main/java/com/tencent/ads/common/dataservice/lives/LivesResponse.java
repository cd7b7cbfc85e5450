/*
 * Narrows result() and error() so that lives callers get VideoInfo and ErrorCode directly;
 * BasicLivesResponse converts any other stored error into an ErrorCode.
 */
package com.tencent.ads.common.dataservice.lives;

import com.tencent.ads.common.dataservice.http.HttpResponse;
import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.view.ErrorCode;

/** A lives reply: result() is the parsed VideoInfo, rawData() the JSON bytes. */
public interface LivesResponse extends HttpResponse {
    byte[] rawData();

    @Override
    VideoInfo result();

    @Override
    ErrorCode error();
}
