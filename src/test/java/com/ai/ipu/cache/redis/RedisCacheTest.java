/*
 * Runs every test once against the single-node redis cache and once against the redisCluster
 * cache. The tests cover serialized values, expiry, counters, clear, hash calls, publish and
 * subscribe, and reuse after close, all against live servers. Each test first clears or removes
 * the keys it relies on.
 */
package com.ai.ipu.cache.redis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ai.ipu.cache.CacheFactory;
import com.ai.ipu.cache.redis.listener.AbstractPubSubListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

// JedisCache (redis) and JedisClusterCache (redisCluster)
@RunWith(Parameterized.class)
public class RedisCacheTest {

	@Parameters(name = "{0}")
	public static Object[] cacheNames() {
		return new Object[] { "redis", "redisCluster" };
	}

	@Parameter
	public String cacheName;

	private IRedisCache cache() throws Exception {
		return (IRedisCache) CacheFactory.getCache(cacheName);
	}

	@Test
	public void valuesExpiryCountersAndClear() throws Exception {
		IRedisCache cache = cache();
		cache.clear();
		ArrayList<String> value = new ArrayList<String>(Arrays.asList("a", "b"));
		// The ten keys fall into different hash slots, so in the cluster run they can sit on
		// several masters; the loop after clear checks all of them except key9, which is removed
		// below.
		for (int i = 0; i < 10; i++) {
			assertTrue(cache.put("key" + i, value));
		}
		assertEquals(value, cache.get("key9"));
		assertNull(cache.get("missing"));
		assertTrue(cache.remove("key9"));
		assertFalse(cache.remove("key9"));
		assertFalse(cache.keyExists("key9"));

		assertTrue(cache.put("short", "value", 1));
		assertEquals(Long.valueOf(1), cache.expire("key1", 1));
		// A Unix time one second in the past makes Redis delete key2 at once, while the call still
		// returns 1 because the key existed.
		assertEquals(Long.valueOf(1), cache.expireAt("key2", System.currentTimeMillis() / 1000 - 1));
		assertFalse(cache.keyExists("key2"));
		assertEquals(Long.valueOf(1), cache.incr("counter"));
		assertEquals(Long.valueOf(6), cache.incrBy("counter", 5));
		assertTrue(cache.keyExists("short"));
		// 1.5 s outlasts the 1 s lifetimes of short and key1.
		Thread.sleep(1500);
		assertFalse(cache.keyExists("short"));
		assertFalse(cache.keyExists("key1"));

		cache.clear();
		for (int i = 0; i < 9; i++) {
			assertFalse(cache.keyExists("key" + i));
		}
	}

	@Test
	public void hashCalls() throws Exception {
		IRedisCache cache = cache();
		cache.remove("map");
		Map<String, String> data = new HashMap<String, String>();
		data.put("a", "1");
		data.put("b", "2");
		assertTrue(cache.putMap("map", data));
		assertTrue(cache.putMapElement("map", "c", "3"));
		assertEquals(3, cache.getMapLens("map"));
		assertEquals(new HashSet<String>(Arrays.asList("a", "b", "c")), cache.getMapKeys("map"));
		// HVALS gives no fixed order, so the values are compared as a set.
		assertEquals(new HashSet<String>(Arrays.asList("1", "2", "3")), new HashSet<String>(cache.getMapVals("map")));
		// HMGET answers in the order asked, with null for the missing field x.
		assertEquals(Arrays.asList("3", "1", null), cache.takeMapVals("map", "c", "a", "x"));
		assertEquals("2", cache.getElementValue("map", "b"));
		assertTrue(cache.mapElementExist("map", "a"));
		assertTrue(cache.delMapElement("map", "a", "b"));
		// a was already deleted, so HDEL removes 0 fields and the call gives false.
		assertFalse(cache.delMapElement("map", "a"));
		assertFalse(cache.mapElementExist("map", "a"));
	}

	@Test
	public void publishReachesSubscriber() throws Exception {
		// The latch opens once Redis confirms the subscription; a message published before that
		// would be lost, because Redis keeps none for later subscribers.
		final CountDownLatch subscribed = new CountDownLatch(1);
		final List<String> received = new CopyOnWriteArrayList<String>();
		final AbstractPubSubListener listener = new AbstractPubSubListener() {
			@Override
			public void onSubscribe(String channel, int subscribedChannels) {
				subscribed.countDown();
			}

			@Override
			public void onMessage(String channel, String message) {
				received.add(channel + ":" + message);
				// Unsubscribing inside the callback makes the blocking subscribe call return after
				// onUnsubscribe runs.
				unsubscribe();
			}

			@Override
			public void onUnsubscribe(String channel, int subscribedChannels) {
				received.add("unsubscribed " + channel);
			}
		};
		// subscribe blocks until the listener unsubscribes, so it runs on its own thread while
		// this thread publishes.
		Thread subscriber = new Thread() {
			@Override
			public void run() {
				try {
					cache().subscribe(listener, "channel");
				} catch (Exception e) {
					received.add(e.toString());
				} finally {
					CacheFactory.closeAll();
				}
			}
		};
		subscriber.start();
		assertTrue(subscribed.await(5, TimeUnit.SECONDS));
		cache().publish("channel", "hello");
		subscriber.join(5000);
		// The message must arrive before the unsubscribe notice, and no exception text may have
		// been added.
		assertEquals(Arrays.asList("channel:hello", "unsubscribed channel"), received);
	}

	@Test
	public void closeThenGetCacheAgain() throws Exception {
		// After close, asking CacheFactory again must give a working cache, and the written value
		// must stay on the server through closeAll and close.
		cache().close();
		cache().put("closed", "value");
		CacheFactory.closeAll();
		CacheFactory.close(cacheName, cache());
		assertEquals("value", cache().get("closed"));
	}
}
