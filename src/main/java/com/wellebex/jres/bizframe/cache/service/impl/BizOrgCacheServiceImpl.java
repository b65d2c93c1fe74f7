/*
 * Serves organization records by looking them up first in a shared HSCache collection cache, then
 * in the in-memory orgMaps when no collection cache exists, and finally through
 * TSysOrganizationMapper queries. At startup init empties orgMaps, initializes the tenant cache,
 * evicts the two organization cache entries, reloads orgMaps from the database and starts the
 * async refresh task. Tree queries follow parent id, manage id or the '#'-separated org path.
 * Several methods share one HSCache handle, which is kept in LocalCacheManager under a fixed key
 * and fetched from cacheManager only when that key is empty.
 */
package com.wellebex.jres.bizframe.cache.service.impl;

import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizParamConfigService;
import com.wellebex.jres.bizframe.cache.service.BizParameterCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTenantCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Service;

@Service
@Order(11)
public class BizOrgCacheServiceImpl implements BizOrgCacheService {
	/**
	 * Returned by getCacheId and compared in getOneCacheInfoByKey, so only lookups that carry this
	 * id are answered by this service.
	 */
	private static final String CACHE_ID = "06_OrgCache";

	private static final String CACHE_NAME = "组织缓存";

	private static final String ORG_ROOT = "bizroot";

	/**
	 * Local copy of organizations keyed by org id. It is read only when the collection cache is
	 * null. init replaces the whole field with the mapper's result, and refresh clears it here
	 * without reloading it.
	 */
	private Map<String, TSysOrganization> orgMaps = new ConcurrentHashMap<>();

	@Autowired
	private HSCacheManager cacheManager;

	@Autowired
	private BizTenantCacheService bizTenantCacheService;

	@Autowired
	private TSysOrganizationMapper organizationMapper;

	@Autowired
	private AsyncRefreshOrgCacheTask asyncRefreshOrgCacheTask;

	@Autowired
	private BizParamConfigService bizParamConfigService;

	@Autowired
	private BizParameterCacheService bizParameterCacheService;

	/** 
	 * @param cacheManager 要设置的 cacheManager 
	 */
	public void setCacheManager(HSCacheManager cacheManager) {
		this.cacheManager = cacheManager;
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
		// Cleared first so that stale entries do not survive when isNeedLocalCache is false and
		// the reload below is skipped.
		orgMaps.clear();
		// The tenant cache is initialized before any organization data is cached.
		bizTenantCacheService.init();
		// Reuses a handle stored by an earlier call. Only the first caller asks cacheManager and
		// stores the result for the other methods.
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");

		if (hsCache == null) {
			hsCache = cacheManager.getCache();

			LocalCacheManager.set("redis-cache-key", hsCache);
		}

		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		LoggerUtils.info(getClass(),"设置组织机构缓存开始...");

		// Eviction failures are logged and swallowed, so startup continues with whatever entries
		// remain.
		try {
			if (hsCache.exists(BizConstants.TSYS_ORG)) {
				hsCache.evict(BizConstants.TSYS_ORG);
			}

			if (hsCache.exists(BizConstants.TSYS_ORG_MAP)) {
				hsCache.evict(BizConstants.TSYS_ORG_MAP);
			}

		} catch (Exception e) {
			LoggerUtils.info(getClass(),"Org初始化缓存时剔除缓存失败："+e.getMessage());
		}

		// Defaults to true when the property is not set.
		boolean isNeedLocalCache = SysParameterUtil.getBoolProperty("isNeedLocalCache", true);

		if (isNeedLocalCache) {
			// Replaces the map object with whatever the mapper returns, so later readers check it
			// for null.
			orgMaps = organizationMapper.getAllOrgMap();
			// The async refresh starts only when a collection cache exists and the database
			// returned at least one organization.
			if (hSCollectionCache != null && orgMaps != null && orgMaps.size() > 0) {
				asyncRefreshOrgCacheTask.refresh();

			}
		}
		LoggerUtils.info(getClass(),"设置组织机构缓存结束...");
	}

	@Override
	public void refresh() {
		orgMaps.clear();
		boolean isNeedLocalCache = SysParameterUtil.getBoolProperty("isNeedLocalCache", true);

		if (isNeedLocalCache) {
			asyncRefreshOrgCacheTask.refresh();
		}

	}

	/**
	 * 管理机构是manageId 
	 * @param manageId
	 * @param dimension
	 * @return
	 */
	public List<TSysOrganization> getDirectChildsByManageId(final String manageId, final String dimension) {
		List<TSysOrganization> list = new ArrayList<TSysOrganization>();
		TSysOrganization param = new TSysOrganization();
		// orgOrder is cleared so it does not act as a filter in the example-based select. The same
		// step appears in the other lookups that use select or selectOne.
		param.setOrgOrder(null);
		param.setManageId(manageId);
		param.setDimension(dimension);
		list = organizationMapper.select(param);
		return list;
	}

	/**
	 * Reads the full organization table from the database on every call. Nothing here caches the
	 * result.
	 */
	private List<TSysOrganization> getCacheList() {
		List<TSysOrganization> list = organizationMapper.selectAll();
		return list;
	}

	/**
	 * 获取给定机构的直接子机构.
	 */
	public List<TSysOrganization> getDirectChildsByParentId(final String parentId, final String dimension) {
		List<TSysOrganization> list = new ArrayList<TSysOrganization>();

		TSysOrganization param = new TSysOrganization();
		param.setOrgOrder(null);
		param.setParentId(parentId);
		param.setDimension(dimension);
		list = organizationMapper.select(param);

		// Children come back sorted by orgOrder in ascending order. The manage-id variant above
		// returns the mapper's order unchanged.
		Collections.sort(list, new Comparator<TSysOrganization>() {
			@Override
			public int compare(TSysOrganization p1, TSysOrganization p2) {
				return Integer.compare(p1.getOrgOrder(), p2.getOrgOrder());
			}
		});
		return list;
	}

	/**
	 * 根据ID获取机构信息.
	 */
	@Override
	public TSysOrganization getOrgById(final String orgId) {

		// Uses three tiers. When a collection cache exists, orgMaps is never consulted and any
		// cache exception leaves org null. In every case a miss ends in a primary-key query.
		TSysOrganization org = null;

		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");

		if (hsCache == null) {

			hsCache = cacheManager.getCache();

			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();

		if (hSCollectionCache != null) {
			try {
				org = hSCollectionCache.mapGet(BizConstants.TSYS_ORG, orgId, TSysOrganization.class);
			} catch (Exception e) {

			}

		} else {
			org = orgMaps != null ? orgMaps.get(orgId) : null;
		}

		if (org == null) {
			org = organizationMapper.selectByPrimaryKey(orgId);
		}
		return org;
	}

	/**
	 * 根据机构名称获取机构信息.
	 */
	public TSysOrganization getOrgByName(String orgName) {
		TSysOrganization tSysOrganization = null;
		TSysOrganization param = new TSysOrganization();
		param.setOrgOrder(null);
		param.setOrgName(orgName);
		List<TSysOrganization> list = organizationMapper.select(param);
		if (list != null && list.size() > 0) {
			tSysOrganization = list.get(0);
		}
		return tSysOrganization;
	}

	@Override
	public TSysOrganization getRoot() {
		// Tries the fixed id first and otherwise finds the org whose parent is the root marker.
		// When the fixed id exists, getOrgById runs twice.
		return getOrgById("0_000000") == null ? findRootOrgId() : getOrgById("0_000000");
	}

	private TSysOrganization findRootOrgId() {
		TSysOrganization tSysOrganization = null;
		TSysOrganization param = new TSysOrganization();
		param.setParentId("bizroot");
		param.setOrgOrder(null);
		tSysOrganization = organizationMapper.selectOne(param);
		return tSysOrganization;
	}

	/**
	 * 外部参数的管理机构ID
	 */
	public List<TSysOrganization> getDirectChildsByManageId(final String manageId) {
		List<TSysOrganization> list = new ArrayList<TSysOrganization>();
		TSysOrganization param = new TSysOrganization();
		param.setManageId(manageId);
		param.setOrgOrder(null);
		list = organizationMapper.select(param);
		return list;
	}

	/**
	 * 获取给定机构的直接子机构.
	 */
	@Override
	public List<TSysOrganization> getDirectChildsByParentId(final String parentId) {

		List<TSysOrganization> list = new ArrayList<TSysOrganization>();
		TSysOrganization param = new TSysOrganization();
		param.setParentId(parentId);
		param.setOrgOrder(null);
		list = organizationMapper.select(param);

		return list;
	}

	/**
	 * 检查给定机构是否存在.
	 */
	public boolean exists(String orgId) {
		// True whenever any of getOrgById's tiers, cache, local map or database, finds the id.
		if (null == getOrgById(orgId)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 校验给定机构下面是否有子机构.
	 */
	public boolean checkLeaf(String orgId) {
		// An id with no children, including an id that matches no organization at all, counts as a
		// leaf.
		List<TSysOrganization> list = getDirectChildsByParentId(orgId);
		if (null != list && list.size() != 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 获取所有下级机构.
	 */
	@Override
	public List<TSysOrganization> getAllChildsByParentId(String parentId) {
		List<TSysOrganization> list = null;

		String orgPath = null;

		// The path comes from getOrgById, with a second selectOne on orgId as a fallback. The
		// result is null rather than empty when no org or no non-blank path is found.
		TSysOrganization org = getOrgById(parentId);

		if (org != null) {
			orgPath = org.getOrgPath();
		} else {
			TSysOrganization param = new TSysOrganization();
			param.setOrgId(parentId);
			param.setOrgOrder(null);
			org = organizationMapper.selectOne(param);

			if (org != null) {
				orgPath = org.getOrgPath();
			}
		}

		if (StringUtils.isNotBlank(orgPath)) {
			list = organizationMapper.getAllChildByOrgPath(orgPath);
		}

		return list;

	}

	/**
	 * 获取所有下级机构，加上维度条件.
	 */
	public List<TSysOrganization> getAllChildsByParentId(final String parentId, final String dimension) {
		List<TSysOrganization> list = null;

		String orgPath = null;

		TSysOrganization param = new TSysOrganization();
		param.setOrgId(parentId);
		param.setDimension(dimension);
		param.setOrgOrder(null);
		// Only the starting org must match the dimension. The descendants from
		// getAllChildByOrgPath are not filtered by dimension here.
		TSysOrganization org = organizationMapper.selectOne(param);

		if (org != null) {
			orgPath = org.getOrgPath();
		}

		if (StringUtils.isNotBlank(orgPath)) {
			list = organizationMapper.getAllChildByOrgPath(orgPath);
		}
		return list;
	}

	/**
	 * 递归获取管理机构下的所有下级机构
	 * @param parentId
	 * @return
	 */
	public List<TSysOrganization> getAllChildsByManageId(final String parentId) {
		// Runs depth first with one query per node. All direct children come first, then each
		// child's subtree. For example, A manages B and C, and B manages D, giving [B, C, D].
		// Manage links must form a tree, otherwise the recursion never ends.
		List<TSysOrganization> orgs = new ArrayList<TSysOrganization>();
		List<TSysOrganization> childDeps = this.getDirectChildsByManageId(parentId);
		if (null != childDeps) {
			orgs.addAll(childDeps);
			for (TSysOrganization org : childDeps) {
				List<TSysOrganization> allOrgs = this.getAllChildsByManageId(org.getOrgId());
				if (null != allOrgs) {
					orgs.addAll(allOrgs);
				}
			}
		}
		return orgs;
	}

	/**
	 * 获取各级父机构（包含直接父机构）
	 */
	@Override
	public Map<String, TSysOrganization> getAllParentsByChildId(String childId) {
		// A blank id gives null. Any other id gives a map, which may be empty.
		if (StringUtils.isBlank(childId)) {
			return null;
		}
		Map<String, TSysOrganization> parentMap = new HashMap<String, TSysOrganization>();
		List<TSysOrganization> list = this.getAllParentsListByChildId(childId);
		if (list != null && list.size() > 0) {
			for (TSysOrganization org : list) {
				parentMap.put(org.getOrgId(), org);
			}
		}
		return parentMap;
	}

	public Map<String, TSysOrganization> getAllManagesByChildId(final String childId) {
		Map<String, TSysOrganization> manageMap = new HashMap<String, TSysOrganization>();

		// The org for childId must exist, because its manageId is read without a null check. The
		// child itself is never added to the map.
		TSysOrganization org = this.getOrgById(childId);
		String manageId = org.getManageId();
		// Walks upward until a lookup misses or the manageId just read equals ORG_ROOT. For
		// example, X is managed by M1, M1 by M2 and M2 by bizroot, giving {M1, M2}.
		do {
			org = this.getOrgById(manageId);
			if (null == org)
				break;

			manageId = org.getManageId();
			// The key is the fetched organization's own orgId, so each entry maps a managing
			// organization's id to that organization.
			manageMap.put(org.getOrgId(), org);

		} while (!ORG_ROOT.equals(manageId));

		return manageMap;
	}

	/**
	 * 获取给定机构的父机构下小于此机构排序号，并且距离这个机构排序号最近的排序号.
	 */
	public int getMaxOrderNoInSmall(final TSysOrganization org) {

		// Sibling orders 1, 3 and 5 with an org order of 5 give 3. The org's own entry fails the
		// strict comparison, and when nothing is smaller the org's own order is returned.
		List<TSysOrganization> childs = this.getDirectChildsByParentId(org.getParentId());

		List<Integer> list = new ArrayList<Integer>();
		for (TSysOrganization orgTemp : childs) {
			if (orgTemp.getOrgOrder() < org.getOrgOrder()) {
				list.add(orgTemp.getOrgOrder());
			}
		}
		int maxOrderNoInSmall = org.getOrgOrder();
		if (list.size() > 0) {
			maxOrderNoInSmall = Collections.max(list);
		}
		return maxOrderNoInSmall;
	}

	/**
	 * 获取给定机构的父机构下大于此机构排序号，并且距离这个机构排序号最近的排序号.
	 */
	public int getMinOrderNoInLarge(final TSysOrganization org) {

		// Sibling orders 1, 3 and 5 with an org order of 1 give 3. When no sibling is larger, the
		// org's own order is returned.
		List<TSysOrganization> childs = this.getDirectChildsByParentId(org.getParentId());

		List<Integer> list = new ArrayList<Integer>();

		for (TSysOrganization orgTemp : childs) {
			if (orgTemp.getOrgOrder() > org.getOrgOrder()) {
				list.add(orgTemp.getOrgOrder());
			}
		}
		int minOrderNoInLarge = org.getOrgOrder();
		if (list.size() > 0) {
			minOrderNoInLarge = Collections.min(list);
		}

		return minOrderNoInLarge;
	}

	/** 
	 * 根据机构IDs获取机构
	 */
	@Override
	public List<TSysOrganization> getAllOrgListByIds(Set<String> childs) {
		// A null or empty set gives null rather than an empty list.
		if (childs == null || childs.size() == 0)
			return null;
		String[] orgIds = new String[childs.size()];

		int i = 0;
		for (String id : childs) {
			orgIds[i] = id;
			i++;
		}

		return organizationMapper.getAllparentByOrgIds(orgIds);
	}

	@Override
	public Map<String, String> getAllOrgIdNameMaps() {
		// Reads only the shared cache, with no local or database fallback. The result is null when
		// there is no collection cache or the TSYS_ORG_MAP entry is absent, for example after init
		// evicted it.
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");

		if (hsCache == null) {
			hsCache = cacheManager.getCache();

			LocalCacheManager.set("redis-cache-key", hsCache);
		}

		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
		if (hSCollectionCache != null && hsCache.exists(BizConstants.TSYS_ORG_MAP)) {
			Map<String, String> maps = hSCollectionCache.mapGet(BizConstants.TSYS_ORG_MAP, String.class, String.class);
			return maps;
		} else {
			return null;
		}

	}

	@Override
	public TSysOrganization getDirectParentOrgByOrgId(String orgId) {
		//获取直接父节点 
		TSysOrganization parent = null;

		TSysOrganization org = null;

		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");

		if (hsCache == null) {
			hsCache = cacheManager.getCache();

			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();

		// The parent is looked up in the same tier as the child. The database is tried only when
		// the child was not found, so a cached child with an uncached parent gives null.
		if (hSCollectionCache != null) {
			try {
				org = hSCollectionCache.mapGet(BizConstants.TSYS_ORG, orgId, TSysOrganization.class);
				if (org != null) {
					parent = hSCollectionCache.mapGet(BizConstants.TSYS_ORG, org.getParentId(), TSysOrganization.class);
				}
			} catch (Exception e) {

			}

		} else {
			org = orgMaps != null ? orgMaps.get(orgId) : null;
			if (org != null) {
				parent = orgMaps != null ? orgMaps.get(org.getParentId()) : null;
			}
		}

		if (org == null) {
			org = organizationMapper.selectByPrimaryKey(orgId);
			if (org != null) {
				parent = organizationMapper.selectByPrimaryKey(org.getParentId());
			}

		}

		return parent;
	}

	/**
	 * Filters the whole table in memory. StringUtils.equals lets a null dimension match
	 * organizations whose dimension is null.
	 */
	public List<TSysOrganization> getAllChildsByDimension(String dimension) {
		List<TSysOrganization> cacheList = getCacheList();
		List<TSysOrganization> list = new ArrayList<TSysOrganization>();
		for (TSysOrganization item : cacheList) {
			if (StringUtils.equals(item.getDimension(), dimension)) {
				list.add(item);
			}
		}
		return list;
	}

	public String getCacheId() {

		return CACHE_ID;
	}

	public String getCacheName() {

		return CACHE_NAME;
	}

	@Override
	public TSysOrganization getOneCacheInfoByKey(String cacheId, String key) {
		// A lookup for any other cache id returns null.
		if (CACHE_ID.equals(cacheId)) {
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");

			if (hsCache == null) {
				hsCache = cacheManager.getCache();

				LocalCacheManager.set("redis-cache-key", hsCache);
			}

			HSCollectionCache hSCollectionCache = hsCache.getCollectionCache();
			// The shared cache is used only when the TSYS_ORG entry exists, and its exceptions
			// give null. Otherwise orgMaps answers. There is never a database fallback here.
			if (hSCollectionCache != null && hsCache.exists(BizConstants.TSYS_ORG)) {

				try {
					TSysOrganization org = hSCollectionCache
							.mapGet(BizConstants.TSYS_ORG, key, TSysOrganization.class, false);
					return org;
				} catch (Exception e) {
					return null;
				}

			} else {
				if (orgMaps != null && orgMaps.size() > 0) {
					return orgMaps.get(key);
				}
			}
		}

		return null;
	}

	public List<TSysOrganization> getAllParentsListByChildId(String childId) {

		if (StringUtils.isBlank(childId)) {
			return null;
		}

		// Reads the child from the database and splits its orgPath on '#', dropping blanks and the
		// child's own id. For example, path A#B#C for C yields ids {A, B}. The result is null, not
		// empty, when nothing remains.
		TSysOrganization o = organizationMapper.selectByPrimaryKey(childId);
		Set<String> orgIds = new HashSet<String>();

		if (o != null) {
			String orgPath = o.getOrgPath();

			if (StringUtils.isNotBlank(orgPath)) {
				String[] orgs = orgPath.split("#");
				for (int i = 0; i < orgs.length; i++) {
					String orgId = orgs[i];

					if (StringUtils.isNotBlank(orgId) && !StringUtils.equals(orgId, o.getOrgId())) {
						orgIds.add(orgId);
					}
				}

			}

			if (orgIds.size() > 0) {
				String[] orgs = orgIds.toArray(new String[orgIds.size()]);
				return organizationMapper.getAllparentByOrgIds(orgs);
			}

		}

		return null;
	}

	/**
	 * Fetches the given orgs, joins the ancestor ids from all of their paths into one set with
	 * each org's own id removed, then fetches that set in a single query. For example, C with path
	 * A#B#C and E with path A#D#E give A, B and D.
	 */
	public List<TSysOrganization> getAllParentsListByChildId(Set<String> childIds) {

		if (childIds == null || childIds.size() == 0)
			return null;

		String[] orgIds = childIds.toArray(new String[childIds.size()]);
		Set<String> orgsets = new HashSet<String>();

		List<TSysOrganization> resultList = organizationMapper.getAllparentByOrgIds(orgIds);

		if (resultList != null && resultList.size() > 0) {

			for (TSysOrganization o : resultList) {

				String orgPath = o.getOrgPath();
				if (StringUtils.isNotBlank(orgPath)) {
					String[] orgs = orgPath.split("#");
					for (String id : orgs) {

						if (StringUtils.isNotBlank(id) && !StringUtils.equals(id, o.getOrgId())) {
							orgsets.add(id);
						}
					}
				}
			}

			if (orgsets.size() > 0) {
				String[] orgs = orgsets.toArray(new String[orgsets.size()]);
				return organizationMapper.getAllparentByOrgIds(orgs);
			}

		}
		return null;
	}

}
