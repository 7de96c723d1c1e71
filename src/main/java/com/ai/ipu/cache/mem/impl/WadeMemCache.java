/*
 * Passes each IMemCache call through to a memcache client from the com.ailk library, which
 * CacheFactory supplies. Keys are cast to String, so a non-String key throws ClassCastException
 * before it reaches the client.
 */
package com.ai.ipu.cache.mem.impl;

import com.ai.ipu.basic.string.StringUtil;
import com.ai.ipu.basic.util.IpuUtility;
import com.ai.ipu.cache.mem.IMemCache;

public class WadeMemCache implements IMemCache {

	private com.ailk.cache.memcache.interfaces.IMemCache memCache;

	public WadeMemCache(com.ailk.cache.memcache.interfaces.IMemCache memCache) {
		this.memCache = memCache;
	}

	/**
	 * 向缓存服务器中设置值value,以key为唯一标识。 value范围包括：基本数据类型、byte[]、实现了Serializable接口的类。
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	@Override
	public boolean put(Object key, Object value) throws Exception {
		boolean result = false;
		try {
			// A NullPointerException from set goes to IpuUtility.error, with the message chosen by
			// whether the key is empty; if that call returns, put returns false.
			result = memCache.set((String) key, value);
		} catch (NullPointerException e) {
			if (StringUtil.isEmpty((String) key))
				IpuUtility.error("由于key值为空，导致保存数据到缓存操作失败", e);
			else
				IpuUtility.error("由于value值为空，导致保存数据到缓存操作失败", e);
		}
		return result;
	}

	@Override
	public Object get(Object key) throws Exception {
		return memCache.get((String) key);
	}

	@Override
	public boolean remove(Object key) throws Exception {
		return memCache.delete((String) key);
	}

	@Override
	public void clear() throws Exception {
		// Skips clearing when no client was supplied.
		if (this.memCache != null) {
			memCache.clear();
		}
	}

	@Override
	public boolean keyExists(String cacheKey) {
		return memCache.keyExists(cacheKey);
	}

	@Override
	public boolean put(Object key, Object value, int secondTimeout) throws Exception {
		// Unlike the two-argument put, this overload does not catch NullPointerException.
		return memCache.set((String) key, value, secondTimeout);
	}

	@Override
	public long incr(String cacheKey) {
		return memCache.incr(cacheKey);
	}

	@Override
	public long incr(String cacheKey, int inc) {
		return memCache.incr(cacheKey, inc);
	}

	@Override
	public long decr(String cacheKey) {
		return memCache.decr(cacheKey);
	}

	@Override
	public long decr(String cacheKey, int inc) {
		return memCache.decr(cacheKey, inc);
	}

}
