/*
 * A process-wide static map that every caller shares, storing each value with an absolute expiry
 * time. Expiry is checked only when an entry is read. An expired key that is never read again
 * stays in memory until it is removed or the map is cleared.
 */
package com.wellebex.jres.bizframe.common.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内本地缓存：按键存放对象，可带过期时间（毫秒），过期后读取返回null
 */
public class LocalCacheManager {

    /**
     * ConcurrentHashMap rejects null keys and values, which is why every method guards against
     * null first.
     */
    private static final Map<Object, Entry> CACHE = new ConcurrentHashMap<Object, Entry>();

    private LocalCacheManager() {
    }

    /**
     * 读取缓存，不存在或已过期时返回null
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object key) {
        if (key == null) {
            return null;
        }
        Entry entry = CACHE.get(key);
        if (entry == null) {
            return null;
        }
        // An expireAt of 0 means the entry never expires. An entry whose expiry equals the current
        // time already counts as expired.
        if (entry.expireAt > 0 && entry.expireAt <= System.currentTimeMillis()) {
            // The two-argument remove deletes the key only if it still maps to this entry, so a
            // fresh value set at the same moment survives.
            CACHE.remove(key, entry);
            return null;
        }
        return (T) entry.value;
    }

    /**
     * 写入不过期的缓存
     */
    public static void set(Object key, Object value) {
        set(key, value, 0);
    }

    /**
     * 写入缓存，expiryTime毫秒后过期；expiryTime不大于0时不过期；value为null时删除该键
     */
    public static void set(Object key, Object value, long expiryTime) {
        if (key == null) {
            return;
        }
        if (value == null) {
            CACHE.remove(key);
            return;
        }
        // With now at 1,000,000 and an expiryTime of 5000, expireAt is 1,005,000. A sum that
        // overflows goes negative and is then treated like 0.
        long expireAt = expiryTime > 0 ? System.currentTimeMillis() + expiryTime : 0;
        CACHE.put(key, new Entry(value, expireAt));
    }

    public static void remove(Object key) {
        if (key != null) {
            CACHE.remove(key);
        }
    }

    public static void removeAll() {
        CACHE.clear();
    }

    private static final class Entry {
        private final Object value;
        private final long expireAt;

        private Entry(Object value, long expireAt) {
            this.value = value;
            this.expireAt = expireAt;
        }
    }
}
