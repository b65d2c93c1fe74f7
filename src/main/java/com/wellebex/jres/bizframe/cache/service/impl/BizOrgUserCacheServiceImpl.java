/*
 * Caches, per user id, a JSON array of that user's org-user rows in two places: as fields of a
 * shared collection-cache map stored under BizConstants.TSYS_ORG_USER, and in the in-memory
 * orgUserMaps. init and refresh load every row, from the role-org-user table when systemName is
 * "UF3" and from the org-user table otherwise, and groupList turns the rows into userId-to-JSON
 * entries. refreshOrgUser reloads a single user the same way. The three readers use the shared map
 * whenever the collection cache and that key exist, and fall back to the in-memory map only
 * otherwise. Each method gets the HSCache from cacheManager once and then reuses it from
 * LocalCacheManager under "redis-cache-key".
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizParamConfigService;
import com.wellebex.jres.bizframe.cache.service.BizParameterCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.mapper.TSysOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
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
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class BizOrgUserCacheServiceImpl implements BizOrgUserCacheService {

    /**
     * Returned by getCacheId, and the only cacheId for which getOneCacheInfoByKey answers.
     */
    private static final String CACHE_ID = "09_OrgUserCache";

    private static final String CACHE_NAME = "组织关联用户缓存";

    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private AsyncRefreshOrgUserCacheTask asyncRefreshOrgUserCacheTask;

    @Autowired
    private BizOrgCacheService bizOrgCacheService;

    @Autowired
    private TSysOrgUserMapper tSysOrgUserMapper;

    @Autowired
    private TSysRoleOrgUserMapper tSysRoleOrgUserMapper;

    /**
     * Fallback store from user id to the JSON array of that user's rows. It starts as a
     * ConcurrentHashMap, and init and refresh replace it with the HashMap that groupList builds.
     */
    private Map<String, String> orgUserMaps = new ConcurrentHashMap<>();

    public void setCacheManager(HSCacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Autowired
    private BizParamConfigService bizParamConfigService;

    @Autowired
    private BizParameterCacheService bizParameterCacheService;

    public BizParamConfigService getBizParamConfigService() {
        return bizParamConfigService;
    }

    public void setBizParamConfigService(BizParamConfigService bizParamConfigService) {
        this.bizParamConfigService = bizParamConfigService;
    }

    public BizParameterCacheService getBizParameterCacheService() {
        return bizParameterCacheService;
    }

    public void setBizParameterCacheService(BizParameterCacheService bizParameterCacheService) {
        this.bizParameterCacheService = bizParameterCacheService;
    }

    /**
     * Runs once after injection. When isNeedLocalCache is false (it defaults to true), it returns
     * before touching either store, so both stay empty.
     */
    @PostConstruct
    @Async
    public void init() {
        boolean isNeedLocalCache = SysParameterUtil.getBoolProperty("isNeedLocalCache", true);
        if (!isNeedLocalCache) {
            return;
        }
        this.orgUserMaps.clear();
        // The first caller stores the cache handle from cacheManager in LocalCacheManager, and
        // later calls reuse it; the same lookup appears in every method below.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if(hsCache==null){
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key",hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
        try{
            // The whole shared entry is evicted before the reload so that users who no longer have
            // rows do not keep old values. A failure here is only logged, and loading still goes
            // on.
            if (hsCache.exists(BizConstants.TSYS_ORG_USER)) {
                hsCache.evict(BizConstants.TSYS_ORG_USER);
            }
        } catch (Exception e){
            LoggerUtils.info(this.getClass(),"OrgUser初始化缓存时剔除缓存失败："+e.getMessage());
        }
        LoggerUtils.info(this.getClass(),"设置用户组织信息缓存开始...");
        List<TSysOrgUser> list=new ArrayList<>();
        // Only an exact systemName of "UF3" selects the role-org-user table; a missing property
        // reads as "" and selects the org-user table.
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        if (isUF3) {//若是UF3走角色的维护逻辑 角色userId 直接取表中数据
            list = this.tSysRoleOrgUserMapper.getOrgUserList();
        } else {//不是UF3和角色无关 走用户的逻辑从用户机构表取数据
            list = this.tSysOrgUserMapper.getOrgUserList();
        }
        this.orgUserMaps = groupList(list);
        // With zero rows nothing is written, so the evicted key stays absent and readers fall back
        // to the in-memory map, which is also empty.
        if ((hSCollectionCache != null) && ((this.orgUserMaps != null) && (this.orgUserMaps.size() > 0))) {
            for (String userId : this.orgUserMaps.keySet()) {
                String orgUser = this.orgUserMaps.get(userId);
                hSCollectionCache.mapAdd(BizConstants.TSYS_ORG_USER, userId, orgUser);
            }
        }
        LoggerUtils.info(this.getClass(),"设置用户关联组织信息缓存结束...");
    }

    @Override
    @Async
    public void refresh() {
        boolean isNeedLocalCache = SysParameterUtil.getBoolProperty("isNeedLocalCache", true);
        if (!isNeedLocalCache) {
            return;
        }
        // Until the next line reassigns the field, a reader on the fallback path finds no entry
        // for any user.
        this.orgUserMaps.clear();
        // Rebuilds the in-memory map from the same table init uses for the systemName, and
        // leaves the shared cache to the async task.
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        List<TSysOrgUser> list = isUF3 ? this.tSysRoleOrgUserMapper.getOrgUserList() : this.tSysOrgUserMapper.getOrgUserList();
        this.orgUserMaps = groupList(list);
        asyncRefreshOrgUserCacheTask.refresh();
    }

    @Override
    public String getOrgNames(String userId) {
        String json = null;
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if(hsCache==null){
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key",hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
        List<TSysOrgUser> cacheList = null;
        // Once the shared key exists, only the shared map is consulted. A blank value or a parse
        // failure leaves cacheList null and gives "", without falling back to orgUserMaps or the
        // database.
        if (hSCollectionCache != null && hsCache.exists(BizConstants.TSYS_ORG_USER)) {
            try {
                String tmpJson = hSCollectionCache.mapGet(BizConstants.TSYS_ORG_USER, userId, String.class);
                cacheList = StringUtil.isNotBlank(tmpJson) ? JSONArray.parseArray(tmpJson, TSysOrgUser.class) : null;
            } catch (Exception e) {
                cacheList = null;
            }

        } else {
            json = this.orgUserMaps.get(userId);
            if (StringUtils.isNotBlank(json)) {
                cacheList = JSONArray.parseArray(json,TSysOrgUser.class);
            }
        }
        StringBuffer orgNames = new StringBuffer();
        if((cacheList != null) && (cacheList.size()>0)){
            for(TSysOrgUser item : cacheList){
                // Only rows whose userId equals the argument contribute a name, so rows stored
                // under this key for another user id are skipped.
                if(StringUtils.equals(userId, item.getUserId())) {
                    orgNames.append("，").append(item.getOrgName());
                }
            }
            return  (orgNames.length() > 0) ? orgNames.substring(1) : "";
        } else  {
            return "";
        }
    }

    public String getCacheId() {
        return CACHE_ID;
    }

    public String getCacheName() {
        return CACHE_NAME;
    }

    @Override
    public List<TSysOrganization> getOneCacheInfoByKey(String cacheId, String key) {
        if (CACHE_ID.equals(cacheId)) {
            return getOrgUserListByUserId(key);
        }
        return null;
    }


    /**
     * Groups rows by userId and maps each user id to the JSON array of all of that user's rows, in
     * input order. The user's whole list is re-serialized after every row, so the last write holds
     * every row. For example, rows (u1,o1),(u2,o2),(u1,o3) give u1 → [o1,o3] and u2 → [o2]. An
     * empty list gives an empty map, and a null list throws NullPointerException in the loop.
     */
    private Map<String, String> groupList (List<TSysOrgUser> list) {
        Map<String, List<TSysOrgUser>> map = new HashMap<>();
        Map<String,String> jsonStr=new HashMap<>();
        for(TSysOrgUser item : list ){
            String key = item.getUserId();
            List<TSysOrgUser> tmpList = map.get(key);
            if(tmpList == null){
                tmpList = new ArrayList<>();
                tmpList.add(item);
                map.put(key, tmpList);
            }else{
                tmpList.add(item);
            }
            jsonStr.put(key,JSONArray.toJSONString(tmpList));
        }

        return jsonStr;
    }

    @Override
    public  List<TSysOrganization>  getOrgUserListByUserId (String userId) {
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if(hsCache==null){
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key",hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
        List<TSysOrgUser> list=null;
        if (hSCollectionCache != null && hsCache.exists(BizConstants.TSYS_ORG_USER)) {
            try {
                String tmpJson = hSCollectionCache.mapGet(BizConstants.TSYS_ORG_USER, userId, String.class);
                list = StringUtil.isNotBlank(tmpJson) ? JSONArray.parseArray(tmpJson, TSysOrgUser.class) : null;
            }catch (Exception e){
                list=null;
            }

        } else {
            String json = this.orgUserMaps.get(userId);
            if (StringUtils.isNotBlank(json)) {
                list = JSONArray.parseArray(json, TSysOrgUser.class);
            }
        }
        // The database is queried only when no list was found or parsed. It always uses
        // tSysOrgUserMapper with userId as the only set property, whatever systemName is, while a
        // cached empty array skips the query.
        if(null==list){
            TSysOrgUser param = new TSysOrgUser();
            param.setUserId(userId);
            list = this.tSysOrgUserMapper.select(param);
        }
        List<TSysOrganization> orgUserList= new ArrayList<>();
        if((list != null) && (list.size()>0)){
            for (TSysOrgUser orgUser : list) {
                TSysOrganization org =new TSysOrganization();
                org.setOrgId(orgUser.getOrgId());
                org.setOrgName(orgUser.getOrgName());
                org.setLangOrgName(orgUser.getLangOrgName());
                org.setOrgPath(orgUser.getOrgPath());
                org.setStatus(orgUser.getStatus());
                org.setTenantId(orgUser.getTenantId());
                orgUserList.add(org);

            }
            // Both branches return the same list, which is empty when the user has no rows.
            return orgUserList;
        }else{
            return orgUserList;
        }
    }


    @Override
    public  List<TSysOrganization>  getOrgListByUserId (String userId) {
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if(hsCache==null){
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key",hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
        List<TSysOrgUser> list=null;
        if (hSCollectionCache != null && hsCache.exists(BizConstants.TSYS_ORG_USER)) {
            try {
                String tmpJson = hSCollectionCache.mapGet(BizConstants.TSYS_ORG_USER, userId, String.class);
                list = StringUtil.isNotBlank(tmpJson) ? JSONArray.parseArray(tmpJson, TSysOrgUser.class) : null;
            }catch (Exception e){
                list=null;
            }

        } else {
            String json = this.orgUserMaps.get(userId);
            if (StringUtils.isNotBlank(json)) {
                list = JSONArray.parseArray(json, TSysOrgUser.class);
            }
        }
        if(null==list){
            TSysOrgUser param = new TSysOrgUser();
            param.setUserId(userId);
            list = this.tSysOrgUserMapper.select(param);
        }
        List<TSysOrganization> orgUserList= new ArrayList<>();
        if((list != null) && (list.size()>0)){
            for (TSysOrgUser orgUser : list) {
                TSysOrganization org = this.bizOrgCacheService.getOrgById(orgUser.getOrgId());
                orgUserList.add(org);

            }
        }
        return orgUserList;
    }

    @Override
    public void refreshOrgUser(String userId) {
        boolean isNeedLocalCache = SysParameterUtil.getBoolProperty("isNeedLocalCache", true);
        HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
        if(hsCache==null){
            hsCache = this.cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key",hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
        LoggerUtils.info(this.getClass(),"刷新"+userId+"用户组织信息缓存开始...");
        List<TSysOrgUser> list = new ArrayList();
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        if (isUF3) {//若是UF3走角色的维护逻辑 角色userId 直接取表中数据
            list = this.tSysRoleOrgUserMapper.getOrgUserListById(userId);
        } else {//不是UF3和角色无关 走用户的逻辑从用户机构表取数据
            list = this.tSysOrgUserMapper.getOrgUserListById(userId);
        }
        // This local map shadows the field, so this.orgUserMaps below always means the instance
        // store.
        Map<String, String> orgUserMaps = this.groupList(list);
        if (orgUserMaps != null && orgUserMaps.size() > 0) {
            if (isNeedLocalCache) {
                if (hSCollectionCache != null && hsCache.exists(BizConstants.TSYS_ORG_USER)) {
                    // The keys are the user ids carried by the rows fetched for userId. An
                    // existing field is deleted before the fresh JSON is added.
                    for (String key : orgUserMaps.keySet()) {
                        if (hSCollectionCache.mapContainsField(BizConstants.TSYS_ORG_USER, key)) {
                            hSCollectionCache.mapDel(BizConstants.TSYS_ORG_USER, new String[]{key});
                        }
                        String userOutside = orgUserMaps.get(key);
                        hSCollectionCache.mapAdd(BizConstants.TSYS_ORG_USER, key, userOutside);
                    }
                } else {
                    // Writes to the in-memory map only when the shared map is not in use; a user
                    // with no orgs is handled in the empty-result branch below.
                    if (this.orgUserMaps == null) {
                        this.orgUserMaps = new HashMap();
                    }
                    this.orgUserMaps.put(userId, orgUserMaps.get(userId));
                }
            } else {
                // With isNeedLocalCache false, only the in-memory map is updated, under the
                // argument userId.
                if (this.orgUserMaps == null) {
                    this.orgUserMaps = new HashMap();
                }
                this.orgUserMaps.put(userId, orgUserMaps.get(userId));
            }
        } else {
            // The shared field is deleted only when caching is enabled and both the cache key and
            // the field exist. The in-memory entry is removed whenever userId is non-null.
            if (isNeedLocalCache && hSCollectionCache != null && hsCache.exists(BizConstants.TSYS_ORG_USER)
                    && hSCollectionCache.mapContainsField(BizConstants.TSYS_ORG_USER, userId)) {
                hSCollectionCache.mapDel(BizConstants.TSYS_ORG_USER, new String[]{userId});
            }
            if (this.orgUserMaps != null && userId != null) {
                this.orgUserMaps.remove(userId);
            }
        }
        // The flag is written on every path, including the empty-result one.
        String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
        // Sets the update flag in the shared cache after this user is reloaded.
        hsCache.put(userCacheUpdateFlag, "true");
        LoggerUtils.info(this.getClass(), "刷新" + userId + "用户关联组织信息缓存结束...");
    }

}
