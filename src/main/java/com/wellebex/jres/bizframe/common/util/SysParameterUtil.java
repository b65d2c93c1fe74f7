/*
 * Looks up parameter values by key through layers of caches: a local in-process cache
 * (LocalCacheManager), a remote cache from the injected HSCacheManager, and local fallback maps.
 * getPropertyFromCache reads the system-parameter tier. Both getPropertyByKey overloads consult
 * that tier first and then the config-parameter tier. The typed getters wrap the two-argument
 * getPropertyByKey and apply their own defaults. The HSCache handle is memoized locally under
 * REDIS_CACHE_KEY, and every full map read from a remote hash is kept locally for one minute, so
 * lookups within that minute never reach the remote cache.
 */
package com.wellebex.jres.bizframe.common.util;

import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysParameter;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统参数工具类
 */
public class SysParameterUtil {

	private static Logger logger = LoggerFactory.getLogger(SysParameterUtil.class);
	/**
	 * Local cache key under which the HSCache handle is memoized, so getCache is called only when
	 * that entry is absent.
	 */
	public static final String REDIS_CACHE_KEY = "redis-cache-key";
	private static HSCacheManager cacheManager;
	
	/**
	 * Must run before the first lookup that finds no memoized handle; otherwise getCache is called
	 * on a null manager.
	 */
	public static void setHSCacheManager(HSCacheManager hSCacheManager) {
		cacheManager = hSCacheManager;
	}

	/**
	 * 根据配置项获取配置信息
	 * */
	public static String getProperty(String key) {
		// configId is passed as "" and is not read by getPropertyByKey.
		return getPropertyByKey("",key);
	}
	
	/**
	 * 根据配置项获取配置信息
	 * */
	public static String getProperty(String key,String defaultValue){
		String value  = getPropertyByKey("",key);
		// A blank value such as "  " yields defaultValue, just as null does.
		if(StringUtils.isBlank(value)){
			return defaultValue;
		}
		return value;
	}
	
	/**
	 * 根据配置项获取配置信息
	 * */
	public static int getIntProperty(String key, int defaultValue){
		String value = getPropertyByKey("",key);
		// The -1 is always overwritten: "42" gives 42, while "4.2", " 5" or a missing key give
		// defaultValue, because parseInt rejects them.
		int res = -1;
		if (StringUtils.isNotBlank(value)) {
			try {
				res = Integer.parseInt(value);
			} catch (Exception e) {
				res = defaultValue;
			}
		} else {
			res = defaultValue;
		}
		return res;
	}

	/**
	 * 根据配置项获取布尔值
	 * */
	public static boolean getBoolProperty(String key) {
		String bool =  getPropertyByKey("",key);
		// Only "true" in any letter case gives true: "TRUE" gives true, while "yes" or a missing
		// key give false.
		if(null == bool || !"true".equals(bool.toLowerCase())){
			return false;
		}else{
			return true;
		}
	}

	/**
	 * 根据配置项获取布尔值
	 * */
	public static boolean getBoolProperty(String key, boolean defaultValue) {
		String bool =  getPropertyByKey("",key);
		// Unlike the one-argument overload, a blank value gives defaultValue rather than false.
		if(StringUtils.isBlank(bool)){
			return defaultValue;
		}else{
			return "true".equals(bool.toLowerCase());
		}
	}
	
	/**
	 * 根据配置项获取参数值,先查系统参数,再查配置参数
	 * 
	 * @param configId
	 * @param key
	 * @return
	 */
	public static String getPropertyByKey(String configId, String key) {
		// Any non-null system value wins, even a blank one, whereas the three-argument overload
		// falls through on blank.
		String value = getPropertyFromCache(key);
		if(null !=value){
			return value;
		}
		HSCache hsCache = (HSCache)LocalCacheManager.get(REDIS_CACHE_KEY);
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set(REDIS_CACHE_KEY ,hsCache);
		}
		
		// Local snapshot of the config hash, kept apart from the "_db" snapshot of system
		// parameters.
		String cacheKey = BizConstants.BIZ_PARAM_CONFIG_MAP+"_config";
		Map<String, String> param = (Map<String, String>)LocalCacheManager.get(cacheKey);
		// While the snapshot lives, the remote cache is not consulted, and a blank stored value is
		// returned as is instead of being turned into null.
		if(param != null){
			return param.get(key);
		}
		
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		Map<String, String> bizParamsCache = null;
		// 1 * 60 * 1000 = 60000 ms, so snapshots expire after one minute.
		int localCacheExpiryTime = 1 * 60 * 1000;// 单位：毫秒
		String res = null;
		try{
			// The hash layout is used only when a collection cache exists and the hash key is
			// present; otherwise the whole map is read as a single value.
			if (hSCollectionCache != null && hsCache.exists(BizConstants.BIZ_PARAM_CONFIG_MAP)) {
				try{
					// A failure here is logged and treated as a missing key, but the unguarded
					// full-map read below sends any failure to the outer catch.
					res = hSCollectionCache.mapGet(BizConstants.BIZ_PARAM_CONFIG_MAP,key, String.class);
				}catch(Exception e){
					logger.info("获取参数"+key+"异常："+ e);
				}
				if(StringUtils.isBlank(res)){
					res = null;
				}
				Map<String, String> paramMap = hSCollectionCache.mapGet(BizConstants.BIZ_PARAM_CONFIG_MAP,String.class,String.class);
				//存本地缓存
				LocalCacheManager.set(cacheKey,paramMap,localCacheExpiryTime);
				return res;
			}else {
				// This whole-value branch does not fill the local snapshot, so every call reaches
				// the remote cache.
				bizParamsCache = (Map<String, String>) hsCache.get(BizConstants.BIZ_PARAM_CONFIG, Map.class);
				if (null != bizParamsCache) {
					res = bizParamsCache.get(key);
					if(StringUtils.isBlank(res)){
						res = null;
					}
					return res;
				}else{
					return null;
				}
			}
		}catch(Exception e){
			// Any exception in the try, including from exists, ends up here and falls back to the
			// map stored locally under BIZ_PARAM_CONFIG.
			logger.info("连接redis异常："+ e);
			bizParamsCache = (Map<String, String>) LocalCacheManager.get(BizConstants.BIZ_PARAM_CONFIG);
			if (null == bizParamsCache) {
				return null;
			}else{
				res = bizParamsCache.get(key);
				if(StringUtils.isBlank(res)){
					res = null;
				}
				return res;
			}
		}
	}

	/**
	 * 根据配置项获取参数值,先查系统参数,再查配置参数,取不到时返回默认值
	 * 
	 * @param configId
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public static String getPropertyByKey(String configId, String key, String defaultValue) {
		// A blank system value falls through to the config tier here, so "" never hides a config
		// value.
		String value = getPropertyFromCache(key);
		if(StringUtils.isNotBlank(value)){
			return value;
		}
		
		HSCache hsCache = (HSCache)LocalCacheManager.get(REDIS_CACHE_KEY);
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set(REDIS_CACHE_KEY ,hsCache);
		}
		
		// Unlike the two-argument overload, the collection cache is fetched before the snapshot
		// check.
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		Map<String, String> bizParamsCache = null;
		int localCacheExpiryTime = 1 * 60 * 1000;// 单位：毫秒
		String res = null;
		
		String cacheKey = BizConstants.BIZ_PARAM_CONFIG_MAP+"_config";
		Map<String, String> param = (Map<String, String>)LocalCacheManager.get(cacheKey);
		if(param != null){
			res = param.get(key);
			// A key that is missing or blank in the snapshot gives defaultValue.
			if(StringUtils.isBlank(res)){
				res = defaultValue;
			}
			return res;
		}
		try{
			if (hSCollectionCache != null && hsCache.exists(BizConstants.BIZ_PARAM_CONFIG_MAP)) {
				try{
					res = hSCollectionCache.mapGet(BizConstants.BIZ_PARAM_CONFIG_MAP,key, String.class);
				}catch(Exception e){
					logger.info("获取参数"+key+"异常："+ e);
				}
				if(StringUtils.isBlank(res)){
					res = defaultValue;
				}
				
				Map<String, String> paramMap = hSCollectionCache.mapGet(BizConstants.BIZ_PARAM_CONFIG_MAP,String.class,String.class);
				//存本地缓存
				LocalCacheManager.set(cacheKey,paramMap,localCacheExpiryTime);
				return res;
			}else{
				bizParamsCache = (Map<String, String>) hsCache.get(BizConstants.BIZ_PARAM_CONFIG, Map.class);
				if (null != bizParamsCache) {
					res = bizParamsCache.get(key);
					if(StringUtils.isBlank(res)){
						res = defaultValue;
					}
					return res;
				}else{
					return defaultValue;
				}
			}
		}catch(Exception e){
			logger.info("连接redis异常："+ e);
			bizParamsCache = (Map<String, String>) LocalCacheManager.get(BizConstants.BIZ_PARAM_CONFIG);
			if (null == bizParamsCache) {
				return defaultValue;
			}else{
				res = bizParamsCache.get(key);
				if(StringUtils.isBlank(res)){
					res = defaultValue;
				}
				return res;
			}
		}
	}
	
	/**
	 * Returns null when the key is absent, and this null is what lets getPropertyByKey move on to
	 * the config tier.
	 */
	public static String getPropertyFromCache(String key) {
		String value = null;
		HSCache hsCache = (HSCache)LocalCacheManager.get(REDIS_CACHE_KEY);
		if(hsCache == null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set(REDIS_CACHE_KEY ,hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		int localCacheExpiryTime = 1 * 60 * 1000;// 单位：毫秒
		
		String cacheKey = BizConstants.TSYS_PARAMETER_MAP+"_db";
		Map<String, String> paramCache = (Map<String, String>)LocalCacheManager.get(cacheKey);
		if(paramCache != null){
			// A snapshot hit returns directly, including null for an absent key, without touching
			// the remote cache.
			return paramCache.get(key);
		}
		
		try{
			if (hSCollectionCache != null && hsCache.exists(BizConstants.TSYS_PARAMETER_MAP)) {
				String paramVal = null;
				try{
					// A field read failure leaves paramVal null, while the full-map read below is
					// still attempted and snapshotted.
					paramVal = hSCollectionCache.mapGet(BizConstants.TSYS_PARAMETER_MAP,key, String.class);
				}catch(Exception e){
					logger.info("获取参数"+key+"异常："+ e);
				}
				Map<String, String> paramMap = hSCollectionCache.mapGet(BizConstants.TSYS_PARAMETER_MAP,String.class,String.class);
				//存本地缓存
				LocalCacheManager.set(cacheKey,paramMap,localCacheExpiryTime);
				return paramVal;
			}else{
				// Any exception while reading or parsing the value is swallowed, and value stays
				// null.
				try{
					// The remote value is read as JSON array text of TSysParameter, fetched up to
					// three times, and the first entry whose paramCode equals key supplies the
					// value.
					String paramsStr = (hsCache.get(BizConstants.TSYS_PARAMETER) != null && hsCache.get(BizConstants.TSYS_PARAMETER).get() != null)
							? hsCache.get(BizConstants.TSYS_PARAMETER).get().toString() : null;
					List<TSysParameter> bizParamsCacheList = paramsStr != null ? JSONObject.parseArray(paramsStr, TSysParameter.class) : null;
					if (bizParamsCacheList != null) {
						for (TSysParameter param : bizParamsCacheList) {
							if (StringUtils.equals(key,param.getParamCode())) {
								value = param.getParamValue();
								break;
							}
						}
					} else {
						// Used when the remote entry is absent; an empty local map counts as
						// absent.
						Map<String, String> params = (Map<String, String>)LocalCacheManager.get(BizConstants.TSYS_PARAMETER);
						value =  (params != null && params.size() > 0) ? params.get(key) : null;
					}
				}catch(Exception e){}
			}
		}catch(Exception e){
			// Remote failures, such as from exists, fall back to the local map stored under
			// TSYS_PARAMETER.
			logger.info("连接redis异常："+ e);
			Map<String, String> params = (Map<String, String>)LocalCacheManager.get(BizConstants.TSYS_PARAMETER);
			value =  (params != null && params.size() > 0) ? params.get(key) : null;
		}
		
		return value;
	}

}
