/*
 * Supplies the province list from the mapper and resolves a province code to its name through a
 * shared cache. At startup, init gets the cache handle stored in LocalCacheManager (or fetches and
 * stores one), evicts the old code-to-name map, and reloads it from the table. getProviceName
 * reads that map under the same key.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysProvinceCode;
import com.wellebex.jres.bizframe.mapper.TSysProvinceCodeMapper;
import com.wellebex.jres.bizframe.service.TSysProvinceCodeService;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * XX管理平台 - 服务层实现
 */
@Service
public class TSysProvinceCodeServiceImpl implements TSysProvinceCodeService {

	@Autowired
	private TSysProvinceCodeMapper tsysProvinceCodeMapper;
	
	@Autowired
	private HSCacheManager cacheManager;

	/**
	 * Returns null when the mapper query throws.
	 */
	public List<TSysProvinceCode> getProvinceList() {
		try {
			List<TSysProvinceCode> list = tsysProvinceCodeMapper.getProvinceCodeList();
			return list;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"查询失败"+e);
		}
		return null;
	}

	/**
	 * 初始化省份缓存
	 */
	@PostConstruct
	public void init() {
		// The handle is kept in LocalCacheManager so init and getProviceName share one cache
		// instance.
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		// The old map is evicted first, so when the table is now empty no map remains and lookups
		// return "".
		if(hsCache.exists(BizConstants.TSYS_PROVICE)){
			hsCache.evict(BizConstants.TSYS_PROVICE);
		}
		List<TSysProvinceCode> list = tsysProvinceCodeMapper.getProvinceCodeList();
		if (list != null && list.size() > 0) {
			Map<String, String> proviceMap = new HashMap<String, String>();
			for (TSysProvinceCode item : list) {
				// If two rows share a code, the later row's name wins.
				proviceMap.put(item.getProvinceCode(), item.getProvinceName());
			}
			//缓存省份编码与名称映射
			hsCache.put(BizConstants.TSYS_PROVICE, proviceMap);
		}
	}

	@Override
	public String getProviceName(String proviceCode) {
		if (StringUtils.isBlank(proviceCode)) {
			return "";
		}
		String proviceName = "";
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		if (hsCache.exists(BizConstants.TSYS_PROVICE)) {
			Map<String, String> proviceMap = hsCache.get(BizConstants.TSYS_PROVICE, Map.class);
			if (proviceMap != null && proviceMap.size() > 0) {
				proviceName = proviceMap.get(proviceCode);
			}

		}
		return proviceName;
	}
}
