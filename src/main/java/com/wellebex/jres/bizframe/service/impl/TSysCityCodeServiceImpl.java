/*
 * Loads every city's id-to-name pair into a shared cache at startup and answers city-name lookups
 * from that cache, while province-filtered city lists go straight to the mapper. Both init and
 * getCityName get the HSCache the same way: from LocalCacheManager under a fixed key, or from the
 * injected manager on first use, after which it is stored for reuse. getCityName only finds names
 * after init has filled the cache entry.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysCityCode;
import com.wellebex.jres.bizframe.mapper.TSysCityCodeMapper;
import com.wellebex.jres.bizframe.service.TSysCityCodeService;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysCityCodeServiceImpl implements TSysCityCodeService {
	@Autowired
	private TSysCityCodeMapper tsysCityCodeMapper;

	@Autowired
	private HSCacheManager cacheManager;

	public List<TSysCityCode> getCityList(String provinceCode) {
		return tsysCityCodeMapper.getCityCodeList(provinceCode);
	}

	@PostConstruct
	public void init() {
		// Reuses the handle stored locally under this fixed key; if none is stored yet, one is
		// taken from the injected manager and stored, the same steps getCityName repeats.
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		// Evicting first means each startup replaces the whole entry, so ids no longer in the
		// table do not linger.
		if (hsCache.exists(BizConstants.TSYS_CITY)) {
			hsCache.evict(BizConstants.TSYS_CITY);
		}

		List<TSysCityCode> cityList = tsysCityCodeMapper.getAllCityList();
		// With no rows nothing is put, and getCityName then finds no entry and returns "".
		if (cityList != null && cityList.size() > 0) {
			Map<String, String> cityMap = new HashMap<String, String>();
			for (TSysCityCode item : cityList) {
				// If two rows share a city id, the name from the later row wins.
				cityMap.put(item.getCityId(), item.getCityName());
			}
			hsCache.put(BizConstants.TSYS_CITY, cityMap);
		}
	}

	@Override
	public String getCityName(String cityCode) {
		// Blank codes return "" without touching the cache.
		if (StringUtils.isBlank(cityCode)) {
			return "";
		}
		String cityName = "";
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		// With no entry or an empty map the result stays ""; an id missing from the map gives null
		// from Map.get.
		if (hsCache.exists(BizConstants.TSYS_CITY)) {
			Map<String, String> proviceMap = hsCache.get(BizConstants.TSYS_CITY, Map.class);
			if (proviceMap != null && proviceMap.size() > 0) {
				cityName = proviceMap.get(cityCode);
			}
		}
		return cityName;

	}

}
