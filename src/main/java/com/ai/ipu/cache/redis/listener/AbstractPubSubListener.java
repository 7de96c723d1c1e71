/*
 * Base for Redis pub/sub listeners that redeclares the Jedis message, subscribe and unsubscribe
 * callbacks as abstract, so every subclass must implement all three.
 */
package com.ai.ipu.cache.redis.listener;

import redis.clients.jedis.JedisPubSub;

public abstract class AbstractPubSubListener extends JedisPubSub {
    @Override
    public abstract void onMessage(String channel, String message);

    @Override
    public abstract void onSubscribe(String channel, int subscribedChannels);

    @Override
    public abstract void onUnsubscribe(String channel, int subscribedChannels);
}
