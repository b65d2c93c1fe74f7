/*
 * Stand-in for the platform's cache API (the platform is not to be had here).
 * Lists, maps, sets, sorted sets and geo entries kept in the cache under a name.
 */
package com.wellebex.jrescloud.cache.api;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.geo.Circle;
import org.springframework.data.geo.Distance;
import org.springframework.data.geo.GeoResults;
import org.springframework.data.geo.Metric;
import org.springframework.data.geo.Point;
import org.springframework.data.redis.connection.RedisGeoCommands;

import com.alibaba.fastjson.TypeReference;

@SuppressWarnings({ "rawtypes", "unchecked" })
public interface HSCollectionCache {

    <E> boolean listContains(String name, E value);
    <E> boolean listContains(String name, E value, boolean localCache);
    <E> E listGet(String name, int index, Class<E> type);
    <E> E listGet(String name, int index, Class<E> type, boolean localCache);
    <E> List<E> listGet(String name, Class<E> type);
    <E> int listIndexOf(String name, E value);
    <E> int listIndexOf(String name, E value, boolean localCache);
    <E> boolean listSet(String name, int index, E value);
    int listSize(String name);
    int listSize(String name, boolean localCache);
    <K, V> V mapGet(String name, K field, TypeReference type);
    <K, V> V mapGet(String name, K field, TypeReference type, boolean localCache);
    <K, V> boolean mapAdd(String name, K field, V value);
    <K> boolean mapContainsField(String name, K field);
    <K> boolean mapContainsField(String name, K field, boolean localCache);
    <V> boolean mapContainsValue(String name, V value);
    <V> boolean mapContainsValue(String name, V value, boolean localCache);
    <K> double mapCounter(String name, K field, double increment);
    <K> long mapDel(String name, K... fields);
    <K, V> V mapGet(String name, K field, Class<V> type);
    <K, V> Map<K, V> mapGet(String name, Class<K> keyType, Class<V> valueType);
    <K, V> List<V> mapGet(String name, Class<V> valueType, K... fields);
    <K, V> V mapGet(String name, K field, Class<V> type, boolean localCache);
    <K, V> Map<K, V> mapGet(String name, Class<K> keyType, Class<V> valueType, boolean localCache);
    <K, V> List<V> mapGet(String name, boolean localCache, Class<V> valueType, K... fields);
    <K, V> boolean mapSet(String name, Map<K, V> map);
    int mapSize(String name);
    int mapSize(String name, boolean localCache);
    <E> boolean setAdd(String name, E value);
    <E> boolean setContains(String name, E value);
    <E> boolean setContains(String name, E value, boolean localCache);
    <E> Set<E> setGet(String name, Class<E> type);
    <E> Set<E> setGet(String name, Class<E> type, boolean localCache);
    <E> boolean setRemove(String name, E value);
    int setSize(String name);
    int setSize(String name, boolean localCache);
    <E> boolean setAdd(String name, E... values);
    <E> boolean setRemove(String name, E... values);
    <E> boolean zsetAdd(String name, double score, E member);
    long zsetCard(String name);
    long zsetCount(String name, double min, double max);
    <E> double zsetIncrBy(String name, double increment, E member);
    long zsetInterStore(String name, String... keys);
    <E> Set<E> zsetRange(String name, long start, long stop, Class<E> type);
    <E> Set<E> zsetRangeByLex(String name, Class<E> type);
    <E> Set<E> zsetRangeByScore(String name, double min, double max, Class<E> type);
    <E> long zsetRem(String name, E... members);
    long zsetRemRangeByScore(String name, double min, double max);
    <E> Set<E> zsetRevRange(String name, long start, long stop, Class<E> type);
    <E> Set<E> zsetRevRangeByScore(String name, double min, double max, Class<E> type);
    <E> double zsetScore(String name, E member);
    long zsetUnionStore(String name, String... keys);
    <M> Long geoAdd(String name, RedisGeoCommands.GeoLocation<M> location);
    <M> Long geoAdd(String name, Map<M, Point> memberCoordinates);
    <M> Long geoAdd(String name, Iterable<RedisGeoCommands.GeoLocation<M>> locations);
    <M> Long geoAdd(String name, Point point, M member);
    <M> Distance geoDist(String name, M member1, M member2);
    <M> Distance geoDist(String name, M member1, M member2, Metric metric);
    <M> List<String> geoHash(String name, M... members);
    <M> List<Point> geoPos(String name, M... members);
    <M> GeoResults<RedisGeoCommands.GeoLocation<M>> geoRadius(String name, Circle within);
    <M> GeoResults<RedisGeoCommands.GeoLocation<M>> geoRadius(String name, Circle within, RedisGeoCommands.GeoRadiusCommandArgs args);
    <M> GeoResults<RedisGeoCommands.GeoLocation<M>> geoRadiusByMember(String name, M member, double radius);
    <M> GeoResults<RedisGeoCommands.GeoLocation<M>> geoRadiusByMember(String name, M member, Distance distance);
    <M> GeoResults<RedisGeoCommands.GeoLocation<M>> geoRadiusByMember(String name, M member, Distance distance, RedisGeoCommands.GeoRadiusCommandArgs args);
    <M> Long geoRemove(String name, M... members);
    long mapDel(String name);
    <E> E listLPop(String name, Class<E> type);
    <E> E listRPop(String name, Class<E> type);
    boolean listPop(String name);
    <E> boolean listPush(String name, E value);
    boolean listRemove(String name, int index);
}
