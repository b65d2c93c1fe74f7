/*
 * Edits and reads menu templates, delegating storage to TSysMenuTemplateConfigService and
 * TSysMenuService. The add, update, delete and tree-add paths share one shape. They validate
 * required fields in a fixed order and return a -1 ReturnDto with a looked-up message for the
 * first failure. They then call the service, fetch the shared HSCache, and set three per-user
 * flags to "true" for every user of the request's tenant. The read paths return null for a missing
 * template code and add a synthetic "bizroot" node titled 根菜单 on top of the stored entries. Update
 * and delete refuse the code "bizroot".
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.wellebex.jres.bizframe.bean.ComparatorTreeNode;
import com.wellebex.jres.bizframe.bean.TSysMenuTemplateConfigBean;
import com.wellebex.jres.bizframe.cloud.api.IMenuTemplateConfigService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysMenuTemplateConfig;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.service.TSysMenuTemplateConfigService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class MenuTemplateConfigServiceImpl implements IMenuTemplateConfigService {

	/**
	 * Stores and reads template entries; every write method and both readers go through it.
	 */
	@Autowired
	private TSysMenuTemplateConfigService tSysMenuTemplateConfigService;

	/**
	 * Used only by addMenuTemplateTree, to fetch the child menus of the origin menu for a kind
	 * code.
	 */
	@Autowired
	private TSysMenuService tSysMenuService;

	/**
	 * Supplies the tenant's users, whose right-update flags are set after each write.
	 */
	@Autowired
    private TSysUserService userService;

	/**
	 * Consulted only when LocalCacheManager holds no HSCache under "redis-cache-key". The fetched
	 * cache is then stored there so later calls reuse it.
	 */
	@Autowired
    private HSCacheManager cacheManager;

	/**
	 * 根据菜单模板编码加载菜单模板树形列表
	 */
	@Override
	public List<TSysMenuTemplateConfig> getMenuTemplateTreeList(TSysMenuTemplateConfig tSysMenuTemplatConfig) {
		// Both a null request and a blank template code return null, not an empty list.
		if (tSysMenuTemplatConfig == null) {
			return null;
		}
		if (StringUtils.isBlank(tSysMenuTemplatConfig.getMenuTemplateCode())) {
			return null;
		}
		List<TSysMenuTemplateConfig> menuList = tSysMenuTemplateConfigService.getAllMenuTemplat(tSysMenuTemplatConfig.getMenuTemplateCode());
		// A synthetic root with code bizroot and parent 0 is appended last, so entries whose
		// parent is bizroot can hang under it when a tree is built. The list returned by the
		// service is modified in place.
		TSysMenuTemplateConfig t = new TSysMenuTemplateConfig();
		t.setMenuCode("bizroot");
		t.setMenuName("根菜单");
		t.setParentCode("0");
		menuList.add(t);
		return menuList;

	}

	/**
	 * @Description: 根据菜单code和菜单模板code删除菜单
	 * @param {tSysMenuTemplatConfig}
	 *            : menuCode 为自定义菜单code menuTemplateCode 为菜单模板标识
	 */
	@Override
	public ReturnDto deleteMenuTemplateByMenuCodeAndMenuTemplateCode(TSysMenuTemplateConfig tSysMenuTemplatConfig) {
		ReturnDto rs = new ReturnDto();
		// The checks run in this order: menu code, template code, reserved root, and the first
		// failure decides the message. Only the first message guards against a null request,
		// because a non-blank menu code already proves the request is non-null.
		String menuCode = (tSysMenuTemplatConfig == null ? null : tSysMenuTemplatConfig.getMenuCode());
		String menuTemplateCode = (tSysMenuTemplatConfig == null ? null : tSysMenuTemplatConfig.getMenuTemplateCode());
		if (StringUtils.isBlank(menuCode)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6114",tSysMenuTemplatConfig == null ? null : tSysMenuTemplatConfig.getOperatorCode()));
			return rs;
	
		}
		if (StringUtils.isBlank(menuTemplateCode)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30030",tSysMenuTemplatConfig.getOperatorCode()));
			return rs;
	
		}
		// bizroot is the synthetic root added by the readers, so it cannot be deleted. The
		// comparison is case-sensitive.
		if (menuCode.equals("bizroot")) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6126",tSysMenuTemplatConfig.getOperatorCode()));
			return rs;
		}
		// The service result becomes the return value unchanged. The cache flags below are written
		// whether it reports success or failure.
		rs = tSysMenuTemplateConfigService.deleteMenuTemplateByMenuCodeAndMenuTemplateCode(menuCode, menuTemplateCode,tSysMenuTemplatConfig.getOperatorCode());

        // The HSCache is looked up in LocalCacheManager first and fetched from cacheManager only
        // on a miss. It is then stored back, so the next write skips the fetch.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }

		// Every user of the request's tenant is flagged, not only those holding this template. A
		// null or empty list skips flagging.
		List<TSysUser> userList = userService.getUserListByTenantId(tSysMenuTemplatConfig.getTenantId());

        if (null != userList && userList.size() > 0) {
			for (TSysUser user : userList) {
				// Each user gets three keys, each a BizConstants prefix plus the user id; for
				// example, user id u1 gives RIGHT_UPDATE_FLAG followed by u1. All three hold the
				// string "true".
				String rightUpdateFlag = BizConstants.RIGHT_UPDATE_FLAG + user.getUserId();
				hsCache.put(rightUpdateFlag, "true");//设置权限变更标识

				// 设置操作权限更新标志
				hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+user.getUserId(), "true");
				// 设置鉴权变更标志
				hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + user.getUserId(), "true");
			}
		}
		
		return rs;
	}

	/*
	 * @Description: 菜单模板修改菜单 @param {params: menuCode 被修改的menuCode
	 * menuTemplateCode 菜单模板标识 }
	 */
	@Override
	public ReturnDto updateMenuTemplateConfig(TSysMenuTemplateConfig tSysMenuTemplatConfig) {

		
		ReturnDto rs = new ReturnDto();
		// Validates like delete, but reports a different message code when the menu code is the
		// reserved root.
		String menuCode = (tSysMenuTemplatConfig == null ? null : tSysMenuTemplatConfig.getMenuCode());
		String menuTemplateCode = (tSysMenuTemplatConfig == null ? null : tSysMenuTemplatConfig.getMenuTemplateCode());
		if (StringUtils.isBlank(menuCode)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6114", tSysMenuTemplatConfig == null ? null : tSysMenuTemplatConfig.getOperatorCode()));
			return rs;
		}
		if (StringUtils.isBlank(menuTemplateCode)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30030", tSysMenuTemplatConfig.getOperatorCode()));
			return rs;
		}

		if (menuCode.equals("bizroot")) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6127", tSysMenuTemplatConfig.getOperatorCode()));
			return rs;
		}
		// The whole request object is passed on, not just the two codes checked above.
		rs = tSysMenuTemplateConfigService.updateMenuTemplate(tSysMenuTemplatConfig);

        // Same cache lookup and tenant-wide flagging as delete; it also runs whatever the update
        // returned.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }

		List<TSysUser> userList = userService.getUserListByTenantId(tSysMenuTemplatConfig.getTenantId());

        if (null != userList && userList.size() > 0) {
			for (TSysUser user : userList) {
				String rightUpdateFlag = BizConstants.RIGHT_UPDATE_FLAG + user.getUserId();
				hsCache.put(rightUpdateFlag, "true");//设置权限变更标识

				// 设置操作权限更新标志
				hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+user.getUserId(), "true");
				// 设置鉴权变更标志
				hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + user.getUserId(), "true");
			}
		}

		
		return rs;
	}

	/*
	 * @Description: 菜单模板新增菜单 @param {params: menuCode 新增的menuCode
	 * menuTemplateCode 菜单模板标识 menuName 菜单名称 parentCode 父层级menuCode }
	 */
	@Override
	public ReturnDto addMenuTemplateConfig(TSysMenuTemplateConfig tSysMenuTemplatConfig) {

		
		ReturnDto rs = new ReturnDto();
		String operatorCode = (tSysMenuTemplatConfig == null ? null : tSysMenuTemplatConfig.getOperatorCode());
		// A null request is rejected up front with its own message, so the later getOperatorCode
		// calls on the request cannot fail.
		if (tSysMenuTemplatConfig == null) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30031", operatorCode));
			return rs;
		}
		String menuCode = (tSysMenuTemplatConfig == null ? null : tSysMenuTemplatConfig.getMenuCode());
		String menuTemplateCode = (tSysMenuTemplatConfig == null ? null : tSysMenuTemplatConfig.getMenuTemplateCode());
		String menuName = (tSysMenuTemplatConfig == null ? null : tSysMenuTemplatConfig.getMenuName());
		String parentCode = (tSysMenuTemplatConfig == null ? null : tSysMenuTemplatConfig.getParentCode());
		// Required in this order: menu code, template code, menu name, parent code. Unlike update
		// and delete, a menu code of bizroot is not refused here.
		if (StringUtils.isBlank(menuCode)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6114", tSysMenuTemplatConfig.getOperatorCode()));
			return rs;
		}
		if (StringUtils.isBlank(menuTemplateCode)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30030", tSysMenuTemplatConfig.getOperatorCode()));
			return rs;
		}
		
		if (StringUtils.isBlank(menuName)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6115", tSysMenuTemplatConfig.getOperatorCode()));
			return rs;
		}
		
		if (StringUtils.isBlank(parentCode)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6128", tSysMenuTemplatConfig.getOperatorCode()));
			return rs;
		}
		
		// As in the other write methods, users are flagged after the service call regardless of
		// its result.
		rs = tSysMenuTemplateConfigService.addMenuTemplate(tSysMenuTemplatConfig);

        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
		List<TSysUser> userList = userService.getUserListByTenantId(tSysMenuTemplatConfig.getTenantId());

        if (null != userList && userList.size() > 0) {
			for (TSysUser user : userList) {
				String rightUpdateFlag = BizConstants.RIGHT_UPDATE_FLAG + user.getUserId();
				hsCache.put(rightUpdateFlag, "true");//设置权限变更标识

				// 设置操作权限更新标志
				hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+user.getUserId(), "true");
				// 设置鉴权变更标志
				hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + user.getUserId(), "true");
			}
		}


		return rs;
	}

	/*
	 * @Description: 全工程菜单向左树形模板菜单增加节点 @param
	 * {params: originMenuCode 待操作菜单 parentCode 新的父层级menuCode
	 * menuTemplateCode 操作对象 moveType 操作顺序 }
	 */
	@Override
	public ReturnDto addMenuTemplateTree(TSysMenuTemplateConfigBean tSysMenuTemplatConfigBean) {

		
		ReturnDto rs = new ReturnDto();
		// All six fields are required and checked in this order: origin menu, parent, template,
		// kind, move type, target menu. The origin and target checks report the same message code,
		// so the message alone does not tell which one was blank.
		String originMenuCode = (tSysMenuTemplatConfigBean == null ? null : tSysMenuTemplatConfigBean.getOriginMenuCode());
		String parentCode = (tSysMenuTemplatConfigBean == null ? null : tSysMenuTemplatConfigBean.getParentCode());
		String menuTemplateCode = (tSysMenuTemplatConfigBean == null ? null : tSysMenuTemplatConfigBean.getMenuTemplateCode());
		String kindCode = (tSysMenuTemplatConfigBean == null ? null : tSysMenuTemplatConfigBean.getKindCode());
		String moveType = (tSysMenuTemplatConfigBean == null ? null : tSysMenuTemplatConfigBean.getMoveType());
		String targetMenuCode = (tSysMenuTemplatConfigBean == null ? null : tSysMenuTemplatConfigBean.getTargetMenuCode());
		if (StringUtils.isBlank(originMenuCode)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6114", tSysMenuTemplatConfigBean == null ? null : tSysMenuTemplatConfigBean.getOperatorCode()));
			return rs;
	
		}
		if (StringUtils.isBlank(parentCode)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6128", tSysMenuTemplatConfigBean.getOperatorCode()));
			return rs;
	
		}
	
		if (StringUtils.isBlank(menuTemplateCode)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30030", tSysMenuTemplatConfigBean.getOperatorCode()));
			return rs;
	
		}
	
		if (StringUtils.isBlank(kindCode)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1101", tSysMenuTemplatConfigBean.getOperatorCode()));
			return rs;
	
		}
	
		if (StringUtils.isBlank(moveType)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("30033", tSysMenuTemplatConfigBean.getOperatorCode()));
			return rs;
	
		}
	
		if (StringUtils.isBlank(targetMenuCode)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("6114", tSysMenuTemplatConfigBean.getOperatorCode()));
			return rs;
	
		}
		// The origin menu's children for the given kind are read from the menu service. They are
		// handed to the template service along with the parent, template, move type and target
		// codes.
		List<TSysMenu> menuList = tSysMenuService.getAllChildMenu(originMenuCode, kindCode);
	
		rs = tSysMenuTemplateConfigService.addMenuTemplateTree(menuList, originMenuCode, parentCode, menuTemplateCode, moveType, targetMenuCode, tSysMenuTemplatConfigBean.getOperatorCode());

        // Same cache lookup and tenant-wide flagging as the other write paths.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }

		List<TSysUser> userList = userService.getUserListByTenantId(tSysMenuTemplatConfigBean.getTenantId());

        if (null != userList && userList.size() > 0) {
			for (TSysUser user : userList) {
				String rightUpdateFlag = BizConstants.RIGHT_UPDATE_FLAG + user.getUserId();
				hsCache.put(rightUpdateFlag, "true");//设置权限变更标识

				// 设置操作权限更新标志
				hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+user.getUserId(), "true");
				// 设置鉴权变更标志
				hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + user.getUserId(), "true");
			}
		}
		return rs;
	}

	/**
	 * @Description: 根据菜单模板编码加载菜单模板树形菜单
	 * @param {tSysMenuTemplatConfig}：menuTemplateCode
	 */
	@Override
	public List<TreeNode> getMenuTemplateTree(TSysMenuTemplateConfig tSysMenuTemplatConfig) {
		
		// A null request or blank template code gives null, as in getMenuTemplateTreeList.
		if (tSysMenuTemplatConfig == null) {
			return null;
		}
		if (StringUtils.isBlank(tSysMenuTemplatConfig.getMenuTemplateCode())) {
			return null;
		}
		List<TSysMenuTemplateConfig> menuList = tSysMenuTemplateConfigService.getAllMenuTemplat(tSysMenuTemplatConfig.getMenuTemplateCode());

		List<TreeNode> jsonList = new ArrayList<TreeNode>();
		// Each entry's children are found by a full scan of the list, so building the nodes takes
		// n×n comparisons. The result is used only for the leaf flag.
		for (TSysMenuTemplateConfig menuItem : menuList) {

			List<TSysMenuTemplateConfig> childList = getAllChildrenMenuTemplat(menuList, menuItem.getMenuTemplateCode(), menuItem.getMenuCode());

			TreeNode node = new TreeNode();
			node.setId(menuItem.getMenuCode());
			node.setTitle(menuItem.getMenuName());
			node.setParent_id(menuItem.getParentCode());
			node.setOrder_no(menuItem.getOrderNo());

			// A node with no child entries is marked leaf; otherwise the leaf flag keeps
			// TreeNode's default.
			if (childList == null || childList.size() == 0) {
				node.setLeaf(true);
			}
			jsonList.add(node);
		}

		// TreeBuilder.buildByRecursive turns the flat node list into a tree. Its result becomes
		// the children of a synthetic bizroot root, so the method returns a one-element list
		// whenever it gets this far.
		List<TreeNode> treeList = TreeBuilder.buildByRecursive(jsonList);

		List<TreeNode> rootList = new ArrayList<TreeNode>();
		TreeNode rootNode = new TreeNode();
		rootNode.setId("bizroot");
		rootNode.setTitle("根菜单");
		rootNode.setLabel("根菜单");
		rootNode.setChildren(treeList);
		rootList.add(rootNode);
		// Only the top-level list is sorted with ComparatorTreeNode; Collections.sort does not
		// reorder the nested children lists.
		ComparatorTreeNode comparatorTreeNode = new ComparatorTreeNode();
		Collections.sort(treeList, comparatorTreeNode);// 添加排序
		return rootList;
	}

	// 获取某个菜单模板节点的子菜单列表
	private List<TSysMenuTemplateConfig> getAllChildrenMenuTemplat(List<TSysMenuTemplateConfig> list, String menuTemplateCode, String parentCode) {

		// An entry counts as a child when both its template code and its parent code equal the
		// arguments, and StringUtils.equals treats two nulls as equal. For example, entries A
		// (parent bizroot) and B (parent A) in one template give [B] for A and [] for B, so only B
		// becomes a leaf.
		List<TSysMenuTemplateConfig> menuList = new ArrayList<TSysMenuTemplateConfig>();
		for (TSysMenuTemplateConfig menu : list) {

			if (StringUtils.equals(menu.getMenuTemplateCode(), menuTemplateCode) && StringUtils.equals(menu.getParentCode(), parentCode)) {
				menuList.add(menu);
			}

		}
		return menuList;
	}

	

}
