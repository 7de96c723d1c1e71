package com.ai.ipu.cache.mem;

import com.ai.ipu.cache.ICache;

/**
 * Memcached-style cache that adds counters. The one-argument incr and decr use a step of 1 in
 * MemCache.
 */
public interface IMemCache extends ICache {


	public boolean put(Object key, Object value, int secondTimeout) throws Exception;

	/**
	 * 取得int数字
	 * 
	 * @param cacheKey
	 * @return
	 */
	public long incr(String cacheKey);

	/**
	 * 取得int数字
	 * 
	 * @param cacheKey
	 * @param inc
	 * @return
	 */
	public long incr(String cacheKey, int inc);

	/**
	 * 取得int数字
	 * 
	 * @param cacheKey
	 * @return
	 */
	public long decr(String cacheKey);

	/**
	 * 取得int数字
	 * 
	 * @param cacheKey
	 * @param inc
	 * @return
	 */
	public long decr(String cacheKey, int inc);

}
