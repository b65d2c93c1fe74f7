/*
 * Builds the nested node tree for the permission page from the menu and transaction caches,
 * limited to the sub-transactions the current user is authorised for. getPermissionTree first
 * indexes the given rights, then collects the authorised sub-transactions per transaction code
 * through putSubTrans. It then walks the root menus with getMenu, which recurses through child
 * menus and hands leaf menus to getMenuTrans to list their sub-transactions. The caller's
 * hashRightMap is filled as a side effect. Each node's begin and end dates come from the role when
 * one is given, and otherwise from the matching right.
 */
package com.wellebex.jres.bizframe.common.util;

import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.UserInfo;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能说明：
 * 权限中HTML异步加载树工具类
 */
public class PermissionHtmlUtil {

	public static final String OPERATOR_RIGHT = "1";

	public static final String AUTHORIZE_RIGHT = "2";

	/**
	 * @Description 获取权限树
	 */
	public static List<MenuTreeNode> getPermissionTree(List<RightBean> rights, UserInfo currentUserInfo, BizMenuCacheService bizMenuCacheService, BizTransCacheService bizTransCacheService, Map<String, String> hashRightMap, TSysRole role) {
		// A null user or an empty authorised set yields an empty tree before anything else is
		// read, while a null root-menu list further down yields null instead.
		Set<String> authedCodes = currentUserInfo != null ? currentUserInfo.getAuthTransCodeAndSubTransCode() : null;
		if(authedCodes == null || authedCodes.size() < 1) {
			return new ArrayList<MenuTreeNode>();
		}
		Map<String, RightBean> rightMap = new HashMap<String, RightBean>();
		List<MenuTreeNode> menuList = new ArrayList<MenuTreeNode>();
		for(RightBean right: rights){
			String trans_code = right.getTransCode();
			String sub_trans_code = right.getSubTransCode();
			String right_flag = right.getRightFlag();
			// Example: trans T, sub S and flag 1 give the key T$S$1 in hashRightMap and T$S in
			// rightMap. A later right for T$S with another flag replaces the earlier one in
			// rightMap, so the dates come from the last right.
			String key = trans_code+"$"+sub_trans_code+"$"+right_flag;
			hashRightMap.put(key, key);
			rightMap.put(trans_code+"$"+sub_trans_code, right);
		}
		Map<String, List<TSysSubTrans>> allSubTransMap = new HashMap<String, List<TSysSubTrans>>();
		for(String serviceAlias : authedCodes){
			// Each authorised code is cut at its first ~ and only the part before it is kept, e.g.
			// T$S~x becomes T$S.
			PermissionHtmlUtil.putSubTrans(serviceAlias.split("~")[0], bizTransCacheService, allSubTransMap);
		}
		List<TSysMenu> rootMenus = bizMenuCacheService.getRootMenus();
		
		if (rootMenus == null) {
			return null;
		}
		for (TSysMenu menuTemp : rootMenus) {
			MenuTreeNode node = new MenuTreeNode();
			node.setId(menuTemp.getMenuCode());
			node.setTitle(menuTemp.getMenuName());
			node.setChildren(PermissionHtmlUtil.getMenu(menuTemp, bizMenuCacheService, hashRightMap, allSubTransMap, role, rightMap));
			menuList.add(node);
		}
		return menuList;
	}

	private static void putSubTrans(String serviceAlias, BizTransCacheService bizTransCacheService,
			Map<String, List<TSysSubTrans>> allSubTransMap) {
		// The part before the first $ is the transaction code used as the map key, while the whole
		// T$S string is passed to the cache. A sub-transaction is added once per key, judged by
		// TSysSubTrans equals. The key is stored even when the cache returns null, which leaves an
		// empty list.
		String[] alias = serviceAlias.split("\\$");
		List<TSysSubTrans> subTransSet = allSubTransMap.get(alias[0]);
		if(null == subTransSet) {
			subTransSet = new ArrayList<TSysSubTrans>();
		}
		TSysSubTrans subTrans = bizTransCacheService.getSysSubTrans(serviceAlias);
		if(null != subTrans) {
			if(!subTransSet.contains(subTrans)) {
				subTransSet.add(subTrans);
			}
		}
		allSubTransMap.put(alias[0], subTransSet);	
	}
	
	
	/**
	 * @Description 获取菜单信息
	 * @param menu 菜单
	 * @param bizMenuCacheService 菜单缓存服务
	 */
	private static List<MenuTreeNode> getMenu(TSysMenu menu, BizMenuCacheService bizMenuCacheService, 
			Map<String, String> hashRightMap, Map<String, List<TSysSubTrans>> subTransMap, TSysRole role, Map<String, RightBean> rightMap) {
		String kindCode = menu.getKindCode();//子系统编码
		String menuCode = menu.getMenuCode();//菜单编码
		// A menu with children becomes a branch whose children are built recursively. A menu
		// without children becomes a leaf whose children are the sub-transactions of the menu's
		// transaction.
		boolean isExistsChildrenMenu = bizMenuCacheService.existsChildrenMenu(kindCode, menuCode);//判断是否存在子菜单
		int allParentsMenuSize = 0;
		List<MenuTreeNode> list = new ArrayList<MenuTreeNode>();
		if (isExistsChildrenMenu) {
			List<TSysMenu> menuSet = bizMenuCacheService.getAllChildrenMenu(kindCode, menuCode);//获取子菜单
			if (null != menuSet) {
				for (TSysMenu menuTemp : menuSet) {
					MenuTreeNode node = new MenuTreeNode();
					node.setId(menuTemp.getMenuCode());
					node.setTitle(menuTemp.getMenuName());
					node.setParent_id(menuTemp.getParentCode());
					node.setChildren(PermissionHtmlUtil.getMenu(menuTemp, bizMenuCacheService, hashRightMap, subTransMap, role, rightMap));
					if (role != null){
						node.setBegin_date(role.getBeginDate());
						node.setEnd_date(role.getEndDate());
					} else {
						// Without a role, the dates come from the right whose trans$sub key
						// matches this child menu; if none matches, the dates stay unset.
						RightBean right = rightMap.get(menuTemp.getTransCode()+"$"+menuTemp.getSubTransCode());
						if (right != null){
							node.setBegin_date(right.getBeginDate());
							node.setEnd_date(right.getEndDate());
						}
					}
					list.add(node);
				}
			}
		} else {
			list = getMenuTrans(menu, hashRightMap, subTransMap, allParentsMenuSize + 1, role, rightMap);
		}

		return list;
	}

	
	/**
	 * @Description 获取菜单交易
	 * @param menu 菜单
	 */
	private static List<MenuTreeNode> getMenuTrans(TSysMenu menu, Map<String, String> hashRightMap, Map<String, List<TSysSubTrans>> subTransMap, int blankNum, TSysRole role, Map<String, RightBean> rightMap) {
		//获取交易
		List<MenuTreeNode> list = new ArrayList<MenuTreeNode>();
		String transCode = menu.getTransCode();
		List<TSysSubTrans> subTransSet = subTransMap.get(transCode);
		if (null != subTransSet) {
			for (TSysSubTrans subTrans : subTransSet) {
				MenuTreeNode node = new MenuTreeNode();
			    // Skips the sub-transaction whose code equals the menu's own sub-transaction code,
			    // so a leaf menu does not list itself. menu.getSubTransCode() must be non-null
			    // here.
			    if(menu.getSubTransCode().equals(subTrans.getSubTransCode())){
                    continue;
                }
                node.setId(subTrans.getSubTransCode());
                node.setTitle(subTrans.getSubTransName());
                // The parent id is the transaction code, not the menu code.
                node.setParent_id(subTrans.getTransCode());

                if (role != null){
                	node.setBegin_date(role.getBeginDate());
                	node.setEnd_date(role.getEndDate());
                } else {
                	RightBean right = rightMap.get(subTrans.getTransCode()+"$"+subTrans.getSubTransCode());
                	if (right != null){
						node.setBegin_date(right.getBeginDate());
						node.setEnd_date(right.getEndDate());		
                	}
                }

				list.add(node);
			}
		}
		return list;
	}
	

}
