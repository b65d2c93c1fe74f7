/*
 * Loads transaction and sub-transaction records from their services into a shared HSCache, under
 * the TSYS_TRANS and TSYS_SUB_TRANS keys, and into two local concurrent maps, then answers lookups
 * against them. init runs once after injection and again on every refresh; it clears the maps,
 * evicts the old cache entries and reloads both lists. Single-record lookups by code use the local
 * maps when they hold anything and fall back to parsing the cached JSON text when they are empty.
 * The combined-key lookup and the list queries always read the shared cache. Methods that reach
 * the cache share one HSCache handle, stored in LocalCacheManager under "redis-cache-key".
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.service.TSysSubTransService;
import com.wellebex.jres.bizframe.service.TSysTransService;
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
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Service;

/**
 * 业务系统交易信息缓存
 */
@Service
@Order(14)
public class BizTransCacheServiceImpl implements BizTransCacheService{

    /**
     * Returned by getCacheId, and the only cache id for which getOneCacheInfoByKey returns a
     * record.
     */
    private static final String CACHE_ID = "11_TransCache";
    private static final String CACHE_NAME = "交易信息缓存";

    @Autowired
    private TSysTransService tSysTransService;
    @Autowired
    private TSysSubTransService tSysSubTransService;

    @Autowired
    private HSCacheManager cacheManager;
    @Autowired
    private AsyncRefreshOpenLogCacheTask asyncRefreshOpenLogCacheTask;

    /**
     * The replacement manager is used only while LocalCacheManager holds no handle yet, since
     * every accessor reuses a stored handle first.
     */
    public void setRedisManager(HSCacheManager redisManager) {
        this.cacheManager = redisManager;
    }

    /**
     * Keyed by transCode and filled only by init; a later record with the same code overwrites an
     * earlier one.
     */
    private Map<String, TSysTrans> transMaps = new ConcurrentHashMap<>();
    /**
     * Keyed by transCode + "#" + subTransCode, e.g. "T01#S02".
     */
    private Map<String, TSysSubTrans> subTransMaps = new ConcurrentHashMap<>();

    @PostConstruct
    public void init(){
        // Clearing first drops records that were deleted since the last load. While the reload
        // runs, lookups see empty maps and fall back to the shared cache.
        transMaps.clear();
        subTransMaps.clear();
        // The handle is created once through the manager and stored, so later calls skip getCache.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if(hsCache==null){
            hsCache =  this.cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key",hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
        String authUrlUpdateFlag = BizConstants.AUTHURL_UPDATE_FLAG;
        // Written only when absent, so a value already in the cache survives refreshes.
        if(!hsCache.exists(authUrlUpdateFlag)){
            hsCache.put(authUrlUpdateFlag,"true");
        }
        // Evicting first means an empty table leaves no stale list behind. An eviction failure is
        // only logged, and the reload continues.
        try {
            if (hsCache.exists(BizConstants.TSYS_SUB_TRANS)) {
                hsCache.evict(BizConstants.TSYS_SUB_TRANS);
            }
            if (hsCache.exists(BizConstants.TSYS_TRANS)) {
                hsCache.evict(BizConstants.TSYS_TRANS);
            }
        }catch(Exception e){
            LoggerUtils.info(this.getClass(),"Parameter初始化缓存时剔除缓存失败："+e.getMessage());
        }
        LoggerUtils.info(this.getClass(),"设置权限缓存开始...");
        List<TSysTrans> transList = tSysTransService.getList();
        List<TSysSubTrans> list = tSysSubTransService.getList();
        // With a null or empty list no key is written and the map stays empty, so sub-transaction
        // lookups fall back to getCacheList, which then returns an empty list.
        if(list!=null && list.size()>0) {
            hsCache.put(BizConstants.TSYS_SUB_TRANS, list);
            for(TSysSubTrans subtrans : list){
                subTransMaps.put(subtrans.getTransCode()+"#"+subtrans.getSubTransCode(), subtrans);
            }
        }

        // Called whatever the list holds, null or empty included, and before the transaction list
        // is cached.
        asyncRefreshOpenLogCacheTask.setOpenLogCache(hSCollectionCache, list, hsCache);

        // Same rule as for sub-transactions: nothing is written to the cache or the map when the
        // list is null or empty.
        if(transList!=null&&transList.size()>0) {
            hsCache.put(BizConstants.TSYS_TRANS, transList);
            for(TSysTrans trans : transList){
                transMaps.put(trans.getTransCode(), trans);
            }

        }
        LoggerUtils.info(this.getClass(),"设置权限缓存结束...");

    }

    @Override
    public void refresh() {
        // A refresh is a full reload through init.
        init();
    }

    @Override
    public boolean isExistTrans(String transCode) {
        // Follows getSysTrans, so it takes the same map or cache path.
        if(null == this.getSysTrans(transCode)) {
            return false;
        }
        return true;
    }

    @Override
    public TSysTrans getSysTrans(String transCode) {
        TSysTrans tSysTrans = null;
        // Once the map holds any entry, a miss returns null without consulting the shared cache.
        if(transMaps != null && transMaps.size() > 0){
            tSysTrans = transMaps.get(transCode);
        }else{
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if(hsCache==null){
                hsCache =   this.cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key",hsCache);
            }
            // The entry's value is turned into text with toString and parsed by fastjson as a JSON
            // array of TSysTrans.
            String paramStr = hsCache.get(BizConstants.TSYS_TRANS)==null ? null :(hsCache.get(BizConstants.TSYS_TRANS).get()==null ? null : hsCache.get(BizConstants.TSYS_TRANS).get().toString());
            List<TSysTrans> list = StringUtils.isNotBlank(paramStr) ? JSONArray
                    .parseArray(paramStr, TSysTrans.class)
                    : new ArrayList<>();

            // The loop does not stop at a match, so with duplicate codes the last one wins.
            for(TSysTrans trans : list){
                if(StringUtils.equals(trans.getTransCode(), transCode)){
                    tSysTrans = trans;
                }
            }
        }

        return tSysTrans;
    }

    /**
     * Same last-match scan over a list the caller supplies; a null list throws
     * NullPointerException.
     */
    public TSysTrans getSysTransFromList(String transCode, List<TSysTrans> transList) {

        TSysTrans tSysTrans = null;

        for(TSysTrans trans : transList){
            if(StringUtils.equals(trans.getTransCode(), transCode)){
                tSysTrans = trans;
            }
        }

        return tSysTrans;
    }

    @Override
    public boolean isExistSubTrans(String transCode, String subTransCode) {
        if(null == this.getSysSubTrans(transCode, subTransCode)) {
            return false;
        }
        return true;
    }

    @Override
    public TSysSubTrans getSysSubTrans(String transCode, String subTransCode) {
        TSysSubTrans tSysSubTrans = null;
        // The key must be built exactly as init builds it, with "#" between the two codes.
        if(subTransMaps != null && subTransMaps.size() > 0){
            tSysSubTrans = subTransMaps.get(transCode+"#"+subTransCode);
        }else{
            // The loop below stops at the first match, unlike the getSysTrans fallback.
            List<TSysSubTrans> list = getCacheList();

            for(TSysSubTrans subTrans : list){
                if(StringUtils.equals(subTrans.getTransCode(), transCode)
                        && StringUtils.equals(subTrans.getSubTransCode(), subTransCode)){
                    tSysSubTrans = subTrans;
                    break;
                }
            }
        }

        return tSysSubTrans;
    }

    /**
     * First-match scan over a caller-supplied list, with no cache access.
     */
    public TSysSubTrans getSysSubTransFromList(String transCode, String subTransCode, List<TSysSubTrans> subTransList){
        TSysSubTrans tSysSubTrans = null;

        for(TSysSubTrans subTrans : subTransList){
            if(StringUtils.equals(subTrans.getTransCode(), transCode)
                    && StringUtils.equals(subTrans.getSubTransCode(), subTransCode)){
                tSysSubTrans = subTrans;
                break;
            }
        }

        return tSysSubTrans;
    }

    @Override
    public TSysSubTrans getSysSubTrans(String transCodeAndSubTransCode) {

        TSysSubTrans tSysSubTrans = null;

        // The backslashes make "$" literal in the regex. "T01$S02" gives T01 and S02, and any
        // further parts are ignored. "T01" alone yields one part and returns null. The shared
        // cache is always read here, never the local map.
        String [] paramStrs = transCodeAndSubTransCode.split("\\$");

        if(paramStrs != null && paramStrs.length >= 2){

            String transCode = paramStrs[0];
            String subTransCode = paramStrs[1];


            List<TSysSubTrans> list = getCacheList();

            for(TSysSubTrans subTrans : list){
                if(StringUtils.equals(subTrans.getTransCode(), transCode)
                        && StringUtils.equals(subTrans.getSubTransCode(), subTransCode)){
                    tSysSubTrans = subTrans;
                    break;
                }
            }
        }

        return tSysSubTrans;
    }

    public String getCacheId() {
        return CACHE_ID;
    }

    public String getCacheName() {
        return CACHE_NAME;
    }

    @Override
    public TSysTrans getOneCacheInfoByKey(String cacheId, String key) {
        // Any other cache id returns null.
        if(CACHE_ID.equals(cacheId)) {
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if(hsCache==null){
                hsCache =   this.cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key",hsCache);
            }
            // As in getSysTrans, an absent TSYS_TRANS entry or value gives an empty list, e.g. when
            // the transaction table was empty at init.
            String paramStr = hsCache.get(BizConstants.TSYS_TRANS)==null ? null :(hsCache.get(BizConstants.TSYS_TRANS).get()==null ? null : hsCache.get(BizConstants.TSYS_TRANS).get().toString());
            List<TSysTrans> list = StringUtils.isNotBlank(paramStr) ? JSONArray
                    .parseArray(paramStr, TSysTrans.class)
                    : new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (TSysTrans t : list) {
                    // Returns the first match, while getSysTrans keeps the last.
                    if (t.getTransCode().equals(key)) {
                        return t;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public List<TSysSubTrans> getSysSubTransList(String transCode){
        List<TSysSubTrans> list = new ArrayList<>();
        // A blank code returns an empty list without touching the cache.
        if(StringUtils.isBlank(transCode)) {
            return list;
        }
        List<TSysSubTrans> sublist  = getCacheList();

        // Codes are comma-separated and not trimmed. "A,B" adds every sub-transaction of A, then
        // every one of B, while "A, B" searches for " B". A code given twice is added twice.
        String [] group = transCode.split(",");
        if(sublist != null && sublist.size() > 0){
            for(int i = 0; i < group.length; i++){
                for(TSysSubTrans subTrans : sublist){
                    if(StringUtils.equals(subTrans.getTransCode(), group[i])){
                        list.add(subTrans);
                    }
                }
            }
        }
        return list;
    }

    @Override
    public List<TSysSubTrans> getSysSubTransListFromList(String transCode, List<TSysSubTrans> subTransList){
        List<TSysSubTrans> list = new ArrayList<>();
        if(StringUtils.isBlank(transCode)) {
            return list;
        }

        // Same grouping as getSysSubTransList, but over the caller's list instead of the cache.
        String [] group = transCode.split(",");

        for(int i = 0; i < group.length; i++){
            for(TSysSubTrans subTrans : subTransList){
                if(StringUtils.equals(subTrans.getTransCode(), group[i])){
                    list.add(subTrans);
                }
            }
        }
        return list;
    }

    @Override
    public List<TSysTrans> getAllTransList(){
        // Always reads the shared cache, even when the local map is filled.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if(hsCache==null){
            hsCache =   this.cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key",hsCache);
        }
        // As in getOneCacheInfoByKey, an absent TSYS_TRANS entry or value yields an empty list.
        String paramStr = hsCache.get(BizConstants.TSYS_TRANS)==null ? null :(hsCache.get(BizConstants.TSYS_TRANS).get()==null ? null : hsCache.get(BizConstants.TSYS_TRANS).get().toString());
        List<TSysTrans> list = StringUtils.isNotBlank(paramStr) ? JSONArray
                .parseArray(paramStr, TSysTrans.class)
                : new ArrayList<>();
        return list;
    }

    @Override
    public List<TSysSubTrans> getAllSubTransList(){
        List<TSysSubTrans> list = getCacheList();
        return list;
    }

    /**
     * A missing entry, a blank value or any exception during the read yields an empty, modifiable
     * list. A null stored value, for example, fails at toString and ends up here.
     */
    private List<TSysSubTrans> getCacheList(){
        List<TSysSubTrans> list = new ArrayList<>();
        try{
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if(hsCache==null){
                hsCache =   this.cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key",hsCache);
            }
            if(null != hsCache.get(BizConstants.TSYS_SUB_TRANS)) {
                String paramStr = hsCache.get(BizConstants.TSYS_SUB_TRANS).get().toString();
                list = StringUtils.isNotBlank(paramStr) ? JSONArray
                        .parseArray(paramStr, TSysSubTrans.class)
                        : new ArrayList<>();
            }
        }catch (Exception ex){
            // a failed cache read yields an empty list
        }
        return list;
    }

    public String getIsHideAuthRight(String id){
        // The id argument is not used. The result is the system parameter isHideAuthRight, default
        // false, as "true" or "false".
        boolean isHideAuthRight = SysParameterUtil.getBoolProperty("isHideAuthRight", false);
        return String.valueOf(isHideAuthRight);
    }

    @Override
    public List<TSysSubTrans> getSysSubTransListFromListForSearch(String search, String transCode, List<TSysSubTrans> subTransList) {
        List<TSysSubTrans> list = new ArrayList<>();
        if(StringUtils.isBlank(transCode)) {
            return list;
        }

        String [] group = transCode.split(",");

        for(int i = 0; i < group.length; i++){
            for(TSysSubTrans subTrans : subTransList){
                // With a search term, a record also needs a name containing it, matched
                // case-sensitively. A blank term gives the same result as
                // getSysSubTransListFromList.
                if(StringUtils.isNotBlank(search)) {
                    if (StringUtils.equals(subTrans.getTransCode(), group[i]) && subTrans.getSubTransName().contains(search)) {
                        list.add(subTrans);
                    }
                }else{
                    if (StringUtils.equals(subTrans.getTransCode(), group[i])) {
                        list.add(subTrans);
                    }
                }
            }
        }
        return list;
    }
}
