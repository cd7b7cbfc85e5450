/*
 * Cache response that carries a deserialized object alongside the time, raw bytes and error kept
 * by BlobCacheResponse.
 */
package com.tencent.ads.common.dataservice.lives.impl;

import com.tencent.ads.common.dataservice.cache.impl.BlobCacheResponse;

public class LivesCacheResponse extends BlobCacheResponse {
    private Object bean;

    public LivesCacheResponse(long time, byte[] result,
                              Object error, Object bean) {
        super(time, result, error);
        this.bean = bean;
    }

    public Object getBean() {
        return bean;
    }
}
