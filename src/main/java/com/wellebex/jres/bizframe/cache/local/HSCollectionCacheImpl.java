/*
 * Maps live as single values in the group. fields(name, create) finds the map under a name or
 * installs a synchronized HashMap there. mapAdd and mapSet write fields into that map, while
 * mapGet, mapContainsField and mapDel read or remove them. Field keys pass through
 * TypeConvert.convertObjToStr on every path, and values go through stored() on the way in and
 * read() on the way out, so writes and reads agree on the stored form. Overloads taking a
 * localCache flag delegate to the flagless method and ignore the flag.
 */
package com.wellebex.jres.bizframe.cache.local;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.util.TypeUtils;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;
import com.wellebex.jrescloud.cache.util.TypeConvert;
import com.wellebex.jrescloud.cache.util.TypeFilter;
import com.wellebex.jrescloud.cache.util.ValueFilter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.geo.Circle;
import org.springframework.data.geo.Distance;
import org.springframework.data.geo.GeoResults;
import org.springframework.data.geo.Metric;
import org.springframework.data.geo.Point;
import org.springframework.data.redis.connection.RedisGeoCommands;

/**
 * Collection operations on the shared "bizframeCache" group. A map is kept as one value under its
 * name, holding its fields, so that HSCacheImpl's exists, evict, ttl and updateExpires of the name
 * reach the whole map. Only the map methods that read or write fields touch the group; every
 * other method returns a fixed value such as false, 0 or null and stores nothing.
 */
public class HSCollectionCacheImpl implements HSCollectionCache {
    /**
     * This matches HSCacheImpl's group name; a map's fields are kept in one value under its name.
     */
    private static String GROUP_NAME = "bizframeCache";
    /**
     * This factory is separate from HSCacheImpl's; both classes ask for the group by the same
     * name.
     */
    private GroupCacheFactory factory = new GroupCacheFactory();

    /**
     * The list methods answer false, 0 or null and neither read nor keep anything.
     */
    @Override
    public <E> boolean listContains(String name, E value) {
        return false;
    }

    @Override
    public <E> boolean listContains(String name, E value, boolean localCache) {
        return false;
    }

    @Override
    public <E> E listGet(String name, int index, Class<E> type) {
        return null;
    }

    @Override
    public <E> E listGet(String name, int index, Class<E> type, boolean localCache) {
        return null;
    }

    @Override
    public <E> List<E> listGet(String name, Class<E> type) {
        return null;
    }

    @Override
    public <E> int listIndexOf(String name, E value) {
        return 0;
    }

    @Override
    public <E> int listIndexOf(String name, E value, boolean localCache) {
        return 0;
    }

    @Override
    public <E> boolean listSet(String name, int index, E value) {
        return false;
    }

    @Override
    public int listSize(String name) {
        return 0;
    }

    @Override
    public int listSize(String name, boolean localCache) {
        return 0;
    }

    /**
     * The TypeReference overloads of mapGet return null without reading the map.
     */
    @Override
    public <K, V> V mapGet(String name, K field, TypeReference type) {
        return null;
    }

    @Override
    public <K, V> V mapGet(String name, K field, TypeReference type, boolean localCache) {
        return null;
    }

    /**
     * A second mapAdd on the same name and field replaces the field's value. It always returns
     * true.
     */
    @Override
    public <K, V> boolean mapAdd(String name, K field, V value) {
        // fields(name, true) never returns null, because it installs a map when none is kept.
        // Nothing is pushed back after the put, so the new field reaches the group only through
        // the map object that fields returned.
        fields(name, true).put(TypeConvert.convertObjToStr(field), stored(value));
        return true;
    }

    /**
     * The fields of the map kept under name; with create, an empty map is put there when the name
     * holds no map yet.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> fields(String name, boolean create) {
        // The name is checked like HSCacheImpl's keys before the group is fetched.
        ValueFilter.checkKey(name);
        Group group = factory.group(GROUP_NAME);
        // The group lock makes the read, delete and push one step for threads that hold the same
        // Group object, so two first mapAdd calls on a name do not each install a map of their
        // own.
        synchronized (group) {
            Object fields = group.getValue(name);
            // With create, a value under the name that is not a Map, such as a string stored by
            // HSCacheImpl.put, is deleted and replaced. Without create, that value is left alone
            // and null is returned.
            if (!(fields instanceof Map) && create) {
                fields = Collections.synchronizedMap(new HashMap<String, Object>());
                group.delete(name);
                group.push(name, fields);
            }
            return fields instanceof Map ? (Map<String, Object>) fields : null;
        }
    }

    /** Strings and integers are kept as they are, other values as bytes (TypeFilter). */
    private static Object stored(Object value) {
        // A null value stays null and never reaches getClass. Any value that TypeFilter.checkType
        // rejects is replaced by its TypeConvert bytes, which read turns back into an object.
        return value == null || TypeFilter.checkType(value.getClass()) ? value : TypeConvert.convertObjToByte(value);
    }

    /** A kept value as the type asked for: bytes are converted, JSON text is parsed into a bean type. */
    @SuppressWarnings("unchecked")
    private static <V> V read(Object value, Class<V> type) {
        // Bytes can only come from stored(), so this step reverses it using the type the caller
        // asks for.
        if (value instanceof byte[]) {
            return TypeConvert.convertByteToObj((byte[]) value, type);
        }
        // For example, the text {"id":1} asked as a bean class is parsed by fastjson into that
        // class. The same text asked as String or Object, or with a null type, is returned
        // unchanged.
        if (value instanceof String && type != null && type != String.class && type != Object.class) {
            return JSON.parseObject((String) value, type);
        }
        // Anything else, including null and values kept as they are, is cast without a check, so a
        // type mismatch surfaces as a ClassCastException where the caller assigns the result.
        return (V) value;
    }

    @Override
    public <K> boolean mapContainsField(String name, K field) {
        Map<String, Object> fields = fields(name, false);
        // A missing map and a missing field both give false. The field is converted the same way
        // mapAdd converts it, so the lookup matches the stored key.
        return fields != null && fields.containsKey(TypeConvert.convertObjToStr(field));
    }

    @Override
    public <K> boolean mapContainsField(String name, K field, boolean localCache) {
        return mapContainsField(name, field);
    }

    /**
     * mapContainsValue returns false whatever the map holds.
     */
    @Override
    public <V> boolean mapContainsValue(String name, V value) {
        return false;
    }

    @Override
    public <V> boolean mapContainsValue(String name, V value, boolean localCache) {
        return false;
    }

    /**
     * mapCounter returns 0 and changes no field.
     */
    @Override
    public <K> double mapCounter(String name, K field, double increment) {
        return 0;
    }

    @Override
    public <K> long mapDel(String name, K... fields) {
        // Each field is removed. The method always returns 0, whatever was removed.
        Map<String, Object> map = fields(name, false);
        // With no map the loop still runs but removes nothing; with no fields it does not run at
        // all.
        for (K field : fields) {
            if (map != null) {
                map.remove(TypeConvert.convertObjToStr(field));
            }
        }
        return 0;
    }

    @Override
    public <K, V> V mapGet(String name, K field, Class<V> type) {
        // A missing map or field returns null.
        Map<String, Object> fields = fields(name, false);
        // A missing field's null passes through read and comes back as null.
        return fields == null ? null : read(fields.get(TypeConvert.convertObjToStr(field)), type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <K, V> Map<K, V> mapGet(String name, Class<K> keyType, Class<V> valueType) {
        // The whole map, an empty one for a missing name.
        Map<K, V> result = new HashMap<K, V>();
        Map<String, Object> fields = fields(name, false);
        if (fields != null) {
            // A synchronizedMap has to be locked by hand while it is iterated. Without this lock,
            // a concurrent mapAdd could throw ConcurrentModificationException partway through the
            // loop.
            synchronized (fields) {
                for (Map.Entry<String, Object> e : fields.entrySet()) {
                    // Stored keys are strings, and fastjson's castToJavaBean converts each one to
                    // keyType; for example, "7" with Integer.class gives 7.
                    result.put(TypeUtils.castToJavaBean(e.getKey(), keyType), read(e.getValue(), valueType));
                }
            }
        }
        return result;
    }

    /**
     * The field-list lookups return null without reading the map.
     */
    @Override
    public <K, V> List<V> mapGet(String name, Class<V> valueType, K... fields) {
        return null;
    }

    @Override
    public <K, V> V mapGet(String name, K field, Class<V> type, boolean localCache) {
        return mapGet(name, field, type);
    }

    @Override
    public <K, V> Map<K, V> mapGet(String name, Class<K> keyType, Class<V> valueType, boolean localCache) {
        return mapGet(name, keyType, valueType);
    }

    @Override
    public <K, V> List<V> mapGet(String name, boolean localCache, Class<V> valueType, K... fields) {
        return null;
    }

    @Override
    public <K, V> boolean mapSet(String name, Map<K, V> map) {
        // Adds every entry to the map kept under name, as mapAdd does one.
        for (Map.Entry<K, V> e : map.entrySet()) {
            mapAdd(name, e.getKey(), e.getValue());
        }
        return true;
    }

    /**
     * mapSize returns 0 whatever the map holds.
     */
    @Override
    public int mapSize(String name) {
        return 0;
    }

    @Override
    public int mapSize(String name, boolean localCache) {
        return 0;
    }

    /**
     * The set methods answer false, 0 or null and keep nothing.
     */
    @Override
    public <E> boolean setAdd(String name, E value) {
        return false;
    }

    @Override
    public <E> boolean setContains(String name, E value) {
        return false;
    }

    @Override
    public <E> boolean setContains(String name, E value, boolean localCache) {
        return false;
    }

    @Override
    public <E> Set<E> setGet(String name, Class<E> type) {
        return null;
    }

    @Override
    public <E> Set<E> setGet(String name, Class<E> type, boolean localCache) {
        return null;
    }

    @Override
    public <E> boolean setRemove(String name, E value) {
        return false;
    }

    @Override
    public int setSize(String name) {
        return 0;
    }

    @Override
    public int setSize(String name, boolean localCache) {
        return 0;
    }

    @Override
    public <E> boolean setAdd(String name, E... values) {
        return false;
    }

    @Override
    public <E> boolean setRemove(String name, E... values) {
        return false;
    }

    /**
     * The sorted-set methods answer false, 0 or null and keep nothing.
     */
    @Override
    public <E> boolean zsetAdd(String name, double score, E member) {
        return false;
    }

    @Override
    public long zsetCard(String name) {
        return 0;
    }

    @Override
    public long zsetCount(String name, double min, double max) {
        return 0;
    }

    @Override
    public <E> double zsetIncrBy(String name, double increment, E member) {
        return 0;
    }

    @Override
    public long zsetInterStore(String name, String... keys) {
        return 0;
    }

    @Override
    public <E> Set<E> zsetRange(String name, long start, long stop, Class<E> type) {
        return null;
    }

    @Override
    public <E> Set<E> zsetRangeByLex(String name, Class<E> type) {
        return null;
    }

    @Override
    public <E> Set<E> zsetRangeByScore(String name, double min, double max, Class<E> type) {
        return null;
    }

    @Override
    public <E> long zsetRem(String name, E... members) {
        return 0;
    }

    @Override
    public long zsetRemRangeByScore(String name, double min, double max) {
        return 0;
    }

    @Override
    public <E> Set<E> zsetRevRange(String name, long start, long stop, Class<E> type) {
        return null;
    }

    @Override
    public <E> Set<E> zsetRevRangeByScore(String name, double min, double max, Class<E> type) {
        return null;
    }

    @Override
    public <E> double zsetScore(String name, E member) {
        return 0;
    }

    @Override
    public long zsetUnionStore(String name, String... keys) {
        return 0;
    }

    /**
     * The geo methods take Spring Data Redis types but return null and store nothing.
     */
    @Override
    public <M> Long geoAdd(String name, RedisGeoCommands.GeoLocation<M> location) {
        return null;
    }

    @Override
    public <M> Long geoAdd(String name, Map<M, Point> memberCoordinates) {
        return null;
    }

    @Override
    public <M> Long geoAdd(String name, Iterable<RedisGeoCommands.GeoLocation<M>> locations) {
        return null;
    }

    @Override
    public <M> Long geoAdd(String name, Point point, M member) {
        return null;
    }

    @Override
    public <M> Distance geoDist(String name, M member1, M member2) {
        return null;
    }

    @Override
    public <M> Distance geoDist(String name, M member1, M member2, Metric metric) {
        return null;
    }

    @Override
    public <M> List<String> geoHash(String name, M... members) {
        return null;
    }

    @Override
    public <M> List<Point> geoPos(String name, M... members) {
        return null;
    }

    @Override
    public <M> GeoResults<RedisGeoCommands.GeoLocation<M>> geoRadius(String name, Circle within) {
        return null;
    }

    @Override
    public <M> GeoResults<RedisGeoCommands.GeoLocation<M>> geoRadius(String name, Circle within, RedisGeoCommands.GeoRadiusCommandArgs args) {
        return null;
    }

    @Override
    public <M> GeoResults<RedisGeoCommands.GeoLocation<M>> geoRadiusByMember(String name, M member, double radius) {
        return null;
    }

    @Override
    public <M> GeoResults<RedisGeoCommands.GeoLocation<M>> geoRadiusByMember(String name, M member, Distance distance) {
        return null;
    }

    @Override
    public <M> GeoResults<RedisGeoCommands.GeoLocation<M>> geoRadiusByMember(String name, M member, Distance distance, RedisGeoCommands.GeoRadiusCommandArgs args) {
        return null;
    }

    @Override
    public <M> Long geoRemove(String name, M... members) {
        return null;
    }

    /**
     * Returns 0 and leaves the map in place. Only the overload that takes fields removes anything.
     */
    @Override
    public long mapDel(String name) {
        return 0;
    }

    /**
     * The list pop, push and remove methods return null or false and change nothing.
     */
    @Override
    public <E> E listLPop(String name, Class<E> type) {
        return null;
    }

    @Override
    public <E> E listRPop(String name, Class<E> type) {
        return null;
    }

    @Override
    public boolean listPop(String name) {
        return false;
    }

    @Override
    public <E> boolean listPush(String name, E value) {
        return false;
    }

    @Override
    public boolean listRemove(String name, int index) {
        return false;
    }
}
