/*
 * Creates and holds Redis clients per cache name, configured from IpuCacheConfig. Single-node
 * caches get a JedisPool built from the first configured server. getJedis gives each thread one
 * pooled connection per cache name and keeps it in a ThreadLocal until close or closeAll returns
 * it. Cluster caches share one JedisCluster per name. Pool size, idle limits, timeouts, retry
 * count and password come from config_attr settings, falling back to the constants below.
 */
package com.ai.ipu.cache.redis;

import com.ai.ipu.cache.config.IpuCacheConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.jsoup.helper.StringUtil;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

public class RedisCacheFactory {

	/**
	 * Each map is read and written only inside a synchronized static method, so the class lock
	 * guards both.
	 */
	private static Map<String, JedisPool> pools = new HashMap<String, JedisPool>();
	private static Map<String, JedisCluster> clusters = new HashMap<String, JedisCluster>();

	private static final int DEFAULT_POOL_SIZE = 8;
	private static final int DEFAULT_MAX_IDLE = 8;
	private static final int DEFAULT_MIN_IDLE = 1;
	/**
	 * Timeouts are in milliseconds.
	 */
	private static final int DEFAULT_SO_TIMEOUT = 5000;
	private static final int DEFAULT_CONN_TIMEOUT = 5000;
	private static final int DEFAULT_MAX_ATTEMPTS = 3;
	

	private RedisCacheFactory() {

	}

	/**
	 * Serializes getJedis across threads. It is not meant to be taken twice by one thread, as the
	 * assert in getJedis checks when assertions are enabled.
	 */
	private static ReentrantLock reLock = new ReentrantLock();

	/**
	 * Each thread gets its own map from cache name to connection, so a connection is handed out
	 * only to the thread that borrowed it.
	 */
	private static final ThreadLocal<Map<String, Jedis>> jedisLocal = new ThreadLocal<Map<String, Jedis>>() {
		protected Map<String, Jedis> initialValue() {
			return new HashMap<String, Jedis>();
		}
	};

	public static synchronized JedisCluster getJedisCluster(String cacheName) throws Exception {
		JedisCluster cluster = clusters.get(cacheName);
		// A cached cluster that knows no nodes is rebuilt and replaces the earlier entry.
		if (cluster == null || cluster.getClusterNodes().isEmpty()) {
			cluster = createJedisCluster(cacheName);
			clusters.put(cacheName, cluster);
		}
		return cluster;
	}

	public static JedisCluster createJedisCluster(String cacheName) throws Exception {
		List<Map<String, String>> serverList = IpuCacheConfig.getCacheServers(cacheName);
		if (null == serverList || serverList.isEmpty()) {
			throw new IllegalArgumentException("请确认server是否配置正确");
		} else {
			Set<HostAndPort> nodes = new HashSet<HostAndPort>();
			for (int i = 0; i < serverList.size(); i++) {
				Map<String, String> server = serverList.get(i);
				// Every listed server is a seed node; duplicate host and port pairs collapse in
				// the HashSet.
				nodes.add(new HostAndPort(server.get("ip"), Integer.parseInt(server.get("port"))));
			}
			JedisPoolConfig config = createPoolConfig(cacheName);

			int soTimeout = DEFAULT_SO_TIMEOUT;
			int connTimeout = DEFAULT_CONN_TIMEOUT;
			int maxAttempts = DEFAULT_MAX_ATTEMPTS;

			String strSoTimeout = IpuCacheConfig.getCacheAttr(cacheName, "soTimeout");
			String strConnTimeout = IpuCacheConfig.getCacheAttr(cacheName, "connTimeout");
			String strMaxAttempts = IpuCacheConfig.getCacheAttr(cacheName, "maxAttempts");
			if (!StringUtil.isBlank(strSoTimeout)) {
				soTimeout = Integer.parseInt(strSoTimeout);
			}
			if (!StringUtil.isBlank(strConnTimeout)) {
				connTimeout = Integer.parseInt(strConnTimeout);
			}
			if (!StringUtil.isBlank(strMaxAttempts)) {
				maxAttempts = Integer.parseInt(strMaxAttempts);
			}

			String auth = IpuCacheConfig.getCacheAttr(cacheName, "auth");
			JedisCluster jedisCluster = null;
			if (StringUtil.isBlank(auth)) {
				jedisCluster = new JedisCluster(nodes, connTimeout, maxAttempts, config);
			} else {
				jedisCluster = new JedisCluster(nodes, connTimeout, soTimeout, maxAttempts, auth, config);
			}
			return jedisCluster;
		}
	}

	public static Jedis getJedis(String cacheName) throws Exception {
		assert !reLock.isHeldByCurrentThread();
		reLock.lock();
		try {
			JedisPool pool = getJedisPool(cacheName);
			Jedis jedis = jedisLocal.get().get(cacheName);
			// A connection is reused while it stays connected; otherwise a new one is borrowed and
			// replaces the thread's entry, as after close(jedis) removed it.
			if (jedis == null || !jedis.isConnected()) {
				// Because blockWhenExhausted is off, this fails at once rather than waiting when
				// all poolSize connections are borrowed.
				jedis = pool.getResource();
				jedisLocal.get().put(cacheName, jedis);
			}
			return jedis;
		} finally {
			reLock.unlock();
		}
	}

	public static synchronized JedisPool getJedisPool(String cacheName) throws Exception {
		JedisPool pool = pools.get(cacheName);
		if (pool == null) {
			pool = createJedisPool(cacheName);
			pools.put(cacheName, pool);
		}
		return pool;
	}

	private static JedisPool createJedisPool(String cacheName) throws Exception {
		List<Map<String, String>> serverList = IpuCacheConfig.getCacheServers(cacheName);
		if (null == serverList || serverList.isEmpty()) {
			throw new IllegalArgumentException("请确认server是否配置正确");
		} else {
			// Only the first server is used; any further entries are ignored for a single-node
			// pool.
			Map<String, String> server = serverList.get(0);
			JedisPoolConfig config = createPoolConfig(cacheName);

			int connTimeout = DEFAULT_CONN_TIMEOUT;

			String strConnTimeout = IpuCacheConfig.getCacheAttr(cacheName, "connTimeout");
			if (!StringUtil.isBlank(strConnTimeout)) {
				connTimeout = Integer.parseInt(strConnTimeout);
			}
			String host = server.get("ip");
			int port = Integer.parseInt(server.get("port"));
			String auth = IpuCacheConfig.getCacheAttr(cacheName, "auth");
			JedisPool pool;
			if (StringUtil.isBlank(auth)) {
				pool = new JedisPool(config, host, port, connTimeout);
			} else {
				pool = new JedisPool(config, host, port, connTimeout, auth);
			}
			return pool;
		}
	}

	private static JedisPoolConfig createPoolConfig(String cacheName) throws Exception {
		JedisPoolConfig config = new JedisPoolConfig();
		config.setBlockWhenExhausted(false);
		int poolSize = DEFAULT_POOL_SIZE;
		int maxIdle = DEFAULT_MAX_IDLE;
		int minIdle = DEFAULT_MIN_IDLE;
		String strPoolSize = IpuCacheConfig.getCacheAttr(cacheName, "poolSize");
		String strMaxIdle = IpuCacheConfig.getCacheAttr(cacheName, "maxIdle");
		String strMinIdle = IpuCacheConfig.getCacheAttr(cacheName, "minIdle");

		if (!StringUtil.isBlank(strPoolSize)) {
			poolSize = Integer.parseInt(strPoolSize);
		}
		if (!StringUtil.isBlank(strMaxIdle)) {
			maxIdle = Integer.parseInt(strMaxIdle);
		}
		if (!StringUtil.isBlank(strMinIdle)) {
			minIdle = Integer.parseInt(strMinIdle);
		}

		// With no settings, for example, this allows at most 8 connections, up to 8 idle and a
		// minimum of 1 idle; a poolSize of 20 raises only the total.
		config.setMaxTotal(poolSize);
		config.setMaxIdle(maxIdle);
		config.setMinIdle(minIdle);
		// Connections are not tested on borrow or return; idle ones are tested in the background
		// instead.
		config.setTestOnBorrow(false);
		config.setTestOnReturn(false);
		config.setTestWhileIdle(true);
		return config;
	}

	public static void closeAll() {
		// Closes and removes each of the calling thread's connections, leaving the pools open and
		// other threads' connections untouched.
		Iterator<Jedis> it = jedisLocal.get().values().iterator();
		while (it.hasNext()) {
			it.next().close();
			it.remove();
		}

	}

	// 归还连接，本线程之后的getJedis另取连接
	public static void close(Jedis jedis) {
		// Removes the entry holding this connection, so the thread's next getJedis borrows a fresh
		// one instead of reusing a closed object.
		jedisLocal.get().values().remove(jedis);
		jedis.close();
	}

}
