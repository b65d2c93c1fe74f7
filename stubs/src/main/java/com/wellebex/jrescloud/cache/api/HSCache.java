/*
 * Stand-in for the platform's cache API (the platform is not to be had here).
 * A named cache of keys and values, with expiry and a collection view; a Spring Cache.
 */
package com.wellebex.jrescloud.cache.api;

import java.util.List;
import java.util.Map;

import org.springframework.cache.Cache;

public interface HSCache extends Cache {

    void put(Object key, Object value, long expiry);
    void put(Object key, Object value, boolean override);
    void put(Object key, Object value, long expiry, boolean override);
    void putSerialized(Object key, Object value);
    void putSerialized(Object key, Object value, long expiry);
    void putSerialized(Object key, Object value, boolean override);
    void putSerialized(Object key, Object value, long expiry, boolean override);
    void append(Object key, String value);
    <V> V get(Object key, Class<V> valueType, boolean localCache);
    boolean exists(Object key);
    long ttl(Object key);
    boolean updateExpires(Object key, long expiry);
    boolean rename(Object oldKey, Object newKey);
    boolean rename(Object oldKey, Object newKey, boolean override);
    void evict(Object... keys);
    void close();
    <V> V getSerialized(Object key);
    <V> V getSerialized(Object key, boolean localCache);
    HSCounter getCounter();
    HSCollectionCache getCollectionCache();
    String type(Object key);
    List<String> mGet(String... keys);
    boolean mSet(Map<String, String> map);
}
