/*
 * Implements the IRedisCache calls over a Jedis command object, taking every key as its toString
 * text. put and get store values as Java-serialized bytes through the abstract set, setex and get,
 * which each subclass maps onto its own client. Every other call goes straight to the
 * JedisCommands given to the constructor and works on plain strings. A key written by put
 * therefore holds serialized bytes, and incr on it gets a Redis error instead of counting.
 */
package com.ai.ipu.cache.redis.impl;

import com.ai.ipu.cache.redis.IRedisCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.JedisCommands;
import redis.clients.util.SafeEncoder;

/**
 * JedisCache与JedisClusterCache共用的实现：key取其字符串形式，value以Java序列化保存
 */
public abstract class AbstractRedisCache implements IRedisCache {

	private JedisCommands commands;

	protected AbstractRedisCache(JedisCommands commands) {
		this.commands = commands;
	}

	/**
	 * Returns the Redis status reply; put counts only "OK" as success.
	 */
	protected abstract String set(byte[] key, byte[] value);

	protected abstract String setex(byte[] key, int seconds, byte[] value);

	protected abstract byte[] get(byte[] key);

	@Override
	public boolean put(Object key, Object value) throws Exception {
		// SafeEncoder gives the UTF-8 bytes of key.toString(), which is the same text remove
		// passes to DEL, so put(42, v) and remove("42") reach one entry; a null key throws
		// NullPointerException.
		return "OK".equals(set(SafeEncoder.encode(key.toString()), serialize(value)));
	}

	@Override
	public boolean put(Object key, Object value, int cacheTime) throws Exception {
		// cacheTime is in seconds; Redis answers zero or a negative value with an error, which
		// Jedis raises as an exception.
		return "OK".equals(setex(SafeEncoder.encode(key.toString()), cacheTime, serialize(value)));
	}

	@Override
	public Object get(Object key) throws Exception {
		byte[] value = get(SafeEncoder.encode(key.toString()));
		// Null here means only a missing key; a key put with a null value also reads as null,
		// because readObject gives back the null reference that serialize wrote.
		if (value == null) {
			return null;
		}
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(value));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	private static byte[] serialize(Object value) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(value);
		// Closing flushes the stream's buffered block data, and without it the bytes could be
		// incomplete; a value that is not Serializable makes writeObject throw.
		out.close();
		return bytes.toByteArray();
	}

	@Override
	public boolean remove(Object key) throws Exception {
		// DEL returns how many keys it removed, so an absent key gives 0 and false.
		return commands.del(key.toString()) > 0;
	}

	@Override
	public boolean keyExists(String cacheKey) {
		return commands.exists(cacheKey);
	}

	@Override
	public Long incr(String cacheKey) {
		return commands.incr(cacheKey);
	}

	@Override
	public Long incrBy(String cacheKey, long needAddValue) {
		return commands.incrBy(cacheKey, needAddValue);
	}

	@Override
	public Long expire(String cacheKey, int cacheTime) {
		return commands.expire(cacheKey, cacheTime);
	}

	@Override
	public Long expireAt(String cacheKey, long cacheTime) {
		return commands.expireAt(cacheKey, cacheTime);
	}

	@Override
	public boolean putMap(String mapName, Map<String, String> dataSet) {
		return "OK".equals(commands.hmset(mapName, dataSet));
	}

	@Override
	public boolean putMapElement(String mapName, String key, String cacheValue) {
		// hset返回1为新增、0为覆盖，两者都已写入；失败时抛出异常
		commands.hset(mapName, key, cacheValue);
		return true;
	}

	@Override
	public long getMapLens(String mapName) {
		return commands.hlen(mapName);
	}

	@Override
	public Set<String> getMapKeys(String mapName) {
		return commands.hkeys(mapName);
	}

	@Override
	public List<String> getMapVals(String mapName) {
		return commands.hvals(mapName);
	}

	@Override
	public List<String> takeMapVals(String mapName, String... keys) {
		// Gives one entry per key in the order asked, with null for a field the hash lacks.
		return commands.hmget(mapName, keys);
	}

	@Override
	public boolean delMapElement(String mapName, String... key) {
		return commands.hdel(mapName, key) > 0;
	}

	@Override
	public boolean mapElementExist(String mapName, String key) {
		return commands.hexists(mapName, key);
	}

	@Override
	public String getElementValue(String mapName, String key) {
		return commands.hget(mapName, key);
	}
}
