/*
 * Checks that CacheFactory maps each configured name to its implementation class, that each redis
 * name gets its own server and client, and how the shared jvm cache behaves from put to clear.
 */
package com.ai.ipu.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ai.ipu.cache.jvm.JCache;
import com.ai.ipu.cache.mem.impl.MemCache;
import com.ai.ipu.cache.mem.impl.WadeMemCache;
import com.ai.ipu.cache.redis.IRedisCache;
import com.ai.ipu.cache.redis.RedisCacheFactory;
import com.ai.ipu.cache.redis.impl.JedisCache;
import com.ai.ipu.cache.redis.impl.JedisClusterCache;

import org.junit.Test;

public class CacheFactoryTest {

	@Test
	public void getCacheGivesTheTypeThatIpuCacheXmlNames() throws Exception {
		assertTrue(CacheFactory.getCache("jvm") instanceof JCache);
		// 未配置type与clientType
		assertTrue(CacheFactory.getCache("redis") instanceof JedisCache);
		assertTrue(CacheFactory.getCache("redisCluster") instanceof JedisClusterCache);
		assertTrue(CacheFactory.getCache("mem") instanceof MemCache);
		assertTrue(CacheFactory.getCache("wadeMem") instanceof WadeMemCache);
		// isIpuCache is true for a configured name such as mem and false for a name with no entry.
		assertTrue(CacheFactory.isIpuCache("mem"));
		assertFalse(CacheFactory.isIpuCache("unknown"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void redisCacheWithoutServers() throws Exception {
		RedisCacheFactory.createJedisCluster("jvm");
	}

	@Test
	public void eachRedisCacheNameHasItsOwnServerAndClient() throws Exception {
		ICache redis = CacheFactory.getCache("redis");
		ICache redis2 = CacheFactory.getCache("redis2");
		redis.remove("server");
		redis2.put("server", "6380");
		// The key was removed through redis and written only through redis2, so reading null here
		// shows that the two names reach different servers or databases.
		assertNull(redis.get("server"));
		assertEquals("6380", redis2.get("server"));

		ICache cluster2 = CacheFactory.getCache("redisCluster2");
		((IRedisCache) CacheFactory.getCache("redisCluster")).close();
		// Closing the redisCluster client must leave the separately built redisCluster2 client
		// usable.
		assertTrue(cluster2.put("key", "value"));
	}

	@Test
	public void jvmCache() throws Exception {
		ICache cache = CacheFactory.getCache("jvm");
		// The jvm cache is one shared instance, so a second lookup returns the same object.
		assertSame(cache, CacheFactory.getCache("jvm"));
		assertTrue(cache.put("key", "value"));
		assertEquals("value", cache.get("key"));
		assertTrue(cache.keyExists("key"));
		assertTrue(cache.remove("key"));
		assertFalse(cache.keyExists("key"));
		cache.put("key", "value");
		cache.clear();
		assertNull(cache.get("key"));
	}
}
