/*
 * Keeps role records in a hash in the collection cache, keyed by role code. The hash is rebuilt
 * from the mapper when the bean starts and again on refresh. Lookups share one cache handle that
 * is stored in LocalCacheManager under "redis-cache-key". A single-role lookup falls back to the
 * database when the cache has no entry, but the full-list query does not.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.wellebex.jres.bizframe.cache.service.BizRoleCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BizRoleCacheServiceImpl implements BizRoleCacheService {

	// 缓存角色Map<roleCode, TSysRole>
	private Map<String, TSysRole> roleMaps = new ConcurrentHashMap<>();

	@Autowired
	private HSCacheManager cacheManager;

	@Autowired
	private TSysRoleMapper tSysRoleMapper;

	@PostConstruct
	public void init() {
		// 1. 清空
		roleMaps.clear();
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		LoggerUtils.info(getClass(), "设置角色缓存开始...");
		try{
			if(hsCache.exists(BizConstants.TSYS_ROLE)){
				//删除原有缓存
				hsCache.evict(BizConstants.TSYS_ROLE);
			}
		}catch (Exception e) {
			LoggerUtils.info(getClass(),"Role初始化缓存时剔除缓存失败："+e.getMessage());
		}
	
		//加载到缓存
		roleMaps = tSysRoleMapper.getAllRoleMaps();
		// A null or empty mapper result writes nothing, leaving the evicted hash absent.
		if(hSCollectionCache != null){
			if(roleMaps != null && roleMaps.size() > 0){
				hSCollectionCache.mapSet(BizConstants.TSYS_ROLE,roleMaps);
			}
		} 
		
		LoggerUtils.info(getClass(), "设置角色缓存结束...");
	}

	@Override
	public void refresh() {
		init();
		//修改缓存更新标记
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		String userCacheUpdateFlag = BizConstants.WORKFLOW_CACHE_UPDATE_FLAG;
		hsCache.put(userCacheUpdateFlag, "true");
	}

	/**
	 * 获取角色 如果缓存有值，则取缓存值，否则，查询数据库
	 */
	@Override
	public TSysRole getRoleByRoleCode(String roleCode) {
		TSysRole role = null;
		// 如果缓存有值，则取缓存值
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		if (hSCollectionCache != null) {
			// The exists check skips the hash read when init wrote nothing; read errors are
			// ignored, so they also lead to the database query below.
			if(hsCache.exists(BizConstants.TSYS_ROLE)){
				try{
					role = hSCollectionCache.mapGet(BizConstants.TSYS_ROLE, roleCode, TSysRole.class);
				}catch (Exception e) {
					
				}
			}
		}
		if (role == null) {
			// 否则，查询数据库
			role = tSysRoleMapper.selectByPrimaryKey(roleCode);
		}
		return role;
	}
	
	/**
	 * 获取所有角色列表
	 */
	@Override
	public List<TSysRole> getAllRoleList() {
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		List<TSysRole> list = new ArrayList<>();
		if(hSCollectionCache != null){
			try{
				// On a read error roleMaps keeps its previous contents, which are the mapper's map
				// from init or the last successful read.
				roleMaps = hSCollectionCache.mapGet(BizConstants.TSYS_ROLE,String.class, TSysRole.class);
			}catch (Exception e) {
				
			}
		}
		// There is no database fallback, so an empty cache gives an empty list, never null.
		if(roleMaps != null && roleMaps.size() > 0){
			for(String key : roleMaps.keySet()){
				TSysRole role = roleMaps.get(key);
				list.add(role);
			}
		}
		return list;
	}
}
