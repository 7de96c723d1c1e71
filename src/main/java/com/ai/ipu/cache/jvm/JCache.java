/*
 * Keeps values in a per-instance ConcurrentHashMap in process memory, with no expiry and no size
 * limit.
 */
package com.ai.ipu.cache.jvm;

import com.ai.ipu.cache.ICache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class JCache implements ICache {

	/**
	 * ConcurrentHashMap rejects null keys and values, so put or get with null throws
	 * NullPointerException.
	 */
	private ConcurrentMap<Object, Object> cacheMap;

	public JCache() {
		cacheMap = new ConcurrentHashMap<Object, Object>();
	}

	@Override
	public boolean put(Object key, Object value) throws Exception {
		this.cacheMap.put(key, value);
		return true;
	}

	@Override
	public Object get(Object key) throws Exception {
		return this.cacheMap.get(key);
	}

	@Override
	public boolean remove(Object key) throws Exception {
		Object value = this.cacheMap.remove(key);
		// Reports true only when the key held a value; a missing key reports false.
		return value != null;
	}

	@Override
	public void clear() throws Exception {
		this.cacheMap.clear();
	}

	@Override
	public boolean keyExists(String cacheKey) {
		return this.cacheMap.containsKey(cacheKey);
	}

	public boolean put(Object key, Object value, int secondTimeout) throws Exception {
		return false;
	}
}
