/*
 * Keeps the function-set rows both in a per-instance map keyed by sub-transaction code and as one
 * list in the shared cache, and serves lookups by that code. init, also reached through refresh,
 * does nothing unless the isFa6 property is true; then it clears the map, evicts the cached list,
 * reloads all rows through the mapper and writes both copies. getFuncSet reads the map when it has
 * entries and otherwise scans the list parsed from the shared cache.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.cache.service.BizFuncSetCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysFuncSet;
import com.wellebex.jres.bizframe.mapper.TSysFuncSetMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.codec.binary.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 功能集缓存
 *
 */
@Service
public class BizFuncSetCacheServiceImpl implements BizFuncSetCacheService {

    private static final String CACHE_ID = "13_funcSetCache";

    private static final String CACHE_NAME = "功能集缓存";

    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private TSysFuncSetMapper tSysFuncSetMapper;

    /**
     * Filled only by init; a ConcurrentHashMap so lookups can run during a reload, and while it is
     * empty getFuncSet falls back to the shared cache.
     */
    private Map<String, TSysFuncSet> funcSetMaps = new ConcurrentHashMap<String, TSysFuncSet>();

    public void init() {

        // With isFa6 false init returns before touching anything, so the map stays empty and
        // lookups rely on whatever the shared cache already holds.
        boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);
        if (!isFa6) {
            return;
        }

        funcSetMaps.clear();

        HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }

        try {
            if (hsCache.exists(BizConstants.TSYS_FUNCSET)) {
                hsCache.evict(BizConstants.TSYS_FUNCSET);
            }
        } catch (Exception ex) {
            LoggerUtils.info(this.getClass(), "FuncSet初始化缓存时剔除缓存失败：" + ex.getMessage());
        }

        LoggerUtils.info(this.getClass(), "设置功能集缓存(估值6)开始...");

        List<TSysFuncSet> list = tSysFuncSetMapper.selectAll();
        if (list != null && list.size() > 0) {
            for (TSysFuncSet func : list) {
                // Rows sharing a sub-transaction code overwrite each other, so the last one read
                // wins.
                funcSetMaps.put(func.getSubTransCode(), func);
            }
        }

        // Written after the loop regardless of how many rows were read.
        hsCache.put(BizConstants.TSYS_FUNCSET, list);

        LoggerUtils.info(this.getClass(), "设置功能集缓存(估值6)结束...");
    }

    /**
     * 刷新缓存
     */
    public void refresh() {
        init();
    }

    public String getCacheId() {
        return CACHE_ID;
    }

    public String getCacheName() {
        // Appends the configured fa_kind_name, using the given default when the property is unset.
        String faKindName = SysParameterUtil.getProperty("fa_kind_name", "估值6");
        return CACHE_NAME + "(针对" + faKindName + "有效)";
    }

    @Override
    public TSysFuncSet getOneCacheInfoByKey(String cacheId, String key) {
        if (CACHE_ID.equals(cacheId)) {
            return getFuncSet(key);
        }

        return null;
    }

    /**
     * 获取功能集
     */
    @Override
    public TSysFuncSet getFuncSet(String id) {
        TSysFuncSet obj = new TSysFuncSet();
        // A miss in the map returns null, while a miss on the fallback path returns the empty
        // TSysFuncSet created above.
        if (funcSetMaps != null && funcSetMaps.size() > 0) {
            obj = funcSetMaps.get(id);
        } else {
            List<TSysFuncSet> list = getCacheList();
            if (list != null && list.size() > 0) {
                for (TSysFuncSet item : list) {
                    if (StringUtils.equals(id, item.getSubTransCode())) {
                        obj = item;
                        break;
                    }
                }
            }
        }

        return obj;
    }

    private List<TSysFuncSet> getCacheList() {
        HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        // Parses the string form of the cached value as a JSON array; returns null, not an empty
        // list, when the key holds nothing.
        String menuStr = hsCache.get(BizConstants.TSYS_FUNCSET) != null
                && hsCache.get(BizConstants.TSYS_FUNCSET).get() != null ? hsCache.get(BizConstants.TSYS_FUNCSET).get()
                        .toString() : null;
        List<TSysFuncSet> list = null;
        if (menuStr != null) {
            list = JSONObject.parseArray(menuStr, TSysFuncSet.class);
        }
        return list;
    }

    public List<TSysFuncSet> getAllFuncSetList() {
        return getCacheList();
    }

}
