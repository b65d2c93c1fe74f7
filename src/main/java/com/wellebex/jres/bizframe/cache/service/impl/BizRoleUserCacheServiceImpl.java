/*
 * Keeps, per user id, the roles assigned to that user as a JSON array, and answers role lookups
 * from a shared collection cache, an in-memory map or the database. init and refresh both clear
 * the map, read every role-user row through one of two mappers picked by the systemName property,
 * group the rows by user with groupList, and then call AsyncRefreshRoleUserCacheTask.refresh().
 * getRoleUserListByUserId, also reached through getOneCacheInfoByKey, tries the shared key
 * BizConstants.TSYS_ROLE_USER first, then the map, then a query for that one user. The HSCache
 * handle is created once and kept in LocalCacheManager under "redis-cache-key", the same slot the
 * space cache service reads. The isHideAuthRight property adds right flag "1" to every query, and
 * isNeedLocalCache decides whether the map is built at all.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.cache.service.BizParamConfigService;
import com.wellebex.jres.bizframe.cache.service.BizParameterCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleUserCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class BizRoleUserCacheServiceImpl implements BizRoleUserCacheService {

    private static final String CACHE_ID = "19_RosUserCache";

    private static final String CACHE_NAME = "角色关联用户缓存";

    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private TSysRoleUserMapper roleUserMapper;
    
    @Autowired
    private TSysRoleOrgUserMapper tSysRoleOrgUserMapper;
    
    @Autowired
    private AsyncRefreshRoleUserCacheTask asyncRefreshRoleUserCacheTask;
    
    @Autowired
    private BizParamConfigService bizParamConfigService;

    @Autowired
    private BizParameterCacheService bizParameterCacheService;
    
    /**
     * Maps a user id to the JSON array of that user's TSysRole rows; init, refresh and
     * refreshRoleUser replace the whole map with groupList's result rather than editing single
     * entries.
     */
    private Map<String,String> roleUserMaps=new ConcurrentHashMap< String, String>();
    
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

    public String getCacheId() {
        return CACHE_ID;
    }

    public String getCacheName() {
        return CACHE_NAME;
    }

    @Override
    public List<TSysRole> getOneCacheInfoByKey(String cacheId, String key) {
        // Only this service's own cache id is answered; for any other id the caller gets null, not
        // an empty list.
        if (CACHE_ID.equals(cacheId)) {
            List<TSysRole> list = getRoleUserListByUserId(key);
            return list;
        }
        return null;
    }

    /**
     * 异步加载
     */
    @PostConstruct
    @Async
    public void init() {
        // Clearing before the reload means that, while the query runs, lookups that reach the map
        // miss it and query the database for that user.
        roleUserMaps.clear();
        
        // The handle is made once and then shared through LocalCacheManager under this key, so
        // later calls here and in the space cache service reuse it.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
        
        //服务启动如果redis挂了,删除报异常.不影响启动
        try {
            // Dropping the shared key at start-up makes getRoleUserListByUserId use the map while
            // the key is absent; a failure here is only logged so start-up carries on.
            if (hsCache.exists(BizConstants.TSYS_ROLE_USER)) {
                hsCache.evict(BizConstants.TSYS_ROLE_USER);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "RoleUser初始化缓存时剔除缓存失败：" + e.getMessage());
        }

        LoggerUtils.info(this.getClass(), "设置用户关联角色信息缓存开始...");
        
        // When this is false, the map stays empty after the clear above and no asynchronous
        // refresh is started.
        boolean isNeedLocalCache = SysParameterUtil.getBoolProperty("isNeedLocalCache", true);
        if(isNeedLocalCache) {
            TSysRoleBean tSysRoleBean=new TSysRoleBean();
            List<TSysRole> list=new ArrayList<TSysRole>();
            // systemName "UF3" switches every query in this class to the org-user mapper; any
            // other value uses the role-user mapper.
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            boolean isHideAuthRight = "true".equals(SysParameterUtil.getProperty("isHideAuthRight", "false"));
            //判断是否隐藏跟权限有关的角色。0是不隐藏，1是隐藏
            if(isHideAuthRight){
                // Right flag "1" is set only when isHideAuthRight is exactly "true"; otherwise the
                // bean carries no flag.
                tSysRoleBean.setRightFlag("1");
            }
            if(isUF3){
                list=tSysRoleOrgUserMapper.getRoleUserList(tSysRoleBean);
            }else{
                list=roleUserMapper.getRoleUserList(tSysRoleBean);
            }
            roleUserMaps=groupList(list);
            
            // The asynchronous refresh runs only when a collection cache exists and at least one
            // user has roles, so an empty table skips it.
            if (hSCollectionCache != null && roleUserMaps != null && roleUserMaps.size() > 0) {
                //异步刷新数据
                asyncRefreshRoleUserCacheTask.refresh();
            }
        }
        
           
        LoggerUtils.info(this.getClass(), "设置用户关联角色信息缓存结束...");
    }

    @Override
    public void refresh() {
        
            // Unlike init, refresh does not evict the shared key before reloading.
            roleUserMaps.clear();
            
            boolean isNeedLocalCache = SysParameterUtil.getBoolProperty("isNeedLocalCache", true);
            if(isNeedLocalCache) {
                TSysRoleBean roleBean=new TSysRoleBean();
                List<TSysRole> list=new ArrayList<TSysRole>();
                boolean isHideAuthRight = "true".equals(SysParameterUtil.getProperty("isHideAuthRight", "false"));
                //判断是否隐藏跟权限有关的角色。0是不隐藏，1是隐藏
                if(isHideAuthRight){
                    roleBean.setRightFlag("1");
                }
                boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
                if(isUF3){
                    list=tSysRoleOrgUserMapper.getRoleUserList(roleBean);
                }else{
                    list=roleUserMapper.getRoleUserList(roleBean);
                }
                roleUserMaps=groupList(list);
                // Here the asynchronous refresh starts even when the query returned no rows or
                // there is no collection cache.
                asyncRefreshRoleUserCacheTask.refresh();
            }
   
    }

    @Override
    public List<TSysRole> getRoleUserListByUserId(String userId) {
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
        List<TSysRole> list=new ArrayList<TSysRole>();
        // The shared key wins whenever it exists. Then a read or parse error yields an empty list
        // with no database fallback, while a user missing from it is queried from the database.
        boolean useRedis = hSCollectionCache != null && hsCache.exists(BizConstants.TSYS_ROLE_USER);
        String json = null;
        if(useRedis) {
            try{
                String tmpJson = hSCollectionCache.mapGet(BizConstants.TSYS_ROLE_USER, userId,String.class);  //Redis
                list = StringUtil.isNotBlank(tmpJson) ? JSONArray.parseArray(tmpJson, TSysRole.class) : null;  //Redis
                // Resetting the flag from the fetched value is what sends a user missing from the
                // shared key to the database query below; json stays null on this path, so that
                // query always runs.
                useRedis = StringUtil.isNotBlank(tmpJson);
                }catch (Exception e){
            }        
        }else {
            // With no shared key the map is the only cached source; a user absent from it, or any
            // user while the map is empty, is looked up in the database.
            json = roleUserMaps.get(userId);
        }
        if(!useRedis) {
            if(StringUtils.isNotBlank(json)) {
            	list=JSONArray.parseArray(json,TSysRole.class);
			}else {//如果是新添加的用户无缓存，需要自己查角色用户关系表
				//根据用户id查询该用户所拥有的所有角色信息
	            TSysRoleBean roleBean=new TSysRoleBean();
	            // Filtering by user id keeps this query to one user's rows, unlike the full-table
	            // loads in init and refresh; the result is not written back into the map.
	            roleBean.setUserId(userId);
	            boolean isHideAuthRight = "true".equals(SysParameterUtil.getProperty("isHideAuthRight", "false"));
	            //判断是否隐藏跟权限有关的角色。0是不隐藏，1是隐藏
	            if(isHideAuthRight){
	                roleBean.setRightFlag("1");
	            }
	            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
	            if(isUF3){
	                list=tSysRoleOrgUserMapper.getRoleUserList(roleBean);
	            }else{
	                list=roleUserMapper.getRoleUserList(roleBean);
	            }
			}
            
        }
        
        return list;
    }

    /**
     * 根据key进行分组
     * @param list
     * @return
     */
    private Map<String, String> groupList(List<TSysRole> list) {

        // Rows are bucketed by user id in query order, so each user's list keeps the database
        // order; rows (u1,A), (u1,B), (u2,A) give u1 → JSON of [A,B] and u2 → JSON of [A]. An
        // empty list gives an empty map.
        Map<String, List<TSysRole>> map = new HashMap<String, List<TSysRole>>();
        for (TSysRole item : list) {
            String key = item.getUserId();
            List<TSysRole> tmpList = map.get(key);
            if (tmpList == null) {
                tmpList = new ArrayList<TSysRole>();
                tmpList.add(item);
                map.put(key, tmpList);
            } else {
                tmpList.add(item);
            }
        }


        Map<String, String> jsonStr = new HashMap<String, String>();
        for (Map.Entry<String, List<TSysRole>> entry : map.entrySet()) {
            // Each user's list is serialised once here so a lookup only has to parse the stored
            // string.
            jsonStr.put(entry.getKey(), JSONArray.toJSONString(entry.getValue()));
        }
        return jsonStr;
    }

    @Override
    public void refreshRoleUser(String[] userIds) {
        
        // With the local map enabled, the given user ids are passed only to the asynchronous task;
        // with it disabled, the ids are not used and every user's rows are reloaded into the map.
        boolean isNeedLocalCache = SysParameterUtil.getBoolProperty("isNeedLocalCache", true);
        if(!isNeedLocalCache) {
            TSysRoleBean roleBean=new TSysRoleBean();
            List<TSysRole> list=new ArrayList<TSysRole>();
            boolean isHideAuthRight = "true".equals(SysParameterUtil.getProperty("isHideAuthRight", "false"));
            //判断是否隐藏跟权限有关的角色。0是不隐藏，1是隐藏
            if(isHideAuthRight){
                roleBean.setRightFlag("1");
            }
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            if(isUF3){
                list=tSysRoleOrgUserMapper.getRoleUserList(roleBean);
            }else{
                list=roleUserMapper.getRoleUserList(roleBean);
            }
            
            roleUserMaps=groupList(list);
            
        }else  //异步刷新数据
        	 asyncRefreshRoleUserCacheTask.refreshRoleUser(userIds);
    }

}
