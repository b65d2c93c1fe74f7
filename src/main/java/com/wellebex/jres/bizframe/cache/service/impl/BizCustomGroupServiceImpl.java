/*
 * Builds three maps in the shared cache's collection store from three mappers: group id to group
 * config, user id to that user's groups, and kind code to groups. A local map of groups by id is
 * filled alongside them. init evicts the three keys and reloads the group configs first, because
 * the user and kind maps are built by looking up each link row's group id in that local map.
 * Readers use the collection cache when its key exists. Otherwise a lookup by group id falls back
 * to the local map, and the full list falls back to the mapper. refresh reruns init and then sets
 * the workflow update flag.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.cache.service.BizCustomGroupService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupConfig;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupKind;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupUser;
import com.wellebex.jres.bizframe.mapper.TSysCustomGroupConfigMapper;
import com.wellebex.jres.bizframe.mapper.TSysCustomGroupKindMapper;
import com.wellebex.jres.bizframe.mapper.TSysCustomGroupUserMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BizCustomGroupServiceImpl implements BizCustomGroupService {
	private static final String CACHE_ID = "20_CustomGroupCache";

	private static final String CACHE_NAME = "群组缓存";
	
	@Autowired
	private HSCacheManager cacheManager;
	
	@Autowired
	private TSysCustomGroupConfigMapper tSysCustomGroupConfigMapper;
	
	@Autowired
	private TSysCustomGroupUserMapper tSysCustomGroupUserMapper;
	
	@Autowired
	private TSysCustomGroupKindMapper tSysCustomGroupKindMapper;
	
	/**
	 * Filled by init, and later replaced by the map that getAllCustomGroup reads from the
	 * collection cache, so it holds the last successful read.
	 */
	private Map<String, TSysCustomGroupConfig> customGroupMaps = new ConcurrentHashMap<>();
	
	/**
	 * 初始化群组缓存
	 */
	@PostConstruct
	public void init() {
		// The handle is shared with the other cache services through the same LocalCacheManager
		// key and is created only if none is stored.
		HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		// 获取集合缓存，用于存放Map结构的数据
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		// Eviction errors are logged and swallowed, so loading continues.
		try {
			if (hsCache.exists(BizConstants.TSYS_CUSTOM_GROUP_MAP)) {
				hsCache.evict(BizConstants.TSYS_CUSTOM_GROUP_MAP);
			}
			//清除群组关联用户缓存
			if (hsCache.exists(BizConstants.TSYS_CUSTOM_GROUP_USER_MAP)) {
				hsCache.evict(BizConstants.TSYS_CUSTOM_GROUP_USER_MAP);
			}
			//清除群组关联kindCode缓存
			if (hsCache.exists(BizConstants.TSYS_CUSTOM_GROUP_KIND_MAP)) {
				hsCache.evict(BizConstants.TSYS_CUSTOM_GROUP_KIND_MAP);
			}
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "CustomGroup初始化缓存时剔除缓存失败："+e.getMessage());
		}
		LoggerUtils.info(getClass(), "设置群组缓存开始...");

		//设置群组缓存
		customGroupMaps.clear();
		// The local map was cleared just above, so a null or empty result leaves it empty and the
		// user and kind steps below are skipped.
		List<TSysCustomGroupConfig> customGroupList = tSysCustomGroupConfigMapper.selectAll();
		if(customGroupList!=null&&customGroupList.size()>0){
			for (TSysCustomGroupConfig t : customGroupList) {
				customGroupMaps.put(t.getGroupId(), t);
				// The local map is filled even without a collection cache, which keeps
				// getCustomGroupByGroupId working from memory.
				if(hSCollectionCache != null){
					// Keyed by group id; when two rows share an id, the later row replaces the
					// earlier one in the local map.
					hSCollectionCache.mapAdd(BizConstants.TSYS_CUSTOM_GROUP_MAP, t.getGroupId(), t);
				}
			}
		}
		
		//设置群组关联用户缓存
		List<TSysCustomGroupUser> cusUserList = tSysCustomGroupUserMapper.selectAll();
		// User links are cached only when at least one group and one link row were loaded.
		if(customGroupMaps!=null&&customGroupMaps.size()>0&&cusUserList!=null&&cusUserList.size()>0){
			Map<String,List<TSysCustomGroupConfig>> userMaps =  groupUserList(cusUserList,customGroupMaps);
			if(hSCollectionCache != null&&userMaps!=null&&userMaps.size()>0){
				for (String key : userMaps.keySet()) {
					// One entry per user id, whose value is the full list of that user's groups.
					hSCollectionCache.mapAdd(BizConstants.TSYS_CUSTOM_GROUP_USER_MAP, key, userMaps.get(key));
				}
			}
		}
		
		//设置群组关联kindCode缓存
		List<TSysCustomGroupKind> cusKindList = tSysCustomGroupKindMapper.selectAll();
		if(customGroupMaps!=null&&customGroupMaps.size()>0&&cusKindList!=null&&cusKindList.size()>0){
			Map<String,List<TSysCustomGroupConfig>> kindMaps =  groupKindList(cusKindList,customGroupMaps);
			if(hSCollectionCache != null&&kindMaps!=null&&kindMaps.size()>0){
				for (String key : kindMaps.keySet()) {
					hSCollectionCache.mapAdd(BizConstants.TSYS_CUSTOM_GROUP_KIND_MAP, key, kindMaps.get(key));
				}
			}
		}
		LoggerUtils.info(getClass(), "设置群组缓存结束...");
	}

	/**
	 * 按kindCode分组，key为kindCode，value为群组对象列表
	 * 
	 * @param cusKindList
	 * @param customGroupMaps
	 */
	private Map<String, List<TSysCustomGroupConfig>> groupKindList(List<TSysCustomGroupKind> cusKindList,
			Map<String, TSysCustomGroupConfig> customGroupMaps) {
		// Example: link rows (K1,G1), (K1,G2), (K2,G1) give K1 mapped to [G1,G2] and K2 mapped to
		// [G1]. A group id missing from customGroupMaps adds a null element, and a repeated link
		// adds the same group twice.
		Map<String,List<TSysCustomGroupConfig>>  ret = new HashMap<>();
		for(int i = 0;i<cusKindList.size();i++){
			TSysCustomGroupKind cusKind = cusKindList.get(i);
			if(!ret.containsKey(cusKind.getKindCode())){
				List<TSysCustomGroupConfig> tmplist = new ArrayList<TSysCustomGroupConfig>();
				tmplist.add(customGroupMaps.get(cusKind.getGroupId()));
				ret.put(cusKind.getKindCode(), tmplist);
			}else{
				ret.get(cusKind.getKindCode()).add(customGroupMaps.get(cusKind.getGroupId()));
			}
		}
		return ret;
	}

	/**
	 * 按用户分组，key为用户id，value为群组对象列表
	 * 
	 * @param cusUserList
	 * @param customGroupMaps
	 */
	private Map<String, List<TSysCustomGroupConfig>> groupUserList(List<TSysCustomGroupUser> cusUserList,
			Map<String, TSysCustomGroupConfig> customGroupMaps) {
		// Works the same way as groupKindList but keys by user id, so rows (U1,G1), (U1,G2) give
		// U1 mapped to [G1,G2].
		Map<String,List<TSysCustomGroupConfig>>  ret = new HashMap<>();
		for(int i = 0;i<cusUserList.size();i++){
			TSysCustomGroupUser cusUser = cusUserList.get(i);
			if(!ret.containsKey(cusUser.getUserId())){
				List<TSysCustomGroupConfig> tmplist = new ArrayList<TSysCustomGroupConfig>();
				tmplist.add(customGroupMaps.get(cusUser.getGroupId()));
				ret.put(cusUser.getUserId(), tmplist);
			}else{
				ret.get(cusUser.getUserId()).add(customGroupMaps.get(cusUser.getGroupId()));
			}
		}
		return ret;
	}

	/**
	 * 刷新群组缓存，并设置工作流缓存更新标志
	 */
	@Override
	public void refresh() {
		// init runs first so the flag is set only after the reload completes.
		init();
		//设置工作流缓存更新标志
		HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
		// The flag is stored as the string "true" under the workflow flag key, for whoever reads
		// that key.
		hsCache.put(userCacheUpdateFlag, "true");
	}

	public String getCacheId() {
		return CACHE_ID;
	}

	public String getCacheName() {
		return CACHE_NAME;
	}

	@Override
	public TSysCustomGroupConfig getOneCacheInfoByKey(String cacheId, String key) {
		// Any other cache id returns null.
		if (CACHE_ID.equals(cacheId))  {
			return getCustomGroupByGroupId(key);
		}
		return null;
	}
	
	/**
	 * 获取群组缓存
	 * 
	 * @return List
	 */
	@Override
	public List<TSysCustomGroupConfig> getAllCustomGroup() {
		HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		List<TSysCustomGroupConfig> list = new ArrayList<TSysCustomGroupConfig>();
		// The cache is read only when the group map key exists; if the read fails, customGroupMaps
		// keeps its previous contents.
		if (hSCollectionCache != null && hsCache.exists(BizConstants.TSYS_CUSTOM_GROUP_MAP)) {
			try {
				customGroupMaps = hSCollectionCache.mapGet(
						BizConstants.TSYS_CUSTOM_GROUP_MAP, String.class, TSysCustomGroupConfig.class);
			} catch (Exception e) {
				// 读取失败时使用本地已有数据
			}
		}
		// The list follows the map's key iteration order, not the database order; an empty map
		// falls back to querying the mapper directly.
		if(customGroupMaps!=null&&customGroupMaps.size()>0){
			for(String key:customGroupMaps.keySet()){
				list.add(customGroupMaps.get(key));
			}
		}else{
			list = tSysCustomGroupConfigMapper.selectAll();
		}
		return list;
	}
	
	/**
     * 根据群组ID获取群组
     * 
     * @param groupId
     * @return TSysCustomGroupConfig
     */
	@Override
	public TSysCustomGroupConfig getCustomGroupByGroupId(String groupId) {
		HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		if (hSCollectionCache != null && hsCache.exists(BizConstants.TSYS_CUSTOM_GROUP_MAP)) {
			try {
				// Reads one entry by group id rather than the whole map; any exception yields null
				// without trying the local map.
				TSysCustomGroupConfig customGroup = hSCollectionCache.mapGet(
						BizConstants.TSYS_CUSTOM_GROUP_MAP, groupId, TSysCustomGroupConfig.class,false);
				return customGroup;
			} catch (Exception e) {
				return null;
			}
		}else if(customGroupMaps!=null&&customGroupMaps.size()>0){
			return customGroupMaps.get(groupId);
		}
		return null;
	}
	
	/**
     * 根据userId获取群组
     * 
     * @param userId
     * @return List
     */
	@Override
	public List<TSysCustomGroupConfig> getCustomGroupByUserId(String userId) {
		HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		// There is no local fallback here: without the user map key in the collection cache the
		// result is null.
		if (hSCollectionCache != null && hsCache.exists(BizConstants.TSYS_CUSTOM_GROUP_USER_MAP)) {
			try {
				List list = hSCollectionCache.mapGet(
						BizConstants.TSYS_CUSTOM_GROUP_USER_MAP, userId, List.class,false);
				// The entry is first read as a raw List and then converted into
				// TSysCustomGroupConfig objects through a JSON string.
				List<TSysCustomGroupConfig> resultList  = JSON.parseArray(JSON.toJSONString(list),TSysCustomGroupConfig.class);	
				return resultList;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
	
	 /**
     * 根据kindCode获取群组
     * 
     * @param kindCode
     * @return List
     */
	public List<TSysCustomGroupConfig> getCustomGroupByKindCode(String kindCode) {
		HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		// As with users, the result is null when the kind map key is absent or there is no
		// collection cache.
		if (hSCollectionCache != null && hsCache.exists(BizConstants.TSYS_CUSTOM_GROUP_KIND_MAP)) {
			try {
				List list = hSCollectionCache.mapGet(
						BizConstants.TSYS_CUSTOM_GROUP_KIND_MAP, kindCode, List.class,false);
				// Converts the raw list through a JSON string, as getCustomGroupByUserId does, so
				// each element becomes a TSysCustomGroupConfig.
				List<TSysCustomGroupConfig> resultList  = JSON.parseArray(JSON.toJSONString(list),TSysCustomGroupConfig.class);	
				return resultList;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
}
