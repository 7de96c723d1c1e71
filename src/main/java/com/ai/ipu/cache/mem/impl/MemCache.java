/*
 * Adapts a spymemcached MemcachedClient to IMemCache, using the server addresses configured for
 * the cache name. Writes, deletes and flushes wait on the returned future, so callers receive the
 * server's result. Keys are converted with toString.
 */
package com.ai.ipu.cache.mem.impl;

import com.ai.ipu.basic.doc.NonJavaDoc;
import com.ai.ipu.cache.config.IpuCacheConfig;
import com.ai.ipu.cache.mem.IMemCache;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.spy.memcached.ConnectionFactoryBuilder;
import net.spy.memcached.MemcachedClient;

@NonJavaDoc
public class MemCache implements IMemCache{

	private MemcachedClient client;

	public MemCache(String cacheName) throws Exception {
		List<InetSocketAddress> addresses = new ArrayList<InetSocketAddress>();
		for (Map<String, String> server : IpuCacheConfig.getCacheServers(cacheName)) {
			// Each server map needs an ip and a numeric port; a missing port makes parseInt throw
			// NumberFormatException.
			addresses.add(new InetSocketAddress(server.get("ip"), Integer.parseInt(server.get("port"))));
		}
		// 守护线程：不关闭客户端时也不阻止应用退出
		client = new MemcachedClient(new ConnectionFactoryBuilder().setDaemon(true).build(), addresses);
	}

	@Override
	public boolean put(Object key, Object value) throws Exception {
		// An expiry of 0 means memcached keeps the entry without a time limit.
		return client.set(key.toString(), 0, value).get();
	}

	@Override
	public Object get(Object key) throws Exception {
		return client.get(key.toString());
	}

	@Override
	public boolean remove(Object key) throws Exception {
		return client.delete(key.toString()).get();
	}

	@Override
	public void clear() throws Exception {
		// flush empties every key on the connected servers, not only keys written through this
		// instance.
		client.flush().get();
	}

	@Override
	public boolean keyExists(String cacheKey) {
		// Fetches the whole value just to test whether the key is present.
		return client.get(cacheKey) != null;
	}

	@Override
	public boolean put(Object key, Object value, int secondTimeout) throws Exception {
		return client.set(key.toString(), secondTimeout, value).get();
	}

	@Override
	public long incr(String cacheKey) {
		return incr(cacheKey, 1);
	}

	@Override
	public long incr(String cacheKey, int inc) {
		// 计数器不存在时从0开始
		return client.incr(cacheKey, inc, inc);
	}

	@Override
	public long decr(String cacheKey) {
		return decr(cacheKey, 1);
	}

	@Override
	public long decr(String cacheKey, int inc) {
		// The default of 0 creates a missing counter at 0, and memcached does not decrement below
		// 0.
		return client.decr(cacheKey, inc, 0);
	}

}
