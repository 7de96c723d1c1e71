// Stand-in for the wade memcache client's IMemCache (AsiaInfo's library, which can't be had):
// only the members that WadeMemCache calls.
package com.ailk.cache.memcache.interfaces;

public interface IMemCache {

	boolean set(String key, Object value) throws Exception;

	boolean set(String key, Object value, int secondTimeout) throws Exception;

	Object get(String key) throws Exception;

	boolean delete(String key) throws Exception;

	boolean keyExists(String key);

	long incr(String key);

	long incr(String key, int inc);

	long decr(String key);

	long decr(String key, int inc);

	void clear() throws Exception;
}
