package com.tencent.ads.common.dataservice.cache;

import com.tencent.ads.common.dataservice.Response;

/**
 * 缓存响应
 * 
 */
public interface CacheResponse extends Response {

	/**
	 * 获取当前缓存数据的时间
	 */
	public long time();
}
