/*
 * Copies every space's id and name from TSysSpaceMapper into the shared collection cache under
 * BizConstants.TSYS_SPACE and answers name lookups by id from there. init first evicts that key
 * and then adds one map entry per row, and refresh simply reruns init. The HSCache handle is kept
 * in LocalCacheManager under "redis-cache-key", the same slot the role-user cache service uses, so
 * both share one handle.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.wellebex.jres.bizframe.cache.service.BizSpaceService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysSpace;
import com.wellebex.jres.bizframe.mapper.TSysSpaceMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 保存 SpaceCode 与 SpaceName 的缓存信息
 *
 */
@Service
public class BizSpaceCacheServiceImpl implements BizSpaceService {

    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private TSysSpaceMapper tSysSpaceMapper;

    @PostConstruct
    public void init() {

        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();

        LoggerUtils.info(this.getClass(), "设置空间缓存开始...");

        //剔除key
        try {
            // Eviction before the reload removes entries for spaces no longer in the table; if it
            // fails, the failure is only logged and the rows are added on top of the existing key.
            if (hsCache.exists(BizConstants.TSYS_SPACE)) {
                hsCache.evict(BizConstants.TSYS_SPACE);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "Space初始化缓存时剔除缓存失败："+e.getMessage());
        }

        List<TSysSpace> list = tSysSpaceMapper.selectAll();
        // With no rows or no collection cache nothing is written, so after a successful eviction
        // every lookup returns null until the next refresh.
        if (list != null && list.size() > 0 && hSCollectionCache != null) {
            for (TSysSpace s : list) {
                hSCollectionCache.mapAdd(BizConstants.TSYS_SPACE, s.getId(), s.getName());
            }
        }

        LoggerUtils.info(this.getClass(), "设置空间缓存结束...");
    }

    @Override
    public void refresh() {
        init();
    }

    public String getSpaceNameByCode(String spaceId) {

        if (StringUtils.isNotBlank(spaceId)) {
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();

            try {
                // The single & evaluates exists() even when the collection cache is null; mapGet
                // is tried only when the key exists and the collection cache is present.
                if (hsCache.exists(BizConstants.TSYS_SPACE) & hSCollectionCache != null) {
                    return hSCollectionCache.mapGet(BizConstants.TSYS_SPACE, spaceId,String.class);
                }else{
                    return null;
                }
            } catch (Exception e) {
                // Any cache error reaches the caller as null, the same result as a blank id or a
                // missing key.
                return null;
            }
        } else {
            return null;
        }
    }
}
