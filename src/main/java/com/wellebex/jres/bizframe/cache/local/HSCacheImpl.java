/*
 * Stores and reads single values under string keys in the "bizframeCache" group that a
 * GroupCacheFactory hands out, behind Spring's Cache interface. Each key-based method converts the
 * key with TypeConvert.convertObjToStr, checks it with ValueFilter.checkKey, then fetches the
 * group by name. Writes go through pushVal, which keeps values of the types TypeFilter accepts as
 * they are and turns the rest into bytes. get undoes that step, choosing by the class of the
 * stored value. Map operations live in the HSCollectionCacheImpl that getCollectionCache hands
 * out, which uses the same group name.
 */
package com.wellebex.jres.bizframe.cache.local;

import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;
import com.wellebex.jrescloud.cache.api.HSCounter;
import com.wellebex.jrescloud.cache.util.TypeConvert;
import com.wellebex.jrescloud.cache.util.TypeFilter;
import com.wellebex.jrescloud.cache.util.ValueFilter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.springframework.cache.Cache;
import org.springframework.cache.support.SimpleValueWrapper;

/**
 * Cache backed by the shared "bizframeCache" group from GroupCacheFactory. Methods that return
 * null, false or nothing hold no state, so only the key-based put, get, exists, ttl, updateExpires
 * and evict methods reach the group; getCollectionCache hands out the maps kept in the same group.
 */
public class HSCacheImpl implements HSCache {
    /**
     * Every key-based method asks the factory for the group by this name on each call, so no Group
     * object is held between calls.
     */
    private static String GROUP_NAME = "bizframeCache";
    private String name;

    /**
     * Created per instance; HSCollectionCacheImpl creates its own factory and reaches the group by
     * the same name.
     */
    private GroupCacheFactory factory = new GroupCacheFactory();

    /** Maps kept in the same group, each under its name. */
    private final HSCollectionCache collectionCache = new HSCollectionCacheImpl();

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getNativeCache() {
        return null;
    }

    @Override
    public Cache.ValueWrapper get(Object key) {
        // Asks for String.class, so a byte value is converted towards String. A null result gives
        // a null wrapper, which Spring's Cache contract reads as no entry for the key.
        Object result = this.get(key, String.class);
        return (result != null ? new SimpleValueWrapper(result) : null);
    }

    @Override
    public <T> T get(Object key, Callable<T> valueLoader) {
        return null;
    }

    @Override
    public Cache.ValueWrapper putIfAbsent(Object key, Object value) {
        return null;
    }

    @Override
    public void put(Object key, Object value) {
        String keyStr = TypeConvert.convertObjToStr(key);
        ValueFilter.checkKey(keyStr);
        Group group = factory.group(GROUP_NAME);
        // Deleting first makes this put replace the entry rather than add to it. pushVal is then
        // called with expiry 0, so the untimed push is used.
        if (group.exist(keyStr)) {
            group.delete(keyStr);
        }
        pushVal(value, keyStr, group, 0);
    }

    @SuppressWarnings("unchecked")
    private void pushVal(Object value, String keyStr, Group group, long expiry) {
        // A null value skips the type check, which would fail on null.getClass(), and is pushed as
        // null. Throughout, an expiry above 0 picks the timed push overload, and 0 or below picks
        // the untimed one.
        if (value == null) {
            if (expiry > 0) {
                group.push(keyStr, value, expiry);
            } else {
                group.push(keyStr, value);
            }
            return;
        }
        Class<Object> clazz = (Class<Object>) value.getClass();
        // Values whose class TypeFilter.checkType rejects are stored as TypeConvert bytes, which
        // get later reads back as byte[].
        if (!TypeFilter.checkType(clazz)) {
            if (expiry > 0) {
                group.push(keyStr, TypeConvert.convertObjToByte(value), expiry);
            } else {
                group.push(keyStr, TypeConvert.convertObjToByte(value));
            }
        } else {
            if (expiry > 0) {
                group.push(keyStr, value, expiry);
            } else {
                group.push(keyStr, value);
            }
        }
    }

    @Override
    public void put(Object key, Object value, long expiry) {
        String keyStr = TypeConvert.convertObjToStr(key);
        ValueFilter.checkKey(keyStr);
        Group group = factory.group(GROUP_NAME);
        // expiry must fit in an int: 60L becomes "60" and then 60, while 3000000000L throws
        // NumberFormatException before anything is written. The timeout is set on the old entry,
        // which is then deleted and pushed again through pushVal with the same expiry.
        group.expire(keyStr, Integer.parseInt(expiry + ""));
        if (group.exist(keyStr)) {
            group.delete(keyStr);
        }
        pushVal(value, keyStr, group, expiry);
    }

    @Override
    public void put(Object key, Object value, boolean override) {
        String keyStr = TypeConvert.convertObjToStr(key);
        ValueFilter.checkKey(keyStr);
        Group group = factory.group(GROUP_NAME);
        // When override is true, the existing entry is deleted first. When it is false, the value
        // is pushed straight onto whatever the key already holds.
        if (override) {
            if (group.exist(keyStr)) {
                group.delete(keyStr);
            }
        }
        pushVal(value, keyStr, group, 0);
    }

    @Override
    public void put(Object key, Object value, long expiry, boolean override) {
        Group group = factory.group(GROUP_NAME);
        String keyStr = TypeConvert.convertObjToStr(key);
        ValueFilter.checkKey(keyStr);
        // The same int limit applies here: an expiry beyond the int range throws before the delete
        // or the push.
        group.expire(key + "", Integer.parseInt(expiry + ""));
        if (override) {
            if (group.exist(keyStr)) {
                group.delete(keyStr);
            }
        }
        pushVal(value, keyStr, group, expiry);
    }

    /**
     * None of the four putSerialized overloads has a body, so they store nothing.
     */
    @Override
    public void putSerialized(Object key, Object value) {

    }

    @Override
    public void putSerialized(Object key, Object value, long expiry) {

    }

    @Override
    public void putSerialized(Object key, Object value, boolean override) {

    }

    @Override
    public void putSerialized(Object key, Object value, long expiry, boolean override) {

    }

    @Override
    public void append(Object key, String value) {
        String keyStr = TypeConvert.convertObjToStr(key);
        ValueFilter.checkKey(keyStr);
        Group group = factory.group(GROUP_NAME);
        // Unlike put, there is no exist or delete step and no expiry: the string goes through
        // pushVal with 0.
        pushVal(value, keyStr, group, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> V get(Object key, Class<V> valueType) {
        String keyStr = TypeConvert.convertObjToStr(key);
        ValueFilter.checkKey(keyStr);
        Group group = factory.group(GROUP_NAME);
        // The class name of the stored value picks the branch. For a missing key o is null, the
        // else branch casts null to byte[], and the method returns null. For a stored Integer 5,
        // the first branch returns 5 cast to V.
        String o = (group.getValue(keyStr) != null ? group.getValue(keyStr).getClass().getName() : null);
        // integers and strings are returned as stored, anything else is deserialized from bytes
        if ("java.lang.Integer".equals(o) || "java.lang.String".equals(o)) {
            Object value = group.getValue(keyStr);
            return (value != null ? (V) value : null);
        } else {
            byte[] value = (byte[]) group.getValue(keyStr);
            return (value != null ? TypeConvert.convertByteToObj(value, valueType) : null);
        }
    }

    @Override
    public <V> V get(Object key, Class<V> valueType, boolean localCache) {
        return null;
    }

    @Override
    public boolean exists(Object key) {
        String keyStr = TypeConvert.convertObjToStr(key);
        ValueFilter.checkKey(keyStr);
        Group group = factory.group(GROUP_NAME);
        return group.exist(keyStr);
    }

    @SuppressWarnings({ "static-access" })
    @Override
    public long ttl(Object key) {
        String keyStr = TypeConvert.convertObjToStr(key);
        ValueFilter.checkKey(keyStr);
        Group group = factory.group(GROUP_NAME);
        // Returns whatever number the group reports for the key.
        return group.ttl(keyStr);
    }

    @Override
    public boolean updateExpires(Object key, long expiry) {
        String keyStr = TypeConvert.convertObjToStr(key);
        ValueFilter.checkKey(keyStr);
        Group group = factory.group(GROUP_NAME);
        // The same int limit applies as in the timed put. The result is true whether or not the
        // key exists.
        group.expire(keyStr, Integer.parseInt(expiry + ""));
        return true;
    }

    @Override
    public boolean rename(Object oldKey, Object newKey) {
        return false;
    }

    @Override
    public boolean rename(Object oldKey, Object newKey, boolean override) {
        return false;
    }

    @Override
    public void evict(Object key) {
        String keyStr = TypeConvert.convertObjToStr(key);
        ValueFilter.checkKey(keyStr);
        Group group = factory.group(GROUP_NAME);
        // Deletes without an exist check first.
        group.delete(keyStr);
    }

    /**
     * The varargs evict, clear and close have empty bodies, so HSCacheManagerImpl.close leaves the
     * group untouched.
     */
    @Override
    public void evict(Object... keys) {

    }

    @Override
    public void clear() {

    }

    @Override
    public void close() {

    }

    @Override
    public <V> V getSerialized(Object key) {
        return null;
    }

    @Override
    public <V> V getSerialized(Object key, boolean localCache) {
        return null;
    }

    @Override
    public HSCounter getCounter() {
        return null;
    }

    @Override
    public HSCollectionCache getCollectionCache() {
        // Returns the same instance on every call, so map state persists across callers.
        return collectionCache;
    }

    @Override
    public String type(Object key) {
        return null;
    }

    @Override
    public List<String> mGet(String... keys) {
        return null;
    }

    @Override
    public boolean mSet(Map<String, String> map) {
        return false;
    }
}
