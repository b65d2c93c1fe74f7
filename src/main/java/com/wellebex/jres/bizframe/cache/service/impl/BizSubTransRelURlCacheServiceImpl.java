/*
 * Builds and serves the lookup data that links function codes (transCode, subTransCode) to
 * registered API URLs. init loads every row through the mapper, fills three in-memory maps and
 * writes several entries into the shared HSCache. The HSCache instance is resolved once and kept
 * in LocalCacheManager under "redis-cache-key". Read methods prefer the in-memory maps or the
 * collection cache. When those are empty or unavailable, they fall back to the full row list
 * stored in HSCache. refresh reruns init and then raises the auth-URL update flag in the cache.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.TSysUserRightBean;
import com.wellebex.jres.bizframe.cache.service.BizSubTransRelURlCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysSubtransRelurlMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Service;

/**
 * 功能映射Api缓存
 * 
 */
@Service
@Order(2)
public class BizSubTransRelURlCacheServiceImpl implements BizSubTransRelURlCacheService {
  /**
   * Returned by getCacheId and matched in getOneCacheInfoByKey; any other id gets null there.
   */
  private final static String CACHE_ID = "14_SubTransRelurlCache";
  private final static String CACHE_NAME = "功能映射API缓存";
  @Autowired
  private HSCacheManager cacheManager;
  @Autowired
  private TSysSubtransRelurlMapper tSysSubtransRelurlMapper;
  /**
   * Keyed by transCode#subTransCode#url#urlName; getSubtransRelurl reads it directly whenever it
   * holds any entry.
   */
  private Map<String, TSysSubtransRelurl> relUrlMaps = new ConcurrentHashMap<String, TSysSubtransRelurl>();
  /**
   * Holds at most one entry, under FA6KEY, and it is filled only when the isFa6 parameter is on.
   */
  private Map<String, List<TSysSubtransRelurl>> fa6Maps = new ConcurrentHashMap<String, List<TSysSubtransRelurl>>();
  /**
   * Maps a URL to its "urlName:url" codes, joined with "~" when several rows share that URL.
   */
  private Map<String, String> apiMaps = new ConcurrentHashMap<String, String>();
  private final static String FA6KEY = "fa6";

  /**
   * 缓存初始化
   * 
   */
  @PostConstruct
  public void init() {
    // The local maps are emptied before reloading, so a reader running at the same time as init
    // can see them empty or partly filled.
    relUrlMaps.clear();
    fa6Maps.clear();
    apiMaps.clear();
    // The HSCache instance is looked up once and memoized in LocalCacheManager; every method here
    // repeats this lookup-or-create step.
    HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
    if(hsCache == null) {
      hsCache = cacheManager.getCache();
      LocalCacheManager.set("redis-cache-key", hsCache);
    }
    // Old entries are evicted first so rows deleted from the table do not survive a reload; an
    // eviction failure is only logged and the reload continues.
    try {
      if (hsCache.exists(BizConstants.TSYS_SUbTRANSRELURL)) {
        // 如果存在，则删除
        hsCache.evict(BizConstants.TSYS_SUbTRANSRELURL);
      }
      if (hsCache.exists(BizConstants.TSYS_SUbTRANSRELURLALL)) {
        // 如果存在，则删除
        hsCache.evict(BizConstants.TSYS_SUbTRANSRELURLALL);
      }
      if (hsCache.exists(BizConstants.SUBTRANS_API)) {
        hsCache.evict(BizConstants.SUBTRANS_API);
      }
    } catch (Exception e) {
      LoggerUtils.info(getClass(), "SubTransRelURl初始化缓存时剔除缓存失败：" + e.getMessage());
    }
    boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);
    LoggerUtils.info(getClass(), "设置功能映射API缓存开始...");
    List<TSysSubtransRelurl> allList = tSysSubtransRelurlMapper.selectAll();
    List<TSysSubtransRelurl> fa6List = new ArrayList<TSysSubtransRelurl>();
    // groupList turns the rows into transCode -> JSON array string, which getSubTransRelurlList
    // later parses back.
    Map<String, String> mapGroup = groupList(allList);
    HSCollectionCache collectionCache = hsCache.getCollectionCache();
    if (collectionCache != null) {
      // An empty grouping is not written, which leaves SUBTRANS_API absent after the earlier
      // eviction.
      if (mapGroup != null && mapGroup.size() > 0) {
        collectionCache.mapSet(BizConstants.SUBTRANS_API, mapGroup);
      }
    }
    Map<String,TSysUserRightBean> rightMap = new HashMap<String,TSysUserRightBean>();
    List<TSysUserRightBean> apiList = new ArrayList<TSysUserRightBean>();
    if (allList != null && allList.size() > 0) {
      for (TSysSubtransRelurl item : allList) {
        // Same four-part key that getSubtransRelurl builds from its parameter.
        String key = item.getTransCode() + "#" + item.getSubTransCode() + "#" + item.getUrl() + "#" + item.getUrlName();
        // The bean's fields are reused: transCode carries urlName, subTransCode carries url, and
        // bookId carries "transCode#subTransCode".
        TSysUserRightBean right = new TSysUserRightBean();
        right.setTransCode(item.getUrlName());
        right.setSubTransCode(item.getUrl());
        right.setBookId(item.getTransCode() + "#" + item.getSubTransCode());
        apiList.add(right);
        this.relUrlMaps.put(key, item);
        if (collectionCache != null) {
          collectionCache.mapAdd(BizConstants.TSYS_SUbTRANSRELURL_LOCAL_CACHE, key, right);
        }
        rightMap.put(key, right);
        // Only rows whose urlParam equals "fa6" exactly are collected; StringUtils.equals treats a
        // null urlParam as no match.
        if (isFa6 && StringUtils.equals(FA6KEY, item.getUrlParam())) {
          fa6List.add(item);
        }
        String authCode = item.getUrlName() + ":" + item.getUrl();
        // Example: rows (urlName "query", url "/a") then (urlName "save", url "/a") leave "/a"
        // mapped to "query:/a~save:/a", in the mapper's row order.
        if (apiMaps.containsKey(item.getUrl())) {
          String tmpAuthCode = apiMaps.get(item.getUrl()) + "~" + authCode;
          this.apiMaps.put(item.getUrl(), tmpAuthCode);
        } else {
          this.apiMaps.put(item.getUrl(), authCode);
        }
      }
    }
    // With the flag off or no matching rows, fa6Maps stays empty and getSubTransRelurlListByFa6
    // returns null.
    if (isFa6 && fa6List.size() > 0) {
      this.fa6Maps.put(FA6KEY, fa6List);
    }
    hsCache.put(BizConstants.TSYS_SUbTRANSRELURL, apiList);
    // The full row list is stored only when rows exist; otherwise getCacheList finds nothing and
    // returns null.
    if (allList != null && allList.size() > 0) {
      hsCache.put(BizConstants.TSYS_SUbTRANSRELURLALL, allList);
    }
    // Reads the API list back from HSCache and parses its string form as a JSON array of
    // TSysUserRight. The result is kept in LocalCacheManager only when it is non-empty.
    String jsonStr = hsCache.get(BizConstants.TSYS_SUbTRANSRELURL) != null && hsCache.get(BizConstants.TSYS_SUbTRANSRELURL).get() != null ? hsCache.get(BizConstants.TSYS_SUbTRANSRELURL).get().toString() : null;
    List<TSysUserRight> allApiList = jsonStr != null ? JSONArray.parseArray(jsonStr, TSysUserRight.class) : null;
    if(allApiList != null && allApiList.size() > 0) {
      LocalCacheManager.set(BizConstants.TSYS_SUbTRANSRELURL_LOCAL_CACHE, allApiList);
    }
    LoggerUtils.info(getClass(), "设置功能映射API缓存结束...");
  }

  @Override
  public void refresh() {
    // The update flag is set only when absent, so an existing value, whatever it holds, is left
    // unchanged.
    init();
    HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
    if(hsCache == null) {
      hsCache = cacheManager.getCache();
      LocalCacheManager.set("redis-cache-key", hsCache);
    }
    String authUrlUpdateFlag = BizConstants.AUTHURL_UPDATE_FLAG;
    if(!hsCache.exists(authUrlUpdateFlag)) {
      hsCache.put(authUrlUpdateFlag, "true");
    }
  }

  public String getCacheId() {
    return CACHE_ID;
  }

  public String getCacheName() {
    return CACHE_NAME;
  }
  
  @Override
  public List<TSysSubtransRelurl> getOneCacheInfoByKey(String cacheId, String key) {
    if(CACHE_ID.equals(cacheId)) {
      return getSubTransRelurlList(key);
    }
    return null;
  }

  /**
   * Returns the rows for one transCode. With a collection cache, the pre-grouped JSON under
   * SUBTRANS_API is parsed; without one, the full list is filtered. The result is null when the
   * key or the stored data is missing. In the fallback, it is an empty list when no row matches.
   */
  public List<TSysSubtransRelurl> getSubTransRelurlList(String id) {
    List<TSysSubtransRelurl> list = null;
    HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
    if(hsCache == null) {
      hsCache = cacheManager.getCache();
      LocalCacheManager.set("redis-cache-key", hsCache);
    }
    HSCollectionCache collectionCache = hsCache.getCollectionCache();
    if (collectionCache != null) {
      // Reads the whole grouped map and picks the entry for id.
      if (hsCache.exists(BizConstants.SUBTRANS_API)) {
        Map<String, String> urlsMap = collectionCache.mapGet(BizConstants.SUBTRANS_API, String.class, String.class);
        String tmp = urlsMap.get(id);
        list = tmp != null ? JSONArray.parseArray(tmp, TSysSubtransRelurl.class) : null;
      }
    }else {
      // The existence check is on TSYS_SUbTRANSRELURL, while the filtered rows come from the full
      // list that getCacheList reads from TSYS_SUbTRANSRELURLALL.
      if (hsCache.exists(BizConstants.TSYS_SUbTRANSRELURL)) {
        List<TSysSubtransRelurl> apilists = getCacheList();
        if(apilists != null && apilists.size() > 0) {
          list= new ArrayList<TSysSubtransRelurl>();
          for(TSysSubtransRelurl u : apilists) {
            // id must be non-null on this path because equals is called on it.
            if(id.equals(u.getTransCode())) {
              list.add(u);
            }
          }
        }
      }
    }
    return list;
  }

  /**
   * 按transCode分组，返回<transCode, List<TSysSubtransRelurl>的JSON串>
   */
  private Map<String, String> groupList(List<TSysSubtransRelurl> urls) {
    // Each iteration re-serializes the current key's group, so the last write per key holds all
    // its rows in input order. Example: rows A1 then A2 with transCode A give "[A1]" after the
    // first and "[A1,A2]" after the second.
    Map<String, List<TSysSubtransRelurl>> map = new HashMap<String, List<TSysSubtransRelurl>>();
    Map<String, String> jsonStr = new HashMap<String, String>();
    for (TSysSubtransRelurl item : urls) {
      String key = item.getTransCode();
      List<TSysSubtransRelurl> tmpList = map.get(key);
      if (tmpList == null) {
        tmpList = new ArrayList<TSysSubtransRelurl>();
        tmpList.add(item);
        map.put(key, tmpList);
      } else {
        tmpList.add(item);
      }
      jsonStr.put(key, JSONArray.toJSONString(tmpList));
    }
    return jsonStr;
  }

  /**
   * 获取注册的全部API
   */
  private List<TSysSubtransRelurl> getCacheList() {
    // Returns the full row list that init stored under TSYS_SUbTRANSRELURLALL, parsed as JSON from
    // the cached value's string form; null when the entry or its value is absent.
    HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
    if(hsCache == null) {
      hsCache = cacheManager.getCache();
      LocalCacheManager.set("redis-cache-key", hsCache);
    }
    String menuStr = hsCache.get(BizConstants.TSYS_SUbTRANSRELURLALL) != null && hsCache.get(BizConstants.TSYS_SUbTRANSRELURLALL).get() != null ? hsCache
        .get(BizConstants.TSYS_SUbTRANSRELURLALL).get().toString() : null;
    List<TSysSubtransRelurl> list =  menuStr != null ? JSONObject.parseArray(menuStr, TSysSubtransRelurl.class) : null;
    return list;
  }


  public TSysSubtransRelurl getSubtransRelurl(TSysSubtransRelurl param) {
    if(param == null) {
      return null;
    }
    TSysSubtransRelurl obj = null;
    String key = param.getTransCode() + "#" + param.getSubTransCode() + "#" + param.getUrl() + "#" + param.getUrlName();
    // When the local map has any entry, a miss returns null without consulting the cache. The
    // cached list is scanned only while the map is empty, for example before init has filled it.
    if (relUrlMaps != null && relUrlMaps.size() > 0) {
      obj = relUrlMaps.get(key);
    } else {
      List<TSysSubtransRelurl> list = getCacheList();
      String tranCode = param.getTransCode();
      String subTransCode = param.getSubTransCode();
      String url = param.getUrl();
      String urlName = param.getUrlName();
      if (list != null && list.size() > 0) {
        for (TSysSubtransRelurl item : list) {
          String tranCode2 = item.getTransCode();
          String subTransCode2 = item.getSubTransCode();
          String url2 = item.getUrl();
          String urlName2 = item.getUrlName();
          // Null-safe comparison of all four fields; if several rows match, the last one scanned
          // wins.
          if (StringUtils.equals(tranCode, tranCode2) && StringUtils.equals(subTransCode, subTransCode2) && StringUtils.equals(url, url2) && StringUtils.equals(urlName, urlName2)) {
            obj = item;
          }
        }
      }
    }
    return obj;
  }

  public List<TSysSubtransRelurl> getAllSubTransRelurlList() {
    return getCacheList();
  }

  /**
   * 获取urlParam为fa6的API
   */
  public List<TSysSubtransRelurl> getSubTransRelurlListByFa6(String id) {
    // The id argument is not used; every call returns the same list instance held in fa6Maps, or
    // null.
    return fa6Maps.get(FA6KEY);
  }

  @Override
  public String getApi(String api) {
    // Exact-URL lookup that returns the "~"-joined codes built in init, or null for a URL with no
    // rows.
    return this.apiMaps.get(api);
  }

}
