/*
 * Maintains two cached maps of user–position links in the shared collection cache. TSYS_POS_USER
 * is keyed by user id and holds a JSON array of that user's positions; TSYS_USER_POS is keyed by
 * position code and holds a JSON array of that position's users. init evicts both keys and
 * rebuilds them from two mapper queries, and refresh wraps init and sets the workflow cache update
 * flag. The single-key methods overwrite one field after an edit, each as an @Async version plus a
 * synchronous "Syn" twin with the same lookup and write.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.mapper.TSysPosUserMapper;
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
public class AsyncRefreshPosUserCacheTask {	

	@Autowired
    private HSCacheManager cacheManager;
	@Autowired
    private TSysPosUserMapper posUserMapper;
	


	
	public void init() {
		// Each map stays null when its query returns null, and the size checks below then treat it
		// as nothing to write.
		Map<String, String> posUserMaps = null;
		Map<String, String> userPosMaps = null;
		// The HSCache is shared with the other refresh tasks through LocalCacheManager under
		// "redis-cache-key". It is created from the cache manager only when none is stored yet.
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		if(hSCollectionCache == null){
			return;
		}
		try{
			if(hsCache.exists(BizConstants.TSYS_POS_USER)){
				hsCache.evict(BizConstants.TSYS_POS_USER);
			}
			if(hsCache.exists(BizConstants.TSYS_USER_POS)){
				hsCache.evict(BizConstants.TSYS_USER_POS);
			}
		}catch(Exception e){
			LoggerUtils.info(getClass(), "AsyncRefreshPosUser初始化缓存时剔除缓存失败：" + e.getMessage());
		}
		LoggerUtils.info(getClass(),"设置用户关联岗位信息缓存开始...");
		// Both queries are called with null rather than a specific id. Their results are grouped
		// below, by user id and by position code respectively.
		List<TSysPosition> list = posUserMapper.getPositionListByUserId(null);
        List<TSysUserBean> userlist = posUserMapper.getAllUserPostList(null);
        if(list != null){
        	posUserMaps = groupList(list);
        }
        if(userlist != null){
			userPosMaps = userGroupList(userlist);
        }
		if(hSCollectionCache != null && posUserMaps != null && posUserMaps.size() > 0){
			for(String userId:posUserMaps.keySet()){
				String userOutside = posUserMaps.get(userId);
				hSCollectionCache.mapAdd(BizConstants.TSYS_POS_USER, userId, userOutside);
			}
		}
		if(hSCollectionCache != null && userPosMaps != null && userPosMaps.size() > 0){
			// Keys here come from userGroupList, so despite the variable name they are position
			// codes.
			for(String userId:userPosMaps.keySet()){
				String userOutside = userPosMaps.get(userId);
				hSCollectionCache.mapAdd(BizConstants.TSYS_USER_POS, userId, userOutside);
			}
		}
		LoggerUtils.info(getClass(),"设置用户关联岗位信息缓存结束...");
	}

	
	@Async
	public void refresh(){
		// init runs directly on this async thread, so the flag below is set only after both maps
		// are rebuilt.
		init();
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
		//设置缓存更新标志
		hsCache.put(userCacheUpdateFlag, "true");
	}
		
	/**
	 * 刷新单个用户的岗位缓存（用于单个修改）
	 * (修改此处，记得修改同步操作)
	 * @param userId
	 */
	@Async
	public void refreshPosUser(String userId){
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		if(hSCollectionCache == null){
			return;
		}
		// Overwrites only this user's field, and an empty list writes "[]". A null result leaves
		// the old entry in place, yet the update flag is still set below.
		List<TSysPosition> list = posUserMapper.getPositionListByUserId(userId);
        if(list != null){
        	//设置缓存
        	hSCollectionCache.mapAdd(BizConstants.TSYS_POS_USER, userId, JSONArray.toJSONString(list));
        }
        String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
		//设置缓存更新标志
		hsCache.put(userCacheUpdateFlag, "true");

	}

	/**
	 * 同步刷新单个用户的岗位缓存（用于单个修改）
	 * (修改此处，记得修改异步操作)
	 * @param userId
	 */
	public void refreshPosUserSyn(String userId){
		 HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		if(hSCollectionCache == null){
			return;
		}
		// Same lookup and write as refreshPosUser, but on the caller's thread and without touching
		// the update flag, so the caller sees the new entry once this returns.
		List<TSysPosition> list = posUserMapper.getPositionListByUserId(userId);
        if(list != null){
        	//设置缓存
        	hSCollectionCache.mapAdd(BizConstants.TSYS_POS_USER, userId, JSONArray.toJSONString(list));
        }
	}

	/**
	 * 刷新单个岗位的用户缓存（用于单个修改）
	 * (修改此处，记得修改同步操作)
	 * @param posCode
	 */
	@Async
	public void refreshUserPos(String posCode){
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		if(hSCollectionCache == null){
			return;
		}
		// Replaces the field for this one position code with the JSON of its user beans. Nothing
		// is written when the query returns null.
		List<TSysUserBean> list = posUserMapper.getAllUserPostList(posCode);
		if(list != null){
			//设置缓存
			hSCollectionCache.mapAdd(BizConstants.TSYS_USER_POS, posCode, JSONArray.toJSONString(list));
		}
	}
	/**
	 * 同步刷新单个岗位的用户缓存（用于单个修改）
	 * (修改此处，记得修改异步操作)
	 * @param posCode
	 */
	public void refreshUserPosSyn(String posCode){
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		if(hSCollectionCache == null){
			return;
		}
		// Synchronous twin of refreshUserPos, finishing the write before returning to the caller.
		List<TSysUserBean> list = posUserMapper.getAllUserPostList(posCode);
		if(list != null){
			//设置缓存
			hSCollectionCache.mapAdd(BizConstants.TSYS_USER_POS, posCode, JSONArray.toJSONString(list));
		}
	}
		
	/**
	 * Groups positions by their user id, recomputing the JSON for a key on each row. After rows
	 * u1:p1, u2:p2, u1:p3 the map holds u1 → "[p1,p3]" and u2 → "[p2]".
	 */
	private Map<String, String> groupList(List<TSysPosition> list) {
		Map<String, List<TSysPosition>> map = new HashMap();
		Map<String, String> jsonStr = new HashMap();
 
		for (TSysPosition item : list) {
			String key = item.getUserId();
			List<TSysPosition> tmpList = map.get(key);
 
			if (tmpList == null) {
				tmpList = new ArrayList<TSysPosition>();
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
	 * Same grouping, keyed by position code over user beans, giving each code the JSON array of
	 * all users on that position.
	 */
	private Map<String, String> userGroupList(List<TSysUserBean> list) {
		Map<String, List<TSysUserBean>> map = new HashMap();
		Map<String, String> jsonStr = new HashMap();

		for (TSysUserBean item : list) {
			String key = item.getPositionCode();
			List<TSysUserBean> tmpList = map.get(key);

			if (tmpList == null) {
				tmpList = new ArrayList<TSysUserBean>();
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
