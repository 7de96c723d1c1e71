/*
 * Runs one sequence of memcache calls against both the mem and wadeMem caches, and checks that
 * wadeMem rejects a null key with its own message.
 */
package com.ai.ipu.cache.mem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ai.ipu.cache.CacheFactory;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class MemCacheTest {

	@Test
	public void memCache() throws Exception {
		assertMemCalls((IMemCache) CacheFactory.getCache("mem"));
	}

	@Test
	public void wadeMemCache() throws Exception {
		IMemCache cache = (IMemCache) CacheFactory.getCache("wadeMem");
		assertMemCalls(cache);
		try {
			cache.put(null, "value");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("key值为空"));
		}
	}

	private static void assertMemCalls(IMemCache cache) throws Exception {
		cache.clear();
		ArrayList<String> value = new ArrayList<String>(Arrays.asList("a", "b"));
		assertTrue(cache.put("key", value));
		assertEquals(value, cache.get("key"));
		assertNull(cache.get("missing"));
		assertTrue(cache.keyExists("key"));
		assertTrue(cache.remove("key"));
		assertFalse(cache.remove("key"));
		assertFalse(cache.keyExists("key"));

		assertTrue(cache.put("short", "value", 1));
		// After the clear at the start, counter is absent, so incr starts it at 1; then 1+3 gives
		// 4 and 4-1 gives 3.
		assertEquals(1, cache.incr("counter"));
		assertEquals(4, cache.incr("counter", 3));
		assertEquals(3, cache.decr("counter"));
		// Counters stop at zero: 3 decreased by 5 gives 0, not -2.
		assertEquals(0, cache.decr("counter", 5));
		assertTrue(cache.keyExists("short"));
		// Waits 1.5 s, past the 1 s lifetime given to short, so that key must be gone.
		Thread.sleep(1500);
		assertFalse(cache.keyExists("short"));

		cache.clear();
		assertFalse(cache.keyExists("counter"));
	}
}
