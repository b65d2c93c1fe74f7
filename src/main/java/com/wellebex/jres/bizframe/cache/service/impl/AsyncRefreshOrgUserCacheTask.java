/*
 * Rebuilds the TSYS_ORG_USER map in the shared cache, where each user id maps to a JSON array of
 * that user's org-user records. init evicts the old key, reloads all rows from a mapper chosen by
 * the "systemName" parameter, and groups them per user through groupList. refresh runs init and
 * then sets the workflow cache update flag. The HSCache instance is shared with the other refresh
 * tasks through LocalCacheManager under "redis-cache-key".
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.mapper.TSysOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class AsyncRefreshOrgUserCacheTask {
    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private TSysOrgUserMapper tSysOrgUserMapper;

    @Autowired
    private TSysRoleOrgUserMapper tSysRoleOrgUserMapper;

    public void setCacheManager(HSCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    public void init() {
        // Looks up the shared cache instance first and asks the cache manager only when none is
        // stored, then stores the result so later calls reuse it.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
        if (hSCollectionCache == null) {
            return;
        }
        // An eviction failure is logged and loading continues, so new entries are added over
        // whatever the old key still holds.
        try {
            if (hsCache.exists(BizConstants.TSYS_ORG_USER)) {
                hsCache.evict(BizConstants.TSYS_ORG_USER);
            }
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "AsyncRefreshOrgUser初始化缓存时剔除缓存失败：" + e.getMessage());
        }
        LoggerUtils.info(getClass(), "设置用户组织信息缓存开始...");
        List<TSysOrgUser> list = new ArrayList();
        String propertis = SysParameterUtil.getProperty("systemName", "");
        // Only the exact value "UF3" selects the role-org-user mapper. Any other value, including
        // the empty default, uses the org-user mapper.
        boolean isUF3 = "UF3".equals(propertis);
        if (isUF3) {
            list = tSysRoleOrgUserMapper.getOrgUserList();
        } else {
            list = tSysOrgUserMapper.getOrgUserList();
        }
        Map<String, String> orgUserMaps = groupList(list);
        if (hSCollectionCache != null && orgUserMaps != null && orgUserMaps.size() > 0) {
            for (String userId : orgUserMaps.keySet()) {
                String orgUser = orgUserMaps.get(userId);
                hSCollectionCache.mapAdd(BizConstants.TSYS_ORG_USER, userId, orgUser);
            }
        }
        LoggerUtils.info(getClass(), "设置用户关联组织信息缓存结束...");
    }

    @Async
    public void refresh() {
        init();
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
        //设置缓存更新标志
        hsCache.put(userCacheUpdateFlag, "true");
    }

    /**
     * Groups rows by user id and serializes each group with fastjson. The JSON for a key is
     * rewritten on every row of that key, so the last write holds the full group: rows u1:a, u2:c,
     * u1:b give u1 → "[a,b]" and u2 → "[c]".
     */
    private Map<String, String> groupList(List<TSysOrgUser> list) {
        Map<String, List<TSysOrgUser>> map = new HashMap();
        Map<String, String> jsonStr = new HashMap();
        for (TSysOrgUser item : list) {
            String key = item.getUserId();
            List<TSysOrgUser> tmpList = map.get(key);
            if (tmpList == null) {
                tmpList = new ArrayList();
                tmpList.add(item);
                map.put(key, tmpList);
            } else {
                tmpList.add(item);
            }
            jsonStr.put(key, JSONArray.toJSONString(tmpList));
        }
        return jsonStr;
    }
}
