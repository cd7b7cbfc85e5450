/*
 * Contract shared by the HTTP, cache and lives services, typed so that each hands its own request
 * and response subtypes to handlers.
 */
package com.tencent.ads.common.dataservice;

/** Runs requests asynchronously (handler callbacks) or synchronously; abort cancels one. */
public interface DataService<Q extends Request, R extends Response> {
    void exec(Q request, RequestHandler<Q, R> handler);

    R execSync(Q request);

    void abort(Q request, RequestHandler<Q, R> handler, boolean mayInterrupt);
}
