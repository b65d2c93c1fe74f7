/*
 * Delegates cache listing, refreshing and per-cache item lookup to TSysCacheService, replacing a
 * null request bean with an empty one before the refresh and item calls.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.wellebex.jres.bizframe.api.CacheRefreshInfoBean;
import com.wellebex.jres.bizframe.bean.CacheInfoBean;
import com.wellebex.jres.bizframe.bean.CacheRefreshInfo;
import com.wellebex.jres.bizframe.cloud.api.ICacheService;
import com.wellebex.jres.bizframe.service.TSysCacheService;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * @Application:缓存管理
 * @description:缓存列表、按编号刷新缓存、按key查看一个缓存的缓存项
 */
@CloudComponent
public class CacheServiceImpl implements ICacheService {

	@Autowired
	private TSysCacheService tSysCacheService;

	@Override
	public List<CacheRefreshInfo> getCacheRefreshList(CacheRefreshInfoBean cacheRefreshInfoBean) {
		// The list query passes its bean on as given, null included.
		return tSysCacheService.findAll(cacheRefreshInfoBean);
	}

	/**
	 * 刷新缓存：ids为缓存编号，多个以逗号分隔；编号或操作员为空时不刷新，返回null
	 */
	@Override
	public List<CacheRefreshInfo> freshCacheInfo(CacheRefreshInfoBean cacheRefreshInfoBean) {
		// Replaced so the service always receives a bean; an empty one names no caches to refresh.
		if (cacheRefreshInfoBean == null) {
			cacheRefreshInfoBean = new CacheRefreshInfoBean();
		}
		return tSysCacheService.freshCache(cacheRefreshInfoBean);
	}

	@Override
	public Object getOneCacheInfoList(CacheInfoBean cacheInfoBean) {
		// Same replacement for the item lookup.
		if (cacheInfoBean == null) {
			cacheInfoBean = new CacheInfoBean();
		}
		return tSysCacheService.getOneCacheInfoListByPage(cacheInfoBean);
	}
}
