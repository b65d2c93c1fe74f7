/*
 * Keeps tenant records, each tagged with its top-level organization id, in memory and in the
 * shared HSCache. init loads a map of tenants from the mapper, derives each tenant's first
 * organization through findTenantFristOrgId and stores the map under TSYS_TENANT in the collection
 * cache. Lookups by id read that cache entry and fall back to the tenant service and the
 * organization mapper. Child-tenant lookups always query the database recursively. The HSCache
 * instance is shared through LocalCacheManager under "redis-cache-key".
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.jres.bizframe.bean.GetTenantByTenantIdBean;
import com.wellebex.jres.bizframe.cache.service.BizTenantCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysTenantMapper;
import com.wellebex.jres.bizframe.service.TSysTenantService;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 租户相关信息缓存设置
 * 
 * 
 */
@Service
public class BizTenantCacheServiceImpl implements BizTenantCacheService {
  /**
   * Matched in getOneCacheInfoByKey; any other cache id yields null.
   */
  private final static String CACHE_ID = "21_TenantCache";
  private final static String CACHE_NAME = "租户缓存";
  /**
   * init replaces this reference with the mapper's result, and getTenantList replaces it with the
   * cache's copy, so the initial map matters only until the first of those runs.
   */
  private Map<String,TSysTenant> tenantMaps = new ConcurrentHashMap<String,TSysTenant> ();
  @Autowired
  private HSCacheManager cacheManager;
  @Autowired
  private TSysTenantService tSysTenantService;
  @Autowired
  private TSysTenantMapper tSysTenantMapper;
  @Autowired
  private TSysOrganizationMapper tsysOrganizationMapper;

  /**
   * Rebuilds the tenant cache at startup and on each refresh.
   */
  @Override
  @PostConstruct
  public void init() {
    // Clears the map held before the reload; the assignment below then replaces it with the
    // mapper's result.
    tenantMaps.clear();
    HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
    if(hsCache == null) {
      hsCache = cacheManager.getCache();
      LocalCacheManager.set("redis-cache-key", hsCache);
    }
    HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
    LoggerUtils.info(getClass(), "设置租户缓存开始...");
    // An eviction failure is only logged; the reload continues and mapSet writes the entry again.
    try {
      // 查询租户缓存
      if (hsCache.exists(BizConstants.TSYS_TENANT)) {
        hsCache.evict(BizConstants.TSYS_TENANT);
      }
    } catch (Exception e) {
      LoggerUtils.info(getClass(), "Position初始化缓存时剔除缓存失败：" + e.getMessage());
    }
    tenantMaps = tSysTenantMapper.getAllTenantMaps();
    if(null != tenantMaps && tenantMaps.size() > 0){
      // Runs one organization query per tenant and updates each tenant object in the map in place
      // with its first organization id.
      for(String tenantId : tenantMaps.keySet()){
        List<TSysOrganization> orgList = tsysOrganizationMapper.getOrgListByTenantId(tenantId);
          String tenantFirstOrgId = findTenantFristOrgId(orgList);
          TSysTenant t = tenantMaps.get(tenantId);
          t.setTenantFirstOrgId(tenantFirstOrgId);
      }
  }
    // Without a collection cache, the data lives only in tenantMaps; an empty result writes
    // nothing, which leaves TSYS_TENANT evicted.
    if (hSCollectionCache != null) {
      if (tenantMaps != null && tenantMaps.size() > 0) {
        hSCollectionCache.mapSet(BizConstants.TSYS_TENANT, tenantMaps);
      }
    }
    LoggerUtils.info(getClass(), "设置租户缓存结束...");
  }

  /**
   * 返回租户首个机构id
   */
  private String findTenantFristOrgId(List<TSysOrganization> orgList) {
    // Picks the organization whose orgPath has the fewest "#"-separated segments; on a tie, the
    // earlier one in the list is kept. Example: paths "1#2" then "1" give sizes 2 and 1, so the
    // second organization wins. Returns "" for a null or empty list.
    int orgPathSizeTemp = 0;
    String tenantFristOrgId = "";
    if(null != orgList && orgList.size() > 0){
        for(TSysOrganization org : orgList){
            // The blank check marks the first iteration, which seeds the current best.
            if(StringUtils.isNotBlank(tenantFristOrgId)){
                int orgPathSize = org.getOrgPath().split("#").length;
                if(orgPathSizeTemp > orgPathSize){
                    orgPathSizeTemp = orgPathSize;
                    tenantFristOrgId = org.getOrgId();
                }
            }else{
                orgPathSizeTemp = org.getOrgPath().split("#").length;
                tenantFristOrgId = org.getOrgId();
            }
        }
    }
    return tenantFristOrgId;
  }

  @Override
  public void refresh() {
    init();
  }

  public String getCacheId() {
    return CACHE_ID;
  }

  public String getCacheName() {
    return CACHE_NAME;
  }
  
  public List<TSysTenant> getTenantInfoById(String tenantId) {
    HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
    if(hsCache == null) {
      hsCache = cacheManager.getCache();
      LocalCacheManager.set("redis-cache-key", hsCache);
    }
    HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
    List<TSysTenant> list = null;
    // Cache path: the tenant's entry is read as a JSON string, parsed and returned as-is, so a
    // blank entry gives null. An exception here is swallowed and the database lookup below runs
    // instead.
    if((hSCollectionCache != null)  &&(hsCache.exists(BizConstants.TSYS_TENANT))){
      try {
        // 查询
        String tmpJson = hSCollectionCache.mapGet(BizConstants.TSYS_TENANT, tenantId, String.class);
        list  = StringUtil.isNotBlank(tmpJson) ? JSONArray.parseArray(tmpJson, TSysTenant.class) : null;
        return list;
      } catch (Exception e) {}
    }
    // Reached when there is no collection cache, no TSYS_TENANT entry, or the cache read threw.
    if (list == null) {
        list = new ArrayList<TSysTenant>();
        GetTenantByTenantIdBean param = new GetTenantByTenantIdBean();
        param.setTenantId(tenantId);
        // The fallback returns an empty list when no tenant row exists.
        TSysTenant tenant = tSysTenantService.getTenantByTenantId(param);
        if (tenant != null) {
        List<TSysOrganization> orgList = tsysOrganizationMapper.getOrgListByTenantId(tenantId);
        String tenantFirstOrgId = findTenantFristOrgId(orgList);
        tenant.setTenantFirstOrgId(tenantFirstOrgId);
        list.add(tenant);
        }
    }
    return list;
  }

  @Override
  public List<TSysTenant> getTenantInfoByParentId(String parentTenantId) {
    // A blank parent id returns null rather than an empty list.
    if(StringUtils.isNotBlank(parentTenantId)){
      List<TSysTenant> resultList = new ArrayList<TSysTenant>();
        return getChildTenantList(parentTenantId,resultList);
    }
    return null;
  }

  /**
   * 递归查询所有子租户
   */
  private List<TSysTenant> getChildTenantList(String parentTenantId, List<TSysTenant> resultList) {
    // Depth-first: each child is appended before its own descendants. Example: parent P with
    // children A and B, where A has child A1, yields [A, A1, B]. Each visited tenant costs one
    // tenant query and one organization query; resultList is filled in place and returned.
    TSysTenant tenant = new TSysTenant();
    tenant.setParentId(parentTenantId);
    List<TSysTenant> childTenantList = tSysTenantMapper.getTenantListByParentId(tenant);
    if(null != childTenantList && childTenantList.size() > 0){
        for(TSysTenant childTenant : childTenantList){
            List<TSysOrganization> orgList = tsysOrganizationMapper.getOrgListByTenantId(childTenant.getTenantId());
            String tenantFirstOrgId = findTenantFristOrgId(orgList);
            childTenant.setTenantFirstOrgId(tenantFirstOrgId);
            resultList.add(childTenant);
            getChildTenantList(childTenant.getTenantId(),resultList);
        }
    }
    return resultList;
}

  public List<TSysTenant> getTenantList() {
    HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
    if(hsCache == null) {
      hsCache = cacheManager.getCache();
      LocalCacheManager.set("redis-cache-key", hsCache);
    }
    HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
    List<TSysTenant> list = new ArrayList<>();
    if(hSCollectionCache != null){
      try{
      // A failed read is ignored, so the map from init or an earlier call stays in use.
      tenantMaps = hSCollectionCache.mapGet(BizConstants.TSYS_TENANT, String.class, TSysTenant.class);
      }catch(Exception e){
      }
      }
    // The returned list follows the map's key iteration order.
    if(tenantMaps != null && tenantMaps.size() > 0){
      for(String key : tenantMaps.keySet()){
        TSysTenant tenant = tenantMaps.get(key);
        list.add(tenant);
      }
    }
      return list;
  }

  @Override
  public List<TSysTenant> getOneCacheInfoByKey(String cacheId, String key) {
    if(CACHE_ID.equals(cacheId)) {
      // The key is treated as a tenant id.
      return getTenantInfoById(key);
    }
    return null;
  }
}
