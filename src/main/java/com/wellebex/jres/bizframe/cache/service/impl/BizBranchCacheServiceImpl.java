/*
 * Loads every branch row from the mapper into the shared cache under one key, both at startup and
 * on refresh. Lookups read that key back and parse its string form as a JSON array of TSysBranch.
 * The cache handle is kept in LocalCacheManager under "redis-cache-key" and is created from the
 * cache manager on first use, so every method shares one handle. Reads made before init has stored
 * data return an empty list, and lookups by branch or org id scan that list in order.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.jres.bizframe.cache.service.BizBranchCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysBranch;
import com.wellebex.jres.bizframe.mapper.TSysBranchMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Service;

/**
 * 分支机构缓存实现类
 */
@Service
@Order(7)
public class BizBranchCacheServiceImpl implements BizBranchCacheService {
	/**
	 * Matched by getOneCacheInfoByKey to decide whether a lookup is meant for this cache.
	 */
	private static final String CACHE_ID = "08_BranchCache";

	private static final String CACHE_NAME = "分支机构缓存";
	
	@Autowired
	private HSCacheManager cacheManager;
	
	@Autowired
	private TSysBranchMapper tSysBranchMapper;
	
	/**
	 * 方法用途: 设置缓存管理器<br>
	 */
	public void setRedisManager(HSCacheManager redisManager) {
		// Only takes effect while LocalCacheManager holds no handle, because every method reuses a
		// stored handle first.
		this.cacheManager = redisManager;
	}

	/**
	 * 初始化分支机构缓存
	 */
	@PostConstruct
	public void init() {
		
		HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		// A failed eviction is only logged, so the list is still reloaded.
		try {
			if (hsCache.exists(BizConstants.TSYS_BRANCH)) {
				hsCache.evict(BizConstants.TSYS_BRANCH);
			}
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "Branch初始化缓存时剔除缓存失败："+e.getMessage());
		}
		LoggerUtils.info(getClass(), "设置分支机构缓存开始...");
		List<TSysBranch> list = tSysBranchMapper.getBranchListByPage(null);
		// On a null or empty result nothing is stored, so after the eviction above readers get an
		// empty list.
		if (list != null && list.size() > 0) {
			hsCache.put(BizConstants.TSYS_BRANCH, list);
		}
		LoggerUtils.info(getClass(), "设置分支机构缓存结束...");
	}


	
	/**
	 * 刷新分支机构缓存，重新加载所有分支机构列表
	 */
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

	@Override
	public TSysBranch getOneCacheInfoByKey(String cacheId, String key) {
		// Any other cache id returns null without reading the cache.
		if (CACHE_ID.equals(cacheId))  {
			return getBranchByBranchId(key);
		}
		return null;
	}

	/**
	 * 查询所有分支机构列表
	 * 
	 * @return List
	 */
	@Override
	public List<TSysBranch> getAllBranch() {
		HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		// A missing entry or a null value leaves branchStr null, and the empty list below is
		// returned; otherwise the value's toString is parsed.
		String branchStr = hsCache.get(BizConstants.TSYS_BRANCH)!=null&&hsCache.get(BizConstants.TSYS_BRANCH).get()!=null?hsCache.get(BizConstants.TSYS_BRANCH).get().toString():null;
		if(null == branchStr){
			return new ArrayList<TSysBranch>();
		}
		List<TSysBranch> cacheList = JSONArray.parseArray(branchStr, TSysBranch.class);
		return cacheList;
	}
	
	/**
	 * 根据分支机构ID查询相应的分支机构对象
	 * 
	 * @param branchId
	 * @return
	 */
	public TSysBranch getBranchByBranchId(String branchId) {
		// A blank id returns null without reading the cache.
		if (StringUtils.isBlank(branchId)) {
			return null;
		}
		
		List<TSysBranch> cacheList = getAllBranch();
		for (TSysBranch tSysBranch : cacheList) {
			// The first branch whose id matches is returned.
			if (tSysBranch.getBranchId().equals(branchId)) {
				return tSysBranch;
			}
		}
		return null;
	}
	
	/**
	 * 根据机构ID查询相应的分支机构对象
	 * 
	 * @param orgId
	 * @return
	 */
	@Override
	public TSysBranch getBranchByOrgId(String orgId) {
		
		// There is no blank check here; a null orgId matches nothing because equals(null) is
		// false, so the scan ends with null.
		List<TSysBranch> cacheList = getAllBranch();
		for (TSysBranch tSysBranch : cacheList) {
			if (tSysBranch.getOrgId().equals(orgId)) {
				return tSysBranch;
			}
		}
		return null;
	}

}
