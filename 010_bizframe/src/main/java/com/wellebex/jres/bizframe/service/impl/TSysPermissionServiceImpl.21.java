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
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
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
	private TSysUserRightMapper userRightMapper;

	@Autowired
	private BizMenuCacheService bizMenuCacheService;

	@Autowired
	private TSysMenuMapper menuMapper;

	@Autowired
	private BizTransCacheService bizTransCacheService;

	@Autowired
	private AsyncRefreshUserRightBlackTask asyncRefreshUserRightBlackTask;

	/**
	 * 新模板数据见getUserRights
	 * @param param
	 * @return
	 */
	@Override
	public NewAuthsObj getUserRightsForNew(NewPermissionBean param, boolean isOpenDisabledRight) {
		NewAuthsObj authsObj = new NewAuthsObj();
		try {
			String currUserId = param.getOperatorCode();
			String userId = param.getUserId();

			String rightFlag = param.getRightFlag();
			String tenantId = param.getTenantId();
			String kindCode = param.getSystemNo();

			String targetUserTenantId = param.getTargetUserTenantId();
			String targetUserKindCode = param.getTargetUserKindCode();

			// The client can send the literal text "null" or "undefined"; both are turned into a
			// real null so the blank checks below fall back to the caller's own tenant and kind
			// code.
			if ("null".equals(targetUserKindCode) || "undefined".equals(targetUserKindCode)) {
				targetUserKindCode = null;
			}
			if ("null".equals(targetUserTenantId) || "undefined".equals(targetUserTenantId)) {
				targetUserTenantId = null;
			}

			// 参数控制是否开启租户
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);// 默认不开租户
			String ifOpenTenant = "false";
			if (isOpenTenant) {
				ifOpenTenant = "true";
			}
			// 参数控制是否开启单一应用
			boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);// 默认不开启隐藏应用编号
			if (isHideKindCode) {
				String defaultKindCode = SysParameterUtil.getProperty("defaultKindCode", "BIZFRAME");
				kindCode = defaultKindCode;
				targetUserKindCode = defaultKindCode;
			}
			List<String> allRightList = new ArrayList<>();

			// 是否使用O45 左侧树
			boolean isUseO45Tree = SysParameterUtil.getBoolProperty("isUseO45Tree", false);

			// 查询此用户的黑名单
			Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);

			// 1、查出指定用户角色权限
			List<RightBean> list = userRightMapper.getUserRights(StringUtils.isBlank(userId) ? currUserId : userId, null,
					rightFlag,
					StringUtils.isBlank(targetUserTenantId) ? tenantId : targetUserTenantId,
					StringUtils.isBlank(targetUserKindCode) ? kindCode : targetUserKindCode, ifOpenTenant);
			// Keys use "trans$subtrans", for example "T1$S1". The same format is used for menu
			// authCodes so that lookups match.
			Set<String> tmpRight = new HashSet<>(); // 组合查询

			if (list != null && list.size() > 0) {
				for (RightBean right : list) {
					tmpRight.add(right.getTransCode() + "$" + right.getSubTransCode());
					if (isUseO45Tree) {
						allRightList.add(right.getTransCode());
					}
				}
			}

			// 2、将用户权限组装成一个transCode+subTransCode为key的MAP
			Map<String, RightBean> hashRightMap = new HashMap<>();
			if (list != null && list.size() > 0) {
				for (RightBean right : list) {
					hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(),
							right);
				}
			}

			// 3、查出当前用户的用户权限
			List<RightBean> userRightlist = userRightMapper.getUserRights(currUserId, null,
					"2", tenantId, kindCode, ifOpenTenant);
			// 4、将当前用户用户权限
			Map<String, RightBean> hashUserRightMap = new HashMap<>();
			if (userRightlist != null && userRightlist.size() > 0) {
				for (RightBean right : userRightlist) {
					hashUserRightMap
							.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
				}
			}

			List<TSysMenu> menuList = null;
			boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate", false);
			boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);
			// Tenant mode for non-admin users builds the menu list from the database per user. All
			// other cases use the full cached menu list and rely on the rights filter in the loop
			// below.
			if (isOpenTenant && !StringUtils.equals("admin", currUserId)) {
				UserMenuRightParam userMenuRightParam = new UserMenuRightParam();
				userMenuRightParam.setUserId(currUserId);
				// Without a kind code the tenant menu query cannot be scoped, so an empty result
				// object is returned.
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
					// With a hidden kind code the tenant is cleared so menus are matched by the
					// default kind code alone.
					if (isHideKindCode) {
						userMenuRightParam.setKindCode(kindCode);
						userMenuRightParam.setTenantId(null);
					}
					menuList = userRightMapper.getUserMenuListForTenant(userMenuRightParam);
				}
				// 获取 非菜单功能集 界面配置
				boolean isNotMenuRightView = SysParameterUtil.getBoolProperty("isNotMenuRightView", false);
				if (!isNotMenuRightView) {
					List<TSysMenu> transMenulist = menuMapper.getTransMenuList();
					if (transMenulist != null && transMenulist.size() > 0) {
						String rootId = SysParameterUtil.getProperty("root_id", "bizroot");
						// 增加一个非菜单功能节点并且将其放到这个集合中
						TSysMenu commonMenu = new TSysMenu();
						commonMenu.setMenuCode("common");
						commonMenu.setMenuName("非菜单功能集");// TODO 国际化
						commonMenu.setParentCode(rootId);
						commonMenu.setKindCode("BIZFRAME");
						commonMenu.setTransCode("common");
						commonMenu.setSubTransCode("common");
						// The synthetic "common" node hangs under the root and is the parent for
						// the non-menu transactions added after it. It is keyed "common$common" in
						// the rights check, so a user needs that right to see it.
						menuList.add(commonMenu);
						menuList.addAll(transMenulist);
					}
				}

			} else {
				menuList = bizMenuCacheService.getAllMenus();
			}

			List<NewMenuTreeNode> treeNode = new ArrayList<>();
			Map<String, String> userRoleRightMap = new HashMap<>();
			Map<String, String> userRightMap = new HashMap<>();
			// These two queries use the raw userId and target tenant and kind code, with no
			// fallback to the current user. The keys they build end in the right flag, for example
			// "T1$S1$1", to tell apart the two flags.
			List<RightBean> userRoleAllList = userRightMapper.getUserRoleRights(userId, null, rightFlag,
					targetUserTenantId, targetUserKindCode, ifOpenTenant);
			List<RightBean> userRightAllList = userRightMapper.getTargetUserRights(userId, null, rightFlag,
					targetUserTenantId, targetUserKindCode, ifOpenTenant);

			if (userRoleAllList != null && userRoleAllList.size() > 0) {
				for (RightBean item : userRoleAllList) {
					String tmpKey = item.getTransCode() + "$" + item.getSubTransCode()
							+ "$" + item.getRightFlag();
					userRoleRightMap.put(tmpKey, tmpKey);
				}
			}
			if (userRightAllList != null && userRightAllList.size() > 0) {
				for (RightBean item : userRightAllList) {
					String tmpKey = item.getTransCode() + "$" + item.getSubTransCode()
							+ "$" + item.getRightFlag();
					userRightMap.put(tmpKey, tmpKey);
				}
			}

			if (menuList != null && menuList.size() > 0) {
				String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
				for (TSysMenu menu : menuList) {
					boolean falg = isCehckPermit(menu.getMenuCode());
					if (!falg) {
						continue;
					}
					// 跳过业务中台5生成代码
					if (StringUtils.equals(faKindCode, menu.getKindCode())) {
						continue;
					}

					String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
					// Menus with no trans or subtrans code are keyed by their menu code on both
					// sides, for example menu "m1" becomes "m1$m1", so they can still match a
					// right.
					if (StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())) {
						authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
					}
					// 当前用户无此权限或包含在用户黑名单中，跳过
					if ((hashUserRightMap.get(authCode) == null && !StringUtils.equals("admin", currUserId))
							|| (userRightBlack.get(authCode) != null && !StringUtils.equals("admin", currUserId))) {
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

					// A node is only disabled when the displayed user holds the right through a
					// role but not as a direct user right. The flag checked ("$1" or "$2") follows
					// rightFlag.
					if (tmpRight.contains(authCode)) {
						if (isOpenDisabledRight) {
							if (StringUtils.equals("1", rightFlag)) { // user数据展示
								if (userRoleRightMap.get(authCode + "$1") != null
										&& userRightMap.get(authCode + "$1") == null) {
									node.setDisableClick(true);
								}
							} else if (StringUtils.equals("2", rightFlag)) {
								if (userRoleRightMap.get(authCode + "$2") != null
										&& userRightMap.get(authCode + "$2") == null) {
									node.setDisableClick(true);
								}
							}
						}

					}

					// Nodes are collected flat, with parent ids only; TreeBuilder links them into
					// a tree next.
					treeNode.add(node);
				}
			}
			List<NewMenuTreeNode> treeList = TreeBuilder.buildMenuTreeNew(treeNode);// 组树

			List<String> rightList = new ArrayList<>();

			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));

			Map<String, String> currUserRightMap = new HashMap<>();
			if (userRightlist != null && userRightlist.size() > 0) {
				for (RightBean item : userRightlist) {
					String tmpKey = item.getTransCode() + "$" + item.getSubTransCode()
							+ "$" + item.getRightFlag();
					currUserRightMap.put(tmpKey, tmpKey);
				}
			}

			boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);
			List<TSysSubTrans> allSubTrans = bizTransCacheService.getAllSubTransList();
			for (NewMenuTreeNode node : treeList) {
				if (node.getChildren() != null) {
					// 递归 遍历子节点
					findChildrenNew(node, hashRightMap, tmpRight, allSubTrans, isUF3, currUserRightMap, userRoleRightMap,
							userRightMap, isOpenDisabledRight, rightFlag, rightList, userRightBlack, currUserId);
				} else {
					// A top-level node without children gets its subtransactions attached here as
					// leaf nodes. Their ids join the codes with "@OMC@", for example "T1@OMC@S1".
					List<NewMenuTreeNode> childList = new ArrayList<>();
					List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(node.getId(),
							allSubTrans);
					if (subTrans != null && subTrans.size() > 0) {
						for (TSysSubTrans sub : subTrans) {
							// Subtransactions with control flag "0" are not under rights control
							// and are never shown.
							if (StringUtils.equals("0", sub.getCtrlFlag())) { // 不显示权限控制标记
								continue;
							}

							String authCode = sub.getTransCode() + "$"
									+ sub.getSubTransCode();
							// 当前用户无此权限或包含在用户黑名单中，跳过
							if ((currUserRightMap.get(authCode + "$2") == null
									&& !StringUtils.equals("admin", currUserId))
									|| (userRightBlack.get(sub.getTransCode() + "$"
											+ sub.getSubTransCode()) != null
											&& !StringUtils.equals("admin", currUserId))) {
								continue;
							}
							// With this option, a subtransaction whose code equals its transaction
							// code is hidden. The transaction node itself then carries the right,
							// as added below.
							if (isHiddenSameSubtrans && StringUtil.equals(sub.getTransCode(), sub.getSubTransCode())) {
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

							// For flag "1", a subtrans is also disabled when the current user
							// lacks it as a type-2 right, so a right cannot be granted onward
							// without first holding it.
							if (StringUtils.equals("1", rightFlag)) { // user数据展示
								// 若 1)指定角色初始权限有、中心无；或 2)当前登录中心无，则该交易不可点击
								if ((userRoleRightMap.get(authCode + "$1") != null
										&& userRightMap.get(authCode + "$1") == null)
										|| currUserRightMap.get(authCode + "$2") == null) {
									subMenu.setDisableClick(true);
								}
							} else if (StringUtils.equals("2", rightFlag)) { // admin 数据展示
								/** 若选中权限在指定角色中或不在当前中心时，则该交易不可点击## */ // 内部理解为：要给指定角色赋予该交易权限时，要先给中心赋该交易权限
								if ((userRoleRightMap.get(authCode + "$2") != null
										&& userRightMap.get(authCode + "$2") == null)
										|| currUserRightMap.get(authCode + "$2") == null) {
									subMenu.setDisableClick(true);
								}

							}

							// When the disable feature is off, this overrides every decision
							// above, so the flag never reaches the client as true.
							if (!isOpenDisabledRight) { // 不开启不可点击功能 强制可点击
								subMenu.setDisableClick(false);
							}
							childList.add(subMenu);
							// Only rights the displayed user actually holds go into rightList;
							// that is what marks checked items in the tree.
							if (tmpRight.contains(authCode)) {
								rightList.add(subMenu.getId());
							}
						}
					}
					// An empty list is still set, so the node never has null children after this
					// point.
					node.setChildren(childList);

					// 交易下子集列表为空 交易同名交易隐藏子集 当前交易有权限，则添加入权限字符串
					if (isHiddenSameSubtrans && childList.size() == 0
							&& tmpRight.contains(node.getId() + "$" + node.getId())) {
						rightList.add(node.getId());
					}

					if (childList == null || childList.size() == 0) {
						node.setLeaf(true);
					}
				}
				if (!isOpenDisabledRight) { // 不开启不可点击功能 强制可点击
					node.setDisableClick(false);
				}
			}
			authsObj.setMenuList(treeList);

			// In O45 mode the raw trans codes of the displayed user's rights are merged in, and
			// duplicates are skipped. The contains check is linear, so the cost grows with the
			// square of the list size.
			if (isUseO45Tree) {
				if (allRightList != null && allRightList.size() > 0) {
					for (String item : allRightList) {
						if (rightList.contains(item)) {
							continue;
						}
						rightList.add(item);
					}
				}
			}
			// The result is a comma-separated string; it is empty when no rights match.
			authsObj.setRightList(StringUtils.join(rightList, ","));

		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return authsObj;
	}

}
