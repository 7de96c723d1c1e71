// Stand-in for the wade memcache client's MemCacheFactory (AsiaInfo's library, which can't be had):
// one client per cache name, a MemCache on the servers of that name's entry in ipu-cache.xml
// (WadeMemCache.clear casts the client to MemCache).
package com.ailk.cache.memcache;

import com.ai.ipu.cache.mem.impl.MemCache;
import com.ailk.cache.memcache.interfaces.IMemCache;

import java.util.HashMap;
import java.util.Map;

public class MemCacheFactory {

	private static Map<String, IMemCache> caches = new HashMap<String, IMemCache>();

	public static synchronized IMemCache getCache(String cacheName) throws Exception {
		if (!caches.containsKey(cacheName)) {
			caches.put(cacheName, new MemCacheClient(cacheName));
		}
		return caches.get(cacheName);
	}

	private static class MemCacheClient extends MemCache implements IMemCache {

		MemCacheClient(String cacheName) throws Exception {
			super(cacheName);
		}

		@Override
		public boolean set(String key, Object value) throws Exception {
			return put(key, value);
		}

		@Override
		public boolean set(String key, Object value, int secondTimeout) throws Exception {
			return put(key, value, secondTimeout);
		}

		@Override
		public Object get(String key) throws Exception {
			return super.get(key);
		}

		@Override
		public boolean delete(String key) throws Exception {
			return remove(key);
		}
	}
}
