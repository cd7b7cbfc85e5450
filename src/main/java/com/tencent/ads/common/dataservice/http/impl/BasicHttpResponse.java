/*
 * Holder that DefaultHttpService builds for every completed or failed GET; it keeps each value
 * exactly as passed.
 */
package com.tencent.ads.common.dataservice.http.impl;

import com.tencent.ads.common.dataservice.http.HttpResponse;

import org.apache.http.NameValuePair;

import java.util.List;

/** A plain HTTP response: status, headers, body (or parsed result) and error. */
public class BasicHttpResponse implements HttpResponse {
    private final int statusCode;
    private final List<NameValuePair> headers;
    private final Object result;
    private final Object error;

    /**
     * error is null for a 2xx reply, the string "http <status>" for any other status, and the
     * exception when the request threw. headers is null only in that last case.
     */
    public BasicHttpResponse(int statusCode, List<NameValuePair> headers, Object result, Object error) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.result = result;
        this.error = error;
    }

    @Override public int statusCode() { return statusCode; }
    @Override public List<NameValuePair> headers() { return headers; }
    @Override public Object result() { return result; }
    @Override public Object error() { return error; }
}
