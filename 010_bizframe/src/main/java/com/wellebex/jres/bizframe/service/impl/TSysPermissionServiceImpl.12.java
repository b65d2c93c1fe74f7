package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.UserMenuRightParam;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncRefreshUserRightBlackTask;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.mapper.TSysFuncSetMapper;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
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
	private TSysTransMapper tSysTransMapper;

	@Autowired
	private TSysFuncSetMapper tSysFuncSetMapper;

	@Autowired
	private AsyncRefreshUserRightBlackTask asyncRefreshUserRightBlackTask;

	@Autowired
	private TSysApprovalService approvalService;

	/**
	 * 判断是否是半选状态
	 */
	private boolean isHalfCheckedUserRights(String parentMenuCode, String rightFlag, List<TSysSubTrans> subList,
			List<RightBean> userAllList, List<RightBean> currAllList) {
		List<String> menuCodes = null;
		// Function-set codes are collected under this fixed parent code, and the parent itself is
		// added so rights held directly on it also count.
		if ("fa6FunctionCode".equals(parentMenuCode)) {
			menuCodes = tSysFuncSetMapper.getFuncCodeByParentCode(parentMenuCode);
			if (menuCodes == null) {
				menuCodes = new ArrayList<>();
			}
			menuCodes.add(parentMenuCode);
		} else if ("common".equals(parentMenuCode)) {// common需要单独兼容处理下
			menuCodes = tSysTransMapper.getNotMenuTransList();
			if (menuCodes == null) {
				menuCodes = new ArrayList<>();
			}
			menuCodes.add(parentMenuCode);
		}

		else {
			menuCodes = new ArrayList<String>();
			TSysMenu param = new TSysMenu();
			param.setOrderNo(null);
			param.setMenuCode(parentMenuCode);
			param.setIsHidden(null);
			param.setIsKeepAlivea(null);
			TSysMenu menu = menuMapper.selectOne(param);
			// A menu with a tree index is treated as a directory: every menu code beneath it,
			// within the same kind code, joins menuCodes.
			if (menu != null && StringUtils.isNotBlank(menu.getTreeIdx())) {// 判断有无子菜单,有的话将其下所有菜单code放入menuCodes
				param.setMenuCode(null);
				param.setTreeIdx(menu.getTreeIdx());
				param.setKindCode(menu.getKindCode());
				List<TSysMenu> menuList = menuMapper.getAllChildMenuList(param);
				if (menuList != null && menuList.size() > 0) {
					for (int i = 0; i < menuList.size(); i++) {
						menuCodes.add(menuList.get(i).getMenuCode());
					}
				}
			} else {// 没有的话，在判断有无非菜单子交易,有则全部放入menuCodes中
				// Not a menu directory: if the code is a transaction with a tree index, its
				// non-menu sub-transactions are collected instead.
				TSysTrans trans = tSysTransMapper.selectByPrimaryKey(parentMenuCode);
				if (trans != null && StringUtils.isNotBlank(trans.getTreeIdx())) {
					trans.setParentCode(null);
					List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);
					if (transList != null && transList.size() > 0) {
						for (int i = 0; i < transList.size(); i++) {
							menuCodes.add(transList.get(i).getTransCode());
						}
					}
				} else {// 都没有就是直接交易了, 这个时候menuCodes里面就1个元素
					// Neither a menu directory nor a transaction tree, so only the code itself is
					// checked.
					menuCodes.add(parentMenuCode);
				}
			}
		}

		// Keys are "transCode$subTransCode" for the target user's rights of the requested flag
		// within menuCodes; for example "T1$S1".
		Map<String, String> hasmap = new HashMap<String, String>();
		if (userAllList != null && userAllList.size() > 0) {
			for (RightBean bean : userAllList) {
				if (rightFlag.equals(bean.getRightFlag()) && menuCodes.contains(bean.getTransCode())) {
					hasmap.put(bean.getTransCode() + "$" + bean.getSubTransCode(), "1");
				}
			}
		}

		// Only transaction codes the current user holds under these menus are kept, so
		// sub-transactions the current user cannot grant are never looked at.
		Map<String, String> map = new HashMap<String, String>();
		if (currAllList != null && currAllList.size() > 0) {
			for (RightBean right : currAllList) {
				if (menuCodes.contains(right.getTransCode())) {
					map.put(right.getTransCode(), "1");
				}
			}
		}
		// Builds a comma-joined list with a trailing comma, for example "T1,T2,", which is the
		// form passed to the sub-transaction lookup.
		StringBuffer transStr = new StringBuffer();
		if (map != null && map.size() > 0) {
			for (String key : map.keySet()) {
				transStr.append(key + ",");
			}
		}
		List<TSysSubTrans> subTransList = bizTransCacheService.getSysSubTransListFromList(transStr.toString(), subList);

		if (subTransList != null && subTransList.size() > 0) {
			for (TSysSubTrans sub : subTransList) {
				// 0的交易不参与判断
				if ("0".equals(sub.getCtrlFlag())) {
					continue;
				}
				String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
				// 有半选状态的
				if (hasmap.containsKey(authCode)) {
					// The first controlled sub-transaction the target user holds is enough; the
					// loop stops there.
					return true;
				}
			}
		}
		// Also reached when the current user has no rights under these menus, since the lookup
		// then gets an empty list.
		return false;

	}

	public AuthsObj getUserRightsByParentId(String userId, String currUserId, String sessoinId, String tenantId,
			String systemNo, String parentTreeNode, String targetUserTenantId, String targetUserKindCode,
			String approvalId) {
		try {
			AuthsObj authsObj = new AuthsObj();
			// A blank parent node means the tree is loaded from its root, "bizroot".
			if (StringUtils.isBlank(parentTreeNode)) {
				parentTreeNode = "bizroot";
			}
			// The literal strings "null" and "undefined" can arrive from the client, so they are
			// turned into real nulls before being used as query filters.
			if ("null".equals(targetUserKindCode) || "undefined".equals(targetUserKindCode)) {
				targetUserKindCode = null;
			}
			if ("null".equals(targetUserTenantId) || "undefined".equals(targetUserTenantId)) {
				targetUserTenantId = null;
			}

			List<TSysMenu> menuList = null;
			List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
			//是否隐藏一菜单一交易情况下的目录 sys_parameter中维护 默认不隐藏
			boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans",false);
			// 查找菜单根据租户ID，异化标识，菜单父ID如果是多级租户异化的情况则查询TN自己的树
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate", false);
			boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);
			String ifOpenTenant = "false";
			if (isOpenTenant) {
				ifOpenTenant = "true";
			}
			// 是否是浮动流通放开权限界面
			boolean isO45 = SysParameterUtil.getBoolProperty("isO45", false);
			/**
			 * 是否隐藏operation和authorize按钮
			 */
			boolean isHideAuthRight = SysParameterUtil.getBoolProperty("isHideAuthRight", false);
			boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
			// In multi-tenant template mode the menus come from the current user's template, not
			// from the menu cache.
			if (isOpenTenant && isMenuTemplateToManyTenant) {
				UserMenuRightParam userMenuRightParam = new UserMenuRightParam();
				// 当前用户的id
				userMenuRightParam.setUserId(currUserId);
				// 菜单parentCode
				userMenuRightParam.setParentCode(parentTreeNode);
				// Without a system number the template query cannot run, so an empty result with
				// no menu list is returned.
				if (StringUtil.isBlank(systemNo)) {
					return authsObj;
				} else {
					// 用户归属租户，主要用于判断查询数据是否展示平台基础TN的数据
					userMenuRightParam.setTenantId(tenantId);
				}
				if (!isHideKindCode) {
					userMenuRightParam.setKindCode(systemNo);
				}
				// 根据租户是否开启菜单模板，进行相应逻辑查询
				if (isUseMenuTemplate && StringUtils.isNotBlank(tenantId)) {
					if (isMenuTemplateToManyTenant) {
						userMenuRightParam.setIsMenuTemplateToManyTenant((isMenuTemplateToManyTenant) + "");
					}
					// 查询当前用户的菜单
					menuList = userRightMapper.getUserMenuListFromTemplate(userMenuRightParam);
				}
			} else {
				menuList = bizMenuCacheService.getDirectChildrenMenus(parentTreeNode, allMenus);
			}
			List<String> menuCodes = new ArrayList<String>();
			if (menuList != null && menuList.size() > 0) {// 存在子集菜单
				for (int i = 0; i < menuList.size(); i++) {
					menuCodes.add(menuList.get(i).getMenuCode());
				}
			} else {
				// When the node has no child menus, the node itself is queried; the tree then
				// lists its sub-transactions in the final else branch.
				menuCodes.add(parentTreeNode);
			}
			// 查询目标用户的权限
			List<RightBean> list = userRightMapper.getUserRights(userId, menuCodes, null, targetUserTenantId,
					targetUserKindCode, ifOpenTenant);

			// Rights pending in an approval are overlaid on the stored ones: isDelete "0" adds the
			// right, "1" removes every entry with the same transaction, sub-transaction and right
			// flag. The mapper's list must therefore be modifiable. The same overlay is applied
			// below to userRightAllList and userAllList so all views agree.
			if (StringUtils.isNotBlank(approvalId)) {
				TSysApproval tSysApproval = new TSysApproval();
				tSysApproval.setApprovalId(approvalId);
				List<TSysApproval> approvalList = approvalService.getApprovalInfo(tSysApproval);
				if (null != approvalList && approvalList.size() > 0) {
					List<RightBean> userRightApprovalList = JSON.parseArray(approvalList.get(0).getDataJson(),
							RightBean.class);
					if (null != userRightApprovalList && userRightApprovalList.size() > 0) {
						for (RightBean r : userRightApprovalList) {
							if (StringUtils.equals("0", r.getIsDelete())) {
								list.add(r);
							} else if (StringUtils.equals("1", r.getIsDelete())) {
								Iterator<RightBean> iter = list.iterator();
								while (iter.hasNext()) {
									RightBean rb = iter.next();
									if (StringUtils.equals(rb.getTransCode(), r.getTransCode())
											&& StringUtils.equals(rb.getSubTransCode(), r.getSubTransCode())
											&& StringUtils.equals(rb.getRightFlag(), r.getRightFlag())) {
										iter.remove();
									}
								}
							}
						}
					}
				}
			}

			Set<String> tmpOptRight = new HashSet<String>();
			Set<String> tmpAuthRight = new HashSet<String>();
			// tmp hash
			if (list != null && list.size() > 0) {
				for (RightBean right : list) {
					// Right flag "1" is an operation right; every other flag value is counted as
					// an authorize right.
					if (StringUtils.equals("1", right.getRightFlag())) {

						tmpOptRight.add(right.getTransCode() + "$" + right.getSubTransCode());
					} else {
						tmpAuthRight.add(right.getTransCode() + "$" + right.getSubTransCode());
					}
				}
			}
			// 获取目标用户权限的时间, key = transCode$subTransCode
			Map<String, RightBean> hashRightMap = new HashMap<String, RightBean>();
			if (list != null && list.size() > 0) {
				for (RightBean right : list) {
					// Keyed without the flag, so when a user holds both flags on one pair, the
					// later entry's dates win.
					hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
				}
			}

			List<RightBean> userRightlist = userRightMapper.getUserRights(currUserId, menuCodes, null, tenantId,
					systemNo, ifOpenTenant);

			// 用户自己的权限
			Map<String, RightBean> hashUserRightMap = new HashMap<String, RightBean>();
			// 只存放非一菜单一交易的交易，如果是菜单下的一菜单一交易的交易则不展示
			Set<String> hashUserTransSet = new HashSet<>();
			// 有哪些权限 key = transCode$subTransCode
			if (userRightlist != null && userRightlist.size() > 0) {
				for (RightBean right : userRightlist) {
					hashUserRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
					// With the parameter on, only transactions having a sub-transaction whose code
					// differs from the transaction code are recorded; menus with only one matching
					// sub-transaction stay out of this set.
					if (isHiddenSameSubtrans && !StringUtil.equals(right.getTransCode(), right.getSubTransCode())) {
						hashUserTransSet.add(right.getTransCode());
					}
				}
			}

			// 获取当前用户的禁止黑名单
			Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask
					.getUserRightBlackForMap(currUserId);

			List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();

			// 获取目标用户角色的权限
			Map<String, String> userRoleRightMap = new HashMap<String, String>();
			Map<String, String> userRightMap = new HashMap<String, String>();
			List<RightBean> userRoleAllList = userRightMapper.getUserRoleRights(userId, null, null, targetUserTenantId,
					targetUserKindCode, ifOpenTenant);
			List<RightBean> userRightAllList = userRightMapper.getTargetUserRights(userId, null, null,
					targetUserTenantId, targetUserKindCode, ifOpenTenant);
			if (StringUtils.isNotBlank(approvalId)) {
				TSysApproval tSysApproval = new TSysApproval();
				tSysApproval.setApprovalId(approvalId);
				List<TSysApproval> approvalList = approvalService.getApprovalInfo(tSysApproval);
				if (null != approvalList && approvalList.size() > 0) {
					List<RightBean> userRightApprovalList = JSON.parseArray(approvalList.get(0).getDataJson(),
							RightBean.class);
					if (null != userRightApprovalList && userRightApprovalList.size() > 0) {
						for (RightBean r : userRightApprovalList) {
							if (StringUtils.equals("0", r.getIsDelete())) {
								userRightAllList.add(r);
							} else if (StringUtils.equals("1", r.getIsDelete())) {
								Iterator<RightBean> iter = userRightAllList.iterator();
								while (iter.hasNext()) {
									RightBean rb = iter.next();
									if (StringUtils.equals(rb.getTransCode(), r.getTransCode())
											&& StringUtils.equals(rb.getSubTransCode(), r.getSubTransCode())
											&& StringUtils.equals(rb.getRightFlag(), r.getRightFlag())) {
										iter.remove();
									}
								}
							}
						}
					}
				}
			}

			if (userRoleAllList != null && userRoleAllList.size() > 0) {
				for (RightBean item : userRoleAllList) {
					// Keys include the flag, for example "T1$S1$1", so operation and authorize
					// rights are looked up separately by appending "$1" or "$2".
					String tmpKey = item.getTransCode() + "$" + item.getSubTransCode() + "$" + item.getRightFlag();
					userRoleRightMap.put(tmpKey, tmpKey);
				}
			}

			if (userRightAllList != null && userRightAllList.size() > 0) {
				for (RightBean item : userRightAllList) {
					String tmpKey = item.getTransCode() + "$" + item.getSubTransCode() + "$" + item.getRightFlag();
					userRightMap.put(tmpKey, tmpKey);
				}
			}

			// 获取所有交易
			List<TSysSubTrans> allSubList = bizTransCacheService.getAllSubTransList();
			// 获取目标用户的权限
			List<RightBean> userAllList = userRightMapper.getUserRights(userId, null, null, targetUserTenantId,
					targetUserKindCode, ifOpenTenant);
			// 获取当前用户的权限
			List<RightBean> currAllList = userRightMapper.getUserRights(currUserId, null, null, tenantId, systemNo,
					ifOpenTenant);

			if (StringUtils.isNotBlank(approvalId)) {
				TSysApproval tSysApproval = new TSysApproval();
				tSysApproval.setApprovalId(approvalId);
				List<TSysApproval> approvalList = approvalService.getApprovalInfo(tSysApproval);
				if (null != approvalList && approvalList.size() > 0) {
					List<RightBean> userRightApprovalList = JSON.parseArray(approvalList.get(0).getDataJson(),
							RightBean.class);
					if (null != userRightApprovalList && userRightApprovalList.size() > 0) {
						for (RightBean r : userRightApprovalList) {
							if (StringUtils.equals("0", r.getIsDelete())) {
								userAllList.add(r);
							} else if (StringUtils.equals("1", r.getIsDelete())) {
								Iterator<RightBean> iter = userAllList.iterator();
								while (iter.hasNext()) {
									RightBean rb = iter.next();
									if (StringUtils.equals(rb.getTransCode(), r.getTransCode())
											&& StringUtils.equals(rb.getSubTransCode(), r.getSubTransCode())
											&& StringUtils.equals(rb.getRightFlag(), r.getRightFlag())) {
										iter.remove();
									}
								}
							}
						}
					}
				}
			}

			Map<String, String> currUserRightMap = new HashMap<String, String>();

			if (currAllList != null && currAllList.size() > 0) {
				for (RightBean item : currAllList) {
					String tmpKey = item.getTransCode() + "$" + item.getSubTransCode() + "$" + item.getRightFlag();
					currUserRightMap.put(tmpKey, tmpKey);
				}
			}

			if (menuList != null && menuList.size() > 0) {
				// 构造根节点
				String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
				for (TSysMenu menu : menuList) {
					// 过滤不参与权限配置的菜单
					boolean falg = isCehckPermit(menu.getMenuCode());
					if (!falg) {
						continue;
					}
					// 浮动收益(fa_kind_code)下的菜单不纳入权限管理
					if (StringUtils.equals(faKindCode, menu.getKindCode())) {
						continue;
					}

					String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
					// A menu without its own transaction pair is keyed by its menu code twice, for
					// example "M1$M1".
					if (StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())) {
						authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
					}
					// 增加黑名单的控制，如果存在则不显示
					if ((hashUserRightMap.get(authCode) == null && !StringUtils.equals("admin", currUserId))
							|| (userRightBlack.get(authCode) != null && !StringUtils.equals("admin", currUserId))) {
						continue;
					}
					MenuTreeNode node = new MenuTreeNode();
					node.setId(menu.getMenuCode());
					node.setTitle(menu.getMenuName());
					node.setParent_id(menu.getParentCode());
					RightBean right = hashRightMap.get(authCode);
					// 默认子节点是空集合
					node.setChildren(new ArrayList<>());
					// 参数打开且用户在该菜单下没有非一菜单一交易的权限时，查询子菜单判断是否为叶子节点
					if (isHiddenSameSubtrans && !hashUserTransSet.contains(menu.getMenuCode())) {
						List<TSysMenu> childMenuList = null;
						if (isOpenTenant && isMenuTemplateToManyTenant) {
							UserMenuRightParam userMenuRightParam = new UserMenuRightParam();
							// 当前用户的id
							userMenuRightParam.setUserId(currUserId);
							// 菜单parentCode
							userMenuRightParam.setParentCode(menu.getMenuCode());
							// 用户归属租户，主要用于判断查询数据是否展示平台基础TN的数据
							userMenuRightParam.setTenantId(tenantId);
							if (!isHideKindCode) {
								userMenuRightParam.setKindCode(systemNo);
							}
							// 根据租户是否开启菜单模板，进行相应逻辑查询
							if (isUseMenuTemplate && StringUtils.isNotBlank(tenantId)) {
								if (isMenuTemplateToManyTenant) {
									userMenuRightParam.setIsMenuTemplateToManyTenant((isMenuTemplateToManyTenant) + "");
								}
								// 查询当前用户的子菜单
								childMenuList = userRightMapper.getUserMenuListFromTemplate(userMenuRightParam);
							}
						} else {
							childMenuList = bizMenuCacheService.getDirectChildrenMenus(menu.getMenuCode(), allMenus);
						}
						if (childMenuList == null || childMenuList.size() == 0) {// 不存在子集菜单
							node.setChildren(null);
							node.setLeaf(true);
						}
					}
					if (null != right) {
						node.setBegin_date(right.getBeginDate());
						node.setEnd_date(right.getEndDate());
					}

					// 目标用户有操作权限时勾选，并判断是否禁用及是否为半选状态
					if (tmpOptRight.contains(authCode)) {
						node.setAllchecked_opt_right("true");
						// A right granted only through a role and not directly to the target user
						// cannot be unticked here, so the box is disabled.
						if ((userRoleRightMap.get(authCode + "$1") != null && userRightMap.get(authCode + "$1") == null)) {
							node.setDisabled_opt_right(true);
						} else {
							node.setDisabled_opt_right(false);
						}

						// When both right types apply, the authorize block below overwrites the
						// auth type with "2".
						node.setAuth_type("1");
						// 判断全选还是半选
						boolean isCheckedAll = isAllCheckedUserRights(menu.getMenuCode(), "1", allSubList, userAllList,
								currAllList);
						// A granted right that does not cover every sub-transaction is shown as
						// half-checked.
						if (!isCheckedAll) {
							node.setAllchecked_opt_right("indeterminate");
						}
					}

					if (tmpAuthRight.contains(authCode)) {
						node.setAllchecked_auth_right("true");
						if ((userRoleRightMap.get(authCode + "$2") != null
								&& userRightMap.get(authCode + "$2") == null)) {
							node.setDisabled_auth_right(true);
						} else {
							node.setDisabled_auth_right(false);
						}
						node.setAuth_type("2");
						// 判断是否是半勾选状态
						boolean isCheckedAll = isAllCheckedUserRights(menu.getMenuCode(), "2", allSubList, userAllList,
								currAllList);
						if (!isCheckedAll) {
							node.setAllchecked_auth_right("indeterminate");
						}
					}
					treeNode.add(node);
				}
			} else {// 此处获取当前交易的非菜单子交易（只是一层）
				List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransList(parentTreeNode);
				if (subTrans != null && subTrans.size() > 0) {
					for (TSysSubTrans sub : subTrans) {
						if (StringUtils.equals("0", sub.getCtrlFlag())) {
							continue;
						}

						// 增加黑名单的控制，如果存在则不显示
						String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();

						// Blacklisted sub-transactions are hidden except for "admin"; with the
						// hide parameter on, the sub-transaction whose code equals its transaction
						// code is hidden too.
						if ((userRightBlack.get(authCode) != null && !StringUtils.equals("admin", currUserId)) || (isHiddenSameSubtrans && StringUtil.equals(sub.getTransCode(), sub.getSubTransCode()))) {
							continue;
						}

						MenuTreeNode subMenu = new MenuTreeNode();
						// The id joins both codes with "@OMC@", for example "T1@OMC@S1", so a
						// sub-transaction id cannot clash with a menu code.
						subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
						subMenu.setTitle(sub.getSubTransName());
						subMenu.setParent_id(parentTreeNode);
						subMenu.setChildren(null);
						subMenu.setLeaf(true);
						RightBean right = hashRightMap.get(authCode);
						if (null != right) {
							subMenu.setBegin_date(right.getBeginDate());
							subMenu.setEnd_date(right.getEndDate());
						}

						if (tmpOptRight.contains(authCode)) {
							subMenu.setAllchecked_opt_right("true");
							subMenu.setDisabled_opt_right(false);
							subMenu.setAuth_type("1");
						}

						// Role-only rights override the enabled state set just above.
						if ((userRoleRightMap.get(authCode + "$1") != null
								&& userRightMap.get(authCode + "$1") == null)) {
							subMenu.setDisabled_opt_right(true);
						}

						// 配置浮动权限界面隐藏Operation和Authorize按钮的情况下，有其中一种权限则展示不做禁用
						if ((isO45) && (isHideAuthRight)) {
							if ((currUserRightMap.get(authCode + "$1") == null)
									&& (currUserRightMap.get(authCode + "$2") == null)) {
								subMenu.setDisabled_opt_right(true);
							}
						} else {
							if ((currUserRightMap.get(authCode + "$1") == null)) {
								subMenu.setDisabled_opt_right(true);
							}
						}

						if (tmpAuthRight.contains(authCode)) {
							subMenu.setAllchecked_auth_right("true");
							subMenu.setDisabled_auth_right(false);
							subMenu.setAuth_type("2");
						}

						// The authorize box is disabled for role-only rights or when the current
						// user lacks the authorize right and so cannot grant it.
						if ((userRoleRightMap.get(authCode + "$2") != null
								&& userRightMap.get(authCode + "$2") == null)
								|| (currUserRightMap.get(authCode + "$2") == null)) {
							subMenu.setDisabled_auth_right(true);
						}

						treeNode.add(subMenu);
					}
				}
			}

			authsObj.setMenuList(treeNode);

			return authsObj;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
	}

}
