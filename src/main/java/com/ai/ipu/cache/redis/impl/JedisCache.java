/*
 * Binds the base class's byte-level set, setex and get to one Jedis connection, and runs clear,
 * publish, subscribe and close on that same connection.
 */
package com.ai.ipu.cache.redis.impl;

import com.ai.ipu.cache.redis.RedisCacheFactory;
import com.ai.ipu.cache.redis.listener.AbstractPubSubListener;

import redis.clients.jedis.Jedis;

public class JedisCache extends AbstractRedisCache {

	private Jedis jedis;

	public JedisCache(Jedis jedis) {
		super(jedis);
		this.jedis = jedis;
	}

	@Override
	protected String set(byte[] key, byte[] value) {
		return jedis.set(key, value);
	}

	@Override
	protected String setex(byte[] key, int seconds, byte[] value) {
		return jedis.setex(key, seconds, value);
	}

	@Override
	protected byte[] get(byte[] key) {
		return jedis.get(key);
	}

	@Override
	public void clear() throws Exception {
		// FLUSHDB empties the whole selected database, including keys this cache never wrote.
		jedis.flushDB();
	}

	@Override
	public Long publish(Object channelName, Object cacheValue) throws Exception {
		return jedis.publish(channelName.toString(), cacheValue.toString());
	}

	@Override
	public void subscribe(AbstractPubSubListener listener, String... channel) throws Exception {
		// Blocks the calling thread until the listener unsubscribes from every channel.
		jedis.subscribe(listener, channel);
	}

	// 归还连接到连接池
	@Override
	public void close() throws Exception {
		RedisCacheFactory.close(jedis);
	}
}
