/*
 * Common contract that every cache backend here implements: plain and timed put, get, remove,
 * clear and a key check.
 */
package com.ai.ipu.cache;

public interface ICache {

	boolean put(Object key, Object object) throws Exception;
	
	public boolean put(Object key, Object value, int secondTimeout) throws Exception;

	Object get(Object key) throws Exception;

	boolean remove(Object key) throws Exception;

	void clear() throws Exception;

	boolean keyExists(String cacheKey);
	
	
}
