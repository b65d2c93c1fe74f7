package com.wellebex.jres.bizframe.service.impl;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.UserMenuRightParam;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizRoleUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizSubTransCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncRefreshUserRightBlackTask;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncRefreshWhiteFunctionsTask;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.mapper.TSysFuncSetMapper;
import com.wellebex.jres.bizframe.mapper.TSysGrantMapper;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysReplaceJobMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserDisabledOrgMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMenuFavoriteMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightBlackMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightExcludeMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysWhiteFunctionsMapper;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.service.TSysReplaceJobService;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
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
	
	private static final String SEPARATOR = "$";
	
	private static final String OPERATOR_RIGHT = "1";
	
	private static final String AUTH_RIGHT = "2";
	
	
	@Autowired
	private TSysUserRightMapper userRightMapper;
	@Autowired
	private TSysUserAuthMapper tsysUserAuthMapper;
	@Autowired
	private TSysRoleRightMapper rolerRightMapper;
	@Autowired
	private TSysRoleUserMapper roleUserMapper;
	@Autowired
	private TSysRoleOrgUserMapper tSysRoleOrgUserMapper;
	@Autowired
	private TSysRoleMapper roleMapper;
	
	@Autowired
	private BizMenuCacheService bizMenuCacheService;

	@Autowired
	private TSysMenuMapper menuMapper;
	@Autowired
	private HSCacheManager cacheManager;

	public void setRedisManager(HSCacheManager redisManager) {
		this.cacheManager = redisManager;
	}

	@Autowired
	private TSysUserDisabledOrgMapper tSysUserDisabledOrgMapper;
	@Autowired
	private BizTransCacheService bizTransCacheService;
	@Autowired
	private TSysUserRightExcludeMapper tSysUserRightExcludeMapper;
	
	@Autowired
	private TSysUserMenuFavoriteMapper tSysUserMenuFavoriteMapper;
	
	@Autowired
	private BizRoleUserCacheService bizRoleUserCacheService;
	@Autowired
	private BizSubTransCacheService bizSubTransCacheService;
	@Autowired
	private TSysTransMapper tSysTransMapper;

	@Autowired
	private TSysFuncSetMapper tSysFuncSetMapper;

	@Autowired
	private TSysUserMapper tSysUserMapper;

	@Autowired
	private TSysLogService tSysLogService;

	@Autowired
	private TSysSubTransMapper subTransMapper;
	
	@Autowired
	private BizUserCacheService bizUserCacheService;
	
	@Autowired
	private TSysReplaceJobMapper tSysReplaceJobMapper;

	@Autowired
    private TSysGrantMapper grantMapper;

	@Autowired
	private TSysReplaceJobService replaceJobService;

	@Autowired
	private AsyncRefreshUserRightBlackTask asyncRefreshUserRightBlackTask;

	@Autowired
	private TSysUserRightBlackMapper userRightBlackMapper;

	@Autowired
	private TSysWhiteFunctionsMapper tSysWhiteFunctionsMapper;
	
	@Autowired
	private AsyncRefreshWhiteFunctionsTask asyncRefreshWhiteFunctionsTask;
	
	@Autowired
	private TSysApprovalService approvalService;

	/**
	 * Builds the permission tree shown when granting rights to userId, viewed from currUserId.
	 * Returns null if any exception is thrown, and returns an empty AuthsObj (no menu list) when
	 * tenancy is on, the caller is not admin and kindCode is blank.
	 */
	@Override
	public AuthsObj getUserRights(String userId,String currUserId,
			String sessionId, String tenantId, String kindCode, String targetUserTenantId, String targetUserKindCode, boolean isSetDisabledRight, String approvalId) {
		try {
			// A browser client may send the literal text "null" or "undefined"; both are treated
			// as absent, so the target tenant and kind code fall back to the caller's own.
			if ("null".equals(targetUserKindCode) || "undefined".equals(targetUserKindCode)) {
				targetUserKindCode = null;
			}
			if ("null".equals(targetUserTenantId) || "undefined".equals(targetUserTenantId)) {
				targetUserTenantId = null;
			}
			AuthsObj authsObj = new AuthsObj();
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			String ifOpenTenant = "false";
			if (isOpenTenant) {
				ifOpenTenant = "true";
			}
			boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
			// With kind codes hidden, both the caller's and the target's kind code are forced to
			// the configured default, overriding whatever was passed in.
			if(isHideKindCode){
				String defaultKindCode=SysParameterUtil.getProperty("defaultKindCode", "BIZFRAME");
				kindCode=defaultKindCode;
				targetUserKindCode=defaultKindCode;
			}
			boolean isO45 = SysParameterUtil.getBoolProperty("isO45", false);
			boolean isHideAuthRight = SysParameterUtil.getBoolProperty("isHideAuthRight", false);
			/**
			 * 获取用户，用户组黑名单列表
			 */
			Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
			// Rights of the target user, or of the caller when userId is blank. Each key has the
			// form trans$sub, e.g. trans "T1" and sub "S1" give "T1$S1".
			List<RightBean> list = this.userRightMapper.getUserRights(StringUtils.isBlank(userId) ? currUserId : userId, null, null,
					StringUtils.isBlank(targetUserTenantId) ? tenantId : targetUserTenantId,
					StringUtils.isBlank(targetUserKindCode) ? kindCode : targetUserKindCode, ifOpenTenant);
			Set<String> tmpOptRight = new HashSet<String>();
			Set<String> tmpAuthRight = new HashSet<String>();
			// 组装当前用户用户组的操作权限信息
			if (list != null && list.size() > 0) {
				for (RightBean right : list) {
					// Any flag other than "1" counts as an authorisation right, not only "2".
					if (StringUtils.equals(OPERATOR_RIGHT, right.getRightFlag())) {
						tmpOptRight.add(right.getTransCode() + SEPARATOR + right.getSubTransCode());
					} else {
						tmpAuthRight.add(right.getTransCode() + SEPARATOR + right.getSubTransCode());
					}
				}
			}
			Map<String, RightBean> hashRightMap = new HashMap<String, RightBean>();
			if (list != null && list.size() > 0) {
				for (RightBean right : list) {
					hashRightMap.put(right.getTransCode() + SEPARATOR + right.getSubTransCode(), right);
				}
			}

			// 当前用户的所有权限
			List<RightBean> userRightlist = this.userRightMapper.getUserRights(currUserId, null, null, tenantId, kindCode, ifOpenTenant);

			Map<String, RightBean> hashUserRightMap = new HashMap<String, RightBean>();
			if (userRightlist != null && userRightlist.size() > 0) {
				for (RightBean right : userRightlist) {
					hashUserRightMap.put(right.getTransCode() + SEPARATOR + right.getSubTransCode(), right);
				}
			}

			List<TSysMenu> menuList = null;
			boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate", false);
			boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);
			// admin, and every user when tenancy is off, sees the full cached menu list. Other
			// users get only the menus of their tenant or kind code.
			if (isOpenTenant && !StringUtils.equals("admin", currUserId)) {
				// 多租户环境下，非admin用户获取相应租户下的权限
				UserMenuRightParam userMenuRightParam = new UserMenuRightParam();
				userMenuRightParam.setUserId(currUserId);
				if(StringUtil.isBlank(kindCode)) {
					return authsObj;
				}
				if(!isHideKindCode){
					userMenuRightParam.setKindCode(kindCode);
					userMenuRightParam.setTenantId(tenantId);
				}
				// The template query is used only when a tenant is given; otherwise the per-tenant
				// query runs, and with hidden kind codes the tenant filter is dropped.
				if (isUseMenuTemplate && StringUtils.isNotBlank(tenantId)) {
					if(isMenuTemplateToManyTenant) {
						userMenuRightParam.setIsMenuTemplateToManyTenant("true");
					}
					menuList = this.userRightMapper.getUserMenuListFromTemplate(userMenuRightParam);
				} else {
					if(isHideKindCode){
						userMenuRightParam.setKindCode(kindCode);
						userMenuRightParam.setTenantId(null);
					}
					menuList = this.userRightMapper.getUserMenuListForTenant(userMenuRightParam);
				}
				boolean isNotMenuRightView = SysParameterUtil.getBoolProperty("isNotMenuRightView", false);
				// Functions that have no menu are hung under a synthetic "common" node below the
				// configured root, so they can still be granted.
				if (!isNotMenuRightView) {
					// 非菜单功能：1、首先找到所有非菜单功能；2、放置在“common”节点之下
					List<TSysMenu> transMenulist = this.menuMapper.getTransMenuList();
					if (transMenulist != null && transMenulist.size() > 0) {
						String rootId = SysParameterUtil.getProperty("root_id", "bizroot");
						TSysMenu commonMenu = new TSysMenu();
						commonMenu.setMenuCode("common");
						commonMenu.setMenuName("非菜单功能集");
						commonMenu.setParentCode(rootId);
						commonMenu.setKindCode("BIZFRAME");
						commonMenu.setTransCode("common");
						commonMenu.setSubTransCode("common");
						// This appends to the list returned by the mapper, so that list must be
						// mutable.
						menuList.add(commonMenu);
						menuList.addAll(transMenulist);
					}
				}
			} else {
				menuList = this.bizMenuCacheService.getAllMenus();
			}
			List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
			Map<String, String> userRoleRightMap = new HashMap<String, String>();
			Map<String, String> userRightMap = new HashMap<String, String>();
			// These two lists are keyed by the raw userId and target tenant and kind, with no
			// fallback to the caller, unlike the query at 173.
			List<RightBean> userRoleAllList = this.userRightMapper.getUserRoleRights(userId, null, null,
					targetUserTenantId, targetUserKindCode, ifOpenTenant);
			List<RightBean> userRightAllList = this.userRightMapper.getTargetUserRights(userId, null, null,
					targetUserTenantId, targetUserKindCode, ifOpenTenant);

			if (userRoleAllList != null && userRoleAllList.size() > 0) {
				for (RightBean item : userRoleAllList) {
					// Keys here add the right flag, e.g. "T1$S1$1", so operation and authorisation
					// rights of the same function are kept apart.
					String tmpKey = item.getTransCode() + SEPARATOR + item.getSubTransCode() + SEPARATOR
							+ item.getRightFlag();
					userRoleRightMap.put(tmpKey, tmpKey);
				}
			}

			if (userRightAllList != null && userRightAllList.size() > 0) {
				for (RightBean item : userRightAllList) {
					String tmpKey = item.getTransCode() + SEPARATOR + item.getSubTransCode() + SEPARATOR
							+ item.getRightFlag();
					userRightMap.put(tmpKey, tmpKey);
				}

			}
			if (menuList != null && menuList.size() > 0) {
				// Menus for which isCehckPermit is false, and menus of the fa kind code subsystem,
				// are left out of the tree.
				String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
				for (TSysMenu menu : menuList) {
					boolean falg = this.isCehckPermit(menu.getMenuCode());
					if (!falg) {
						continue;
					}
					// 跳过属于faKindCode子系统的菜单
					if (StringUtils.equals(faKindCode, menu.getKindCode())) {
						continue;
					}

					String authCode = menu.getTransCode() + SEPARATOR + menu.getSubTransCode();

					// A menu with no trans or sub code uses its own menu code for both parts, e.g.
					// "M1$M1".
					if (StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())) {
						authCode = menu.getMenuCode() + SEPARATOR + menu.getMenuCode();
					}
					//判断是否在当前用户所有的功能权限中，以及是否在黑名单中
					if ((hashUserRightMap.get(authCode) == null && !StringUtils.equals("admin", currUserId)) ||
							(userRightBlack.get(authCode) != null && !StringUtils.equals("admin", currUserId))
						) {
						continue;
					}
					MenuTreeNode node = new MenuTreeNode();
					node.setId(menu.getMenuCode());
					node.setTitle(menu.getMenuName());
					node.setParent_id(menu.getParentCode());
					node.setOrderNo(menu.getOrderNo());
					RightBean right = hashRightMap.get(authCode);
					if (right != null) {
						node.setBegin_date(right.getBeginDate());
						node.setEnd_date(right.getEndDate());
					}
					if (tmpOptRight.contains(authCode)) {
						//设置 有 操作权限
						node.setHas_opt_right(true);
						node.setAllchecked_opt_right("true");
						//对比userRightMap 与 userRoleRightMap 的权限
						if (userRoleRightMap.get(authCode + SEPARATOR + OPERATOR_RIGHT) != null) {
							if (userRightMap.get(authCode + SEPARATOR + OPERATOR_RIGHT) != null) {
								node.setDisabled_opt_right(false);
							} else {
								node.setDisabled_opt_right(true);
							}
						} else {
							node.setDisabled_opt_right(false);
						}
						// When both rights are present, the auth type "2" set below replaces this
						// "1".
						node.setAuth_type("1");
					}
					if (tmpAuthRight.contains(authCode)) {

						//设置 有 授权权限
						node.setHas_auth_right(true);
						node.setAllchecked_auth_right("true");
						//对比userRightMap 与 userRoleRightMap 的权限
						if (userRoleRightMap.get(authCode + SEPARATOR + AUTH_RIGHT) != null) {
							if (userRightMap.get(authCode + SEPARATOR + AUTH_RIGHT) != null) {
								node.setDisabled_auth_right(false);
							} else {
								node.setDisabled_auth_right(true);
							}
						} else {
							node.setDisabled_auth_right(false);
						}
						node.setAuth_type("2");
					}
					
					// Callers that do not want locked items get every checkbox enabled, whatever
					// was worked out above.
					if (!isSetDisabledRight) {
						node.setDisabled_opt_right(false);
						node.setDisabled_auth_right(false);
					}
					treeNode.add(node);
				}
			}

			// The flat nodes become a tree here; the loop below walks only the root nodes it
			// returns.
			List<MenuTreeNode> treeList = TreeBuilder.buildMenuTree(treeNode);

			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			//目标用户权限
			List<RightBean> userAllList = this.userRightMapper.getUserRights(userId, null, null, targetUserTenantId, targetUserKindCode, ifOpenTenant);
			//当前用户拥有的所有权限
			List<RightBean> currAllList = this.userRightMapper.getUserRights(currUserId, null, null, tenantId, kindCode, ifOpenTenant);
			Map<String, String> currUserRightMap = new HashMap<String, String>();
			if (currAllList != null && currAllList.size() > 0) {
				for (RightBean item : currAllList) {
					String tmpKey = item.getTransCode() + SEPARATOR + item.getSubTransCode() + SEPARATOR + item.getRightFlag();
					currUserRightMap.put(tmpKey, tmpKey);
				}
			}
			boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);
			List<TSysSubTrans> allSubTrans = this.bizTransCacheService.getAllSubTransList();
			for (MenuTreeNode node : treeList) {
				// A root whose sub-functions are not all held is shown as partly checked, but only
				// if the node already has that right.
				boolean flag = isAllCheckedRoleRights(node.getId(), "1", allSubTrans, isUF3, userAllList, currAllList);
				if (!flag) {
					if (node.getHas_opt_right().booleanValue()) {
						node.setAllchecked_opt_right("indeterminate");
					}
				}
				flag = isAllCheckedRoleRights(node.getId(), "2", allSubTrans, isUF3, userAllList, currAllList);
				if (!flag) {
					if (node.getHas_auth_right().booleanValue())
						node.setAllchecked_auth_right("indeterminate");
				}
				// Nodes with children are handled recursively by findChildren. A leaf node instead
				// gets its sub-transactions added as child leaves.
				if (node.getChildren() != null) {

					this.findChildren(node, hashRightMap, tmpOptRight, tmpAuthRight, allSubTrans, Boolean.valueOf(isUF3), userAllList, currAllList,
							currUserRightMap, userRoleRightMap, userRightMap, isSetDisabledRight, userRightBlack, null, currUserId);

				} else {
					List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();

					List<TSysSubTrans> subTrans = this.bizTransCacheService
							.getSysSubTransListFromList(node.getId(), allSubTrans);
					if (subTrans != null && subTrans.size() > 0) {
						for (TSysSubTrans sub : subTrans) {
							// 控制标志为0的子交易不展示
							if (StringUtils.equals("0", sub.getCtrlFlag())) {
								continue;
							}

							if ((userRightBlack.get(sub.getTransCode() + SEPARATOR + sub.getSubTransCode()) != null && !StringUtils.equals("admin", currUserId))) {
								continue;
							}
							if (isHiddenSameSubtrans && StringUtil.equals(sub.getTransCode(), sub.getSubTransCode())) {
								continue;
							}

							MenuTreeNode subMenu = new MenuTreeNode();
							// The "@OMC@" marker joins trans and sub code into one id, so these
							// ids stay apart from menu codes.
							subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
							subMenu.setTitle(sub.getSubTransName());
							subMenu.setParent_id(node.getId());
							subMenu.setChildren(null);
							subMenu.setLeaf(true);
							String authCode = sub.getTransCode() + SEPARATOR + sub.getSubTransCode();
							RightBean right = hashRightMap.get(authCode);

							if (right != null) {
								subMenu.setBegin_date(right.getBeginDate());
								subMenu.setEnd_date(right.getEndDate());
							}
							if (tmpOptRight.contains(authCode)) {
								subMenu.setHas_opt_right(true);
								// Holding any one sub-transaction marks the parent node as fully
								// checked, replacing any "indeterminate" set above.
								node.setAllchecked_opt_right("true");
								subMenu.setDisabled_opt_right(false);
								subMenu.setAuth_type("1");
							}

							//对比userRightMap 与 userRoleRightMap 的权限：只有用户组有,用户没有
							if (userRoleRightMap.get(authCode + SEPARATOR + OPERATOR_RIGHT) != null
									&& userRightMap.get(authCode + SEPARATOR + OPERATOR_RIGHT) == null) {
								subMenu.setDisabled_opt_right(true);
							}
							// Under the O45 setting with authorisation rights hidden, the caller
							// needs either kind of right on this function for the operation box to
							// stay enabled.
							if (isO45 && isHideAuthRight) {
								if (currUserRightMap.get(authCode + SEPARATOR + OPERATOR_RIGHT) == null && currUserRightMap.get(authCode + SEPARATOR + AUTH_RIGHT) == null) {
									subMenu.setDisabled_opt_right(true);
								}
							} else {
								// 如果当前用户无此权限，则该权限在树形结构上置为不可用
								if (currUserRightMap.get(authCode + SEPARATOR + OPERATOR_RIGHT) == null) {
									subMenu.setDisabled_opt_right(true);
								}
							}
							if (tmpAuthRight.contains(authCode)) {
								subMenu.setHas_auth_right(true);
								node.setAllchecked_auth_right("true");
								subMenu.setDisabled_auth_right(false);
								subMenu.setAuth_type("2");
							}

							//对比userRightMap 与 userRoleRightMap 的权限
							if ((userRoleRightMap.get(authCode + SEPARATOR + AUTH_RIGHT) != null && userRightMap.get(authCode + SEPARATOR + AUTH_RIGHT) == null)
									|| currUserRightMap.get(authCode + SEPARATOR + AUTH_RIGHT) == null) {
								subMenu.setDisabled_auth_right(true);
							}
							childList.add(subMenu);
						}
					}
					node.setChildren(childList);
					// An empty child list still stays set as a list, but the node is then marked
					// as a leaf.
					if (childList == null || childList.size() == 0) {
						node.setLeaf(true);
					}
				}
				if (!isSetDisabledRight) {
					node.setDisabled_opt_right(false);
					node.setDisabled_auth_right(false);
				}
			}

			authsObj.setMenuList(treeList);
			return authsObj;
		} catch (Exception e) {
			// Errors are logged at info level and the method goes on to return null, so callers
			// must handle a null result.
			LoggerUtils.info(this.getClass(), "查询失败" + e);
		}
		return null;
	}

}
