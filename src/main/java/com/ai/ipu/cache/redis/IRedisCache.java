/*
 * Extends ICache with Redis operations: counters, key expiry, hash maps addressed by mapName with
 * per-field reads, writes and deletes, and publish/subscribe through an AbstractPubSubListener. It
 * also declares close and repeats the timed put, here with the timeout named cacheTime.
 */
package com.ai.ipu.cache.redis;

import com.ai.ipu.cache.ICache;
import com.ai.ipu.cache.redis.listener.AbstractPubSubListener;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IRedisCache extends ICache {

	Long incr(String cacheKey);

	Long incrBy(String cacheKey, long needAddValue);

	Long expire(String cacheKey, int cacheTime);

	Long expireAt(String cacheKey, long cacheTime);

	boolean put(Object key, Object value, int cacheTime) throws Exception;

	/**
	 * putMap writes a whole map of string fields in one call; putMapElement writes a single field.
	 */
	boolean putMap(String mapName, Map<String, String> dataSet);

	boolean putMapElement(String mapName, String key, String cacheValue);

	long getMapLens(String mapName);

	Set<String> getMapKeys(String mapName);

	List<String> getMapVals(String mapName);

	List<String> takeMapVals(String mapName, String... keys);

	boolean delMapElement(String mapName, String... key);

	boolean mapElementExist(String mapName, String key);

	void close() throws Exception;

	Long publish(Object channelName, Object cacheValue) throws Exception;

	void subscribe(AbstractPubSubListener listener, String... channel) throws Exception;

	String getElementValue(String mapName, String key);

}
