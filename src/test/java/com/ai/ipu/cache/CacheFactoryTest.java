package com.ai.ipu.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ai.ipu.cache.jvm.JCache;
import com.ai.ipu.cache.mem.impl.MemCache;
import com.ai.ipu.cache.mem.impl.WadeMemCache;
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
		assertTrue(CacheFactory.isIpuCache("mem"));
		assertFalse(CacheFactory.isIpuCache("unknown"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void redisCacheWithoutServers() throws Exception {
		RedisCacheFactory.createJedisCluster("jvm");
	}

	@Test
	public void jvmCache() throws Exception {
		ICache cache = CacheFactory.getCache("jvm");
		assertSame(cache, CacheFactory.getCache("jvm"));
		cache.put("key", "value");
		assertEquals("value", cache.get("key"));
		assertTrue(cache.keyExists("key"));
		assertTrue(cache.remove("key"));
		assertFalse(cache.keyExists("key"));
		cache.put("key", "value");
		cache.clear();
		assertNull(cache.get("key"));
	}
}
