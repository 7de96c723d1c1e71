/*
 * Reads ipu-cache.xml from the classpath on first use and reshapes Dom4jHelper's nested maps into
 * one entry per cache name. Each entry holds the cache's name, its type, a flat name-to-value map
 * of config_attr settings and a list of server attribute maps. The static getters all go through
 * getInstance and read from that entry. Later edits to the file are not picked up, because the
 * singleton is never rebuilt.
 */
package com.ai.ipu.cache.config;

import com.ai.ipu.common.xml.Dom4jHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IpuCacheConfig {
	// cache配置文件名称
	private static final String CACHE_CONFIG_FILE = "ipu-cache.xml";

	// 根路径节点
	private static final String ROOT_PATH = "caches";
	// 单个配置节点
	private static final String CONFIG_PATH = "cache";
	// 单个配置自身属性
	private static final String CONFIG_PATH_ATTR = "cache_attr";
	// 服务器列表父节点
	private static final String SERVERS_PATH = "servers";
	// 单个配置中的配置项
	private static final String CONFIG_ATTR = "config_attr";
	// 单台服务器属性集合
	private static final String SERVER_ATTR = "server_attr";

	// cache名称
	private static final String CACHE_NAME = "cache_name";
	// cache类型
	private static final String CACHE_TYPE = "cache_type";
	// cache服务器连接参数
	private static final String CACHE_SERVER = "cache_server";
	// cache配置项集合
	private static final String CACHE_ATTR = "cache_attr";

	private static final String ATTR_NAME = "name";
	private static final String ATTR_VALUE = "value";
	private static final String ATTR_TYPE = "type";

	private static IpuCacheConfig config = null;
	private Map<String, Object> cachesMap;

	// 初始化所有cache配置信息
	private IpuCacheConfig() throws Exception {
		Dom4jHelper dh = new Dom4jHelper(getClass().getClassLoader().getResourceAsStream(CACHE_CONFIG_FILE));
		Map<String, ?> originData = dh.getAll();
		// The root element's children are expected as a list of maps, one per cache node.
		List<Map<String, Object>> configs = (List<Map<String, Object>>) originData.get(ROOT_PATH);
		cachesMap = new HashMap<String, Object>();
		for (Map<String, Object> config : configs) {
			Map<String, Object> cacheMap = new HashMap<String, Object>();
			List<Map<String, String>> cacheServer = new ArrayList<Map<String, String>>();
			Map<String, String> configAttr = new HashMap<String, String>();
			// The cache node's own attributes, name and type, come from its cache_attr map.
			Map<String, String> cacheAttrMap = (Map<String, String>) config.get(CONFIG_PATH_ATTR);
			List<Map<String, Object>> cacheList = (List<Map<String, Object>>) config.get(CONFIG_PATH);
			// Children are told apart by key: a config_attr child adds one setting, a servers
			// child adds every server_attr beneath it, and children with neither are dropped.
			for (Map<String, Object> map : cacheList) {
				if (map.get(CONFIG_ATTR) != null) {
					Map<String, String> configValue = (Map<String, String>) map.get(CONFIG_ATTR);
					// A repeated setting name overwrites the earlier value, so the last one in the
					// file wins.
					configAttr.put(configValue.get(ATTR_NAME), configValue.get(ATTR_VALUE));
				} else if (map.get(SERVERS_PATH) != null) {
					List<Map<String, Object>> serverList = (List<Map<String, Object>>) map.get(SERVERS_PATH);
					for (Map<String, Object> server : serverList) {
						cacheServer.add((Map<String, String>) server.get(SERVER_ATTR));
					}
				}
			}
			cacheMap.put(CACHE_NAME, cacheAttrMap.get(ATTR_NAME));
			cacheMap.put(CACHE_TYPE, cacheAttrMap.get(ATTR_TYPE));
			cacheMap.put(CACHE_ATTR, configAttr);
			cacheMap.put(CACHE_SERVER, cacheServer);
			// Two cache nodes with the same name leave only the later one.
			cachesMap.put(cacheAttrMap.get(ATTR_NAME), cacheMap);
		}
	}

	// 获取cache信息单例配置对象
	protected static IpuCacheConfig getInstance() throws Exception {
		if (config == null) {
			config = new IpuCacheConfig();
		}
		return config;
	}

	// 获取所有配置信息
	public Map<String, Object> getCacheMap() {
		return cachesMap;
	}

	// 读取某个cache配置信息
	public static Map<String, Object> getCacheEntity(String cacheName) throws Exception {
		return (Map<String, Object>) getInstance().getCacheMap().get(cacheName);
	}

	// cache所有服务器列表
	public static List<Map<String, String>> getCacheServers(String cacheName) throws Exception {
		return (List<Map<String, String>>) getCacheEntity(cacheName).get(CACHE_SERVER);
	}

	// cache某个属性值
	public static String getCacheAttr(String cacheName, String name) throws Exception {
		return ((Map<String, String>) getCacheEntity(cacheName).get(CACHE_ATTR)).get(name);
	}

	/**
	 * For example, getCacheDefaultAttr(name, "clientType", "Jedis") yields "Jedis" when the cache
	 * has no config_attr named clientType.
	 */
	public static String getCacheDefaultAttr(String cacheName, String name, String defaultValue) throws Exception {
		String value = getCacheAttr(cacheName, name);
		return value == null ? defaultValue : value;
	}

	/**
	 * Unlike getCacheAttr, returns null for an unknown cache name, which CacheFactory turns into
	 * the redis default.
	 */
	public static String getCacheType(String cacheName) throws Exception {
		Object cache = getInstance().getCacheMap().get(cacheName);
		return cache == null ? null : (String) ((Map<String, Object>) cache).get(CACHE_TYPE);
	}
}
