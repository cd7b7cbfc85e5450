/*
 * HTTP tasks treat a null error() as success; the blob cache checks result() instead.
 */
package com.tencent.ads.common.dataservice;

/** A data service's answer: a result, or an error (an ErrorCode or a Throwable). */
public interface Response {
    Object result();

    Object error();
}
