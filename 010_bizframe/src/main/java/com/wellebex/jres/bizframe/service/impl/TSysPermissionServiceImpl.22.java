package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.bean.NewAuthsObj;
import com.wellebex.jres.bizframe.bean.NewMenuTreeNode;
import com.wellebex.jres.bizframe.bean.NewPermissionBean;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.UserMenuRightParam;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncRefreshUserRightBlackTask;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysPermissionServiceImpl implements TSysPermissionService {

	@Autowired
	private TSysUserRightMapper userRightMapper;// 用户权限mapper

	@Autowired
	private TSysRoleRightMapper rolerRightMapper;

	@Autowired
	private BizMenuCacheService bizMenuCacheService;// 菜单缓存服务

	@Autowired
	private BizTransCacheService bizTransCacheService;

	@Autowired
	private AsyncRefreshUserRightBlackTask asyncRefreshUserRightBlackTask;// 用户权限黑名单缓存服务

	@Override
	public NewAuthsObj getRoleRightsForNew(NewPermissionBean param) {
		NewAuthsObj authsObj = new NewAuthsObj();
		try {
			// 授权用户ID
			String currUserId = param.getOperatorCode();
			// 被授权角色ID
			String roleId = param.getRoleCode();
			// 权限标识
			String rightFlag = param.getRightFlag();
			// 机构租户号
			String tenantId = param.getTenantId();
			// 系统编号
			String kindCode = param.getSystemNo();
			// 角色机构租户号
			String targetRoleTenantId = param.getTargetRoleTenantId();
			// 角色系统编号
			String targetRoleKindCode = param.getTargetRoleKindCode();

			if ("null".equals(targetRoleKindCode) || "undefined".equals(targetRoleKindCode)) {
				targetRoleKindCode = null;
			}
			if ("null".equals(targetRoleTenantId) || "undefined".equals(targetRoleTenantId)) {
				targetRoleTenantId = null;
			}

			// 是否开启租户
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			String ifOpenTenant = "false";
			if (isOpenTenant) {
				ifOpenTenant = "true";
			}

			boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
			if (isHideKindCode) {
				String defaultKindCode = SysParameterUtil.getProperty("defaultKindCode", "BIZFRAME");
				kindCode = defaultKindCode;
				targetRoleKindCode = defaultKindCode;
			}

			boolean isUseO45Tree = SysParameterUtil.getBoolProperty("isUseO45Tree", false);

			// ！！！！！！！！！！！！！获取角色权限 ！！！！！！！！！！！！！！！！！！
			List<String> allRightList = new ArrayList<String>();
			List<RightBean> list = rolerRightMapper.getRoleRights(roleId, null, rightFlag, targetRoleTenantId, targetRoleKindCode, ifOpenTenant);
			Set<String> tmpRight = new HashSet<String>();
			if (list != null && list.size() > 0) {
				for (RightBean right : list) {
					tmpRight.add(right.getTransCode() + "$" + right.getSubTransCode());
					if (isUseO45Tree) {
						allRightList.add(right.getTransCode());
					}
				}
			}

			Map<String, RightBean> hashRightMap = new HashMap<String, RightBean>();
			if (list != null && list.size() > 0) {
				for (RightBean right : list) {
					hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
				}
			}

			// ！！！！！！！！！！！！！获取当前用户权限 ！！！！！！！！！！！！！！！！！！
			List<RightBean> userRightlist = userRightMapper.getUserRights(currUserId, null, "2", tenantId, kindCode, ifOpenTenant);
			Map<String, RightBean> hashUserRightMap = new HashMap<String, RightBean>();
			if (userRightlist != null && userRightlist.size() > 0) {
				for (RightBean right : userRightlist) {
					hashUserRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
				}
			}
			// ！！！！！！！！！！！！！获取所有菜单！！！！！！！！！！！！！！！！！
			List<TSysMenu> menuList = null;// 菜单集合

			boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate", false);
			boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);
			if (isOpenTenant && !StringUtils.equals("admin", currUserId)) {// 如果开启租户并且不是admin 则获取用户菜单
				UserMenuRightParam userMenuRightParam = new UserMenuRightParam();//用户菜单查询参数
				userMenuRightParam.setUserId(currUserId);// 用户ID
				if (StringUtil.isBlank(kindCode)) {
					return authsObj;
				}
				if (!isHideKindCode) {
					userMenuRightParam.setKindCode(kindCode);
					userMenuRightParam.setTenantId(tenantId);
				}
				if (isUseMenuTemplate && StringUtils.isNotBlank(tenantId)) {
					if (isMenuTemplateToManyTenant) {
						userMenuRightParam.setIsMenuTemplateToManyTenant("true");
					}
					menuList = userRightMapper.getUserMenuListFromTemplate(userMenuRightParam);
				} else {
					if(isHideKindCode) {
						userMenuRightParam.setKindCode(kindCode);
						userMenuRightParam.setTenantId(null);
					}
					menuList = userRightMapper.getUserMenuListForTenant(userMenuRightParam);
				}

			} else {
				menuList = bizMenuCacheService.getAllMenus();
			}

			List<NewMenuTreeNode> treeNode = new ArrayList<NewMenuTreeNode>();
			// 当前用户的权限黑名单
			Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
			if (menuList != null && menuList.size() > 0) {
				String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");// 资产管理系统编号
				for (TSysMenu menu : menuList) {
					//	根据菜单转态判断用户菜单权限是否放行
					boolean falg = isCehckPermit(menu.getMenuCode());

					if (!falg || StringUtils.equals(faKindCode, menu.getKindCode())) {// 如果授权功能已关闭或属于资产管理系统则跳过
						continue;
					}

					String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();

					if (StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())) {
						authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
					}

					if ((hashUserRightMap.get(authCode) == null && !StringUtils.equals("admin", currUserId)) || (userRightBlack.get(authCode) != null && !StringUtils.equals("admin", currUserId))) {// 非admin 无权限或在黑名单中则跳过
						continue;
					}

					NewMenuTreeNode node = new NewMenuTreeNode();
					node.setId(menu.getMenuCode());
					node.setTitle(menu.getMenuName());
					node.setParent_id(menu.getParentCode());
					node.setOrderNo(menu.getOrderNo());
					RightBean right = hashRightMap.get(authCode);
					if (right != null) {
						node.setBegin_date(right.getBeginDate());
						node.setEnd_date(right.getEndDate());
					}

					treeNode.add(node);
				}
			}

			List<NewMenuTreeNode> treeList = TreeBuilder.buildMenuTreeNew(treeNode);
			List<String> rightList = new ArrayList<String>();

			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", "")) ? true : false; //判断是否为UF3

			// ！！！！！！！！！！！！获取所有交易 ！！！！！！！！！！！！！！！！！！
			List<TSysSubTrans> allSubTrans = bizTransCacheService.getAllSubTransList();// 交易集合
			Map<String, String> currUserRightMap = new HashMap<String, String>();// 当前用户权限map

			if (userRightlist != null && userRightlist.size() > 0) {
				for (RightBean item : userRightlist) {
					String tmpKey = item.getTransCode() + "$" + item.getSubTransCode() + "$" + item.getRightFlag();
					currUserRightMap.put(tmpKey, tmpKey);
				}
			}

			boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans",false);
			for (NewMenuTreeNode node : treeList) {
				if (node.getChildren() != null && node.getChildren().size() > 0) {
					findChildrenNew(node, hashRightMap, tmpRight, allSubTrans, isUF3, currUserRightMap, null, null, true, rightFlag, rightList, userRightBlack, currUserId);
				} else {
					List<NewMenuTreeNode> childList = new ArrayList<NewMenuTreeNode>();
					List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(node.getId(), allSubTrans);
					if (subTrans != null && subTrans.size() > 0) {
						for (TSysSubTrans sub : subTrans) {
							if (StringUtils.equals("0", sub.getCtrlFlag())) {// 如果交易禁用，则跳过
								continue;
							}

							String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();

							if ((currUserRightMap.get(authCode + "$2") == null && !StringUtils.equals("admin", currUserId)) || (userRightBlack.get(sub.getTransCode() + "$" + sub.getSubTransCode()) != null && !StringUtils.equals("admin", currUserId)) || (isHiddenSameSubtrans && StringUtil.equals(sub.getTransCode(),sub.getSubTransCode()))) {// 非admin 无权限或在黑名单中，或隐藏同名交易时跳过
								continue;
							}
							NewMenuTreeNode subMenu = new NewMenuTreeNode();
							subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
							subMenu.setTitle(sub.getSubTransName());
							subMenu.setParent_id(node.getId());
							subMenu.setChildren(null);
							subMenu.setLeaf(true);
							RightBean right = hashRightMap.get(authCode);
							if (right != null) {
								subMenu.setBegin_date(right.getBeginDate());
								subMenu.setEnd_date(right.getEndDate());
							}

							childList.add(subMenu);

							if (tmpRight.contains(authCode)) {
								rightList.add(subMenu.getId());
							}
						}
					}
					node.setChildren(childList);
					//根据参数判断是否隐藏名称相同的交易
					if (isHiddenSameSubtrans && childList.size() == 0 && tmpRight.contains(node.getId() + "$" + node.getId())) {
						rightList.add(node.getId());
					}
					if (childList == null || childList.size() == 0) {
						node.setLeaf(true);
					}
				}
			}
			authsObj.setMenuList(treeList);
			if (isUseO45Tree && allRightList != null && allRightList.size() > 0) {
				for (String item : allRightList) {
					if (rightList.contains(item)) {
						continue;
					}

					rightList.add(item);
				}
			}

			authsObj.setRightList(StringUtils.join(rightList, ","));

			return authsObj;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return authsObj;
	}

	// 递归处理子节点，为叶子菜单挂上交易节点并收集已授权项
	private void findChildrenNew(NewMenuTreeNode node, Map<String, RightBean> hashRightMap, Set<String> tmpRight, List<TSysSubTrans> allSubTrans, Boolean isUF3,
								 Map<String, String> currUserRightMap, Map<String, String> userRoleRightMap, Map<String, String> userRightMap, boolean isOpenDisabledRight, String rightFlag, List<String> rightList,
								 Map<String, String> userRightBlack, String currUserId) {
		try {
			//递归获取子节点
			for (NewMenuTreeNode child : node.getChildren()) {
				if (child.getChildren() != null) {
					findChildrenNew(child, hashRightMap, tmpRight, allSubTrans, isUF3, currUserRightMap, userRoleRightMap, userRightMap, isOpenDisabledRight, rightFlag, rightList, userRightBlack,
							currUserId);
				} else {
					boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans",false);
					List<NewMenuTreeNode> childList = new ArrayList<NewMenuTreeNode>();
					List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(child.getId(), allSubTrans);
					if (subTrans != null && subTrans.size() > 0) {
						for (TSysSubTrans sub : subTrans) {
							if (StringUtils.equals("0", sub.getCtrlFlag())) {// 如果交易禁用，则跳过
								continue;
							}

							String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();

							if ((currUserRightMap.get(authCode + "$2") == null && !StringUtils.equals("admin", currUserId)) || (userRightBlack.get(sub.getTransCode() + "$" + sub.getSubTransCode()) != null && !StringUtils.equals("admin", currUserId)) || (isHiddenSameSubtrans && StringUtil.equals(sub.getTransCode(),sub.getSubTransCode()))) {// 非admin 无权限或在黑名单中，或隐藏同名交易时跳过
								continue;
							}
							NewMenuTreeNode subMenu = new NewMenuTreeNode();
							subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
							subMenu.setTransCode(sub.getTransCode());
							subMenu.setTitle(sub.getSubTransName());
							subMenu.setParent_id(child.getId());
							subMenu.setChildren(null);
							subMenu.setLeaf(true);

							RightBean right = hashRightMap.get(authCode);
							if (right != null) {
								subMenu.setBegin_date(right.getBeginDate());
								subMenu.setEnd_date(right.getEndDate());
							}

							if (userRoleRightMap != null && userRightMap != null && currUserRightMap != null) {
								if (StringUtils.equals("1", rightFlag)) {// 维护权限
									if ((userRoleRightMap.get(authCode + "$1") != null && userRightMap.get(authCode + "$1") == null) || currUserRightMap.get(authCode + "$2") == null) {
										subMenu.setDisableClick(true);
									}
								} else if (StringUtils.equals("2", rightFlag)) {// 业务权限
									if ((userRoleRightMap.get(authCode + "$2") != null && userRightMap.get(authCode + "$2") == null) || currUserRightMap.get(authCode + "$2") == null) {
										subMenu.setDisableClick(true);
									}
								}
								if (!isOpenDisabledRight) {
									subMenu.setDisableClick(false);
								}
							}

							childList.add(subMenu);

							if (tmpRight.contains(authCode)) {
								rightList.add(subMenu.getId());
							}
						}
					}
					child.setChildren(childList);
					//根据参数判断是否隐藏名称相同的交易
					if (isHiddenSameSubtrans && childList.size() == 0 && tmpRight.contains(child.getId() + "$" + child.getId())) {
						rightList.add(child.getId());
					}
					if (childList == null || childList.size() == 0) {
						child.setLeaf(true);
					}
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
	}

	private boolean isDeleteMenu(String menuCode, List<TSysMenu> allMenus, Set<String> menuCodeSet, Set<String> transCodeSet, boolean isHiddenSameSubtrans) {
		if (!menuCodeSet.contains(menuCode + "@OMC@" + menuCode)) {
			return true;
		}

		List<TSysMenu> childMenu = bizMenuCacheService.getDirectChildrenMenus(menuCode, allMenus);
		if (childMenu != null && childMenu.size() > 0) {
			for (TSysMenu child : childMenu) {
				if (!isDeleteMenu(child.getMenuCode(), allMenus, menuCodeSet, transCodeSet, isHiddenSameSubtrans)) {
					return false;
				}
			}
		} else {
			if (!isHiddenSameSubtrans) {
				return false;
			}
			if (transCodeSet.contains(menuCode)) {
				return false;
			}
		}
		return true;
	}
}
