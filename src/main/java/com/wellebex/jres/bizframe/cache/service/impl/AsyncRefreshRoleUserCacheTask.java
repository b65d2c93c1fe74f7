/*
 * Rebuilds a cached hash that maps each user id to a JSON array of that user's role rows, either
 * for all users or for a given set of users. Every method reuses one cache handle kept in
 * LocalCacheManager under "redis-cache-key" and fetches it from the injected manager only when
 * that slot is empty. Rows come from the org-user mapper when systemName is "UF3" and from the
 * role-user mapper otherwise; when isHideAuthRight is "true", right flag "1" is passed as well.
 * groupList turns the rows into per-user JSON; refresh and refreshRoleUser then set the workflow
 * cache update flag to "true".
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.cache.service.BizParamConfigService;
import com.wellebex.jres.bizframe.cache.service.BizParameterCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AsyncRefreshRoleUserCacheTask {
	
	@Autowired
	private HSCacheManager cacheManager;
	
	@Autowired
	private TSysRoleUserMapper roleUserMapper;
	
	@Autowired
	private TSysRoleOrgUserMapper tSysRoleOrgUserMapper;
	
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

	/*****
	 * 用户关联角色信息缓存：
	 * 用户ID -> 该用户关联角色列表的JSON串
	 *****/
	public void init(){
		HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
		if(hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		// A failed existence check or eviction is only logged, so the rebuild still goes ahead
		// over whatever the hash already holds.
		try {
			if(hsCache.exists(BizConstants.TSYS_ROLE_USER)){
				hsCache.evict(BizConstants.TSYS_ROLE_USER);
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "AsyncRefreshRoleUser初始化缓存时剔除缓存失败："+e.getMessage());
		}
		// The timer starts after eviction, so the logged time covers the query and the cache
		// writes only.
		long start = System.currentTimeMillis();
		TSysRoleBean tSysRoleBean = new TSysRoleBean();
		List<TSysRole> list = new ArrayList<TSysRole>();
		// The empty default means a missing systemName selects the role-user mapper.
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", "")); 
		boolean isHideAuthRight = "true".equals(SysParameterUtil.getProperty("isHideAuthRight", "false"));
		if (isHideAuthRight) {
			tSysRoleBean.setRightFlag("1");
		}
		if (isUF3) {
			list = tSysRoleOrgUserMapper.getRoleUserList(tSysRoleBean);
		} else {
			list = roleUserMapper.getRoleUserList(tSysRoleBean);
		}
		
		// Example: rows (u1, rA), (u1, rB), (u2, rA) become two fields: u1 holds a two-element
		// JSON array and u2 a one-element array.
		Map<String, String> roleUserMaps = groupList(list);
		// Without a collection cache nothing is written, but the timing line is still logged; its
		// count is role rows, not users.
		if(hSCollectionCache != null){
			if(roleUserMaps != null && roleUserMaps.size()>0 ) {
				for(String userId : roleUserMaps.keySet()) {
					String userOutside = roleUserMaps.get(userId);
					hSCollectionCache.mapAdd(BizConstants.TSYS_ROLE_USER, userId, userOutside);
				}
			}
		}
		long end = System.currentTimeMillis();
		long total = end - start;
		LoggerUtils.info(this.getClass(), "设置用户关联角色信息缓存花费时间为："
				+ total + "毫秒，总条数为：" + list.size());
	}
	
	/**
	 * Unlike init, this also sets the workflow update flag. The handle lookup repeats because init
	 * keeps its handle local.
	 */
	public void refresh() {
		init();
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		//设置更新工作流缓存标识
		String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
		hsCache.put(userCacheUpdateFlag, "true");
	}
	
	public void refreshRoleUser(String[] userIds) {
		// Null or empty input returns before any cache access, so no update flag is set.
		if(userIds == null || userIds.length == 0){
			return;
		}
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		long start = System.currentTimeMillis();
		List<TSysRole> list = new ArrayList<TSysRole>();
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", "")); 
		boolean isHideAuthRight = "true".equals(SysParameterUtil.getProperty("isHideAuthRight", "false"));
		// An empty string, not null, is passed when rights are not hidden.
		String rightFlag = "";
		if (isHideAuthRight) {
			rightFlag = "1";
		}
		if (isUF3) {
			list = tSysRoleOrgUserMapper.getRoleUserByUserIds(userIds, rightFlag);
		} else {
			list = roleUserMapper.getRoleUserByUserIds(userIds, rightFlag);
		}
		Map<String, String> roleUserMaps = groupList(list);
		if(hSCollectionCache != null){
			// Each requested id is handled on its own: its old field is deleted, then re-added
			// only if the query returned roles for it. A user with no roles left ends up with no
			// field at all.
			for (String userId : userIds) {
				if(hsCache.exists(BizConstants.TSYS_ROLE_USER) && hSCollectionCache.mapContainsField(BizConstants.TSYS_ROLE_USER, userId)){
					hSCollectionCache.mapDel(BizConstants.TSYS_ROLE_USER, new String[]{userId});
				}
				if(null != roleUserMaps && roleUserMaps.size() > 0 ){
					String userOutside = roleUserMaps.get(userId);
					if(userOutside != null){
						hSCollectionCache.mapAdd(BizConstants.TSYS_ROLE_USER, userId, userOutside);
					}
				}
			}
		}
		//设置更新工作流缓存标识
		String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
		// The flag is set even when no collection cache was available and nothing was written.
		hsCache.put(userCacheUpdateFlag, "true");
		long end = System.currentTimeMillis();
		long total = end - start;
		LoggerUtils.info(this.getClass(), "设置用户关联角色信息缓存花费时间为："
				+ total + "毫秒，总条数为：" + list.size());
	}
	
	/**
	 * Groups rows by user id and serializes each group with fastjson, keeping query order within a
	 * group. An empty list gives an empty map; a null list would throw.
	 */
	private Map<String, String> groupList(List<TSysRole> list){
		Map<String,List<TSysRole>> map = new HashMap<String,List<TSysRole>>();
		for(TSysRole item:list){
			String key = item.getUserId();
			List<TSysRole> tmpList = map.get(key);	
			if(tmpList==null){
				tmpList = new ArrayList<TSysRole>();
				tmpList.add(item);
				map.put(key, tmpList);
			}else{
				tmpList.add(item);
			}
		}
		Map<String, String> jsonStr = new HashMap<String, String>();
		for(Map.Entry<String, List<TSysRole>> temp:map.entrySet()){
			jsonStr.put(temp.getKey(), JSONArray.toJSONString(temp.getValue()));
		}
		return jsonStr;
	}
}
