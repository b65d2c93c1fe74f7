package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.mapper.TSysGrantMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.service.TSysReplaceJobService;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 
 * 功能：权限服务层<br/>
 */
@Service
public class TSysPermissionServiceImpl implements TSysPermissionService {

	@Autowired
	private TSysUserAuthMapper tsysUserAuthMapper;

	@Autowired
	private BizMenuCacheService bizMenuCacheService;

	@Autowired
	private BizTransCacheService bizTransCacheService;

	@Autowired
	private TSysUserMapper tSysUserMapper;

	@Autowired
	private TSysGrantMapper grantMapper;

	@Autowired
	private TSysReplaceJobService replaceJobService;

	/**
	 * 根据授权用户ID与被授权用户ID查询菜单权限
	 */
	@Override
	public AuthsObj searchUserHasRights(String currUserId, String userId,
			Boolean isShow, Boolean isSearch) {
		AuthsObj authsObj = new AuthsObj();
		try {
			// 特殊用户检测不进行拦截
			TSysUser user = tSysUserMapper.selectByPrimaryKey(userId);
			// A user whose type is "999" gets an empty AuthsObj back, with no menu list, and no
			// rights are looked up.
			if (user != null && StringUtils.isNotBlank(user.getUserType())
					&& StringUtils.equals(user.getUserType(), "999")) {
				return authsObj;
			}

			List<RightBean> list = new ArrayList<RightBean>();
			if (isSearch) {
				// code是框架转加的特殊授权，需要做时间检测
				TSysUserOrgRight tSysUserRight = new TSysUserOrgRight();
				// 授权时间查询
				TsysGrant grant = new TsysGrant();
				boolean grantFlag = false;
				// Any failure while reading the current date or the grants is swallowed, so
				// grantFlag stays false and the rights lookup goes ahead.
				try {
					String currDateStr = DateUtil
							.getCurrentDateString("yyyyMMdd");
					if (StringUtils.isNotBlank(currDateStr)) {
						// The date is compared as an int of the form yyyyMMdd, e.g. "20240131"
						// becomes 20240131. It is used as both bounds so the query finds grants
						// active today.
						Integer currentDataInteger = Integer
								.parseInt(currDateStr);
						grant.setBeginDate(currentDataInteger);
						grant.setEndDate(currentDataInteger);
						grant.setUserId(userId);
						List<TsysGrant> grants = grantMapper
								.getGrantListByDateAndUserId(grant);
						if (grants != null && grants.size() > 0) {
							grantFlag = true;
						}
					}
				} catch (Exception e) {
				}

				// 权限被锁定或当前存在授权时直接返回
				if (user != null
						&& (StringUtils.equals("1", user.getRightStatus()) || StringUtils
								.equals("2", user.getRightStatus()))
						|| grantFlag) {
					return authsObj;
				}

				// In the search branch, the rights query uses the user returned here, while the
				// type and status checks above used the id that was passed in.
				userId = replaceJobService.getReplaceJobUser(userId);
				tSysUserRight.setUserId(userId);
				list = tsysUserAuthMapper.searchUserAllMenuRights(tSysUserRight);

			} else {
				list = tsysUserAuthMapper.searchUserMenuRights(userId);
			}

			Set<String> tmpOptRight = new HashSet<String>();
			Set<String> tmpAuthRight = new HashSet<String>();

			if (list != null && list.size() > 0) {
				for (RightBean right : list) {
					// The key is "transCode$subTransCode", e.g. "T01$S01". Menus and
					// sub-transactions must build the same key for the lookups below to match.
					String authCode = right.getTransCode() + "$"
							+ right.getSubTransCode();
					// Rows with flag "1" go to the operation set and every other flag goes to the
					// authorisation set. One key can end up in both sets if rows differ in flag.
					if (StringUtils.equals("1", right.getRightFlag())) {
						if (!tmpOptRight.contains(authCode)) {
							tmpOptRight.add(authCode);
						}
					} else {
						if (!tmpAuthRight.contains(authCode)) {
							tmpAuthRight.add(authCode);
						}
					}
				}
			}

			Map<String, RightBean> hashRightMap = new HashMap<String, RightBean>();
			if (list != null && list.size() > 0) {
				for (RightBean right : list) {
					// When two rows share a key, the later row overwrites the earlier one, so the
					// dates shown come from the last row in the list.
					hashRightMap.put(
							right.getTransCode() + "$"
									+ right.getSubTransCode(), right);
				}
			}
			List<TSysMenu> menuList = bizMenuCacheService.getAllMenus();
			List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
			if (menuList != null && menuList.size() > 0) {
				for (TSysMenu menu : menuList) {

					boolean falg = isCehckPermit(menu.getMenuCode());
					if (!falg) {
						continue;
					}

					String authCode = menu.getTransCode() + "$"
							+ menu.getSubTransCode();

					// 如果事务代码为空，就与菜单一致
					if (StringUtils.isBlank(menu.getTransCode())
							|| StringUtils.isBlank(menu.getSubTransCode())) {
						// A menu with a blank trans or sub-trans code is keyed by its own code
						// twice, e.g. "M10$M10". Its rights must be stored under that key to be
						// found.
						authCode = menu.getMenuCode() + "$"
								+ menu.getMenuCode();
					}

					// 设置权限树
					MenuTreeNode node = new MenuTreeNode();
					node.setId(menu.getMenuCode());
					node.setTitle(menu.getMenuName());
					node.setParent_id(menu.getParentCode());
					node.setTransCode(menu.getTransCode());
					node.setSubTransCode(menu.getSubTransCode());

					// 设置菜单数
					if (StringUtils.isBlank(menu.getTransCode())) {
						// The node gets the menu code as a fallback here, which matches the
						// fallback key built above.
						node.setTransCode(menu.getMenuCode());
					}
					// 设置菜单数
					if (StringUtils.isBlank(menu.getSubTransCode())) {
						node.setSubTransCode(menu.getMenuCode());
					}

					// 设置开始结束日期
					RightBean right = hashRightMap.get(authCode);
					if (right != null) {
						node.setBegin_date(right.getBeginDate());
						node.setEnd_date(right.getEndDate());
					}

					// 设置含有查询权限
					if (tmpOptRight.contains(authCode)) {
						node.setHas_opt_right(true);
						node.setDisabled_opt_right(false);
						node.setAuth_type("1");
					}

					// 设置含有授权权限
					if (tmpAuthRight.contains(authCode)) {
						node.setHas_auth_right(true);
						node.setDisabled_auth_right(false);
						// This check runs after the operation check, so a key in both sets ends up
						// with auth_type "2".
						node.setAuth_type("2");
					}

					// When isShow is true the full menu tree is returned with flags set. Otherwise
					// only menus holding at least one right are kept.
					if (isShow) {
						treeNode.add(node);
					} else {
						if (tmpOptRight.contains(authCode)
								|| tmpAuthRight.contains(authCode)) {
							treeNode.add(node);
						}
					}
				}
			}

			// buildMenuTree decides which nodes have a non-null children list. That decides which
			// nodes are recursed into below and which get sub-transaction leaves.
			List<MenuTreeNode> treeList = TreeBuilder.buildMenuTree(treeNode);

			// 查询菜单下面的交易
			boolean isHiddenSameSubtrans = SysParameterUtil
					.getBoolProperty("isHiddenSameSubtrans", false);
			List<TSysSubTrans> allSubTrans = bizTransCacheService
					.getAllSubTransList();
			for (MenuTreeNode node : treeList) {
				if (node.getChildren() != null) {
					// 递归查询
					findRightChildren(node, hashRightMap, tmpOptRight,
							tmpAuthRight, allSubTrans, isShow);
				} else {
					List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
					List<TSysSubTrans> subTrans = bizTransCacheService
							.getSysSubTransListFromList(node.getId(),
									allSubTrans);
					if (subTrans != null && subTrans.size() > 0) {
						for (TSysSubTrans sub : subTrans) {
							// Sub-transactions with ctrl flag "0" are skipped, so they never
							// appear in the tree.
							if (StringUtils.equals("0", sub.getCtrlFlag())) {// 有权限控制
																				// 过滤
																				// 页面不显示
								continue;
							}
							// When the parameter is on, a sub-transaction whose code equals its
							// trans code is left out of the tree.
							if (isHiddenSameSubtrans
									&& StringUtil.equals(sub.getTransCode(),
											sub.getSubTransCode())) {
								continue;
							}

							String authCode = sub.getTransCode() + "$"
									+ sub.getSubTransCode();

							if (isShow || tmpOptRight.contains(authCode)
									|| tmpAuthRight.contains(authCode)) {
								MenuTreeNode subMenu = new MenuTreeNode();
								subMenu.setId(sub.getSubTransCode());
								subMenu.setTitle(sub.getSubTransName());
								subMenu.setParent_id(node.getId());// 父编号，实际为菜单code
								subMenu.setChildren(null);
								subMenu.setLeaf(true);
								subMenu.setTransCode(sub.getTransCode());
								subMenu.setSubTransCode(sub.getSubTransCode());

								// 设置开始结束日期
								RightBean right = hashRightMap.get(authCode);
								if (right != null) {
									subMenu.setBegin_date(right.getBeginDate());
									subMenu.setEnd_date(right.getEndDate());
								}

								// 设置含有查询权限
								if (tmpOptRight.contains(authCode)) {
									subMenu.setHas_opt_right(true);
									subMenu.setDisabled_opt_right(false);
									subMenu.setAuth_type("1");
								}

								// 设置含有授权权限
								if (tmpAuthRight.contains(authCode)) {
									subMenu.setHas_auth_right(true);
									subMenu.setDisabled_auth_right(false);
									subMenu.setAuth_type("2");
								}
								childList.add(subMenu);
							}
						}
					}
					// childList is never null at this point. An empty list marks the node as a
					// leaf so it is not shown as an expandable folder.
					node.setChildren(childList);
					if (childList == null || childList.size() == 0) {
						node.setLeaf(true);
					}
				}
			}

			// 设置树的最大层数
			if (treeList != null && treeList.size() > 0) {
				for (MenuTreeNode node : treeList) {
					// orderNo is overwritten with the depth of each root. A root with no children
					// is 1, and a root with one leaf child is 2.
					node.setOrderNo(maxDepth(node));
				}
			}

			// 对树的最大层数 排序
			Collections.sort(treeList, new Comparator<MenuTreeNode>() {
				@Override
				public int compare(MenuTreeNode arg0, MenuTreeNode arg1) {
					return arg1.getOrderNo()
							.compareTo(arg0.getOrderNo());
				}

			});
			authsObj.setMenuList(treeList);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return authsObj;
	}

	/**
	 * 树的最大层数计算
	 * 
	 * @param root
	 * @return
	 */
	private int maxDepth(MenuTreeNode root) {
		if (root == null) {
			return 0;
		}
		int max = 0;
		if (root.getChildren() != null && root.getChildren().size() > 0) {
			for (MenuTreeNode node : root.getChildren()) {
				int depth = this.maxDepth(node);
				max = Math.max(max, depth);
			}
		}
		return max + 1;
	}

	/**
	 * 查寻当前节点孙子节点拥有的权限
	 * 
	 * @param node
	 * @param hashRightMap
	 * @param tmpOptRight
	 * @param tmpAuthRight
	 * @param allSubTrans
	 * @param isShow
	 */
	private void findRightChildren(MenuTreeNode node,
			Map<String, RightBean> hashRightMap, Set<String> tmpOptRight,
			Set<String> tmpAuthRight, List<TSysSubTrans> allSubTrans,
			Boolean isShow) {
		try {
			// The parameter is read again on every call, including every level of the recursion.
			boolean isHiddenSameSubtrans = SysParameterUtil
					.getBoolProperty("isHiddenSameSubtrans", false);
			for (MenuTreeNode child : node.getChildren()) {
				if (child.getChildren() != null) {
					findRightChildren(child, hashRightMap, tmpOptRight,
							tmpAuthRight, allSubTrans, isShow);
				} else {
					List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
					List<TSysSubTrans> subTrans = bizTransCacheService
							.getSysSubTransListFromList(child.getId(),
									allSubTrans);
					if (subTrans != null && subTrans.size() > 0) {
						for (TSysSubTrans sub : subTrans) {
							if (StringUtils.equals("0", sub.getCtrlFlag())) {// 有权限控制
																				// 过滤
																				// 页面不显示
								continue;
							}
							if (isHiddenSameSubtrans
									&& StringUtil.equals(sub.getTransCode(),
											sub.getSubTransCode())) {
								continue;
							}

							String authCode = sub.getTransCode() + "$"
									+ sub.getSubTransCode();

							if (isShow || tmpOptRight.contains(authCode)
									|| tmpAuthRight.contains(authCode)) {
								MenuTreeNode subMenu = new MenuTreeNode();
								subMenu.setId(sub.getSubTransCode());
								subMenu.setTitle(sub.getSubTransName());
								subMenu.setParent_id(child.getId());
								subMenu.setChildren(null);
								subMenu.setLeaf(true);
								subMenu.setTransCode(sub.getTransCode());
								subMenu.setSubTransCode(sub.getSubTransCode());

								// 设置开始结束日期
								RightBean right = hashRightMap.get(authCode);
								if (right != null) {
									subMenu.setBegin_date(right.getBeginDate());
									subMenu.setEnd_date(right.getEndDate());
								}

								// 设置含有查询权限
								if (tmpOptRight.contains(authCode)) {
									subMenu.setHas_opt_right(true);
									// Only the has-right flag and auth_type are set here. When a
									// key is in both sets, "2" wins because this check comes
									// later.
									subMenu.setAuth_type("1");
								}

								// 设置含有授权权限
								if (tmpAuthRight.contains(authCode)) {
									subMenu.setHas_auth_right(true);
									subMenu.setAuth_type("2");
								}
								childList.add(subMenu);
							}
						}
					}
					child.setChildren(childList);
					if (childList == null || childList.size() == 0) {
						child.setLeaf(true);
					}
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
	}

	/**
	 * 查寻当前节点孙子节点拥有的权限
	 * 
	 * @param node
	 * @param hashRightMap
	 * @param tmpOptRight
	 * @param tmpAuthRight
	 * @param orgId
	 * @param allSubTrans
	 */
	private void findChildren(MenuTreeNode node,
			Map<String, RightBean> hashRightMap, Set<String> tmpOptRight,
			Set<String> tmpAuthRight, String orgId,
			List<TSysSubTrans> allSubTrans) {
		try {
			for (MenuTreeNode child : node.getChildren()) {
				if (child.getChildren() != null) {
					findChildren(child, hashRightMap, tmpOptRight,
							tmpAuthRight, orgId, allSubTrans);
				} else {
					List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
					List<TSysSubTrans> subTrans = bizTransCacheService
							.getSysSubTransListFromList(child.getId(),
									allSubTrans);
					if (subTrans != null && subTrans.size() > 0) {
						for (TSysSubTrans sub : subTrans) {
							if (StringUtils.equals("0", sub.getCtrlFlag())) {// 有权限控制
																				// 过滤
																				// 页面不显示
								continue;
							}

							MenuTreeNode subMenu = new MenuTreeNode();
							subMenu.setId(sub.getSubTransCode());
							subMenu.setTitle(sub.getSubTransName());
							subMenu.setParent_id(child.getId());
							subMenu.setChildren(null);
							subMenu.setLeaf(true);
							// orgTransId joins org and sub-transaction, e.g. orgId "O1" with "S01"
							// gives "O1_S01".
							subMenu.setOrgId(orgId);
							subMenu.setOrgTransId(orgId + "_"
									+ sub.getSubTransCode());
							subMenu.setTransCode(sub.getTransCode());
							subMenu.setSubTransCode(sub.getSubTransCode());
							String authCode = sub.getTransCode() + "$"
									+ sub.getSubTransCode();

							// 设置开始结束日期
							RightBean right = hashRightMap.get(authCode);
							if (right != null) {
								subMenu.setBegin_date(right.getBeginDate());
								subMenu.setEnd_date(right.getEndDate());
							}
							// 设置含有查询权限
							if (tmpOptRight.contains(authCode)) {
								subMenu.setHas_opt_right(true);
								subMenu.setAuth_type("1");
							}

							// 设置含有授权权限
							if (tmpAuthRight.contains(authCode)) {
								subMenu.setHas_auth_right(true);
								subMenu.setAuth_type("2");
							}
							childList.add(subMenu);
						}
					}
					// An empty list is attached without marking the node as a leaf, unlike in
					// findRightChildren.
					child.setChildren(childList);
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
	}
}
