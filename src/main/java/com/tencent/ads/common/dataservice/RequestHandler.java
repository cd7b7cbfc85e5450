/*
 * Callbacks a service makes: start first, then either finish or failed for the same request.
 */
package com.tencent.ads.common.dataservice;

public interface RequestHandler<Q extends Request, R extends Response> {
    void onRequestStart(Q request);

    void onRequestFinish(Q request, R response);

    void onRequestFailed(Q request, R response);
}
