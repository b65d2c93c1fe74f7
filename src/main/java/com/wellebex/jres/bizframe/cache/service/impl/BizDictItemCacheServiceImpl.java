/*
 * Keeps a shared cache of enabled dictionary items and answers code and display-name lookups from
 * it. At startup and on refresh, init evicts the old entries, loads every enabled item through
 * TSysDictItemService, and stores the items either as a hash of JSON strings grouped by entry code
 * (and tenant) or as one flat list. getSysDictItemList is the read path that getPrompt,
 * getItemCode, isExist and getOneCacheInfoByKey all build on. It reads the hash when the hash
 * exists, falls back to the flat list, or queries the mapper directly when neither a tenant nor
 * business tenants are given. In tenant mode, dictItemByCodeFilter settles duplicates. The HSCache
 * handle is memoized in LocalCacheManager under "redis-cache-key" and reused by the reading
 * methods.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizParamConfigService;
import com.wellebex.jres.bizframe.cache.service.BizParameterCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.mapper.TSysDictItemMapper;
import com.wellebex.jres.bizframe.service.TSysDictItemService;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Service;

/** 字典项缓存 */
@Service
@Order(03)
public class BizDictItemCacheServiceImpl implements BizDictItemCacheService {


	/**
	 * Identifier that getOneCacheInfoByKey checks; a request with any other cache id gets null
	 * back.
	 */
	private static final String CACHE_ID = "03_DictItemCache";

	private static final String CACHE_NAME = "字典项缓存";

	@Autowired
	private HSCacheManager cacheManager;

	@Autowired
	private TSysDictItemService tSysDictItemService;

	@Autowired
	private BizPropertiesUtil bizPropertiesUtil;

	@Autowired
	private BizParamConfigService bizParamConfigService;

	@Autowired
	private BizParameterCacheService bizParameterCacheService;

	@Autowired
	private TSysDictItemMapper tSysDictItemMapper;

	/**
	 * Replaces the injected cacheManager only; a HSCache handle already memoized under
	 * "redis-cache-key" is not reset and keeps being used.
	 */
	public void setRedisManager(HSCacheManager redisManager) {
		this.cacheManager = redisManager;
	}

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

	@PostConstruct
	public void init() {
		// Chooses the storage layout: true (the default) stores grouped hash entries when a
		// collection cache exists, false stores one flat list.
		boolean isNeedLocalCache = SysParameterUtil.getBoolProperty("isNeedLocalCache", true);
		// The cache handle is fetched from cacheManager once and then reused from
		// LocalCacheManager by init, getSysDictItemList and getCacheList.
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		try {
			// Old keys are removed first because mapAdd writes into the existing hash, so groups
			// from a previous load would otherwise survive a refresh. A failure here is only
			// logged and loading still goes on.
			if (hsCache.exists(BizConstants.TSYS_DICT_ITEM)) {
				hsCache.evict(BizConstants.TSYS_DICT_ITEM);
			}
			if (hsCache.exists(BizConstants.TSYS_DICT_ITEM_MAP)) {
				hsCache.evict(BizConstants.TSYS_DICT_ITEM_MAP);
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "DictItem初始化缓存时剔除缓存失败：" + e.getMessage());
		}

		LoggerUtils.info(this.getClass(), "设置数据字典缓存开始...");
		// Loads every enabled item with no filter. A null or empty result leaves both keys absent,
		// so readers fall back to querying the service.
		List<TSysDictItem> list = tSysDictItemService.getAllEnabledList(null, null, null);
		if (list != null && list.size() > 0) {
			if (isNeedLocalCache && hSCollectionCache != null) {
				Map<String, List<TSysDictItem>> dictItemMap = getListGroup(list);
				if (dictItemMap != null && dictItemMap.size() > 0) {
					for (String key : dictItemMap.keySet()) {
						// Each group is stored as a JSON array string, which getSysDictItemList
						// parses back with JSONArray.parseArray.
						String value = JSONArray.toJSONString(dictItemMap.get(key));
						hSCollectionCache.mapAdd(BizConstants.TSYS_DICT_ITEM_MAP, key, value);
					}
				}
			} else {
				hsCache.put(BizConstants.TSYS_DICT_ITEM, list);
			}
		}
		LoggerUtils.info(this.getClass(), "设置数据字典缓存结束...");
	}

	/**
	 * Groups items by entry code, or by entry code plus "#" plus tenant id when isOpenTenant is
	 * set, keeping list order inside each group. Example: items A/t1, A/t2, B/t1 give "A#t1",
	 * "A#t2", "B#t1" in tenant mode, but "A" with two items and "B" without it.
	 */
	private Map<String, List<TSysDictItem>> getListGroup(List<TSysDictItem> list) {
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		Map<String, List<TSysDictItem>> ret = new HashMap<>();
		TSysDictItem item = null;
		String key = "";
		for (int i = 0; i < list.size(); i++) {
			item = list.get(i);
			key = item.getDictEntryCode();
			if (isOpenTenant) {
				key = item.getDictEntryCode() + "#" + item.getTenantId();
			}
			if (!ret.containsKey(key)) {
				List<TSysDictItem> tmplist = new ArrayList<>();
				tmplist.add(item);
				ret.put(key, tmplist);
			} else {
				ret.get(key).add(item);
			}
		}
		return ret;
	}

	@Override
	public void refresh() {
		// Refresh is a full reload, evicting both keys and rebuilding them from the service.
		init();
	}

	/**
	 * Reverse lookup that matches dictItemValue against item names and returns the matching item's
	 * code. Any exception is logged and yields null.
	 */
	@Override
	public String getItemCode(String dictEntryCode, String dictItemValue, String tenantId) {
		try {
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			List<TSysDictItem> itemList = getSysDictItemList(dictEntryCode, tenantId);
			// A null list comes from getSysDictItemList when the hash has no group for the key.
			if (null == itemList) {
				return null;
			}
			if (StringUtils.isBlank(dictItemValue)) {
				return null;
			}
			List<TSysDictItem> dictItemByCodeList = new ArrayList<TSysDictItem>();
			// Without tenants the first name match wins at once. With tenants every match is
			// collected so the tenant priority can pick one.
			for (TSysDictItem item : itemList) {
				//多租户处理分别处理
				if (isOpenTenant) {
					if (dictItemValue.equals(item.getDictItemName())) {
						dictItemByCodeList.add(item);
					}
				} else {
					if (dictItemValue.equals(item.getDictItemName())) {
						return item.getDictItemCode();
					}
				}
			}

			if (isOpenTenant) {
				//将传入租户的优先级最高,其次将多租户业务的排在第二优先级,多余的就取list第一个数据
				if (null != dictItemByCodeList && dictItemByCodeList.size() > 0) {
					TSysDictItem dictItem = dictItemByCodeFilter(dictItemByCodeList, tenantId);
					if (null != dictItem) {
						return dictItem.getDictItemCode();
					} else {
						return null;
					}
				}
				return null;
			} else {
				return null;
			}
		} catch (Exception ex) {
			LoggerUtils.info(BizDictItemCacheServiceImpl.class, "操作失败" + ex);
			return null;
		}
	}

	/**
	 * 根据字典代码及字典项代码，获取显示文字（该方法实际为getPromptFromList的包装方法，如果要循环调用，还是要调用getSysDictItemList，
	 * 然后调用getPromptFromList以取得显示文字提高性能）。
	 *
	 * @param dictEntryCode 字典代码
	 * @param dictItemCode 字典项代码
	 * @param tenantId 租户id
	 * @return 返回相应的显示文字（字典项名称）
	 */
	@Override
	public String getPrompt(String dictEntryCode, String dictItemCode, String tenantId) {
		String name = null;
		// The local key joins the codes and tenantId with a separator, so each tenant and each
		// entry/item pair has its own slot. A null name is
		// also stored, but it is never served, because a null read falls through to a
		// recomputation.
		String key = "getPrompt:" + dictEntryCode + "#" + dictItemCode + "#" + tenantId;
		// A hit returns without touching the dictionary. The local cache is read twice: once to
		// test the value and once to return it.
		String dictItemName = (LocalCacheManager.get(key)) != null ? (String) LocalCacheManager.get(key) : null;
		if (dictItemName != null) {
			return dictItemName;
		}
		try {
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			// This call may reach the shared cache or the mapper, so its result is cached locally
			// below.
			List<TSysDictItem> itemList = getSysDictItemList(dictEntryCode, tenantId);
			if (null == itemList) {
				return null;
			}
			if (StringUtils.isBlank(dictItemCode)) {
				return null;
			}
			List<TSysDictItem> dictItemByCodeList = new ArrayList<TSysDictItem>();
			for (TSysDictItem item : itemList) {
				//多租户处理分别处理
				if (isOpenTenant) {
					if (dictItemCode.equals(item.getDictItemCode())) {
						dictItemByCodeList.add(item);
					}
				} else {
					if (dictItemCode.equals(item.getDictItemCode())) {
						name = item.getDictItemName();
						break;
					}
				}
			}
			// For an empty match list dictItemByCodeFilter returns null, so name stays null.
			if (isOpenTenant) {
				//将传入租户的优先级最高,其次将多租户业务的排在第二优先级,多余的就取list第一个数据
				if (null == dictItemByCodeList || dictItemByCodeList.size() <= 0) {
					name = null;
				}
				TSysDictItem dictItem = dictItemByCodeFilter(dictItemByCodeList, tenantId);
				if (null != dictItem) {
					name = dictItem.getDictItemName();
				}
			}
		} catch (Exception ex) {
			LoggerUtils.info(BizDictItemCacheServiceImpl.class, "操作失败" + ex);
			return null;
		}
		// Only results that get past the try block are cached. Early returns for a missing list, a
		// blank code or an exception are not stored and are recomputed on the next call. The
		// expiry defaults to 180000.
		int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
		LocalCacheManager.set(key, name, localCacheExpiryTime);
		return name;
	}

	/**
	 * 根据字典项代码从自定义字典项中的显示文字。
	 *
	 * @param dictItemCode 要查询的字典项代码
	 * @param tenantId 租户id
	 * @param itemList 字典项list
	 * @return String 字典项代码对应的显示文字
	 */
	@Override
	public String getPromptFromList(String dictItemCode, String tenantId, List<TSysDictItem> itemList) {
		// Reads the tenant flag on each call and delegates, so callers need not know the setting.
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		return getPromptFromList(dictItemCode, isOpenTenant, tenantId, itemList);
	}

	/**
	 * 根据字典项代码从自定义字典项中的显示文字。
	 *
	 * @param dictItemCode 要查询的字典项代码
	 * @param isOpenTenant 是否开启多租户
	 * @param tenantId 租户id
	 * @param itemList 字典项list
	 * @return String 字典项代码对应的显示文字
	 */
	@Override
	public String getPromptFromList(String dictItemCode, boolean isOpenTenant, String tenantId, List<TSysDictItem> itemList) {
		String name = null;
		if (StringUtils.isBlank(dictItemCode)) {
			return null;
		}
		if (null == itemList) {
			return null;
		}
		try {
			List<TSysDictItem> dictItemByCodeList = new ArrayList<TSysDictItem>();
			for (TSysDictItem item : itemList) {
				//多租户处理分别处理
				if (isOpenTenant) {
					if (dictItemCode.equals(item.getDictItemCode())) {
						dictItemByCodeList.add(item);
					}
				} else {
					if (dictItemCode.equals(item.getDictItemCode())) {
						name = item.getDictItemName();
						break;
					}
				}
			}
			// In tenant mode an empty match list returns null. Otherwise the filter's choice
			// decides the name.
			if (isOpenTenant) {
				//将传入租户的优先级最高,其次将多租户业务的排在第二优先级,多余的就取list第一个数据
				if (null != dictItemByCodeList && dictItemByCodeList.size() > 0) {
					TSysDictItem dictItem = dictItemByCodeFilter(dictItemByCodeList, tenantId);
					if (null != dictItem) {
						return dictItem.getDictItemName();
					} else {
						return name;
					}
				}
				return null;
			} else {
				return name;
			}
		} catch (Exception ex) {
			LoggerUtils.info(BizDictItemCacheServiceImpl.class, "操作失败" + ex);
			return null;
		}
	}

	/**
	 * Returns the items of one dictionary entry for a tenant by one of three routes: a direct
	 * mapper query, the grouped hash, or a filter over the flat list.
	 */
	@Override
	public List<TSysDictItem> getSysDictItemList(String dictEntryCode, String tenantId) {
		boolean isNeedLocalCache = SysParameterUtil.getBoolProperty("isNeedLocalCache", true);
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		String[] businessTenantIds = null;
		List<TSysDictItem> list = new ArrayList<>();
		// Business tenant ids come from a comma-separated property, for example "b1,b2" gives two
		// ids.
		if (StringUtils.isNotBlank(bizPropertiesUtil.getBusinessTenantIds())) {
			businessTenantIds = bizPropertiesUtil.getBusinessTenantIds().split(",");
		}
		// With a blank tenantId and no business tenants, the cache is bypassed and the mapper is
		// asked directly.
		if (!StringUtils.isNotBlank(tenantId) && (businessTenantIds == null || businessTenantIds.length <= 0)) {
			//走接口
			list = tSysDictItemMapper.getItemByEntryCode(dictEntryCode, tenantId, businessTenantIds, "true");
		} else {
			boolean ifFromItemMap = false;
			try {
				// The hash route is used only when local caching is on, a collection cache exists
				// and the hash key has been written by init.
				if (isNeedLocalCache && hSCollectionCache != null && hsCache.exists(BizConstants.TSYS_DICT_ITEM_MAP)) {
					String dictsStr = null;
					String key = dictEntryCode;
					// With tenantId "t1" and business ids b1,b2, the keys "A#t1", "A#b1" and
					// "A#b2" are tried in turn until one holds a non-blank string. Without tenant
					// mode the key is just "A" and tenantId is ignored.
					if (isOpenTenant) {
						key = dictEntryCode + "#" + tenantId;
						dictsStr = hSCollectionCache.mapGet(BizConstants.TSYS_DICT_ITEM_MAP, key, String.class);
						if (businessTenantIds != null && businessTenantIds.length > 0) {
							for (int i = 0; i < businessTenantIds.length; i++) {
								if (StringUtils.isNotBlank(dictsStr)) {
									break;
								}
								key = dictEntryCode + "#" + businessTenantIds[i];
								dictsStr = hSCollectionCache.mapGet(BizConstants.TSYS_DICT_ITEM_MAP, key, String.class);
							}
						}
					} else {
						dictsStr = hSCollectionCache.mapGet(BizConstants.TSYS_DICT_ITEM_MAP, key, String.class);
					}
					// A missing group yields null, not an empty list. ifFromItemMap is still set,
					// so the flat-list fallback is skipped and callers treat null as not found.
					list = (StringUtils.isNotBlank(dictsStr)) ? JSONArray.parseArray(dictsStr, TSysDictItem.class) : null;
					ifFromItemMap = true;
				}
			} catch (Exception ignore) {
			}
			// Reached when the hash is not in use or when reading or parsing it threw, since that
			// exception is swallowed.
			if (!ifFromItemMap) {
				List<TSysDictItem> cacheList = getCacheList();
				// TODO 目前多租户实现只能自定义租户和业务租户都可以匹配
				Set<String> tenantIds = new HashSet<>();
				// The accepted tenants are the requested one plus the business ids. Unlike the
				// hash route, this tenant filter applies whatever isOpenTenant says.
				tenantIds.add(tenantId);
				if (businessTenantIds != null && businessTenantIds.length > 0) {
					for (int i = 0; i < businessTenantIds.length; i++) {
						tenantIds.add(businessTenantIds[i]);
					}
				}
				for (TSysDictItem dict : cacheList) {
					if (StringUtils.equals(dict.getDictEntryCode(), dictEntryCode) && tenantIds.contains(dict.getTenantId())) {
						list.add(dict);
					}
				}
			}
		}
		return list;
	}

	/**
	 * Reads the flat list written by init. When that key is absent it loads enabled items straight
	 * from the service and does not write them back.
	 */
	private List<TSysDictItem> getCacheList() {
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		List<TSysDictItem> list = new ArrayList<>();
		// The stored value's get() result is turned into a string and parsed as a JSON array of
		// TSysDictItem. A parse failure is logged and leaves an empty list.
		String dictStr = (hsCache.get(BizConstants.TSYS_DICT_ITEM) != null) ? (hsCache.get(BizConstants.TSYS_DICT_ITEM).get() != null) ? hsCache.get(BizConstants.TSYS_DICT_ITEM).get().toString() : null : null;
		if (dictStr != null) {
			try {
				List<TSysDictItem> cacheList = JSONArray.parseArray(dictStr, TSysDictItem.class);
				for (TSysDictItem dictItem : cacheList) {
					list.add(dictItem);
				}
			} catch (Exception e) {
				LoggerUtils.info(BizDictItemCacheServiceImpl.class, "转换list出错" + e);
			}
		} else {
			list = tSysDictItemService.getAllEnabledList(null, null, null);
		}
		return list;
	}

	/**
	 * A null dictItemCode throws inside equals, and that exception is caught and reported as
	 * false, like any other failure.
	 */
	@Override
	public boolean isExist(String dictEntryCode, String dictItemCode, String tenantId) {
		try {
			List<TSysDictItem> itemList = getSysDictItemList(dictEntryCode, tenantId);
			if (null == itemList) {
				return false;
			}
			for (TSysDictItem item : itemList) {
				if (dictItemCode.equals(item.getDictItemCode())) {
					return true;
				}
			}
			return false;
		} catch (Exception ex) {
			return false;
		}
	}

	public String getCacheId() {
		return CACHE_ID;
	}

	public String getCacheName() {
		return CACHE_NAME;
	}

	/**
	 * The key is taken as an entry code with a null tenant. That means a direct mapper query
	 * unless business tenants are configured, in which case the cache routes are used.
	 */
	@Override
	public List<TSysDictItem> getOneCacheInfoByKey(String cacheId, String key) {
		List<TSysDictItem> retList = null;
		if (CACHE_ID.equals(cacheId)) {
			retList = getSysDictItemList(key, null);
		}
		return retList;
	}

	/**
	 * 过滤字典项
	 * @param dictItemByCodeList
	 * @param tenantId
	 * @return
	 */
	private TSysDictItem dictItemByCodeFilter(List<TSysDictItem> dictItemByCodeList, String tenantId) {
		// Picks one item by priority: first an item of the requested tenant, then the first item
		// in list order whose tenant is among the business ids. Example: for [b2-item, t1-item]
		// with tenant t1 it returns t1-item; with a blank tenant and business ids b1,b2 it returns
		// b2-item.
		List<String> tenantIds = new ArrayList<>();
		if (StringUtils.isNotBlank(bizPropertiesUtil.getBusinessTenantIds())) {
			String[] str = bizPropertiesUtil.getBusinessTenantIds().split(",");
			tenantIds = Arrays.asList(str);
		}
		if (null != dictItemByCodeList && dictItemByCodeList.size() > 0) {
			if (StringUtils.isNotBlank(tenantId)) {
				for (TSysDictItem t : dictItemByCodeList) {
					if (tenantId.equals(t.getTenantId())) {
						return t;
					}
				}
			}
			if (null != tenantIds && tenantIds.size() > 0) {
				for (TSysDictItem t : dictItemByCodeList) {
					if (tenantIds.contains(t.getTenantId())) {
						return t;
					}
				}
			}
			// Last resort is the first element, so a non-empty list always yields an item. Only a
			// null or empty list yields null.
			return dictItemByCodeList.get(0);
		}
		return null;
	}
}
