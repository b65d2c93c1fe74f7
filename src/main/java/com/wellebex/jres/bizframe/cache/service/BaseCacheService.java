/*
 * Generic cache contract with init and refresh, cache identity, and a key/value lookup returning
 * T.
 */
package com.wellebex.jres.bizframe.cache.service;

public interface BaseCacheService<T> {

	void init();

	void refresh();

	String getCacheId();

	String getCacheName();

	T getOneCacheInfoByKey(String key, String value);
}
