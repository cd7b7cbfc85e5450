/*
 * Plain pair of result and error for responses that need neither status nor headers; both values
 * are kept as passed, null included.
 */
package com.tencent.ads.common.dataservice.impl;

import com.tencent.ads.common.dataservice.Response;

public class BasicResponse implements Response {
    private final Object result;
    private final Object error;

    public BasicResponse(Object result, Object error) {
        this.result = result;
        this.error = error;
    }

    @Override
    public Object result() {
        return result;
    }

    @Override
    public Object error() {
        return error;
    }
}
