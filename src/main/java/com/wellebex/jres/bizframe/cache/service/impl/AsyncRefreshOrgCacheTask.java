/*
 * Reloads organization data into the shared cache. init first reinitializes the tenant cache, then
 * takes the HSCache kept under "redis-cache-key" in LocalCacheManager, creating and storing it on
 * first use. It evicts the two org keys and rewrites them from one mapper query. refresh is the
 * @Async entry point: it wraps init and then raises the workflow cache update flag.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.wellebex.jres.bizframe.cache.service.BizTenantCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class AsyncRefreshOrgCacheTask {
    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private BizTenantCacheService bizTenantCacheService;

    @Autowired
    private TSysOrganizationMapper organizationMapper;


    /**
     * Only takes effect while LocalCacheManager holds no cache under "redis-cache-key", because a
     * stored instance is reused before the manager is asked.
     */
    public void setCacheManager(HSCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    public void init() {
        //刷新租户信息
        bizTenantCacheService.init();

        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
        // Without a collection cache the method stops before evicting, so the previous org data
        // stays in place.
        if (hSCollectionCache == null) {
            return;
        }
        try {
            if (hsCache.exists(BizConstants.TSYS_ORG)) {
                hsCache.evict(BizConstants.TSYS_ORG);
            }
            if (hsCache.exists(BizConstants.TSYS_ORG_MAP)) {
                hsCache.evict(BizConstants.TSYS_ORG_MAP);
            }
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "AsyncRefreshOrg初始化缓存时剔除缓存失败：" + e.getMessage());
        }
        LoggerUtils.info(getClass(), "设置组织机构缓存开始...");
        long start = System.currentTimeMillis();
        Map<String, TSysOrganization> orgMaps = organizationMapper.getAllOrgMap();
        if (hSCollectionCache != null && orgMaps != null && orgMaps.size() > 0) {
            for (String orgId : orgMaps.keySet()) {
                TSysOrganization org = orgMaps.get(orgId);
                hSCollectionCache.mapAdd(BizConstants.TSYS_ORG, orgId, org);
                // Stores a flat string per org. For example, name "HQ", language name "Head
                // Office" and tenant "T1" give "HQ@OMC@Head Office@OMC@T1". A null field appears
                // as the text "null".
                hSCollectionCache.mapAdd(BizConstants.TSYS_ORG_MAP, orgId, org.getOrgName() + "@OMC@" + org.getLangOrgName() + "@OMC@" + org.getTenantId());
            }
        }
        long end = System.currentTimeMillis();
        long total = end - start;
        LoggerUtils.info(getClass(), "设置组织机构缓存总花费时间为：" + total + "毫秒,总条数为：" + (orgMaps != null ? orgMaps.size() : 0));
    }

    /**
     * 刷新机构缓存
     */
    @Async
    public void refresh() {
        // Called directly, so init runs on this same async thread and finishes before the flag is
        // set.
        init();
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        // The flag is written with put on the plain cache, not the collection cache, after the org
        // maps are rebuilt.
        String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
        //设置缓存更新标志
        hsCache.put(userCacheUpdateFlag, "true");
    }
}
