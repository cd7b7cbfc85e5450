package com.tencent.ads.common.dataservice.cache;

import com.tencent.ads.common.dataservice.DataService;
import com.tencent.ads.common.dataservice.Request;

/**
 * 缓存服务
 * 
 */
public interface CacheService extends DataService<Request, CacheResponse> {

	/**
	 * 根据key查询缓存，返回缓存数据
	 */
	public Object get(Request key);

	/**
	 * 根据key查询缓存，返回缓存数据更新时间
	 */
	public long getTime(Request key);

	/**
	 * 更新缓存数据时间
	 */
	public boolean touch(Request key, long time);

	/**
	 * 缓存数据
	 */
	public boolean put(Request key, Object value, long bytes);

	/**
	 * 删除缓存数据
	 */
	public void remove(Request key);

	/**
	 * 清空缓存
	 */
	public void clear();

	/**
	 * 缓存当前的字节数
	 */
	public long size();
}
