/*
 * Wraps a cached byte payload together with the time that cache entry was recorded, storing the
 * bytes as the BasicResponse result and casting that result back to byte[] in bytes().
 */
package com.tencent.ads.common.dataservice.cache.impl;

import com.tencent.ads.common.dataservice.cache.CacheResponse;
import com.tencent.ads.common.dataservice.impl.BasicResponse;

/**
 * 带缓存数据时间的请求结果
 * 
 */
public class BlobCacheResponse extends BasicResponse implements CacheResponse {

	private long time;

	/**
	 * 构造方法
	 */
	public BlobCacheResponse(long time, byte[] bytes, Object extra) {
		super(bytes, extra);
		this.time = time;
	}

	/**
	 * 获取缓存结果字节流
	 */
	public byte[] bytes() {
		return (byte[]) result();
	}

	/**
	 * 获取数据的更新时间
	 */
	public long time() {
		return time;
	}
}
