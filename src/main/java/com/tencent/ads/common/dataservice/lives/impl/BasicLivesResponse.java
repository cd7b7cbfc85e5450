/*
 * Lives reply holder that keeps status, raw body, parsed result, headers and error as given, and
 * narrows result() and error() to the types LivesResponse promises.
 */
package com.tencent.ads.common.dataservice.lives.impl;

import com.tencent.ads.common.dataservice.lives.LivesResponse;
import com.tencent.ads.data.VideoInfo;
import com.tencent.ads.view.ErrorCode;

import org.apache.http.NameValuePair;

import java.util.List;

public class BasicLivesResponse implements LivesResponse {
    private final int statusCode;
    private final byte[] rawData;
    private final Object result;
    private final List<NameValuePair> headers;
    private final Object error;

    public BasicLivesResponse(int statusCode, byte[] rawData, Object result, List<NameValuePair> headers,
            Object error) {
        this.statusCode = statusCode;
        this.rawData = rawData;
        this.result = result;
        this.headers = headers;
        this.error = error;
    }

    @Override public int statusCode() { return statusCode; }
    @Override public byte[] rawData() { return rawData; }
    /**
     * Anything that is not a VideoInfo, null included, reads as null.
     */
    @Override public VideoInfo result() { return result instanceof VideoInfo ? (VideoInfo) result : null; }
    @Override public List<NameValuePair> headers() { return headers; }
    /** A failure that is not an ErrorCode (a network exception) reads as 505. */
    @Override
    public ErrorCode error() {
        // Example: a stored IOException gives code 505 with its toString appended to the message.
        // A new ErrorCode is built on every call.
        if (error == null || error instanceof ErrorCode) return (ErrorCode) error;
        return new ErrorCode(505, "Something happened wrong internally: " + error);
    }
}
