package com.ai.ipu.cache.example;

import com.ai.ipu.cache.CacheFactory;
import com.ai.ipu.cache.ICache;

// The README's example: puts a value into each cache of ipu-cache.xml through CacheFactory and prints what it reads back.
public class CacheExample {

	public static void main(String[] args) throws Exception {
		for (String cacheName : new String[] { "jvm", "redis", "redisCluster", "mem", "wadeMem" }) {
			ICache cache = CacheFactory.getCache(cacheName);
			// Each cache is closed by name before the next one is fetched.
			cache.put("greeting", "hello from " + cacheName);
			System.out.println(cacheName + ": " + cache.get("greeting"));
			CacheFactory.close(cacheName, cache);
		}
	}
}
