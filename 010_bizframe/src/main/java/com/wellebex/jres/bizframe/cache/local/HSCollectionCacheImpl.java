package com.wellebex.jres.bizframe.cache.local;

import com.alibaba.fastjson.TypeReference;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;
import com.wellebex.jrescloud.cache.util.TypeConvert;
import com.wellebex.jrescloud.cache.util.TypeFilter;
import com.wellebex.jrescloud.cache.util.ValueFilter;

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
 * Collection operations on the shared "bizframeCache" group. Only mapAdd, mapContainsField, mapDel
 * and the three-argument mapGet with a Class touch the group; a map field is kept under the key
 * built from the map name and the field. Every other method returns a fixed value such as false,
 * 0 or null and stores nothing.
 */
public class HSCollectionCacheImpl implements HSCollectionCache {
    /**
     * This matches HSCacheImpl's group name; map fields are kept under "name:field" keys.
     */
    private static String GROUP_NAME = "bizframeCache";
    private GroupCacheFactory factory = new GroupCacheFactory();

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

    @Override
    public <K, V> V mapGet(String name, K field, TypeReference type) {
        return null;
    }

    @Override
    public <K, V> V mapGet(String name, K field, TypeReference type, boolean localCache) {
        return null;
    }

    /**
     * A second mapAdd on the same name and field pushes again onto that one key. It always returns
     * true.
     */
    @Override
    public <K, V> boolean mapAdd(String name, K field, V value) {
        String keyStr = fieldKey(name, field);
        ValueFilter.checkKey(keyStr);
        Group group = factory.group(GROUP_NAME);
        pushVal(value, keyStr, group, 0);
        return true;
    }

    @SuppressWarnings("unchecked")
    private void pushVal(Object value, String keyStr, Group group, long expiry) {
        if (value == null) {
            if (expiry > 0) {
                group.push(keyStr, value, expiry);
            } else {
                group.push(keyStr, value);
            }
            return;
        }
        Class<Object> clazz = (Class<Object>) value.getClass();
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

    private static String fieldKey(String name, Object field) {
        return TypeConvert.convertObjToStr(name) + ":" + TypeConvert.convertObjToStr(field);
    }

    @Override
    public <K> boolean mapContainsField(String name, K field) {
        String keyStr = fieldKey(name, field);
        ValueFilter.checkKey(keyStr);
        Group group = factory.group(GROUP_NAME);
        return group.exist(keyStr);
    }

    @Override
    public <K> boolean mapContainsField(String name, K field, boolean localCache) {
        return false;
    }

    @Override
    public <V> boolean mapContainsValue(String name, V value) {
        return false;
    }

    @Override
    public <V> boolean mapContainsValue(String name, V value, boolean localCache) {
        return false;
    }

    @Override
    public <K> double mapCounter(String name, K field, double increment) {
        return 0;
    }

    @Override
    public <K> long mapDel(String name, K... fields) {
        // Each field's key is deleted. The method always returns 0, whatever was removed.
        Group group = factory.group(GROUP_NAME);
        for (K field : fields) {
            String keyStr = fieldKey(name, field);
            ValueFilter.checkKey(keyStr);
            group.delete(keyStr);
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <K, V> V mapGet(String name, K field, Class<V> type) {
        String keyStr = fieldKey(name, field);
        ValueFilter.checkKey(keyStr);
        Group group = factory.group(GROUP_NAME);
        // Strings and integers come back as stored, the same as HSCacheImpl.get; other values
        // are bytes, which is how pushVal writes types that TypeFilter rejects. A missing key
        // returns null.
        Object value = group.getValue(keyStr);
        if (!(value instanceof byte[])) {
            return (V) value;
        }
        return (V) TypeConvert.convertByteToObj((byte[]) value, type);
    }

    @Override
    public <K, V> Map<K, V> mapGet(String name, Class<K> keyType, Class<V> valueType) {
        return null;
    }

    @Override
    public <K, V> List<V> mapGet(String name, Class<V> valueType, K... fields) {
        return null;
    }

    @Override
    public <K, V> V mapGet(String name, K field, Class<V> type, boolean localCache) {
        return null;
    }

    @Override
    public <K, V> Map<K, V> mapGet(String name, Class<K> keyType, Class<V> valueType, boolean localCache) {
        return null;
    }

    @Override
    public <K, V> List<V> mapGet(String name, boolean localCache, Class<V> valueType, K... fields) {
        return null;
    }

    @Override
    public <K, V> boolean mapSet(String name, Map<K, V> map) {
        return false;
    }

    @Override
    public int mapSize(String name) {
        return 0;
    }

    @Override
    public int mapSize(String name, boolean localCache) {
        return 0;
    }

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

    @Override
    public long mapDel(String name) {
        return 0;
    }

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
