/*
 * Binds the base class's byte-level calls to a JedisCluster, which sends each key to the node that
 * owns its hash slot; clear, publish, subscribe and close act on the cluster as a whole.
 */
package com.ai.ipu.cache.redis.impl;

import com.ai.ipu.cache.redis.listener.AbstractPubSubListener;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPool;

public class JedisClusterCache extends AbstractRedisCache {

	private JedisCluster cluster;

	public JedisClusterCache(JedisCluster cluster) {
		super(cluster);
		this.cluster = cluster;
	}

	@Override
	protected String set(byte[] key, byte[] value) {
		return cluster.set(key, value);
	}

	@Override
	protected String setex(byte[] key, int seconds, byte[] value) {
		return cluster.setex(key, seconds, value);
	}

	@Override
	protected byte[] get(byte[] key) {
		return cluster.get(key);
	}

	// 集群不能直接flushDB，逐个清空各主节点
	@Override
	public void clear() throws Exception {
		for (JedisPool pool : cluster.getClusterNodes().values()) {
			Jedis jedis = pool.getResource();
			try {
				// Replicas are read-only by default and get the flush from their master through
				// replication, so only nodes whose INFO replication reports role:master are
				// flushed.
				if (jedis.info("replication").contains("role:master")) {
					jedis.flushDB();
				}
			} finally {
				// Hands the connection back to the node's pool, also when info or flushDB throws.
				jedis.close();
			}
		}
	}

	@Override
	public Long publish(Object channelName, Object cacheValue) throws Exception {
		return cluster.publish(channelName.toString(), cacheValue.toString());
	}

	@Override
	public void subscribe(AbstractPubSubListener listener, String... channel) throws Exception {
		cluster.subscribe(listener, channel);
	}

	@Override
	public void close() throws Exception {
		cluster.close();
	}
}
