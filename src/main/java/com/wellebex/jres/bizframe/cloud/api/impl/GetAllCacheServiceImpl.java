/*
 * Looks up cached system data for branches, dictionaries, kinds, menus, organizations, org users,
 * parameters, positions, transactions, tenants and users, as the implementation of
 * IGetAllCacheService. Nearly every method hands its arguments to one of twelve Spring-injected
 * cache services and returns that service's result unchanged. getCacheSysDictTree and
 * getTenantInfoByTenantId check for blank input first. getParamConfig reads from SysParameterUtil
 * instead of a cache service. The class keeps no state beyond the injected references, so calls
 * need no particular order once the container has wired the fields.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.wellebex.jres.bizframe.cache.service.BizBranchCacheService;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizDictTreeCacheService;
import com.wellebex.jres.bizframe.cache.service.BizKindCacheService;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizParameterCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPositionCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTenantCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.cloud.api.IGetAllCacheService;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysBranch;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysDictTree;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysParameter;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.domain.TSysUserCache;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The class carries the jrescloud RPC CloudComponent annotation, but its body does no transport
 * work of its own; each method is a direct call into a cache service.
 */
@CloudComponent
public class GetAllCacheServiceImpl implements IGetAllCacheService{
	
	/**
	 * Spring fills this by field injection, and every field below follows the same pattern;
	 * calling a method before injection would dereference a null field and throw a
	 * NullPointerException.
	 */
	@Autowired
	private BizUserCacheService bizUserCacheService;
	@Autowired
	private BizBranchCacheService bizBranchCacheService;
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	@Autowired
	private BizDictTreeCacheService bizDictTreeCacheService;
	@Autowired
	private BizKindCacheService bizKindCacheService;
	@Autowired
	private BizMenuCacheService bizMenuCacheService;
	@Autowired
	private BizOrgCacheService bizOrgCacheService;
	@Autowired
	private BizOrgUserCacheService bizOrgUserCacheService;
	@Autowired
	private BizParameterCacheService bizParameterCacheService;
	@Autowired
	private BizPositionCacheService bizPositionCacheService;
	@Autowired
	private BizTransCacheService bizTransCacheService;
	@Autowired
	private BizTenantCacheService bizTenantCacheService;
	

	@Override
	public List<TSysBranch> getAllCacheBranch() {
		// The branch service's list is returned as is; this method neither copies nor filters it.
		return bizBranchCacheService.getAllBranch();
	}

	@Override
	public TSysBranch getCacheBranchByBranchId(String branchId) {
		return bizBranchCacheService.getBranchByBranchId(branchId);
	}

	@Override
	public TSysBranch getCacheBranchByOrgId(String orgId) {
		return bizBranchCacheService.getBranchByOrgId(orgId);
	}

	@Override
	public String getCacheItemCode(String dictEntryCode, String dictItemValue, String tenantId) {
		// The item code is found from an entry code and an item value within one tenant, while
		// getCacheDictItemPrompt below takes the item code and returns its prompt.
		return bizDictItemCacheService.getItemCode(dictEntryCode, dictItemValue, tenantId);
	}

	@Override
	public String getCacheDictItemPrompt(String dictEntryCode, String dictItemCode, String tenantId) {
		return bizDictItemCacheService.getPrompt(dictEntryCode, dictItemCode, tenantId);
	}

	@Override
	public List<TSysDictItem> getCacheSysDictItemList(String dictEntryCode, String tenantId) {
		return bizDictItemCacheService.getSysDictItemList(dictEntryCode, tenantId);
	}

	@Override
	public boolean isCacheDictItemExist(String dictEntryCode, String dictItemCode, String tenantId) {
		return bizDictItemCacheService.isExist(dictEntryCode, dictItemCode, tenantId);
	}

	@Override
	public String getCacheDictNameByDictEntry(String dictEntryCode, String dictItemCode) {
		// The name comes from the tree cache's getPrompt, not the item cache's, and no tenant id
		// is passed, unlike the dictionary-item methods above.
		return bizDictTreeCacheService.getPrompt(dictEntryCode, dictItemCode);
	}

	@Override
	public Boolean isCacheDictTreeExists(String dictEntryCode, String dictItemCode) {
		return bizDictTreeCacheService.isExist(dictEntryCode, dictItemCode);
	}

	@Override
	public List<TSysDictTree> getCacheSysDictTreeList(String dictEntryCode, String dictItemCode) {
		return bizDictTreeCacheService.getSysDictTreeList(dictEntryCode, dictItemCode);
	}

	@Override
	public List<TSysDictTree> getCacheSysDictTreeRootNode(String dictEntryCode, String dictItemCode) {
		return bizDictTreeCacheService.getSysDictTreeRootNode(dictEntryCode, dictItemCode);
	}

	@Override
	public List<TSysKind> getCacheDirectKindChildsByParentId(String parentCode) {
		// This uses the direct-children call, as opposed to the getAll variants used further down
		// for organizations and positions.
		return bizKindCacheService.getDirectChildsByParentId(parentCode);
	}

	@Override
	public List<TSysKind> getCacheKindList(String kindType) {
		return bizKindCacheService.getKindList(kindType);
	}

	@Override
	public TSysKind getCacheKind(String kindCode) {
		return bizKindCacheService.getKind(kindCode);
	}

	@Override
	public boolean isCacheKindExist(String kindCode) {
		return bizKindCacheService.isExist(kindCode);
	}

	@Override
	public boolean isCacheMenuExists(String kindCode, String menuCode) {
		// Menu existence is keyed by kind code plus menu code, the same pair that getCacheSysMenu
		// uses to fetch the menu itself.
		return bizMenuCacheService.exists(kindCode, menuCode);
	}

	@Override
	public boolean isCacheExistsChildrenMenu(String kindCode, String parentCode) {
		return bizMenuCacheService.existsChildrenMenu(kindCode, parentCode);
	}

	@Override
	public List<TSysMenu> getCacheAllChildrenMenu(String kindCode, String parentCode) {
		// The children lookup is keyed by kind code plus parent code, and the parents lookup below
		// by kind code plus the menu's own code.
		return bizMenuCacheService.getAllChildrenMenu(kindCode, parentCode);
	}

	@Override
	public List<TSysMenu> getCacheAllParentsMenu(String kindCode, String menuCode) {
		return bizMenuCacheService.getAllParentsMenu(kindCode, menuCode);
	}

	@Override
	public List<TSysMenu> getCacheAllsMenu() {
		return bizMenuCacheService.getAllMenus();
	}

	@Override
	public int getCacheMaxOrderNoInSmall(TSysMenu menu) {
		// Both order-number lookups pass the whole menu object to the menu cache, which derives
		// the bound from it; the int is returned unchanged.
		return bizMenuCacheService.getMaxOrderNoInSmall(menu);
	}

	@Override
	public int getCacheMinOrderNoInLarge(TSysMenu menu) {
		return bizMenuCacheService.getMinOrderNoInLarge(menu);
	}

	@Override
	public TSysMenu getCacheSysMenuByTransCode(String transCode, String subTransCode) {
		// This routes to the two-argument overload of getSysMenuByServiceAlias, so the menu is
		// found from a transaction code and sub-transaction code; getCacheSysMenuByServiceAlias
		// below uses the one-argument overload.
		return bizMenuCacheService.getSysMenuByServiceAlias(transCode, subTransCode);
	}

	@Override
	public TSysMenu getCacheSysMenu(String kindCode, String menuCode) {
		return bizMenuCacheService.getSysMenu(kindCode, menuCode);
	}

	@Override
	public TSysMenu getCacheSysMenuByServiceAlias(String serviceAlias) {
		return bizMenuCacheService.getSysMenuByServiceAlias(serviceAlias);
	}

	@Override
	public List<TSysMenu> getCacheRootMenus() {
		return bizMenuCacheService.getRootMenus();
	}

	@Override
	public List<TSysOrganization> getCacheDirectOrgChildsByManageIdAndDimension(String manageId, String dimension) {
		// This is the dimension-aware overload of getDirectChildsByManageId;
		// getCacheDirectOrgChildsByManageId further down calls the overload that takes no
		// dimension.
		return bizOrgCacheService.getDirectChildsByManageId(manageId, dimension);
	}

	@Override
	public List<TSysOrganization> getCacheDirectOrgChildsByParentId(String parentId, String dimension) {
		return bizOrgCacheService.getDirectChildsByParentId(parentId, dimension);
	}

	@Override
	public TSysOrganization getCacheOrgById(String orgId) {
		return bizOrgCacheService.getOrgById(orgId);
	}

	@Override
	public TSysOrganization getCacheOrgRoot() {
		return bizOrgCacheService.getRoot();
	}

	@Override
	public List<TSysOrganization> getCacheDirectOrgChildsByManageId(String manageId) {
		// The overload without a dimension; compare getCacheDirectOrgChildsByManageIdAndDimension
		// above.
		return bizOrgCacheService.getDirectChildsByManageId(manageId);
	}

	@Override
	public List<TSysOrganization> getCacheDirecOrgtChildsByParentId(String parentId) {
		return bizOrgCacheService.getDirectChildsByParentId(parentId);
	}

	@Override
	public boolean isCacheOrgExists(String orgId) {
		return bizOrgCacheService.exists(orgId);
	}

	@Override
	public boolean checkCacheOrgLeaf(String orgId) {
		return bizOrgCacheService.checkLeaf(orgId);
	}

	@Override
	public List<TSysOrganization> getCacheAllOrgChildsByParentId(String parentId) {
		return bizOrgCacheService.getAllChildsByParentId(parentId);
	}

	@Override
	public List<TSysOrganization> getCacheAllOrgChildsByOrgId(String org_id, String dimension) {
		// org_id is passed as the parent id to the two-argument getAllChildsByParentId together
		// with the dimension, while getCacheAllOrgChildsByParentId uses the one-argument overload.
		return bizOrgCacheService.getAllChildsByParentId(org_id, dimension);
	}

	@Override
	public List<TSysOrganization> getCacheAllOrgChildsByDimension(String dimension) {
		return bizOrgCacheService.getAllChildsByDimension(dimension);
	}

	/**
	 * Sends its argument to getAllChildsByManageId, which follows the manage hierarchy, not the
	 * parent one of getCacheAllOrgChildsByParentId.
	 */
	@Override
	public List<TSysOrganization> getCacheAllOrgChildsByManageId(String parentId) {
		return bizOrgCacheService.getAllChildsByManageId(parentId);
	}

	@Override
	public Map<String, TSysOrganization> getCacheAllOrgParentsByChildId(String childId) {
		// Ancestors come back as a Map here, and getCacheAllOrgParentsListByChildId below asks the
		// same cache for a List instead.
		return bizOrgCacheService.getAllParentsByChildId(childId);
	}

	@Override
	public List<TSysOrganization> getCacheAllOrgParentsListByChildId(String childId) {
		return bizOrgCacheService.getAllParentsListByChildId(childId);
	}

	@Override
	public Map<String, TSysOrganization> getCacheAllOrgManagesByChildId(String childId) {
		// This is the manage-side counterpart of getCacheAllOrgParentsByChildId: both return a
		// map, but this one calls getAllManagesByChildId.
		return bizOrgCacheService.getAllManagesByChildId(childId);
	}

	@Override
	public int getCacheMaxMenuOrderNoInSmall(TSysOrganization org) {
		// The organization, not a menu, goes to the org cache's getMaxOrderNoInSmall, and
		// getCacheMinMenuOrderNoInLarge does the same with getMinOrderNoInLarge.
		return bizOrgCacheService.getMaxOrderNoInSmall(org);
	}

	@Override
	public int getCacheMinMenuOrderNoInLarge(TSysOrganization org) {
		return bizOrgCacheService.getMinOrderNoInLarge(org);
	}

	@Override
	public String getCacheOrgNames(String userId) {
		// This is the only method that uses the org-user cache; the names for one user come back
		// as a single String.
		return bizOrgUserCacheService.getOrgNames(userId);
	}

	@Override
	public TSysParameter getCacheSysParameterByCondition(String paramCode, String kindCode, String orgId, String tenantId) {
		// Parameter lookups land on getSysParameterByCode overloads chosen by argument count: four
		// here (code, kind, org, tenant), two in getCacheSysParameterByParamCode and three in
		// getCacheSysParameterByCode.
		return bizParameterCacheService.getSysParameterByCode(paramCode, kindCode, orgId, tenantId);
	}

	@Override
	public String getCacheSysParameterName(String paramCode, String tenantId) {
		return bizParameterCacheService.getName(paramCode, tenantId);
	}

	@Override
	public String getCacheSysParameterValue(String paramCode, String orgId, String tenantId) {
		// The value lookup takes an org id and a tenant id, while getCacheSysParameterName needs
		// only the tenant id.
		return bizParameterCacheService.getValue(paramCode, orgId, tenantId);
	}

	@Override
	public TSysParameter getCacheSysParameterByParamCode(String code, String tenantId) {
		return bizParameterCacheService.getSysParameterByCode(code, tenantId);
	}

	@Override
	public TSysParameter getCacheSysParameterByCode(String code, String orgId, String tenantId) {
		return bizParameterCacheService.getSysParameterByCode(code, orgId, tenantId);
	}

	@Override
	public List<TSysPosition> getCacheDirectPositionChildsByParentId(String parentId) {
		return bizPositionCacheService.getDirectChildsByParentId(parentId);
	}

	@Override
	public TSysPosition getCachePosition(String positionCode) {
		return bizPositionCacheService.getPosition(positionCode);
	}

	@Override
	public boolean isCachePositionExists(String positionCode) {
		return bizPositionCacheService.exists(positionCode);
	}

	@Override
	public boolean checkCachePositionLeaf(String orgId) {
		// The argument is handed to the position cache's checkLeaf, not to the org cache's
		// checkLeaf used by checkCacheOrgLeaf.
		return bizPositionCacheService.checkLeaf(orgId);
	}

	@Override
	public List<TSysPosition> getCacheAllPositionChildsByParentId(String parentId) {
		return bizPositionCacheService.getAllChildsByParentId(parentId);
	}

	@Override
	public List<TSysPosition> getCacheAllPositionParentsByChildId(String childId) {
		return bizPositionCacheService.getAllParentsByChildId(childId);
	}

	@Override
	public boolean isCacheExistTrans(String transCode) {
		// Transaction checks come at two levels: this one needs only the transaction code, while
		// isCacheExistSubTrans also needs the sub-transaction code.
		return bizTransCacheService.isExistTrans(transCode);
	}

	@Override
	public boolean isCacheExistSubTrans(String transCode, String subTransCode) {
		return bizTransCacheService.isExistSubTrans(transCode, subTransCode);
	}

	@Override
	public TSysSubTrans getCacheSysSubTrans(String transCode, String subTransCode) {
		return bizTransCacheService.getSysSubTrans(transCode, subTransCode);
	}

	@Override
	public TSysSubTrans getCacheSysSubTransByTransCode(String transCode) {
		// The one-argument getSysSubTrans overload takes only a transaction code and returns one
		// TSysSubTrans, whereas getCacheSysSubTransList returns a List for the same code.
		return bizTransCacheService.getSysSubTrans(transCode);
	}

	@Override
	public List<TSysSubTrans> getCacheSysSubTransList(String transCode) {
		return bizTransCacheService.getSysSubTransList(transCode);
	}

	@Override
	public String getIsHideAuthRight(String id) {
		// This lookup goes to the transaction cache, and its String result is passed back without
		// change.
		return bizTransCacheService.getIsHideAuthRight(id);
	}

	@Override
	public String getParamConfig(String id) {
		// This bypasses the injected caches and makes a static call to
		// SysParameterUtil.getProperty with the id as the key.
		return SysParameterUtil.getProperty(id);
	}

	@Override
	public TSysDictTree getCacheSysDictTree(String dictEntryCode, String dictItemCode) {
		// StringUtils.isBlank treats null, empty and whitespace-only strings as blank, so both
		// codes must contain a non-whitespace character; for example ("DICT", " ") skips the cache
		// and returns null.
		if (!StringUtils.isBlank(dictEntryCode) && !StringUtils.isBlank(dictItemCode)) {
			return bizDictTreeCacheService.getSysDictTree(dictEntryCode, dictItemCode);
		}
		// Null is returned without calling the cache whenever either code is blank.
		return null;
	}


	@Override
	public List<TSysTenant> getTenantInfoByTenantId(String targetTenantId) {
		// A blank tenant id switches to getTenantList, which takes no id; null, "" or "  " all
		// take that branch, while "T1" is looked up by id and still comes back as a List.
		if (StringUtils.isBlank(targetTenantId)) {
			return bizTenantCacheService.getTenantList();
		} else {
			return bizTenantCacheService.getTenantInfoById(targetTenantId);
		}
	}
	
	@Override
	public List<TSysUserCache> getAllCacheUser() {
		// This is the only method that uses the user cache service; its list is returned without
		// filtering or copying here.
		return bizUserCacheService.getAllCacheUser();
	}

}
