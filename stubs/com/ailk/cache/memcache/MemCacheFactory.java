// Stand-in for the wade memcache client's MemCacheFactory (AsiaInfo's library, which can't be had):
// one client per cache name, handing each call to a MemCache on the servers of that name's entry
// in ipu-cache.xml.
package com.ailk.cache.memcache;

import com.ai.ipu.cache.mem.impl.MemCache;
import com.ailk.cache.memcache.interfaces.IMemCache;

import java.util.HashMap;
import java.util.Map;

public class MemCacheFactory {

	private static Map<String, IMemCache> caches = new HashMap<String, IMemCache>();

	public static synchronized IMemCache getCache(String cacheName) throws Exception {
		if (!caches.containsKey(cacheName)) {
			caches.put(cacheName, new MemCacheClient(new MemCache(cacheName)));
		}
		return caches.get(cacheName);
	}

	private static class MemCacheClient implements IMemCache {

		private MemCache memCache;

		MemCacheClient(MemCache memCache) {
			this.memCache = memCache;
		}

		@Override
		public boolean set(String key, Object value) throws Exception {
			return memCache.put(key, value);
		}

		@Override
		public boolean set(String key, Object value, int secondTimeout) throws Exception {
			return memCache.put(key, value, secondTimeout);
		}

		@Override
		public Object get(String key) throws Exception {
			return memCache.get(key);
		}

		@Override
		public boolean delete(String key) throws Exception {
			return memCache.remove(key);
		}

		@Override
		public boolean keyExists(String key) {
			return memCache.keyExists(key);
		}

		@Override
		public long incr(String key) {
			return memCache.incr(key);
		}

		@Override
		public long incr(String key, int inc) {
			return memCache.incr(key, inc);
		}

		@Override
		public long decr(String key) {
			return memCache.decr(key);
		}

		@Override
		public long decr(String key, int inc) {
			return memCache.decr(key, inc);
		}

		@Override
		public void clear() throws Exception {
			memCache.clear();
		}
	}
}
