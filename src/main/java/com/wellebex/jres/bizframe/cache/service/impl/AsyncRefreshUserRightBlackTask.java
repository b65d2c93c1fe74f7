/*
 * Keeps a per-user permission blacklist in the shared collection cache. It is stored as one map
 * under the TSYS_USER_RIGHT_BLACK key, whose fields are user IDs and whose values are JSON arrays
 * of that user's blacklist rows. Each public method first resolves the HSCache through
 * LocalCacheManager, falling back to cacheManager, and stops when that cache offers no collection
 * cache. refresh rebuilds the whole map from the table, refreshUserRightBlackByUserId replaces one
 * user's field, and the two read methods decode a field back into rows or into a lookup map of
 * transaction codes.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysUserRightBlack;
import com.wellebex.jres.bizframe.mapper.TSysUserRightBlackMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * @desc 异步更新权限黑名单
 */
@Component
public class AsyncRefreshUserRightBlackTask {
    private static final Log log = LogFactory
            .getLog(AsyncRefreshUserRightBlackTask.class);

    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private TSysUserRightBlackMapper tSysUserRightBlackMapper;

    /**
     * Fills the blacklist map once after injection; an exception from the database query inside
     * refresh propagates out of this method.
     */
    @PostConstruct
    public void init() {
        refresh();
    }

    /**
     * 跟新用户权限黑名单List缓存数据
     */
    @Async
    public void refresh() {
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        // The resolved cache is stored in LocalCacheManager under "redis-cache-key", so later
        // calls here and in the other methods reuse it instead of asking cacheManager again.
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();

        // 判断redis的集合缓存是否实现，如果没有实现就做为单机缓存处理
        if (hSCollectionCache == null) {
            // With no collection cache there is nothing to rebuild, so the map is left untouched
            // and the database is not read.
            return;
        }

        // 如果存在缓存则删除
        try {
            // Dropping the whole key first removes users who no longer have any blacklist rows. An
            // eviction error is only logged, so the rebuild still goes ahead and writes over
            // whatever remains.
            if (hsCache.exists(BizConstants.TSYS_USER_RIGHT_BLACK)) {
                hsCache.evict(BizConstants.TSYS_USER_RIGHT_BLACK);
            }
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "AsyncRefreshUserRightBlack初始化缓存时剔除缓存失败：" + e.getMessage());
        }

        // Timing starts after eviction, so the logged duration covers the query, the grouping and
        // the cache writes.
        long start = System.currentTimeMillis();
        // 从数据库取出所有权限黑名单数据
        List<TSysUserRightBlack> list = tSysUserRightBlackMapper.selectAll();

        // 按照用户编号IDU分组的name & value
        Map<String, List<TSysUserRightBlack>> userRightSMap = groupList(list);

        // An empty table leaves the key absent after the eviction above, and nothing is logged.
        if (userRightSMap != null && userRightSMap.size() > 0) {
            log.info("tsys_user_right_black用户权限黑名单信息缓存开始....");
            Iterator<Map.Entry<String, List<TSysUserRightBlack>>> it = userRightSMap
                    .entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, List<TSysUserRightBlack>> entry = it.next();
                // Each user becomes one map field holding the JSON array of all of that user's
                // rows; for example, rows r1 and r2 for user U1 give field U1 holding [r1,r2] as
                // JSON.
                hSCollectionCache.mapAdd(BizConstants.TSYS_USER_RIGHT_BLACK,
                        entry.getKey(),
                        JSONObject.toJSONString(entry.getValue()));
            }
            long end = System.currentTimeMillis();
            long total = end - start;

            log.info("tsys_user_right_black用户权限黑名单信息缓存结束....");
            // The logged count is the number of table rows, not the number of users.
            log.info("用户权限黑名单到reids缓存共花费时间为：" + total + "毫秒，总条数为："
                    + list.size() + "条");
        }
    }

    /**
     * 根据用户编号更新 用户权限黑名单List缓存
     *
     * @param userId
     */
    public void refreshUserRightBlackByUserId(String userId) {
        // Blank IDs are ignored, so no cache field is touched and no query is made for them.
        if (StringUtils.isBlank(userId)) {
            return;
        }
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();

        // 判断redis的集合缓存是否实现，如果没有实现就做为单机缓存处理
        if (hSCollectionCache == null) {
            return;
        }

        long start = System.currentTimeMillis();
        // 如果用户编号已经存在缓存，则删除
        if (hsCache.exists(BizConstants.TSYS_USER_RIGHT_BLACK)
                && hSCollectionCache.mapContainsField(
                BizConstants.TSYS_USER_RIGHT_BLACK, userId)) {
            // The old field is deleted before the query, so a user who now has no rows ends with
            // no field at all instead of a stale list.
            hSCollectionCache.mapDel(BizConstants.TSYS_USER_RIGHT_BLACK,
                    new String[]{userId});
        }

        // 从数据库取出该用户权限黑名单数据
        TSysUserRightBlack param = new TSysUserRightBlack();
        param.setUserId(userId);
        // Cache and query errors in this method are not caught and reach the caller.
        List<TSysUserRightBlack> list = tSysUserRightBlackMapper.select(param);
        if (list != null && list.size() > 0) {
            log.info(userId + "的用户权限黑名单信息缓存开始....");
            // Written in the same JSON-array format that refresh uses, so the readers below decode
            // both paths the same way.
            hSCollectionCache.mapAdd(BizConstants.TSYS_USER_RIGHT_BLACK,
                    userId, JSONObject.toJSONString(list));
            long end = System.currentTimeMillis();
            long total = end - start;

            log.info(userId + "的用户权限黑名单信息缓存结束....");
            log.info(userId + "的用户权限黑名单到reids缓存共花费时间为：" + total + "毫秒，总条数为："
                    + list.size() + "条");
        }

    }

    /**
     * @param userId
     * @description 根据用户编号获取用户权限黑名单
     */
    @SuppressWarnings("unchecked")
    public List<TSysUserRightBlack> getUserRightBlackByUserId(String userId) {
        // Returns null, not an empty list, for a blank ID, a missing collection cache, an absent
        // map key or a blank field, so callers must check for null.
        if (StringUtils.isBlank(userId)) {
            return null;
        }
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
        if (hSCollectionCache == null) {
            return null;
        }
        List<TSysUserRightBlack> list = null;
        try {
            // Only an exception from the cache switches to the database; an ordinary cache miss is
            // returned as null without querying.
            if (hsCache.exists(BizConstants.TSYS_USER_RIGHT_BLACK)) {
                String userRightBlackStr = hSCollectionCache.mapGet(
                        BizConstants.TSYS_USER_RIGHT_BLACK, userId,
                        String.class);
                if (StringUtils.isNotBlank(userRightBlackStr)) {
                    list = JSONArray.parseArray(userRightBlackStr,
                            TSysUserRightBlack.class);
                }
            }
        } catch (Exception e) {
            // 如果缓存异常，则做为该缓存不存在处理，直接使用数据库
            TSysUserRightBlack param = new TSysUserRightBlack();
            param.setUserId(userId);
            list = tSysUserRightBlackMapper.select(param);
        }
        return list;
    }

    /**
     * @param userId
     * @description 根据用户编号获取用户权限黑名单(返回格式化的用户权限黑名单Map)
     */
    public Map<String, String> getUserRightBlackForMap(String userId) {
        // Never returns null; the map is empty when the lookup yields null or no rows.
        Map<String, String> map = new HashMap<>();
        List<TSysUserRightBlack> list = this.getUserRightBlackByUserId(userId);
        if (list != null && list.size() > 0) {
            for (TSysUserRightBlack m : list) {
                // Key and value are both the transaction code joined to the sub-code by "$"; for
                // example, "T01" and "S02" give "T01$S02", so callers test membership by key.
                String key = m.getTransCode() + "$" + m.getSubTransCode();
                map.put(key, key);
            }
        }
        return map;
    }

    /**
     * @param list
     * @description 将用户权限黑名单按照用户编号进行分组
     */
    private Map<String, List<TSysUserRightBlack>> groupList(
            List<TSysUserRightBlack> list) {
        // Both maps hold the same list instance per user, and resultList, which is returned, is
        // re-put with that list on every row. For example, rows for users A, A, B give A -> [row1,
        // row2] and B -> [row3].
        Map<String, List<TSysUserRightBlack>> map = new HashMap<>();
        Map<String, List<TSysUserRightBlack>> resultList = new HashMap<>();
        for (TSysUserRightBlack v : list) {
            String key = v.getUserId();
            List<TSysUserRightBlack> tmpList = map.get(key);
            if (tmpList == null) {
                tmpList = new ArrayList<>();
                tmpList.add(v);
                map.put(key, tmpList);
            } else {
                tmpList.add(v);
            }
            resultList.put(key, tmpList);
        }
        return resultList;
    }
}
