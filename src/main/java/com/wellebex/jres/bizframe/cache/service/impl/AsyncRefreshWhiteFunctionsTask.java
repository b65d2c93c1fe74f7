/*
 * Rebuilds the whitelist of function IDs in the shared cache, once after injection and whenever
 * refresh is called. The cache is resolved through LocalCacheManager with cacheManager as the
 * fallback. The whole whitelist is then written as a single map value under TSYS_WIHTE_FUNCTIONS,
 * with each function ID as both key and value.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysWhiteFunctions;
import com.wellebex.jres.bizframe.mapper.TSysWhiteFunctionsMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * @desc 异步更新白名单功能点
 */
@Component
public class AsyncRefreshWhiteFunctionsTask {
    private static final Log log = LogFactory
            .getLog(AsyncRefreshWhiteFunctionsTask.class);

    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private TSysWhiteFunctionsMapper tSysWhiteFunctionsMapper;

    /**
     * Fills the whitelist once after injection; an exception from the query inside refresh
     * propagates out of this method.
     */
    @PostConstruct
    public void init() {
        refresh();
    }

    /**
     * 跟新白名单功能点Map缓存数据
     */
    @Async
    public void refresh() {
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();

        // 判断redis的集合缓存是否实现，如果没有实现就做为单机缓存处理
        if (hSCollectionCache == null) {
            // Although the map is stored with a plain put, the collection cache is still required,
            // so without it the whitelist is never written.
            return;
        }

        // 如果存在缓存则删除
        try {
            // An eviction error is only logged; the put below still overwrites the key when the
            // table has rows.
            if (hsCache.exists(BizConstants.TSYS_WIHTE_FUNCTIONS)) {
                hsCache.evict(BizConstants.TSYS_WIHTE_FUNCTIONS);
            }
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "AsyncRefreshWhiteFunctions初始化缓存时剔除缓存失败：" + e.getMessage());
        }

        // 从数据库取出所有白名单
        List<TSysWhiteFunctions> list = tSysWhiteFunctionsMapper.selectAll();

        // 缓存格式为：key=functionId，value=functionId
        Map<String, String> functionMap = new HashMap<>();
        long start = System.currentTimeMillis();
        // With an empty table the key stays evicted, so readers find no whitelist at all rather
        // than an empty map.
        if (list != null && list.size() > 0) {
            for (TSysWhiteFunctions v : list) {
                // Duplicate function IDs collapse into one entry, so the map can hold fewer
                // entries than the logged row count.
                functionMap.put(v.getFunctionId(), v.getFunctionId());
            }
            // 将白名单功能点Map对象放入缓存
            hsCache.put(BizConstants.TSYS_WIHTE_FUNCTIONS, functionMap);
            long end = System.currentTimeMillis();
            long total = end - start;
            log.info("功能白名单到reids缓存共花费时间为：" + total + "毫秒，总条数为：" + list.size()
                    + "条");
        }
    }
}
