/*
 * Holds the string keys for Redis cache settings in nested classes, and the ClientType values are
 * the choices a clientType setting can name.
 */
package com.ai.ipu.cache.util;

public class IpuCacheConstant {
    /**
     * Private constructors here and in the nested classes keep these holders from being
     * instantiated, so they are used only through their static fields.
     */
    private IpuCacheConstant() {

    }

    /**
     * Redis相关
     */
    public static class Redis {
        public final static String CLIENT_TYPE = "clientType";

        public static final String AUTH = "auth";
        public static final String POOL_SIZE = "poolSize";
        public static final String MAX_IDLE = "maxIdle";
        public static final String MIN_IDLE = "minIdle";
        public static final String SO_TIMEOUT = "soTimeout";
        public static final String CONN_TIMEOUT = "connTimeout";
        /**
         * The key text is maxAttempts, and lookups match on this value rather than on the
         * constant's name.
         */
        public static final String MAX_ATTEMPS = "maxAttempts";
        public static final String IP = "ip";
        public static final String PORT = "port";


        private Redis() {

        }
    }

    public static class ClientType {
        public static final String JEDIS_CLIENT = "Jedis";
        public static final String JEDIS_CLUSTER_CLIENT = "JedisCluster";

        private ClientType() {

        }
    }
}
