/*
 * Builds a shared cache of each user's tenants from the user-tenant table and answers lookups from
 * it. Only rows with tenant status "0" are cached. init evicts and rewrites two keys: one holds a
 * map from user id to a JSON array of that user's rows, and the other holds one hash entry per
 * user with comma-joined tenant ids and a system number. Every method reuses one HSCache handle,
 * kept in LocalCacheManager under a fixed key.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.BaseBean;
import com.wellebex.jres.bizframe.cache.service.UserTenantCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysUserTenant;
import com.wellebex.jres.bizframe.mapper.TSysUserTenantMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class UserTenantCacheServiceImpl implements UserTenantCacheService {

    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private TSysUserTenantMapper tSysUserTenantMapper;

    @Override
    @PostConstruct
    public void init() {
        // 设置用户关联租户信息缓存
        LoggerUtils.info(this.getClass(), "设置用户关联租户信息缓存开始...");
        // Tenant mode defaults to off, and with it off nothing is evicted or written.
        boolean tenantFlag = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        // Whichever method runs first memoises the handle, so the same lookup-or-create step is
        // repeated in each reader.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = this.cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        // 删除缓存 - cache
        String key = BizConstants.TSYS_USER_TENANT;
        // Both keys are cleared before reloading because mapAdd adds to an existing hash, so users
        // dropped from the table would keep stale entries. An eviction failure is only logged and
        // the reload continues.
        try {
            if (tenantFlag
                    && hsCache.exists(key)) {
                hsCache.evict(key);
            }
            if (tenantFlag
                    && hsCache.exists(BizConstants.TSY_USER_TENANT_MAP)) {
                hsCache.evict(BizConstants.TSY_USER_TENANT_MAP);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "UserTenant初始化缓存时剔除缓存失败：" + e.getMessage());
        }

        // With local caching switched off (it defaults to on), init only evicts and leaves both
        // keys absent.
        boolean isNeedLocalCache = SysParameterUtil.getBoolProperty("isNeedLocalCache", true);
        if (tenantFlag
                && isNeedLocalCache) {
            // group 后重新写入缓存
            List<TSysUserTenant> userTenantList = this.tSysUserTenantMapper.selectAll();
            Map<String, String> groupList = groupList(userTenantList);
            Map<String, BaseBean> groupMap = groupTenantMap(userTenantList);

            // If no user qualifies, the hash key is never created and getKindTenantInfoByUser
            // returns null for everyone.
            if (groupMap != null
                    && groupMap.size() > 0) {
                HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
                if (hSCollectionCache != null) {
                    for (String s : groupMap.keySet()) {
                        hSCollectionCache.mapAdd(BizConstants.TSY_USER_TENANT_MAP, s, groupMap.get(s));
                    }
                }
            }
            // The list map is written even when it is empty, so the key exists and a reader that
            // parses it to an empty map returns null without querying.
            hsCache.put(key, groupList);
        }
        LoggerUtils.info(this.getClass(), "设置用户关联租户信息缓存结束...");
    }

    /**
     * Reads from the cached JSON and falls back to the mapper only when the handle is null, the
     * key is missing or its value is blank. A blank id, or a user absent from a non-empty cached
     * map, gives null with no query.
     */
    @Override
    public List<TSysUserTenant> getUserTenantListByUserId(String userId) {

        if (StringUtils.isBlank(userId)) return null;
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = this.cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        if (hsCache == null) {
            return this.tSysUserTenantMapper.getUserTenantInfo(userId);
        }
        String key = BizConstants.TSYS_USER_TENANT;
        if (!hsCache.exists(key) && StringUtils.isNotBlank(userId)) {
            List<TSysUserTenant> list = this.tSysUserTenantMapper.getUserTenantInfo(userId);
            return list;
        }
        // The stored value is turned back into text with toString and parsed as a JSON object
        // keyed by user id.
        String tenantStr = (hsCache.get(key) != null && hsCache.get(key).get() != null) ? hsCache.get(key).get().toString() : null;
        if (StringUtils.isBlank(tenantStr)) {
            return this.tSysUserTenantMapper.getUserTenantInfo(userId);
        }
        Map<String, String> groupList = tenantStr != null ? JSONObject.parseObject(tenantStr, Map.class) : null;
        if (groupList != null
                && groupList.size() > 0) {
            String userTenantStr = groupList.get(userId);

            if (StringUtils.isNotBlank(userTenantStr)) {
                List<TSysUserTenant> list = JSONArray.parseArray(userTenantStr, TSysUserTenant.class);
                return list;
            }

        }
        return null;
    }

    /**
     * Never reads the database: this returns null when the collection cache is missing, the key is
     * absent or mapGet throws.
     */
    @Override
    public BaseBean getKindTenantInfoByUser(String userId) {
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = this.cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
        if (hSCollectionCache != null
                && hsCache.exists(BizConstants.TSY_USER_TENANT_MAP)) {
            try {
                return hSCollectionCache.mapGet(BizConstants.TSY_USER_TENANT_MAP, userId, BaseBean.class);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }


    /**
     * 将一个list内按照指定field进行分组,k为userTenantList中的userId，结果中对应的结构存储
     *
     * @param userTenantList list
     * @return 分组后的map
     */
    private Map<String, String> groupList(List<TSysUserTenant> userTenantList) {
        // The user's whole list is re-serialised after each add, so the last write holds every
        // active row. Example: u1 with A (status "0"), B ("1") and C ("0") maps to a JSON array of
        // A and C.
        Map<String, List<TSysUserTenant>> map = new HashMap<>();
        Map<String, String> jsonStr = new HashMap<>();
        for (TSysUserTenant item : userTenantList) {
            String key = item.getUserId();
            if (StringUtils.equals("0", item.getTenantStatus())) {
                List<TSysUserTenant> tmpList = map.get(key);
                if (tmpList == null) {
                    tmpList = new ArrayList<TSysUserTenant>();
                    tmpList.add(item);
                    map.put(key, tmpList);
                } else {
                    tmpList.add(item);
                }
                jsonStr.put(key, JSONArray.toJSONString(tmpList));
            }
        }
        return jsonStr;
    }

    /**
     * 按userId汇总租户编号（逗号分隔）及系统编号
     *
     * @param userTenantList list
     * @return 以userId为key的map
     */
    private Map<String, BaseBean> groupTenantMap(List<TSysUserTenant> userTenantList) {
        // The first qualifying row fixes systemNo and seeds tenantId, even if it is blank; later
        // rows only append non-blank ids. Example: u1 rows (blank, K1), (t2, K2), (t3, K3) give
        // "t2,t3" and "K1".
        Map<String, BaseBean> map = new HashMap<>();
        for (TSysUserTenant item : userTenantList) {
            String key = item.getUserId();
            if (StringUtils.equals("0", item.getTenantStatus()) && StringUtils.isNotBlank(item.getKindCode())) {
                if (map.containsKey(key)) {
                    BaseBean bean = map.get(key);
                    if (StringUtils.isNotBlank(item.getTenantId())) {
                        if (StringUtils.isNotBlank(bean.getTenantId())) {
                            bean.setTenantId(bean.getTenantId() + "," + item.getTenantId());
                        } else {
                            bean.setTenantId(item.getTenantId());
                        }
                    }
                } else {
                    BaseBean bean = new BaseBean();
                    bean.setTenantId(item.getTenantId());
                    bean.setSystemNo(item.getKindCode());
                    map.put(key, bean);
                }
            }
        }
        return map;
    }

    /**
     * Called through the Spring proxy, this returns at once while the reload runs on an executor
     * thread.
     */
    @Async
    public void refresh() {
        this.init();
    }

}
