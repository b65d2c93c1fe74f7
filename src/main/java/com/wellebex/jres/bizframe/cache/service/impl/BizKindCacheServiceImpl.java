/*
 * Keeps the system kind list in the shared cache and answers lookups against it. init runs after
 * injection and on refresh, evicts the old entry and stores the list from TSysKindService. Every
 * query re-reads and parses that entry through getCacheList, then filters it in memory by kind
 * code, parent code or kind type. getAllParentsKind climbs parent codes until it reaches
 * KIND_ROOT.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.jres.bizframe.cache.service.BizKindCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.service.TSysKindService;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Service;

/**
 * 类别缓存
 *
 */
@Service
@Order(9)
public class BizKindCacheServiceImpl implements BizKindCacheService {

    private static final String CACHE_ID = "05_KindCache";

    private static final String CACHE_NAME = "类别缓存";

    @Autowired
    private HSCacheManager cacheManager;

    /**
     * 类别树根节点编号
     */
    public static final String KIND_ROOT = "bizroot";

    @Autowired
    private TSysKindService tSysKindService;

    /**
     * Replaces the injected manager, which only matters while LocalCacheManager holds no cache
     * instance yet.
     */
    public void setRedisManager(HSCacheManager redisManager) {
        this.cacheManager = redisManager;
    }

    /**
     * 初始化缓存
     */
    @PostConstruct
    public void init() {
        HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }

        try {
            if (hsCache.exists(BizConstants.TSYS_KIND)) {
                hsCache.evict(BizConstants.TSYS_KIND);
            }
        } catch (Exception ex) {
            LoggerUtils.info(this.getClass(), "Kind初始化缓存时剔除缓存失败：" + ex.getMessage());
        }

        LoggerUtils.info(this.getClass(), "设置系统类别缓存开始...");

        List<TSysKind> list = tSysKindService.getList();
        // An empty or null list leaves the entry evicted, so getCacheList then returns an empty
        // list.
        if (list != null && list.size() > 0) {
            hsCache.put(BizConstants.TSYS_KIND, list);
        }

        LoggerUtils.info(this.getClass(), "设置系统类别缓存结束...");
    }

    /**
     * 刷新缓存
     */
    @Override
    public void refresh() {
        init();
    }

    @Override
    public List<TSysKind> getDirectChildsByParentId(String parentCode) {
        List<TSysKind> cacheList = getCacheList();
        // A blank parent code returns every kind, not only the top-level ones.
        if (StringUtils.isBlank(parentCode)) {
            return cacheList;
        }

        List<TSysKind> list = new ArrayList<TSysKind>();
        for (TSysKind item : cacheList) {
            if (StringUtils.equals(item.getParentCode(), parentCode)) {
                list.add(item);
            }
        }

        return list;
    }

    @Override
    public TSysKind getKind(String kindCode) {
        List<TSysKind> cacheList = getCacheList();
        TSysKind kind = null;
        // Linear scan where the first kind with an equal code wins; StringUtils.equals is
        // null-safe, so a null kindCode matches a kind whose code is null.
        for (TSysKind item : cacheList) {
            if (StringUtils.equals(item.getKindCode(), kindCode)) {
                kind = item;
                break;
            }
        }

        return kind;
    }


    private List<TSysKind> getCacheList() {
        HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }

        List<TSysKind> list = new ArrayList<TSysKind>();

        String paramStr = hsCache.get(BizConstants.TSYS_KIND) != null
                && hsCache.get(BizConstants.TSYS_KIND).get() != null ? hsCache.get(BizConstants.TSYS_KIND).get()
                        .toString() : null;

        // A missing or blank entry gives an empty list, so callers never receive null.
        List<TSysKind> cacheList = StringUtils.isNotBlank(paramStr) ? JSONArray.parseArray(paramStr, TSysKind.class)
                : new ArrayList<TSysKind>();

        for (TSysKind kind : cacheList) {
            list.add(kind);
        }

        return list;
    }

    @Override
    public boolean isExist(String kindCode) {
        if (null == getKind(kindCode)) {
            return false;
        }

        return true;
    }

    @Override
    public List<TSysKind> getKindList(String kindType) {
        List<TSysKind> list = getCacheList();
        // A blank kindType returns every kind unfiltered.
        if (StringUtils.isBlank(kindType)) {
            return list;
        } else {
            List<TSysKind> tmpList = new ArrayList<TSysKind>();
            for (TSysKind kind : list) {
                if (StringUtils.equals(kindType, kind.getKindType())) {
                    tmpList.add(kind);
                }
            }

            return tmpList;
        }
    }

    public String getCacheId() {
        return CACHE_ID;
    }

    public String getCacheName() {
        return CACHE_NAME;
    }

    /**
     * The key is treated as a kind code; other cache ids give null.
     */
    public Object getOneCacheInfoByKey(String cacheId, String key) {
        if (CACHE_ID.equals(cacheId)) {
            return getKind(key);
        }

        return null;
    }

    @Override
    public List<TSysKind> getAllParentsKind(String kindCode) {
        List<TSysKind> kinds = new ArrayList<TSysKind>();

        TSysKind kind = getKind(kindCode);

        if (kind == null) {
            return kinds;
        }

        String pcode = kind.getParentCode();
        // Climbs one level per getKind call, each re-reading the cache, and stops at KIND_ROOT or
        // at a parent code with no kind. Example: c has parent b, b has parent a, a has parent
        // "bizroot": getAllParentsKind("c") adds b, then a, then stops, giving [b, a]; the
        // starting kind itself is never included.
        for (;; pcode = kind.getParentCode()) {
            if (KIND_ROOT.equals(pcode)) {
                break;
            }

            kind = getKind(pcode);

            if (kind == null) {
                break;
            }

            kinds.add(kind);
        }

        return kinds;
    }

}
