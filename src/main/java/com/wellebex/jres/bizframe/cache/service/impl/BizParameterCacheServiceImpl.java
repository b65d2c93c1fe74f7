/*
 * Keeps system parameters in a shared cache and answers lookups by code from it. init reads every
 * parameter row and mirrors code-to-value pairs into a cache hash unless that is switched off. It
 * also stores the full row list under one cache key and a code-to-value map in the local cache.
 * The getSysParameterByCode variants parse that list and match on code plus optional org and kind;
 * in tenant mode they pick one row through paramterByCodeFilter. On a miss they query the mapper
 * directly and, when a row is found, rerun init so the cache catches up.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.jres.bizframe.cache.service.BizLoginParamCacheService;
import com.wellebex.jres.bizframe.cache.service.BizParameterCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysParameter;
import com.wellebex.jres.bizframe.mapper.TSysParameterMapper;
import com.wellebex.jres.bizframe.service.TSysParamterService;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Service;

@Service
@Order(value = 2)
public class BizParameterCacheServiceImpl implements BizParameterCacheService {

    /**
     * Compared in getOneCacheInfoByKey; any other cache id gets null there.
     */
    private final static String CACHE_ID = "02_ParameterCache";

    private final static String CACHE_NAME = "系统参数缓存";

    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private TSysParamterService tSysParamterService;

    @Autowired
    private BizPropertiesUtil bizPropertiesUtil;

    @Autowired
    private TSysParameterMapper parameterMapper;

    @Autowired
    private BizLoginParamCacheService bizLoginParamCacheService;

    /**
     * Replaces the injected manager, but readers check the handle stored under "redis-cache-key"
     * in the local cache first, so the new manager is used only while that entry is absent.
     */
    public void setRedisManager(HSCacheManager redisManager) {
        this.cacheManager = redisManager;
    }

    @Override
    public void init() {
        // Reuse the cache handle shared through the local cache, creating and publishing it on
        // first use so later calls and getCacheList see the same instance.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();

        String cacheKey = BizConstants.TSYS_PARAMETER_MAP + "_db";
        // Drops the local entry kept under the map key plus "_db" before the reload, so no copy of
        // it outlives this rebuild.
        LocalCacheManager.remove(cacheKey);

        LoggerUtils.info(getClass(), "设置系统参数缓存开始...");

        // Mirroring into the hash defaults to on; any isNeedLocalCache row whose value is exactly
        // "false" turns it off, while "true", other text or no row leaves it on. Example: rows
        // "true" and "false" give false, because only the "false" row is parsed.
        boolean isNeedLocalCache = true;
        TSysParameter tSysParameter = new TSysParameter();
        tSysParameter.setParamCode("isNeedLocalCache");
        List<TSysParameter> localCaches = parameterMapper.select(tSysParameter);
        if (localCaches != null && localCaches.size() > 0) {
            for (TSysParameter item : localCaches) {
                if (StringUtils.equals("false", item.getParamValue())) {
                    isNeedLocalCache = Boolean.parseBoolean(item.getParamValue());
                }
            }
        }

        // All three filters are null, so this reads every parameter row; when the result is null
        // the caches below are left untouched, an empty table empties them.
        List<TSysParameter> list = tSysParamterService.getParamList(null, null, null);

        if (list != null) {
            //重新处理
            if (hSCollectionCache != null && isNeedLocalCache) {
                // This hash sync runs only when a collection cache exists and mirroring is on; the
                // row list and local map further down are written either way.
                Map<String, String> paramMap = null;
                try {
                    // Snapshot of the fields already in the hash, taken before any writes so stale
                    // codes can be found afterward; if reading fails it stays null and the stale
                    // cleanup is skipped.
                    paramMap = hSCollectionCache.mapGet(BizConstants.TSYS_PARAMETER_MAP, String.class, String.class);
                } catch (Exception e) {

                }
                List<String> allParamList = new ArrayList<>();
                for (TSysParameter param : list) {
                    allParamList.add(param.getParamCode());
                    // An existing field is removed before mapAdd, so each code ends with the value
                    // of its last row in the list; with duplicate codes the later row wins.
                    if (hsCache.exists(BizConstants.TSYS_PARAMETER_MAP)
                            && hSCollectionCache.mapContainsField(BizConstants.TSYS_PARAMETER_MAP, param.getParamCode())) {
                        hSCollectionCache.mapDel(BizConstants.TSYS_PARAMETER_MAP, param.getParamCode());
                    }

                    hSCollectionCache.mapAdd(BizConstants.TSYS_PARAMETER_MAP, param.getParamCode(), param.getParamValue());
                }
                // Removes fields present before the rebuild whose code no longer appears among the
                // rows. Example: the hash held A and B, rows now hold A and C, so B is deleted
                // here and C was added above.
                if (paramMap != null && paramMap.size() > 0) {
                    for (String paramKey : paramMap.keySet()) {
                        if (!allParamList.contains(paramKey)) {
                            hSCollectionCache.mapDel(BizConstants.TSYS_PARAMETER_MAP, paramKey);
                        }
                    }
                }

            }
            // The whole row list goes under one key; getCacheList reads it back and parses its
            // string form as a JSON array.
            hsCache.put(BizConstants.TSYS_PARAMETER, list);

            // Local code-to-value map; with duplicate codes the later row overwrites the earlier
            // one, as in the hash.
            Map<String, String> paramMap = new HashMap<>();
            for (TSysParameter param : list) {
                paramMap.put(param.getParamCode(), param.getParamValue());
            }
            LocalCacheManager.set(BizConstants.TSYS_PARAMETER, paramMap);
        }

        LoggerUtils.info(getClass(), "设置系统参数缓存结束...");
    }

    @Override
    public void refresh() {
        // Reloads this cache first, then rebuilds the login-parameter cache through its own init.
        init();
        bizLoginParamCacheService.init();
    }

    /**
     * 根据参数code获取系统参数
     *
     * @param paramCode
     * @param kindCode 类型
     * @param orgId    机构
     * @param tenantId
     * @return
     */
    public TSysParameter getSysParameterByCode(String paramCode, String kindCode, String orgId, String tenantId) {
        if (StringUtils.isBlank(paramCode)) {
            return null;
        }
        // With tenant mode off, the first row in list order matching code, org and kind is
        // returned. With it on, every match is gathered and paramterByCodeFilter chooses one.
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);
        List<TSysParameter> cacheList = getCacheList();

        TSysParameter param = null;

        //参数匹配的结果
        List<TSysParameter> paramterByCodeList = new ArrayList<>();
        for (TSysParameter item : cacheList) {
            if (isOpenTenant) {
                // StringUtils.equals treats two nulls as equal, so a null orgId or kindCode
                // matches only cached rows whose field is also null.
                if (StringUtils.equals(item.getParamCode(), paramCode) && StringUtils.equals(item.getRelOrg(), orgId) && StringUtils.equals(item.getKindCode(), kindCode)) {
                    paramterByCodeList.add(item);
                }
            } else {
                if (StringUtils.equals(item.getParamCode(), paramCode) && StringUtils.equals(item.getRelOrg(), orgId) && StringUtils.equals(item.getKindCode(), kindCode)) {
                    param = item;
                    break;
                }
            }
        }
        //多租户下，按租户从参数匹配的结果中筛选
        if (isOpenTenant && null != paramterByCodeList && paramterByCodeList.size() > 0) {
            param = paramterByCodeFilter(paramterByCodeList, tenantId);
        }

        //兼容处理
        if (param == null) {
            // Cache miss. Blank kind or org are not set on the query object here, unlike the cache
            // match, which required them to be null. Tenant mode adds the tenant id and any
            // configured business tenant ids, split on commas without trimming.
            TSysParameter tSysParameter = new TSysParameter();
            tSysParameter.setParamCode(paramCode);
            if (StringUtils.isNotBlank(kindCode)) {
                tSysParameter.setKindCode(kindCode);
            }
            if (StringUtils.isNotBlank(orgId)) {
                tSysParameter.setRelOrg(orgId);
            }
            if (isOpenTenant) {
                tSysParameter.setIsOpenTenant("true");
                String[] tenantIds = null;
                if (StringUtils.isNotBlank(this.bizPropertiesUtil.getBusinessTenantIds())) {
                    tenantIds = this.bizPropertiesUtil.getBusinessTenantIds().split(",");
                }
                if (tenantIds != null && tenantIds.length > 0) {
                    tSysParameter.setBusinessTenantIds(tenantIds);
                }
                tSysParameter.setTenantId(tenantId);
            }

            TSysParameter getParamByCondition = null;
            try {
                getParamByCondition = parameterMapper.getParamByCondition(tSysParameter);
            } catch (Exception e) {
            }
            // A row found in the database triggers a full init so the next lookup can hit the
            // cache; a mapper exception leaves param null and skips the reload.
            if (getParamByCondition != null) {
                param = getParamByCondition;
                init();
            }
        }

        return param;
    }

    /**
     * Looks up by code alone through the two-argument variant; null when no row is found or the
     * code is blank.
     */
    public String getName(String paramCode, String tenantId) {
        TSysParameter tSysParameter = getSysParameterByCode(paramCode, tenantId);
        return tSysParameter != null ? tSysParameter.getParamName() : null;
    }

    /**
     * 根据参数code获取表中对应的参数value
     *
     * @param paramCode
     * @param orgId
     * @param tenantId
     * @return
     */
    public String getValue(String paramCode, String orgId, String tenantId) {
        // Delegates to the code-and-org variant, so the parameter kind plays no part in the match.
        TSysParameter tSysParameter = getSysParameterByCode(paramCode, orgId, tenantId);
        return tSysParameter != null ? tSysParameter.getParamValue() : null;
    }

    /**
     * 根据参数code获取系统参数
     *
     * @param code
     * @param tenantId
     * @return
     */
    public TSysParameter getSysParameterByCode(String code, String tenantId) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);
        List<TSysParameter> cacheList = getCacheList();
        TSysParameter param = null;
        //参数匹配的结果
        List<TSysParameter> paramterByCodeList = new ArrayList<>();
        // Matches on code alone, so rows for any org or kind qualify; outside tenant mode the
        // first in list order wins.
        for (TSysParameter item : cacheList) {
            if (isOpenTenant) {
                if (StringUtils.equals(item.getParamCode(), code)) {
                    paramterByCodeList.add(item);
                }
            } else {
                if (StringUtils.equals(item.getParamCode(), code)) {
                    param = item;
                    break;
                }
            }
        }
        //多租户下，按租户从参数匹配的结果中筛选
        if (isOpenTenant && null != paramterByCodeList && paramterByCodeList.size() > 0) {
            param = paramterByCodeFilter(paramterByCodeList, tenantId);
        }
        //兼容处理
        if (param == null) {
            TSysParameter tSysParameter = new TSysParameter();
            tSysParameter.setParamCode(code);
            if (isOpenTenant) {
                tSysParameter.setIsOpenTenant("true");
                String[] tenantIds = null;
                if (StringUtils.isNotBlank(this.bizPropertiesUtil.getBusinessTenantIds())) {
                    tenantIds = this.bizPropertiesUtil.getBusinessTenantIds().split(",");
                }
                if (tenantIds != null && tenantIds.length > 0) {
                    tSysParameter.setBusinessTenantIds(tenantIds);
                }
                tSysParameter.setTenantId(tenantId);
            }
            TSysParameter getParamByCondition = null;
            try {
                getParamByCondition = parameterMapper.getParamByCondition(tSysParameter);
            } catch (Exception e) {
            }
            if (getParamByCondition != null) {
                param = getParamByCondition;
                init();
            }
        }

        return param;
    }

    /**
     * Matches code and org but ignores kind. Otherwise it follows the same cache-then-mapper path,
     * including rerunning init on a database hit.
     */
    public TSysParameter getSysParameterByCode(String code, String orgId, String tenantId) {
        if (StringUtils.isBlank(code)) {
            return null;
        }
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);
        List<TSysParameter> cacheList = getCacheList();
        TSysParameter param = null;
        //参数匹配的结果
        List<TSysParameter> paramterByCodeList = new ArrayList<>();
        for (TSysParameter item : cacheList) {
            if (isOpenTenant) {
                if (StringUtils.equals(item.getParamCode(), code) && StringUtils.equals(item.getRelOrg(), orgId)) {
                    paramterByCodeList.add(item);
                }
            } else {
                if (StringUtils.equals(item.getParamCode(), code) && StringUtils.equals(item.getRelOrg(), orgId)) {
                    param = item;
                    break;
                }
            }
        }
        //多租户下，按租户从参数匹配的结果中筛选
        if (isOpenTenant && null != paramterByCodeList && paramterByCodeList.size() > 0) {
            param = paramterByCodeFilter(paramterByCodeList, tenantId);
        }
        //兼容处理
        if (param == null) {
            TSysParameter tSysParameter = new TSysParameter();
            tSysParameter.setParamCode(code);
            if (StringUtils.isNotBlank(orgId)) {
                tSysParameter.setRelOrg(orgId);
            }
            if (isOpenTenant) {
                tSysParameter.setIsOpenTenant("true");
                String[] tenantIds = null;
                if (StringUtils.isNotBlank(this.bizPropertiesUtil.getBusinessTenantIds())) {
                    tenantIds = this.bizPropertiesUtil.getBusinessTenantIds().split(",");
                }
                if (tenantIds != null && tenantIds.length > 0) {
                    tSysParameter.setBusinessTenantIds(tenantIds);
                }
                tSysParameter.setTenantId(tenantId);
            }
            TSysParameter getParamByCondition = null;
            try {
                getParamByCondition = parameterMapper.getParamByCondition(tSysParameter);
            } catch (Exception e) {
            }
            if (getParamByCondition != null) {
                param = getParamByCondition;
                init();
            }
        }

        return param;
    }

    /**
     * Reads the row list stored by init and parses its string form as a JSON array of parameters;
     * an absent, null or blank entry yields a new empty list. Each call parses afresh, so every
     * caller gets its own list.
     */
    private List<TSysParameter> getCacheList() {
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        String paramStr = hsCache.get(BizConstants.TSYS_PARAMETER) != null
                && hsCache.get(BizConstants.TSYS_PARAMETER).get() != null ?
                hsCache.get(BizConstants.TSYS_PARAMETER).get().toString() : null;
        List<TSysParameter> list = StringUtils.isNotBlank(paramStr) ?
                JSONArray.parseArray(paramStr, TSysParameter.class) : new ArrayList<>();

        return list;
    }

    public String getCacheId() {
        return CACHE_ID;
    }

    public String getCacheName() {
        return CACHE_NAME;
    }

    @Override
    public TSysParameter getOneCacheInfoByKey(String cacheId, String key) {
        // The key is treated as a parameter code with a null tenant. In tenant mode the
        // exact-tenant step is therefore skipped, and the business-tenant rule or the first match
        // decides.
        if (CACHE_ID.equals(cacheId)) {
            return this.getSysParameterByCode(key, null);
        }
        return null;
    }


    /**
     * 参数按code匹配的结果，根据当前id以及配置的租户来做进一步的筛选
     *
     * @param paramterByCodeList
     * @param tenantId
     * @return
     */
    private TSysParameter paramterByCodeFilter(List<TSysParameter> paramterByCodeList, String tenantId) {
        // Business tenant ids come from a comma-separated property; split keeps surrounding
        // spaces, so "T3, T4" gives "T3" and " T4".
        List<String> tenantIds = new ArrayList<>();
        if (StringUtils.isNotBlank(this.bizPropertiesUtil.getBusinessTenantIds())) {
            String[] tenantIdArray = this.bizPropertiesUtil.getBusinessTenantIds().split(",");
            tenantIds = Arrays.asList(tenantIdArray);
        }
        // Priority order: a row with exactly the given tenant id, else the first row whose tenant
        // is a business tenant, else the first row. Example: tenant T2, rows for T1 then T3,
        // business ids "T3,T4"; there is no T2 row and T3 is listed, so the T3 row is returned.
        if (paramterByCodeList != null && paramterByCodeList.size() > 0) {
            //如果有tenantId的判断取当前tenantId相同的参数
            if (StringUtils.isNotBlank(tenantId)) {
                for (TSysParameter t : paramterByCodeList) {
                    if (tenantId.equals(t.getTenantId())) {
                        return t;
                    }
                }
            }
            //取业务租户列表中租Id属于列表中的参数(第一个)
            if (tenantIds != null && tenantIds.size() > 0) {
                for (TSysParameter t : paramterByCodeList) {
                    if (tenantIds.contains(t.getTenantId())) {
                        return t;
                    }
                }
            }

            return paramterByCodeList.get(0);
        }

        // Reached only for a null or empty list; both callers in this class pass a non-empty one.
        return null;
    }
}
