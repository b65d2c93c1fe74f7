/*
 * Integration tests for the injected cache manager and collection cache. They cover plain entries
 * with and without expiry, overriding puts, typed reads of stored beans, and named maps of fields
 * that share the key space of the plain cache. Every key carries a nanosecond suffix so that tests
 * and runs do not read each other's entries.
 */
package com.wellebex.jres.bizframe.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.wellebex.bizframe.cloud.ProgramTestBase;
import com.wellebex.jres.bizframe.bean.UserOnlineBo;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

/**
 * The cache API's local implementation, through the program's cache beans.
 */
class LocalCacheTest extends ProgramTestBase {

    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private HSCollectionCache collectionCache;

    private static String key(String prefix) {
        // The nanoTime suffix keeps keys apart even when a test fails before evicting its entries.
        return prefix + System.nanoTime();
    }

    @Test
    void putGetAndExpire() throws Exception {
        HSCache cache = cacheManager.getCache();
        String key = key("hshiro-expire-");
        // The expiry of 1 must lapse within the 1200 ms sleep below, so it is read as one second,
        // and ttl stays positive until then.
        cache.put(key, "v1", 1L);
        assertEquals("v1", cache.get(key).get());
        assertTrue(cache.ttl(key) > 0);
        Thread.sleep(1200L);
        assertNull(cache.get(key));
        assertFalse(cache.exists(key));

        String kept = key("hshiro-kept-");
        cache.put(kept, "a");
        cache.put(kept, "b");
        assertEquals("b", cache.get(kept).get());
        // A put without an expiry leaves the entry with none, which ttl reports as -1, even after
        // the key is written twice.
        assertEquals(-1L, cache.ttl(kept));
        cache.evict(kept);
        assertFalse(cache.exists(kept));
    }

    @Test
    void putWithOverrideReplacesTheEntryAndItsExpiry() {
        HSCache cache = cacheManager.getCache();
        String key = key("hshiro-override-");
        cache.put(key, "v1", 60L);
        // The flag on this put replaces the entry together with its expiry, so the expiry of 60
        // set above is gone and ttl gives -1.
        cache.put(key, "v2", true);
        assertEquals("v2", cache.get(key).get());
        assertEquals(-1L, cache.ttl(key));
        cache.evict(key);
    }

    @Test
    void beanComesBackAsItsType() {
        HSCache cache = cacheManager.getCache();
        String key = key("hshiro-bean-");
        Map<String, UserOnlineBo> online = new HashMap<>();
        UserOnlineBo bo = new UserOnlineBo();
        bo.setUserId("u1");
        online.put("t1", bo);
        cache.put(key, online);
        // Reading the map back as a plain HashMap still yields UserOnlineBo values, so the stored
        // form keeps the element type.
        Map<?, ?> back = cache.get(key, HashMap.class);
        assertEquals("u1", ((UserOnlineBo) back.get("t1")).getUserId());
        cache.evict(key);
    }

    @Test
    void mapFieldIsReadUnderTheNameAndFieldItWasAddedUnder() {
        String name = key("hshiro-map-");
        UserOnlineBo bo = new UserOnlineBo();
        bo.setUserId("u2");
        collectionCache.mapAdd(name, "f1", bo);
        collectionCache.mapAdd(name, "f2", "text");
        assertEquals("u2", collectionCache.mapGet(name, "f1", UserOnlineBo.class).getUserId());
        assertEquals("text", collectionCache.mapGet(name, "f2", String.class));
        assertTrue(collectionCache.mapContainsField(name, "f1"));
        // Another map name sees neither the field nor its value, because fields belong to the map
        // they were added under.
        assertFalse(collectionCache.mapContainsField(name + "-other", "f1"));
        assertNull(collectionCache.mapGet(name + "-other", "f1", UserOnlineBo.class));

        // mapDel accepts several fields in one call and removes each of them.
        collectionCache.mapDel(name, "f1", "f2");
        assertFalse(collectionCache.mapContainsField(name, "f1"));
        assertFalse(collectionCache.mapContainsField(name, "f2"));
    }

    @Test
    void mapOfTheCacheIsSeenUnderItsNameAndGoesWithIt() {
        HSCache cache = cacheManager.getCache();
        HSCollectionCache maps = cache.getCollectionCache();
        String name = key("hfix-map-");
        maps.mapAdd(name, "u1", "[1]");
        // A map added through the collection cache is a key of the plain cache, so exists and
        // evict on its name act on the whole map.
        assertTrue(cache.exists(name));
        assertEquals("[1]", maps.mapGet(name, String.class, String.class).get("u1"));
        cache.evict(name);
        assertFalse(cache.exists(name));
        assertNull(maps.mapGet(name, "u1", String.class));
    }
}
