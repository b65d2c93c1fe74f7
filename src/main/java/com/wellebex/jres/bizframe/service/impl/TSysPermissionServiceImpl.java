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
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.UserRightTreeNode;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.CovertObjUtils;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import java.text.ParseException;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import com.wellebex.jres.bizframe.domain.TSysFuncSet;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.cache.service.UserInfo;
import com.wellebex.jres.bizframe.vo.PermissionTransfer;
import java.util.Collections;
import java.util.Comparator;
import com.wellebex.jres.bizframe.bean.GetUserPermissionResourceByUserIdResponseBean;
import com.wellebex.jres.bizframe.bean.UserLoginBean;
import com.wellebex.jres.bizframe.bean.UserOptRightBean;
import com.wellebex.jres.bizframe.domain.TSysReplaceJob;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysRoleOrgUser;
import com.wellebex.jres.bizframe.domain.TSysUserDisabledOrg;
import com.wellebex.jres.bizframe.domain.TSysUserRightExclude;
import com.wellebex.jres.bizframe.bean.GetMenuByUserIdBean;
import com.wellebex.jres.bizframe.bean.GetSubTransByUserIdBean;
import com.wellebex.jres.bizframe.bean.PermissionBean;
import com.wellebex.jres.bizframe.bean.RoleRightsBean;
import com.wellebex.jres.bizframe.bean.SubTransObj;
import com.wellebex.jres.bizframe.bean.UserRightsBean;
import com.wellebex.jres.bizframe.domain.TSysUserMenuFavorite;
import org.springframework.transaction.annotation.Transactional;
import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import java.util.Iterator;
import com.wellebex.jres.bizframe.bean.ApplyRoleRightBean;
import com.wellebex.jres.bizframe.domain.TSysUserRightBlack;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysUserRoleOrgBean;
import com.wellebex.jres.bizframe.bean.UserRightsOnlyBean;
import com.wellebex.jres.bizframe.bean.RoleMenuByMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.RoleMenuKindBean;
import com.wellebex.jres.bizframe.bean.RoleMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.SearchUserBean;
import com.wellebex.jres.bizframe.bean.UserMenuByMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.UserMenuKindBean;
import com.wellebex.jres.bizframe.bean.UserMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.UserRightSubTransNameBean;
import com.wellebex.jres.bizframe.bean.UserRoleNameBean;
import com.wellebex.jres.bizframe.bean.UserTransNameBean;
import com.wellebex.jres.bizframe.common.util.ExportExcelUtil;
import com.wellebex.jres.bizframe.ui.exportExcel.ExportExcel;
import com.wellebex.jres.bizframe.bean.NewAuthsObj;
import com.wellebex.jres.bizframe.bean.NewMenuTreeNode;
import com.wellebex.jres.bizframe.bean.NewPermissionBean;
import com.wellebex.jres.bizframe.bean.TSysWhiteFunctionsBean;
import com.wellebex.jres.bizframe.domain.TSysWhiteFunctions;

/**
 * 功能：权限服务层<br/>
 *
 * Builds user and role menu trees and batch-replaces user and role rights. A user right is keyed
 * as transCode + "$" + subTransCode, and the same key is looked up in the per-user black map to
 * drop entries.
 */
@Service
public class TSysPermissionServiceImpl implements TSysPermissionService {
	
	private static final String SEPARATOR = "$";
	
	private static final String OPERATOR_RIGHT = "1";
	
	private static final String AUTH_RIGHT = "2";
	
	
	// 用户权限mapper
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
	
	// 菜单缓存服务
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

	// 用户权限黑名单缓存服务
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

    /**
     * Walks the menu tree depth first and, under each node without children, attaches its
     * controlled sub-transactions as leaf nodes marked with the role's option ("1") and auth ("2")
     * rights. Any exception ends the walk silently after a log line, leaving the tree partly
     * filled.
     */
    private void findChildren(MenuTreeNode node, Map<String, RightBean> hashRightMap, Set<String> tmpOptRight, Set<String> tmpAuthRight, List<TSysSubTrans> allSubTrans, Boolean isUF3, List<RightBean> allRoleList, List<RightBean> allCurrUserList, Map<String, String> currUserRightMap, Map<String, String> userRoleRightMap, Map<String, String> userRightMap, boolean isSetDisabledRight, Map<String, String> userRightBlack, Map<String, RightBean> hashUserRightMap, String currUserId) {
        try {
            for (MenuTreeNode child : node.getChildren()) {
                // A node with a non-null child list is treated as a branch even if the list is
                // empty; only a null list marks a menu leaf that gets sub-transactions.
                if (child.getChildren() != null) {
                    // The partial-check marking runs only when the caller supplied the grading
                    // data.
                    if (isUF3 != null && allRoleList != null && allCurrUserList != null) {
                        boolean flag = isAllCheckedRoleRights(child.getId(), "1", allSubTrans, isUF3, allRoleList, allCurrUserList);
                        // "indeterminate" replaces "true" only on a node the role already holds,
                        // so the tree shows a partly granted branch.
                        if (!flag && child.getHas_opt_right()) {
                            child.setAllchecked_opt_right("indeterminate");
                        }
                        flag = isAllCheckedRoleRights(child.getId(), "2", allSubTrans, isUF3, allRoleList, allCurrUserList);
                        if (!flag && child.getHas_auth_right()) {
                            child.setAllchecked_auth_right("indeterminate");
                        }
                    }
                    /**
                     * 判断菜单的功能代码是不是菜单
                     */
                    if (StringUtils.isNotBlank(child.getTransCode()) || StringUtils.isNotBlank(child.getSubTransCode())) {
                        // A menu entry whose trans and sub-trans codes are equal is the menu
                        // itself, not a sub-function.
                        if (StringUtils.equals(child.getTransCode(), child.getSubTransCode())) {
                            child.setIsMenu(true);
                        } else {
                            child.setIsMenu(false);
                        }
                    }
                    findChildren(child, hashRightMap, tmpOptRight, tmpAuthRight, allSubTrans, isUF3, allRoleList, allCurrUserList, currUserRightMap, userRoleRightMap, userRightMap, isSetDisabledRight, userRightBlack, hashUserRightMap, currUserId);
                } else {
                    // These parameters are reread for each leaf menu.
                    boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);
                    boolean isO45 = SysParameterUtil.getBoolProperty("isO45", false);
                    boolean isHideAuthRight = SysParameterUtil.getBoolProperty("isHideAuthRight", false);
                    List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
                    List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(child.getId(), allSubTrans);
                    if (subTrans != null && subTrans.size() > 0) {
                        for (TSysSubTrans sub : subTrans) {
                            // Ctrl flag "0" marks a sub-transaction that is not under right
                            // control, so it never appears in the tree.
                            if (StringUtils.equals("0", sub.getCtrlFlag())) {
                                continue;
                            }
                            String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
                            // A sub-transaction is shown only if the operator holds it (or there
                            // is no operator map), it is not blacklisted for the operator, and,
                            // when isHiddenSameSubtrans is on, its trans and sub-trans codes
                            // differ. The user "admin" bypasses both the holding and the blacklist
                            // checks.
                            if ((hashUserRightMap == null || hashUserRightMap.get(authCode) != null || StringUtils.equals("admin", currUserId)) && (userRightBlack == null || userRightBlack.get(sub.getTransCode() + "$" + sub.getSubTransCode()) == null || StringUtils.equals("admin", currUserId)) && (!isHiddenSameSubtrans || !StringUtil.equals(sub.getTransCode(), sub.getSubTransCode()))) {
                                MenuTreeNode subMenu = new MenuTreeNode();
                                // "@OMC@" joins the codes into a node id distinct from menu codes,
                                // e.g. "T1@OMC@S1".
                                subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
                                subMenu.setTransCode(sub.getTransCode());
                                subMenu.setSubTransCode(sub.getSubTransCode());
                                subMenu.setTitle(sub.getSubTransName());
                                subMenu.setParent_id(child.getId());
                                subMenu.setChildren(null);
                                subMenu.setLeaf(true);
                                /**
                                 * 判断子节点是不是菜单
                                 */
                                RightBean right = hashRightMap.get(authCode);
                                if (StringUtils.isNotBlank(sub.getTransCode()) || StringUtils.isNotBlank(sub.getSubTransCode())) {
                                    if (StringUtils.equals(sub.getTransCode(), sub.getSubTransCode())) {
                                        subMenu.setIsMenu(true);
                                    } else {
                                        subMenu.setIsMenu(false);
                                    }
                                }
                                if (right != null) {
                                    subMenu.setBegin_date(right.getBeginDate());
                                    subMenu.setEnd_date(right.getEndDate());
                                }
                                if (tmpOptRight.contains(authCode)) {
                                    subMenu.setAllchecked_opt_right("true");
                                    subMenu.setHas_opt_right(true);
                                    subMenu.setDisabled_opt_right(false);
                                    subMenu.setAuth_type("1");
                                }
                                if (tmpAuthRight.contains(authCode)) {
                                    subMenu.setAllchecked_auth_right("true");
                                    subMenu.setHas_auth_right(true);
                                    subMenu.setDisabled_auth_right(false);
                                    subMenu.setAuth_type("2");
                                }
                                // The three maps are passed together or not at all; the caller
                                // here passes null, so no disabling happens for role assignment.
                                if (userRoleRightMap != null && userRightMap != null && currUserRightMap != null) {
                                    // Option right is disabled when the target user gets it only
                                    // through a role and not directly, so it cannot be unticked
                                    // here; for code "T1$S1" the keys checked are "T1$S1$1" and
                                    // "T1$S1$2".
                                    if (userRoleRightMap.get(authCode + "$1") != null && userRightMap.get(authCode + "$1") == null) {
                                        subMenu.setDisabled_opt_right(true);
                                    }
                                    // With isO45 and isHideAuthRight both on, the operator may
                                    // grant the option right if they hold either the option or the
                                    // auth right, because the auth column is hidden.
                                    if (isO45 && isHideAuthRight) {
                                        if (currUserRightMap.get(authCode + "$1") == null && currUserRightMap.get(authCode + "$2") == null) {
                                            subMenu.setDisabled_opt_right(true);
                                        }
                                    } else {
                                        if (currUserRightMap.get(authCode + "$1") == null) {
                                            subMenu.setDisabled_opt_right(true);
                                        }
                                    }
                                    // Auth right is disabled when it comes only from a role, or
                                    // when the operator does not hold it.
                                    if ((userRoleRightMap.get(authCode + "$2") != null && userRightMap.get(authCode + "$2") == null) || currUserRightMap.get(authCode + "$2") == null) {
                                        subMenu.setDisabled_auth_right(true);
                                    }
                                }
                                // This runs last so that, when disabling is off, it overrides
                                // every disabled flag set above.
                                if (!isSetDisabledRight) {
                                    subMenu.setDisabled_opt_right(false);
                                    subMenu.setDisabled_auth_right(false);
                                }
                                childList.add(subMenu);
                            }
                        }
                    }
                    // The leaf gets an empty list rather than null, so a later walk treats it as a
                    // branch and does not add sub-transactions twice.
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
     * Variant of findChildren that filters only by the blacklist and marks only option rights;
     * userRightBlack must not be null here.
     */
    private void findChildrenForBlack(MenuTreeNode node, Map<String, RightBean> hashRightMap, Set<String> tmpOptRight, Set<String> tmpAuthRight, List<TSysSubTrans> allSubTrans, Boolean isUF3, List<RightBean> allRoleList, List<RightBean> allCurrUserList, Map<String, String> currUserRightMap, String currUserId, Map<String, String> userRightBlack) {
        try {
            for (MenuTreeNode child : node.getChildren()) {
                if (child.getChildren() != null) {
                    findChildrenForBlack(child, hashRightMap, tmpOptRight, tmpAuthRight, allSubTrans, isUF3, allRoleList, allCurrUserList, currUserRightMap, currUserId, userRightBlack);
                } else {
                    boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);
                    List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
                    List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(child.getId(), allSubTrans);
                    if (subTrans != null && subTrans.size() > 0) {
                        for (TSysSubTrans sub : subTrans) {
                            // Same filter as findChildren without the operator-holds check.
                            if (!StringUtils.equals("0", sub.getCtrlFlag()) && (userRightBlack.get(sub.getTransCode() + "$" + sub.getSubTransCode()) == null || StringUtils.equals("admin", currUserId)) && (!isHiddenSameSubtrans || !StringUtil.equals(sub.getTransCode(), sub.getSubTransCode()))) {
                                MenuTreeNode subMenu = new MenuTreeNode();
                                subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
                                subMenu.setTransCode(sub.getTransCode());
                                subMenu.setTitle(sub.getSubTransName());
                                subMenu.setParent_id(child.getId());
                                subMenu.setChildren(null);
                                subMenu.setLeaf(true);
                                String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
                                RightBean right = hashRightMap.get(authCode);
                                if (right != null) {
                                    subMenu.setBegin_date(right.getBeginDate());
                                    subMenu.setEnd_date(right.getEndDate());
                                }
                                if (tmpOptRight.contains(authCode)) {
                                    subMenu.setAllchecked_opt_right("true");
                                    subMenu.setHas_opt_right(true);
                                    subMenu.setDisabled_opt_right(false);
                                    subMenu.setAuth_type("1");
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
     * Builds the menu tree shown when granting rights to a role: only menus and sub-functions the
     * operator holds appear, each marked with what the role already has. Returns an empty object
     * when tenants are on and the kind code is blank, and null on any exception.
     */
    public AuthsObj getRoleRights(String roleId, String currUserId, String sessoinId, String tenantId, String kindCode, String targetRoleTenantId,
                                  String targetRoleKindCode) {
        try {
            // The page may send the literal strings "null" or "undefined", which mean no value.
            if ("null".equals(targetRoleKindCode) || "undefined".equals(targetRoleKindCode)) {
                targetRoleKindCode = null;
            }
            if ("null".equals(targetRoleTenantId) || "undefined".equals(targetRoleTenantId)) {
                targetRoleTenantId = null;
            }
            AuthsObj authsObj = new AuthsObj();
            /**
             * 1.定义变量，获取系统参数
             */
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            String ifOpenTenant = "false";
            if (isOpenTenant) {
                ifOpenTenant = "true";
            }
            boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
            /**
             * 判断是否有隐藏账套信息的控制
             */
            if (isHideKindCode) {
                /**
                 * 账套号从配置上获取
                 */
                String defaultKindCode = SysParameterUtil.getProperty("defaultKindCode", "BIZFRAME");
                kindCode = defaultKindCode;
                targetRoleKindCode = defaultKindCode;
            }
            /**
             * 获取当前角色所有权限(包括功能权限和数据权限)
             */
            List<RightBean> list = rolerRightMapper.getRoleRights(roleId, null, null, targetRoleTenantId, targetRoleKindCode, ifOpenTenant);
            Set<String> tmpOptRight = new HashSet<String>();
            Set<String> tmpAuthRight = new HashSet<String>();
            if (list != null && list.size() > 0) {
                for (RightBean right : list) {
                    // Right flag "1" is an option right; every other flag counts as an auth right.
                    if (StringUtils.equals("1", right.getRightFlag())) {
                        tmpOptRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    } else {
                        tmpAuthRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    }
                }
            }

            /**
             * hashRightMap用户存放角色的功能和数据权限
             */
            Map<String, RightBean> hashRightMap = new HashMap<String, RightBean>();
            if (list != null && list.size() > 0) {
                for (RightBean right : list) {
                    // Keyed by "transCode$subTransCode"; if a code has both right flags the later
                    // row wins, so begin and end dates come from that row.
                    hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                }
            }
            /**
             * 获取当前操作员的所有权限(功能和数据权限也会有)
             */
            List<RightBean> userRightlist = userRightMapper.getUserRights(currUserId, null, null, tenantId, kindCode, ifOpenTenant);

            /**
             * 用户放当前用户的所有权限
             */
            Map<String, RightBean> hashUserRightMap = new HashMap<String, RightBean>();
            if (userRightlist != null && userRightlist.size() > 0) {
                for (RightBean right : userRightlist) {
                    hashUserRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                }
            }
            /**
             * 获取菜单列表
             */
            List<TSysMenu> menuList = null;
            boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate", false);
            boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);
            // Under tenants a non-admin operator sees only the menus of their tenant or template;
            // admin and the no-tenant case use the full cached menu list.
            if (isOpenTenant && !StringUtils.equals("admin", currUserId)) {
                UserMenuRightParam userMenuRightParam = new UserMenuRightParam();
                userMenuRightParam.setUserId(currUserId);
                /**
                 * 校验账套
                 */
                if (StringUtil.isBlank(kindCode)) {
                    return authsObj;
                }
                if (!isHideKindCode) {
                    userMenuRightParam.setKindCode(kindCode);
                    userMenuRightParam.setTenantId(tenantId);
                }
                if (isUseMenuTemplate && StringUtils.isNotBlank(tenantId)) {
                    /**
                     * 判断是否给多个租户制作菜单
                     */
                    if (isMenuTemplateToManyTenant) {
                        userMenuRightParam.setIsMenuTemplateToManyTenant("true");
                    }
                    menuList = userRightMapper.getUserMenuListFromTemplate(userMenuRightParam);
                } else {
                    // With kind codes hidden, the tenant filter is dropped and the configured
                    // default kind code is used.
                    if (isHideKindCode) {
                        userMenuRightParam.setKindCode(kindCode);
                        userMenuRightParam.setTenantId(null);
                    }
                    menuList = userRightMapper.getUserMenuListForTenant(userMenuRightParam);
                }
                /**
                 * 追加非菜单功能集及其功能菜单
                 */
                boolean isNotMenuRightView = SysParameterUtil.getBoolProperty("isNotMenuRightView", false);
                // Adds a synthetic "common" group under the root so transactions with no menu can
                // still be granted. It assumes the mapper returned a list, not null.
                if (!isNotMenuRightView) {
                    List<TSysMenu> transMenulist = menuMapper.getTransMenuList();
                    if (transMenulist != null && transMenulist.size() > 0) {
                        String rootId = SysParameterUtil.getProperty("root_id", "bizroot");
                        TSysMenu commonMenu = new TSysMenu();
                        commonMenu.setMenuCode("common");
                        commonMenu.setMenuName("非菜单功能集");
                        commonMenu.setParentCode(rootId);
                        commonMenu.setKindCode("BIZFRAME");
                        commonMenu.setTransCode("common");
                        commonMenu.setSubTransCode("common");
                        menuList.add(commonMenu);
                        menuList.addAll(transMenulist);
                    }
                }
            } else {
                menuList = bizMenuCacheService.getAllMenus();
            }
            List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
            /**
             * 被禁用的页面功能列表
             */
            Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
            if (menuList != null && menuList.size() > 0) {
                String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
                /**
                 * 1.判断是否有菜单控制权限
                 */
                for (TSysMenu menu : menuList) {
                    boolean falg = isCehckPermit(menu.getMenuCode());
                    /**
                     * 如果是 这个账套下面的菜单则不加入
                     */
                    if (falg && !StringUtils.equals(faKindCode, menu.getKindCode())) {
                        String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                        /**
                         * 功能代码为空时以菜单代码作为权限码
                         */
                        if (StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())) {
                            authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
                        }
                        // A menu is listed only if the operator holds its right and it is not
                        // blacklisted for them; admin skips both checks. userRightBlack is assumed
                        // non-null.
                        if ((hashUserRightMap.get(authCode) != null || StringUtils.equals("admin", currUserId))) {
                            if (userRightBlack.get(authCode) == null || StringUtils.equals("admin", currUserId)) {
                                MenuTreeNode node = new MenuTreeNode();
                                node.setId(menu.getMenuCode());
                                node.setTitle(menu.getMenuName());
                                node.setParent_id(menu.getParentCode());
                                node.setOrderNo(menu.getOrderNo());
                                /**
                                 * 判断节点是否拥有权限
                                 */
                                RightBean right = hashRightMap.get(authCode);
                                if (right != null) {
                                    node.setBegin_date(right.getBeginDate());
                                    node.setEnd_date(right.getEndDate());
                                }
                                if (tmpOptRight.contains(authCode)) {
                                    node.setAllchecked_opt_right("true");
                                    node.setHas_opt_right(true);
                                    node.setAuth_type("1");
                                }
                                if (tmpAuthRight.contains(authCode)) {
                                    node.setAllchecked_auth_right("true");
                                    node.setHas_auth_right(true);
                                    node.setAuth_type("2");
                                }
                                treeNode.add(node);
                            }
                        }
                    }
                }
            }
            // The tree is built only from menus that passed the filter above, so a menu whose
            // parent was filtered out cannot hang under that parent.
            List<MenuTreeNode> treeList = TreeBuilder.buildMenuTree(treeNode);
            // 分级授权判断
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            // Fetched again for the grading check, with the same arguments as the first role
            // query.
            List<RightBean> allRoleList = rolerRightMapper.getRoleRights(roleId, null, null, targetRoleTenantId, targetRoleKindCode, ifOpenTenant);
            List<RightBean> allCurrUserList = userRightMapper.getUserRights(currUserId, null, null, tenantId, kindCode, ifOpenTenant);
            List<TSysSubTrans> allSubTrans = bizTransCacheService.getAllSubTransList();
            /**
             * 节点树是否有功能权限
             */
            String faFunctionCode = SysParameterUtil.getProperty("fa_function_code", "fa6FunctionCode");
            boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);
            for (MenuTreeNode node : treeList) {
                /**
                 * 机构树是否有功能权限
                 */
                if (StringUtils.equals(faFunctionCode, node.getId())) {
                    String tmpSubTransCode = faFunctionCode + "$" + faFunctionCode;
                    if (tmpOptRight.contains(tmpSubTransCode)) {
                        node.setHas_opt_right(true);
                        node.setAllchecked_opt_right("true");
                    }
                    if (tmpAuthRight.contains(tmpSubTransCode)) {
                        node.setHas_auth_right(true);
                        node.setAllchecked_auth_right("true");
                    }
                }
                if (node.getChildren() != null && node.getChildren().size() > 0) {
                    boolean flag = isAllCheckedRoleRights(node.getId(), "1", allSubTrans, isUF3, allRoleList, allCurrUserList);
                    if (!flag && node.getHas_opt_right()) {
                        node.setAllchecked_opt_right("indeterminate");
                    }
                    flag = isAllCheckedRoleRights(node.getId(), "2", allSubTrans, isUF3, allRoleList, allCurrUserList);
                    if (!flag && node.getHas_auth_right()) {
                        node.setAllchecked_auth_right("indeterminate");
                    }
                    // Operator right maps are passed as null, so no right is disabled in the role
                    // view; the blacklist and operator rights still filter what is shown.
                    findChildren(node, hashRightMap, tmpOptRight, tmpAuthRight, allSubTrans, isUF3, allRoleList, allCurrUserList, null, null, null, true, userRightBlack, hashUserRightMap, currUserId);
                } else {
                    // A top-level node without children gets its sub-transactions directly here,
                    // since findChildren only walks nodes that already have children.
                    List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
                    List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(node.getId(), allSubTrans);
                    if (subTrans != null && subTrans.size() > 0) {
                        for (TSysSubTrans sub : subTrans) {
                            if (!StringUtils.equals("0", sub.getCtrlFlag())) {
                                String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
                                if (hashUserRightMap.get(authCode) != null || StringUtils.equals("admin", currUserId)) {
                                    if ((userRightBlack.get(sub.getTransCode() + "$" + sub.getSubTransCode()) == null || StringUtils.equals("admin", currUserId)) && (!isHiddenSameSubtrans || !StringUtil.equals(sub.getTransCode(), sub.getSubTransCode()))) {
                                        MenuTreeNode subMenu = new MenuTreeNode();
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
                                        if (tmpOptRight.contains(authCode)) {
                                            // A held sub-right marks the parent node as fully
                                            // checked, not the sub node itself.
                                            node.setAllchecked_opt_right("true");
                                            subMenu.setHas_opt_right(true);
                                            subMenu.setAuth_type("1");
                                        }
                                        if (tmpAuthRight.contains(authCode)) {
                                            node.setAllchecked_auth_right("true");
                                            subMenu.setHas_auth_right(true);
                                            subMenu.setAuth_type("2");
                                        }
                                        childList.add(subMenu);
                                    }
                                }
                            }
                        }
                    }
                    node.setChildren(childList);
                    if (childList == null || childList.size() == 0) {
                        node.setLeaf(true);
                    }
                }
            }
            authsObj.setMenuList(treeList);
            return authsObj;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    @Override
    public ReturnDto processRoleRight(String currUserId, String roleId, List<TSysRoleRight> rights, String sessionId,
                                      String targetRoleTenantId, String targetRoleKindCode, String ip, LogExtBean extInfo) {
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(roleId)) {
            return MessageUtil.getMessage(rs, "5001", currUserId);
        }
        if (StringUtils.isBlank(currUserId)) {
            return MessageUtil.getMessage(rs, "1670", currUserId);
        }

        if (rights == null) {
            return MessageUtil.getMessage(rs, "16230", currUserId);
        }

        // The caller may send the literal strings "null" or "undefined" for an absent value. They
        // are mapped to a real null so the tenant filters and the tenant UUID see no value rather
        // than those words.
        if ("null".equals(targetRoleKindCode) || "undefined".equals(targetRoleKindCode)) {
            targetRoleKindCode = null;
        }
        if ("null".equals(targetRoleTenantId) || "undefined".equals(targetRoleTenantId)) {
            targetRoleTenantId = null;
        }
        TSysRole role = roleMapper.selectByPrimaryKey(roleId);

        // When the role row is missing, every saved right gets beginDate and endDate of 0. When it
        // exists, the rights inherit the role's validity window.
        Long beginDate = 0L, endDate = 0L;
        if (role != null) {
            beginDate = role.getBeginDate();
            endDate = role.getEndDate();
        }
        // If the date cannot be formatted, createDateStr stays "0", so createDate becomes 0 and
        // parseLong cannot fail. Otherwise it is a 14-digit number such as 20240131235959.
        String createDateStr = "0";
        try {
            createDateStr = DateUtil.getCurrentDateString("yyyyMMddHHmmss");
        } catch (ParseException e) {
        }
        Long createDate = Long.parseLong(createDateStr);

        List<TSysRoleRight> addList = new ArrayList();
        List<TSysRoleRight> delList = new ArrayList();

        Map<String, String> roleRightMap = new HashMap<String, String>();

        try {

            boolean isO45 = SysParameterUtil.getBoolProperty("isO45", false);

            boolean isHideAuthRight = SysParameterUtil.getBoolProperty("isHideAuthRight",
                    false);

            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            String ifOpenTenant = "false";
            if (isOpenTenant) {
                ifOpenTenant = "true";
            }
            // Existing role rights are loaded once into a set of keys. Each incoming right is then
            // classified in memory rather than queried per item.
            List<RightBean> roleRights = rolerRightMapper.getRoleRights(roleId, null, null, targetRoleTenantId, targetRoleKindCode, ifOpenTenant);
            //过滤数据，并封装成功map
            for (RightBean item : roleRights) {
                String trans_code = item.getTransCode();
                String sub_trans_code = item.getSubTransCode();
                String right_flag = item.getRightFlag();
                // The identity of a right is transCode$subTransCode$rightFlag, for example
                // "T1$S1$1". The same format must be used for incoming rights, or nothing will
                // match.
                String key = trans_code + "$"
                        + sub_trans_code + "$"
                        + right_flag;
                roleRightMap.put(key, " ");
            }

            Map<String, String> unRecoverMap = new HashMap<String, String>();
            for (TSysRoleRight right : rights) {
                // 设置权限相关信息
                right.setRoleCode(roleId);
                right.setCreateBy(currUserId);
                right.setCreateDate(createDate);
                right.setEndDate(endDate);
                right.setBeginDate(beginDate);

                String isDelete = right.getIsDelete();

                // 判断增加还是删除
                String key = right.getTransCode() + "$" + right.getSubTransCode() + "$" + right.getRightFlag();
                // If the same key appears twice in the request, only the first entry counts. A
                // later entry with the opposite isDelete is ignored.
                if (unRecoverMap.containsKey(key)) {
                    continue;
                }
                unRecoverMap.put(key, " ");

                // With tenants on, every right needs a tenant UUID. A blank one aborts the whole
                // call with 1059 before any insert or delete runs. Rights already visited in this
                // loop have still had their fields set.
                if (isOpenTenant) {
                    String uuid = CovertObjUtils.buildUUidByObject(right, targetRoleKindCode, targetRoleTenantId);
                    if (StringUtils.isBlank(uuid)) {
                        return MessageUtil.getMessage(rs, "1059", currUserId);
                    }
                    right.setTenantUuid(uuid);
                    right.setKindCode(targetRoleKindCode);
                    right.setTenantId(targetRoleTenantId);
                }
                // A delete is only queued when the key already exists. An add is only queued when
                // the key is absent. Any isDelete other than "1" or "0" is ignored, and so is a
                // blank transCode.
                if ("1".equals(isDelete)) {
                    if (roleRightMap.containsKey(key) && StringUtils.isNotBlank(right.getTransCode())) {
                        delList.add(right);
                        //当为O45且隐藏授权权限时，同时删除权限标志为2的记录
                        if (isO45 && isHideAuthRight) {
                            // When O45 is on and auth rights are hidden, a right with flag 2 is
                            // kept in step with each other flag. If the incoming flag is already
                            // 2, key equals key2 and no second copy is made.
                            String key2 = right.getTransCode() + "$" + right.getSubTransCode() + "$2";
                            if (!key.equals(key2) && roleRightMap.containsKey(key2)) {
                                // The companion record is a clone, so changing its flag to 2
                                // leaves the original right, which is already in the list,
                                // unchanged.
                                TSysRoleRight roleRight = (TSysRoleRight) right.clone();
                                roleRight.setRightFlag("2");
                                delList.add(roleRight);
                            }
                        }
                    }
                } else if ("0".equals(isDelete)) {
                    if (!roleRightMap.containsKey(key) && StringUtils.isNotBlank(right.getTransCode())) {
                        addList.add(right);
                        //当为O45且隐藏授权权限时，同时新增权限标志为2的记录
                        if (isO45 && isHideAuthRight) {
                            String key2 = right.getTransCode() + "$" + right.getSubTransCode() + "$2";
                            if (!key.equals(key2) && !roleRightMap.containsKey(key2)) {
                                TSysRoleRight roleRight = (TSysRoleRight) right.clone();
                                roleRight.setRightFlag("2");
                                addList.add(roleRight);
                            }
                        }
                    }
                }
            }

            // 处理增加 只增加原来没有的数据
            if (addList != null && addList.size() > 0) {
                // Writes go in chunks of at most 500 rows. For example, 1201 rows gives
                // ceil(2.402) = 3 batches: [0,500), [500,1000) and [1000,1201).
                if (addList.size() <= 500) {
                    rolerRightMapper.insertRoleRight(addList);
                } else {
                    int times = (int) Math.ceil(addList.size() / 500.0);
                    for (int i = 0; i < times; i++) {
                        rolerRightMapper.insertRoleRight(addList.subList(i * 500, Math.min((i + 1) * 500, addList.size())));
                    }
                }
            }


            if (delList != null && delList.size() > 0) {
                if (delList.size() <= 500) {
                    rolerRightMapper.deleteBatchByIds(delList, ifOpenTenant);
                } else {
                    // The same 500-row chunking applies to deletes, and ifOpenTenant is passed to
                    // every chunk.
                    int times = (int) Math.ceil(delList.size() / 500.0);
                    for (int i = 0; i < times; i++) {
                        rolerRightMapper.deleteBatchByIds(delList.subList(i * 500, Math.min((i + 1) * 500, delList.size())), ifOpenTenant);
                    }
                }
            }

            // The cache handle is kept in LocalCacheManager under "redis-cache-key", so it is
            // fetched from the cache manager only the first time.
            HSCache hsCache = (HSCache) LocalCacheManager
                    .get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }

            // 查询角色对应的用户
            TSysRoleUser param = new TSysRoleUser();
            param.setRoleCode(roleId);
            // Every user who holds this role must re-read rights. The user codes are collected
            // into a map so that each user is flagged once, even if there are duplicate role-user
            // rows.
            List<TSysRoleUser> roleUserList = roleUserMapper.select(param);
            // 对用户去重
            String userId = null;
            Map<String, String> filterUserMap = new HashMap();
            if (roleUserList != null && roleUserList.size() > 0) {
                for (TSysRoleUser roleUser : roleUserList) {
                    if (!filterUserMap.containsKey(roleUser.getUserCode())) {
                        filterUserMap.put(roleUser.getUserCode(), roleUser.getUserCode());
                    }
                }
            }
            if (filterUserMap != null && filterUserMap.size() > 0) {
                for (String key : filterUserMap.keySet()) {
                    userId = filterUserMap.get(key);
                    // Three "true" flags per user signal that the rights, the operation rights and
                    // the auth rights have all changed.
                    hsCache.put(
                            BizConstants.RIGHT_UPDATE_FLAG + userId,
                            "true");
                    hsCache.put(
                            BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId,
                            "true");
                    hsCache.put(
                            BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId,
                            "true");
                }
            }

            //日志处理
            if (StringUtils.equals("0", rs.getReturn_code())) {
                String contentNew = "";
                if (addList != null && addList.size() > 0) {
                    contentNew += "新增角色权限成功：" + roleId + "新增了角色权限：" + addList.toString() + ";";
                }
                if (delList != null && delList.size() > 0) {
                    contentNew += "新增角色权限成功：" + roleId + "删除了角色权限：" + delList.toString() + ";";
                }
                if (StringUtils.isNotBlank(contentNew)) {
                    tSysLogService.saveLogNew(currUserId, ip,
                            BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                            BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_SET.getCode(),
                            contentNew, "", extInfo);
                }
            }
            return rs;
        } catch (Exception e) {
            e.printStackTrace();
            LoggerUtils.info(this.getClass(),
                    "处理失败" + e);
            // This marks the surrounding transaction for rollback, so the batch inserts and
            // deletes are undone. It needs an active transaction around the call. The error is
            // returned as 1026 instead of being thrown.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1026", currUserId);
        }
    }

    @Override
    public ReturnDto processUserRight(String currUserId, String userId,
                                       List<TSysUserRight> rights, String sessionId,
                                       String targetUserTenantId, String targetUserKindCode, String ip,
                                       String logTransCode, String logSubTransCode, LogExtBean extInfo) {
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(userId)) {
            return MessageUtil.getMessage(rs, "1601", currUserId);
        }
        if (StringUtils.isBlank(currUserId)) {
            return MessageUtil.getMessage(rs, "1670", currUserId);
        }

        if (rights == null) {
            return MessageUtil.getMessage(rs, "16230", currUserId);
        }

        if ("null".equals(targetUserKindCode) || "undefined".equals(targetUserKindCode)) {
            targetUserKindCode = null;
        }
        if ("null".equals(targetUserTenantId) || "undefined".equals(targetUserTenantId)) {
            targetUserTenantId = null;
        }

        // The tenant switch decides whether the lookup is narrowed by kind code and tenant id, and
        // whether each right gets a tenant UUID.
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        String ifOpenTenant = "false";
        if (isOpenTenant) {
            ifOpenTenant = "true";
        }
        Map<String, String> userRightMap = new HashMap<String, String>();
        TSysUserRight param = new TSysUserRight();
        param.setUserId(userId);
        if (isOpenTenant) {
            param.setIsOpenTenant("true");
            param.setKindCode(targetUserKindCode);
            param.setTenantId(targetUserTenantId);
        }
        List<TSysUserRight> userRightList = userRightMapper.getAllUserRightsList(param);
        if (userRightList != null && userRightList.size() > 0) {
            String trans_code;
            String sub_trans_code;
            String right_flag;
            for (TSysUserRight bean : userRightList) {
                trans_code = bean.getTransCode();
                sub_trans_code = bean.getSubTransCode();
                right_flag = bean.getRightFlag();
                String key = trans_code + "$"
                        + sub_trans_code + "$"
                        + right_flag;

                // Here the map value is the existing rightEnable, not a placeholder. This lets a
                // delete tell enabled rows apart from disabled ones.
                userRightMap.put(key, bean.getRightEnable());
            }
        }

        // 需要插入的功能权限
        List<TSysUserRight> insertSubTransList = new ArrayList();
        // 需要删除的功能权限
        List<TSysUserRight> deleteSubTransList = new ArrayList();
        // 需要禁用的功能权限
        List<TSysUserRight> unAbleSubTransList = new ArrayList();

        Map<String, String> unRecoverMap = new HashMap<String, String>();
        for (TSysUserRight right : rights) {
            String isDelete = right.getIsDelete();
            // Duplicate keys in the request are dropped before any field is set, so the first
            // entry wins.
            String key = right.getTransCode() + "$" + right.getSubTransCode() + "$" + right.getRightFlag();
            if (unRecoverMap.containsKey(key)) {
                continue;
            }
            unRecoverMap.put(key, " ");

            right.setUserId(userId);
            // User rights are stamped with createDate 0 rather than the current time.
            right.setCreateDate(0L);
            right.setCreateBy(currUserId);
            if (isOpenTenant) {
                String uuid = CovertObjUtils.buildUUidByObject(right, targetUserKindCode, targetUserTenantId);
                // A blank tenant UUID returns 1059. This happens before the try block, so no write
                // has run yet.
                if (StringUtils.isBlank(uuid)) {
                    return MessageUtil.getMessage(rs, "1059", currUserId);
                }
                right.setTenantUuid(uuid);
                right.setKindCode(targetUserKindCode);
                right.setTenantId(targetUserTenantId);
            }
            if ("1".equals(isDelete)) {
                // 删除权限
                if (userRightMap.containsKey(key) && !"0".equals(userRightMap.get(key))) {
                    deleteSubTransList.add(right);
                }
            } else if ("0".equals(isDelete)) {
                // 新增权限
                insertSubTransList.add(right);
            }
        }

        try {
            // 新增权限列表
            insertUserRight(insertSubTransList, userId, currUserId, "1", ifOpenTenant);

            // 删除权限列表
            deleteUserRight(deleteSubTransList, userId, currUserId, ifOpenTenant);

            // 禁用权限列表
            insertUserRight(unAbleSubTransList, userId, currUserId, "0", ifOpenTenant);
            // 对修改权限标记进行处理
            HSCache hsCache = (HSCache) LocalCacheManager
                    .get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId,
                    "true");
            hsCache.put(
                    BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId,
                    "true");
            hsCache.put(
                    BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId,
                    "true");

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure rolls back the whole transaction and returns 1026. The log is then
            // skipped because the method returns early.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1026", currUserId);
        }
        HSCache hsCache = (HSCache) LocalCacheManager
                .get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId,
                "true");
        hsCache.put(
                BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId,
                "true");
        hsCache.put(
                BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId,
                "true");

        //日志处理
        if (StringUtils.equals("0", rs.getReturn_code())) {
            String contentNew = "";
            if (insertSubTransList != null && insertSubTransList.size() > 0) {
                contentNew += userId + "新增了用户权限：" + insertSubTransList.toString() + ";";
            }
            if (deleteSubTransList != null && deleteSubTransList.size() > 0) {
                contentNew += userId + "删除了用户权限：" + deleteSubTransList.toString() + ";";
            }
            // The user log is written only when the caller supplies both log codes and something
            // was added or deleted.
            if (StringUtils.isNotBlank(contentNew)
                    && StringUtils.isNotBlank(logTransCode)
                    && StringUtils.isNotBlank(logSubTransCode)) {
                tSysLogService.saveLogNew(currUserId, ip,
                        logTransCode,
                        logSubTransCode,
                        contentNew, "", extInfo);
            }
        }
        return rs;
    }


    /**
     * This copies only the code, flag, delete marker and date fields. All other fields are left
     * unset, and a null node gives null.
     */
    private TSysUserRight convertTagretToSource(UserRightTreeNode node) {
        if (node == null) {
            return null;
        }
        TSysUserRight userRight = new TSysUserRight();
        userRight.setTransCode(node.getTransCode());
        userRight.setSubTransCode(node.getSubTransCode());
        userRight.setRightFlag(node.getRightFlag());
        userRight.setIsDelete(node.getIsDelete());
        userRight.setBeginDate(node.getBeginDate());
        userRight.setEndDate(node.getEndDate());
        return userRight;
    }

    /**
     * 将权限树节点转换为角色权限
     */
    private TSysRoleRight convertRoleRightToSource(UserRightTreeNode node) {
        if (node == null) {
            return null;
        }
        TSysRoleRight userRight = new TSysRoleRight();
        userRight.setTransCode(node.getTransCode());
        userRight.setSubTransCode(node.getSubTransCode());
        userRight.setRightFlag(node.getRightFlag());
        userRight.setIsDelete(node.getIsDelete());
        userRight.setBeginDate(node.getBeginDate());
        userRight.setEndDate(node.getEndDate());
        return userRight;
    }

    /**
     * This builds the right tree from a flat node list, then walks it, limiting the result to what
     * currUserId may grant. For "admin" the walk is not limited.
     */
    @Override
    public List<TSysUserRight> getUserRightByAsnycParent(
            List<UserRightTreeNode> userRightList, String currUserId, String tenantId, String systemNo) {
        List<TSysUserRight> userRightAllList = new ArrayList<TSysUserRight>();
        List<UserRightTreeNode> userRightTree = TreeBuilder
                .buildUserRightTree(userRightList);

        List<TSysSubTrans> allSubtransList = bizTransCacheService.getAllSubTransList();
        //查询出用户的权限
        Map<String, String> currUserRightMap = new HashMap();
        boolean isAdmin = true;
        Map<String, String> userHasMap = new HashMap();
        // For a user other than admin, rights on the blacklist are skipped. The blacklist is keyed
        // transCode$subTransCode, without a flag. userHasMap records the trans codes held, and
        // currUserRightMap records the trans and sub-trans pairs held.
        if (!"admin".equals(currUserId)) {
            isAdmin = false;
            String isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false) ? "true" : "false";
            Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
            List<RightBean> rights = userRightMapper.getUserRights(currUserId, null, null, tenantId, systemNo, isOpenTenant);
            if (rights != null && rights.size() > 0) {
                for (RightBean bean : rights) {
                    if (userRightBlack.get(bean.getTransCode() + "$" + bean.getSubTransCode()) != null) {
                        continue;
                    }
                    userHasMap.put(bean.getTransCode(), "1");
                    currUserRightMap.put(bean.getTransCode() + "$" + bean.getSubTransCode(), "1");
                }
            }
        }
        // When fa6 is on, all fa6 function data is loaded once. Root nodes with transCode
        // "fa6FunctionCode" are then walked against that data instead of the user's sub-trans
        // rights.
        boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);
        Map<String, String> allFuncSetMap = null;
        // get fa6所有权限数据
        if (isFa6) {
            allFuncSetMap = allFuncSetMap();
        }

        if (userRightTree != null && userRightTree.size() > 0) {
            for (UserRightTreeNode node : userRightTree) {
                // 判断 fa6 数据
                if (isFa6 && "fa6FunctionCode".equals(node.getTransCode())) {
                    findFa6RightChildren(node, userRightAllList, null,
                            allSubtransList, userHasMap, isAdmin, allFuncSetMap);
                } else {
                    // 程序对应权限编码树
                    findUserRightChildren(node, userRightAllList, null,
                            allSubtransList, userHasMap, isAdmin, currUserRightMap);
                }
            }
        }

        return userRightAllList;
    }

    /**
     * This is the same walk as getUserRightByAsnycParent, but the blacklist is not applied. No
     * per-sub-trans map is built either, so findUserRightChildren receives null for it.
     */
    public List<TSysUserRight> getUserRightBlackByAsnycParent(
            List<UserRightTreeNode> userRightList, String currUserId, String tenantId, String systemNo) {
        List<TSysUserRight> userRightAllList = new ArrayList<TSysUserRight>();
        List<UserRightTreeNode> userRightTree = TreeBuilder
                .buildUserRightTree(userRightList);

        List<TSysSubTrans> allSubtransList = bizTransCacheService.getAllSubTransList();

        boolean isAdmin = true;
        Map<String, String> userHasMap = new HashMap();
        if (!"admin".equals(currUserId)) {
            isAdmin = false;
            String isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false) ? "true" : "false";
            List<RightBean> rights = userRightMapper.getUserRights(currUserId, null, null, tenantId, systemNo, isOpenTenant);
            if (rights != null && rights.size() > 0) {
                for (RightBean bean : rights) {
                    // Only trans codes are recorded here, so holding any sub-trans of a trans
                    // marks the whole trans as held.
                    userHasMap.put(bean.getTransCode(), "1");
                }
            }
        }
        boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);
        Map<String, String> allFuncSetMap = null;
        // get fa6所有权限数据
        if (isFa6) {
            allFuncSetMap = allFuncSetMap();
        }

        if (userRightTree != null && userRightTree.size() > 0) {
            for (UserRightTreeNode node : userRightTree) {
                // 判断 fa6 数据
                if (isFa6 && "fa6FunctionCode".equals(node.getTransCode())) {
                    findFa6RightChildren(node, userRightAllList, null,
                            allSubtransList, userHasMap, isAdmin, allFuncSetMap);
                } else {
                    // 程序对应权限编码树
                    findUserRightChildren(node, userRightAllList, null,
                            allSubtransList, userHasMap, isAdmin, null);
                }
            }
        }

        return userRightAllList;
    }

    /**
     * 递归获取功能
     */
    private void findFa6RightChildren(UserRightTreeNode node, List<TSysUserRight> userRightList,
                                      List<TSysRoleRight> roleRightList, List<TSysSubTrans> allSubtransList,
                                      Map<String, String> userHasMap, boolean isAdmin, Map<String, String> allFuncSetMap) {
        // The list passed as null picks the output type: a null roleRightList means user rights
        // are collected into userRightList, otherwise role rights into roleRightList; exactly one
        // of the two lists is expected to be non-null.
        boolean flag = true;
        if (roleRightList != null) {
            flag = false;
        }
        // Codes gathered by getMenuCodes are held here and appended to a child's sub-transaction
        // list; the list is shared by all children of this node, so entries added for one child
        // are still present for later children.
        List<TSysSubTrans> tmpSubTransList = new ArrayList<>();
        try {
            if ((node.getChildren() != null) && (node.getChildren().size() > 0)) {
                if (flag) {
                    // A node with children is itself recorded once, before its children are
                    // walked.
                    TSysUserRight userRight = convertTagretToSource(node);
                    userRightList.add(userRight);
                } else {
                    TSysRoleRight roleRight = convertRoleRightToSource(node);
                    roleRightList.add(roleRight);
                }

                // Children with their own children recurse; childless children are handled inline,
                // either as a leaf or by expanding their sub-transaction code into rights.
                for (UserRightTreeNode child : node.getChildren()) {
                    if ((child.getChildren() != null) && (child.getChildren().size() > 0)) {
                        if (flag) {
                            findFa6RightChildren(child, userRightList, null, allSubtransList, userHasMap, isAdmin, allFuncSetMap);
                        } else {
                            findFa6RightChildren(child, null, roleRightList, allSubtransList, userHasMap, isAdmin, allFuncSetMap);
                        }
                    } else {
                        if (child.getLeaf()) {
                            if (flag) {
                                TSysUserRight userRight = convertTagretToSource(child);
                                userRightList.add(userRight);
                            } else {
                                TSysRoleRight roleRight = convertRoleRightToSource(child);
                                roleRightList.add(roleRight);
                            }
                        } else {
                            String menuStr = child.getSubTransCode();
                            // Under the fa6FunctionCode parent, menuStr grows from a single code
                            // into a comma-separated list of the code plus the function-set codes
                            // of its child menus.
                            if ("fa6FunctionCode".equals(child.getParentCode())) {
                                /**
                                 * 根据子系统获取菜单
                                 */
                                TSysMenu param = new TSysMenu();
                                param.setParentCode(menuStr);
                                List<TSysMenu> menuList = menuMapper.select(param);
                                if (menuList != null && menuList.size() > 0) {
                                    menuStr = getMenuCodes(allFuncSetMap, tmpSubTransList, menuStr, menuList);
                                }
                            }
                            List<TSysSubTrans> subTransList = bizTransCacheService.getSysSubTransListFromList(menuStr, allSubtransList);
                            boolean hasTransFlag = false;
                            if ((subTransList != null) && (subTransList.size() > 0)) {
                                // Extra codes from getMenuCodes are added only when the cache
                                // returned at least one sub-transaction; otherwise they are not
                                // turned into separate rights here.
                                if ((tmpSubTransList != null) && (tmpSubTransList.size() > 0)) {
                                    subTransList.addAll(tmpSubTransList);
                                }
                                for (TSysSubTrans subTrans : subTransList) {
                                    // A ctrlFlag of "0" excludes the sub-transaction from rights.
                                    if ("0".equals(subTrans.getCtrlFlag())) {
                                        continue;
                                    }
                                    // A row whose transaction code equals its sub-transaction code
                                    // stands for the transaction itself; once one is seen, the
                                    // fallback record below is skipped.
                                    if (subTrans.getTransCode().equals(subTrans.getSubTransCode())) {
                                        hasTransFlag = true;
                                    }
                                    if (flag) {
                                        TSysUserRight userRight = convertTagretToSource(child);
                                        userRight.setTransCode(subTrans.getTransCode());
                                        userRight.setSubTransCode(subTrans.getSubTransCode());
                                        userRightList.add(userRight);
                                    } else {
                                        TSysRoleRight roleRight = convertRoleRightToSource(child);
                                        roleRight.setTransCode(subTrans.getTransCode());
                                        roleRight.setSubTransCode(subTrans.getSubTransCode());
                                        roleRightList.add(roleRight);
                                    }
                                }
                            }
                            // If no self-entry was found, the right is recorded with menuStr as
                            // both codes; when menuStr was extended this is the whole comma-joined
                            // string, e.g. "m1,f1,f2".
                            if (!hasTransFlag) {
                                if (flag) {
                                    TSysUserRight userRight = convertTagretToSource(child);
                                    userRight.setTransCode(menuStr);
                                    userRight.setSubTransCode(menuStr);
                                    userRightList.add(userRight);

                                } else {
                                    TSysRoleRight roleRight = convertRoleRightToSource(child);
                                    roleRight.setTransCode(menuStr);
                                    roleRight.setSubTransCode(menuStr);
                                    roleRightList.add(roleRight);
                                }
                            }
                        }
                    }
                }
            } else {
                if (node.getLeaf()) {
                    if (flag) {
                        TSysUserRight userRight = convertTagretToSource(node);
                        userRightList.add(userRight);
                    } else {
                        TSysRoleRight roleRight = convertRoleRightToSource(node);
                        roleRightList.add(roleRight);
                    }
                } else {
                    String menuStr = node.getSubTransCode();
                    if ("fa6FunctionCode".equals(node.getParentCode())) {

                        /**
                         * 根据子系统获取菜单
                         */
                        TSysMenu param = new TSysMenu();
                        param.setParentCode(menuStr);
                        List<TSysMenu> menuList = menuMapper.select(param);
                        if (menuList != null && menuList.size() > 0) {
                            menuStr = getMenuCodes(allFuncSetMap, tmpSubTransList, menuStr, menuList);
                        }
                    } else if ("fa6FunctionCode".equals(node.getSubTransCode())) {
                        List<String> funcList = tSysFuncSetMapper.getFuncCodeByParentCode(node.getSubTransCode());
                        if ((funcList != null) && (funcList.size() > 0)) {
                            for (int i = 0; i < funcList.size(); i++) {
                                menuStr = menuStr + "," + funcList.get(i);
                            }
                        } else {
                            menuStr = node.getSubTransCode();
                        }

                        if (flag) {
                            TSysUserRight userRight = convertTagretToSource(node);
                            userRightList.add(userRight);
                        } else {
                            TSysRoleRight roleRight = convertRoleRightToSource(node);
                            roleRightList.add(roleRight);
                        }

                        // With isDelete "1", all menus under the parent code "fa6" are appended to
                        // menuStr as well.
                        if (StringUtils.equals("1", node.getIsDelete())) {
                            TSysMenu param = new TSysMenu();
                            param.setParentCode("fa6");
                            List<TSysMenu> menuList = menuMapper.select(param);
                            if (menuList != null && menuList.size() > 0) {
                                for (TSysMenu menu : menuList) {
                                    menuStr = menuStr + "," + menu.getMenuCode();
                                }
                            }
                        }
                    } else {
                        menuStr = node.getSubTransCode();
                    }
                    // Tracks transaction codes already granted through a self-entry, so the split
                    // loop below does not add them a second time.
                    Map<String, String> hasMenuRight = new HashMap<String, String>();
                    List<TSysSubTrans> subTransList = bizTransCacheService.getSysSubTransListFromList(menuStr, allSubtransList);
                    if ((subTransList != null) && (subTransList.size() > 0)) {
                        for (TSysSubTrans subTrans : subTransList) {
                            if ("0".equals(subTrans.getCtrlFlag())) {
                                continue;
                            }
                            // A non-admin only passes on rights whose transaction code is in the
                            // caller's own userHasMap, so a role cannot be given more than the
                            // current user holds.
                            if (!isAdmin) {
                                if (userHasMap.containsKey(subTrans.getTransCode())) {
                                    if (subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
                                        hasMenuRight.put(subTrans.getTransCode(), "1");
                                    }
                                    if (flag) {
                                        TSysUserRight userRight = convertTagretToSource(node);
                                        userRight.setTransCode(subTrans.getTransCode());
                                        userRight.setSubTransCode(subTrans.getSubTransCode());
                                        userRightList.add(userRight);
                                    } else {
                                        TSysRoleRight roleRight = convertRoleRightToSource(node);
                                        roleRight.setTransCode(subTrans.getTransCode());
                                        roleRight.setSubTransCode(subTrans.getSubTransCode());
                                        roleRightList.add(roleRight);
                                    }
                                }
                            } else {
                                if (subTrans.getSubTransCode().equals(subTrans.getTransCode())) {
                                    hasMenuRight.put(subTrans.getTransCode(), "1");
                                }
                                if (flag) {
                                    TSysUserRight userRight = convertTagretToSource(node);
                                    userRight.setTransCode(subTrans.getTransCode());
                                    userRight.setSubTransCode(subTrans.getSubTransCode());
                                    userRightList.add(userRight);
                                } else {
                                    TSysRoleRight roleRight = convertRoleRightToSource(node);
                                    roleRight.setTransCode(subTrans.getTransCode());
                                    roleRight.setSubTransCode(subTrans.getSubTransCode());
                                    roleRightList.add(roleRight);
                                }
                            }
                        }
                    }
                    // Each comma-separated code in menuStr not already granted through a
                    // sub-transaction is recorded as a right with the same code for transaction
                    // and sub-transaction; for non-admins it must also be in userHasMap.
                    String[] hasList = menuStr.split(",");
                    for (int i = 0; i < hasList.length; i++) {
                        if (!isAdmin) {
                            if (!hasMenuRight.containsKey(hasList[i])) {
                                if (userHasMap.containsKey(hasList[i])) {
                                    if (flag) {
                                        TSysUserRight userRight = convertTagretToSource(node);
                                        userRight.setTransCode(hasList[i]);
                                        userRight.setSubTransCode(hasList[i]);
                                        userRightList.add(userRight);
                                    } else {
                                        TSysRoleRight roleRight = convertRoleRightToSource(node);
                                        roleRight.setTransCode(hasList[i]);
                                        roleRight.setSubTransCode(hasList[i]);
                                        roleRightList.add(roleRight);
                                    }
                                }
                            }
                        } else {
                            if (!hasMenuRight.containsKey(hasList[i])) {
                                if (flag) {
                                    TSysUserRight userRight = convertTagretToSource(node);
                                    userRight.setTransCode(hasList[i]);
                                    userRight.setSubTransCode(hasList[i]);
                                    userRightList.add(userRight);
                                } else {
                                    TSysRoleRight roleRight = convertRoleRightToSource(node);
                                    roleRight.setTransCode(hasList[i]);
                                    roleRight.setSubTransCode(hasList[i]);
                                    roleRightList.add(roleRight);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only logged at info level; the rights collected before the failure
            // stay in the output list and the caller gets no exception.
            LoggerUtils.info(getClass(), "查询失败" + e);
        }
    }

    /**
     * Appends, for each menu, its function-set parent code from allFuncSetMap to menuStr and adds
     * a matching self-entry sub-transaction to tmpSubTransList. Menus with no mapping or a blank
     * mapping are skipped. The workbench menu under parent 1179 also adds every function-set
     * parent in module workbench. Duplicates are not removed.
     */
    private String getMenuCodes(Map<String, String> allFuncSetMap, List<TSysSubTrans> tmpSubTransList, String menuStr, List<TSysMenu> menuList) {
        for (TSysMenu menu : menuList) {
            if (StringUtils.equals("workbench", menu.getMenuCode()) && StringUtils.equals("1179", menu.getParentCode())) {
                /**
                 * 根据模块获取功能
                 */
                TSysFuncSet funcSetParam = new TSysFuncSet();
                funcSetParam.setModuleCode("workbench");
                List<TSysFuncSet> funcSetList = tSysFuncSetMapper.select(funcSetParam);
                if (funcSetList != null && funcSetList.size() > 0) {
                    for (TSysFuncSet func : funcSetList) {
                        String transCode = func.getParentCode();
                        menuStr = menuStr + "," + transCode;

                        TSysSubTrans funcSubtrans = new TSysSubTrans();
                        funcSubtrans.setTransCode(func.getParentCode());
                        funcSubtrans.setSubTransCode(func.getParentCode());
                        tmpSubTransList.add(funcSubtrans);
                    }
                }
            }
            // A null or empty allFuncSetMap, which is the case when isFa6 is off, adds nothing
            // beyond the workbench case.
            if (allFuncSetMap != null && allFuncSetMap.size() > 0) {
                String parentCode = allFuncSetMap.get(menu.getMenuCode());
                if (StringUtils.isBlank(parentCode)) {
                    continue;
                }
                menuStr = menuStr + "," + parentCode;

                TSysSubTrans funcSubtrans = new TSysSubTrans();
                funcSubtrans.setTransCode(parentCode);
                funcSubtrans.setSubTransCode(parentCode);
                tmpSubTransList.add(funcSubtrans);
            }
        }
        return menuStr;
    }

    /**
     * 递归获取角色功能
     */
    @Override
    public List<TSysRoleRight> getRoleRightByAsnycParent(List<UserRightTreeNode> roleRightList, String currUserId, String tenantId, String systemNo) {
        // Builds the role rights to save from a flat node list: the list is turned into a tree,
        // and each root is walked through the fa6 path or the normal path.
        List<TSysRoleRight> roleRightAllList = new ArrayList<TSysRoleRight>();
        List<UserRightTreeNode> roleRightTree = TreeBuilder.buildUserRightTree(roleRightList);
        List<TSysSubTrans> allSubtransList = bizTransCacheService.getAllSubTransList();
        Map<String, String> currUserRightMap = new HashMap<>();

        // In a UF3 system every user is treated as admin, so no per-user filtering takes place.
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        boolean isAdmin = true;
        Map<String, String> userHasMap = new HashMap<String, String>();
        // For other users, the current user's rights, minus those on the blacklist, form the upper
        // bound on what can be granted.
        if (!isUF3 && !"admin".equals(currUserId)) {
            isAdmin = false;
            String isOpenTenant = (SysParameterUtil.getBoolProperty("isOpenTenant", false)) ? "true" : "false";
            Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
            List<RightBean> rights = userRightMapper.getUserRights(currUserId, null, null, tenantId, systemNo, isOpenTenant);
            if (rights != null && rights.size() > 0) {
                for (RightBean bean : rights) {
                    // Blacklist keys have the form transCode$subTransCode, e.g. "T1$T1_01".
                    if (userRightBlack.get(bean.getTransCode() + "$" + bean.getSubTransCode()) != null) {
                        continue;
                    }
                    // userHasMap is keyed by transaction code only, so one allowed sub-transaction
                    // lets the whole transaction code pass the fa6 checks; currUserRightMap keeps
                    // the exact pair for the normal path.
                    userHasMap.put(bean.getTransCode(), "1");
                    currUserRightMap.put(bean.getTransCode() + "$" + bean.getSubTransCode(), "1");
                }
            }
        }

        boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);
        Map<String, String> allFuncSetMap = null;
        // The function-set map is loaded only for fa6; otherwise null is passed on, and
        // getMenuCodes then adds no mapped codes.
        if (isFa6) {
            allFuncSetMap = allFuncSetMap();
        }
        if ((roleRightTree != null) && (roleRightTree.size() > 0)) {
            for (UserRightTreeNode node : roleRightTree) {
                // Only roots whose transaction code is fa6FunctionCode take the fa6 walk, and only
                // when isFa6 is enabled.
                if (isFa6 && "fa6FunctionCode".equals(node.getTransCode())) {
                    findFa6RightChildren(node, null, roleRightAllList, allSubtransList, userHasMap, isAdmin, allFuncSetMap);
                } else {
                    findUserRightChildren(node, null, roleRightAllList, allSubtransList, userHasMap, isAdmin, currUserRightMap);
                }
            }
        }
        // Returns an empty list when the tree is empty; entries are not deduplicated.
        return roleRightAllList;
    }

    /**
     * @param node 权限树节点
     * @description 对权限节点进行转换成对应的实体数据
     */
    private void findUserRightChildren(UserRightTreeNode node, List<TSysUserRight> userRightList, List<TSysRoleRight> roleRightList, List<TSysSubTrans> allSubtransList, Map<String, String> userHasMap, boolean isAdmin, Map<String, String> currUserRightMap) {
        //判断是否是角色
        boolean flag = true;
        // A non-null roleRightList switches the walk to role mode. userRightList is then never
        // touched and may be null.
        if (roleRightList != null) {
            flag = false;
        }
        try {
            // A node with children is saved itself, and then each child is handled in one of three
            // ways: recurse, save as a leaf, or expand its code into function rows.
            if (node.getChildren() != null && node.getChildren().size() > 0) {
                if (flag) {
                    TSysUserRight userRight = this.convertTagretToSource(node);
                    //调用转换方法
                    userRightList.add(userRight);
                } else {
                    TSysRoleRight roleRight = this.convertRoleRightToSource(node);
                    roleRightList.add(roleRight);
                }
                for (UserRightTreeNode child : node.getChildren()) {
                    if (child.getChildren() != null && child.getChildren().size() > 0){
                        if (flag) {
                            // The same userHasMap, currUserRightMap and allSubtransList are passed
                            // down, so one permission context applies to every level of the tree.
                            findUserRightChildren(child, userRightList, null, allSubtransList, userHasMap, isAdmin, currUserRightMap);
                        } else {
                            findUserRightChildren(child, null, roleRightList, allSubtransList, userHasMap, isAdmin, currUserRightMap);
                        }
                    } else if (child.getLeaf()) {
                        if (flag) {
                            TSysUserRight userRight = this.convertTagretToSource(child);
                            //调用转换方法
                            userRightList.add(userRight);
                        } else {
                            TSysRoleRight roleRight = this.convertRoleRightToSource(child);
                            roleRightList.add(roleRight);
                        }
                    } else {
                        //判断是菜单code还是功能code 查询菜单表，存在即菜单code
                        StringBuffer menuStr = new StringBuffer();
                        // "common" stands for the transactions that hang under no menu. The node
                        // itself is saved as one row, and those transaction codes are then
                        // expanded like a menu's children.
                        if ("common".equals(child.getSubTransCode())) {
                            List<String> transList = tSysTransMapper.getNotMenuTransList();
                            if(transList != null && transList.size() > 0){
                                for (int i = 0; i < transList.size(); i++) {
                                    if (i == 0) {
                                        menuStr.append(transList.get(i));
                                    } else {
                                        menuStr.append("," + transList.get(i));
                                    }
                                }
                            }
                            if (flag) {
                                TSysUserRight userRight = this.convertTagretToSource(child);
                                userRightList.add(userRight);
                            } else {
                                TSysRoleRight roleRight = this.convertRoleRightToSource(child);
                                roleRightList.add(roleRight);
                            }
                        } else {
                            // Only the menu code is set, and the other fields are cleared, so
                            // selectOne matches on the code alone.
                            TSysMenu param = new TSysMenu();
                            param.setOrderNo(null);
                            param.setMenuCode(child.getSubTransCode());
                            param.setIsHidden(null);
                            param.setIsKeepAlivea(null);
                            TSysMenu menu = menuMapper.selectOne(param);
                            // A menu with a tree index is treated as a menu. All menus under the
                            // same tree index and kind code are collected into a comma-joined
                            // list, for example "m1,m2,m3".
                            if (menu != null && StringUtils.isNotBlank(menu.getTreeIdx())) {
                                // 说明是菜单
                                param.setMenuCode(null);
                                param.setTreeIdx(menu.getTreeIdx());
                                param.setKindCode(menu.getKindCode());
                                List<TSysMenu> menuList = menuMapper.getAllChildMenuList(param);
                                if(menuList != null && menuList.size() > 0){
                                    for (int i = 0; i < menuList.size(); i++) {
                                        String menuCode = menuList.get(i).getMenuCode();
                                        if (i == 0) {
                                            menuStr.append(menuCode);
                                        } else {
                                            menuStr.append("," + menuCode);
                                        }
                                    }
                                }
                            } else {
                                //判断能否找到参数TransCode对应的Trans Trans的实体
                                TSysTrans trans = tSysTransMapper.selectByPrimaryKey(child.getSubTransCode());
                                // A transaction with a tree index expands to its non-menu
                                // transaction subtree. The parent code is cleared first so it does
                                // not narrow that query.
                                if (trans != null && StringUtils.isNotBlank(trans.getTreeIdx())) {
                                    trans.setParentCode(null);
                                    List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);
                                    if(transList != null && transList.size()>0){
                                        for (int i = 0; i < transList.size(); i++) {
                                            String menuCode = transList.get(i).getTransCode();
                                            if(i == 0){
                                                menuStr.append(menuCode);
                                            }else{
                                                menuStr.append("," + menuCode);
                                            }
                                        }
                                    }
                                } else {
                                    //说明是功能节点 只保存单条
                                    menuStr.append(child.getSubTransCode());
                                }
                            }
                        }

                        //查找功能节点
                        Map<String, String> hasMenuRight = new HashMap<>();
                        // Resolves the comma-joined codes to sub-transaction rows, taken from the
                        // preloaded allSubtransList.
                        List<TSysSubTrans> subTransList = bizTransCacheService.getSysSubTransListFromList(menuStr.toString(), allSubtransList);
                        if (subTransList != null && subTransList.size() > 0) {
                            for (TSysSubTrans subTrans : subTransList) {
                                //功能需要做控制,不是控制功能的noNeedControl不做处理  "0"==subTrans.getCtrlFlag()
                                if("0".equals(subTrans.getCtrlFlag())){
                                    continue;
                                }
                                //非管理员判断用户是否有权限
                                if (!isAdmin) {
                                    // For a non-admin, a row counts only if its transaction is in
                                    // userHasMap. A row whose subTransCode equals its transCode
                                    // marks that transaction as covered in hasMenuRight. This mark
                                    // is set before the finer-grained check below, so a covered
                                    // transaction is not added again later even when that row
                                    // itself is skipped.
                                    if (userHasMap.containsKey(subTrans.getTransCode())) {
                                        if(subTrans.getSubTransCode().equals(subTrans.getTransCode())){
                                            hasMenuRight.put(subTrans.getTransCode(), "1");
                                        }
                                        // When currUserRightMap is given, a row is also skipped
                                        // unless the key "transCode$subTransCode" is present, for
                                        // example "T01$T01_add". A null currUserRightMap turns
                                        // this check off.
                                        if(currUserRightMap != null && currUserRightMap.get(subTrans.getTransCode() + "$" + subTrans.getSubTransCode()) == null ){
                                            //去除细粒度不一样的情况
                                            continue;
                                        }
                                    }else{
                                        continue;
                                    }
                                }else{
                                    if(subTrans.getSubTransCode().equals(subTrans.getTransCode())){
                                        hasMenuRight.put(subTrans.getTransCode(), "1");
                                    }
                                }
                                //是否是角色
                                if (flag) {
                                    TSysUserRight userRight = this.convertTagretToSource(child);
                                    userRight.setTransCode(subTrans.getTransCode());
                                    userRight.setSubTransCode(subTrans.getSubTransCode());
                                    userRightList.add(userRight);
                                } else {
                                    TSysRoleRight roleRight = this.convertRoleRightToSource(child);
                                    roleRight.setTransCode(subTrans.getTransCode());
                                    roleRight.setSubTransCode(subTrans.getSubTransCode());
                                    roleRightList.add(roleRight);
                                }

                            }
                        }
                        // Every expanded code that no sub-transaction row marked as covered gets a
                        // transaction-level row, with transCode and subTransCode both set to that
                        // code. For a non-admin this also requires the code to be in userHasMap.
                        String [] hasList = menuStr.toString().split(",");
                        for (int i = 0; i < hasList.length; i++) {
                            if (!isAdmin) {
                                if (!hasMenuRight.containsKey(hasList[i]) && userHasMap.containsKey(hasList[i])) {
                                    if (flag) {
                                        TSysUserRight userRight = this.convertTagretToSource(child);
                                        userRight.setTransCode(hasList[i]);
                                        userRight.setSubTransCode(hasList[i]);
                                        userRightList.add(userRight);
                                    } else {
                                        TSysRoleRight roleRight = this.convertRoleRightToSource(child);
                                        roleRight.setTransCode(hasList[i]);
                                        roleRight.setSubTransCode(hasList[i]);
                                        roleRightList.add(roleRight);
                                    }
                                }
                            } else {
                                if (!hasMenuRight.containsKey(hasList[i])) {
                                    if (flag) {
                                        TSysUserRight userRight = this.convertTagretToSource(child);
                                        userRight.setTransCode(hasList[i]);
                                        userRight.setSubTransCode(hasList[i]);
                                        userRightList.add(userRight);
                                    } else {
                                        TSysRoleRight roleRight = this.convertRoleRightToSource(child);
                                        roleRight.setTransCode(hasList[i]);
                                        roleRight.setSubTransCode(hasList[i]);
                                        roleRightList.add(roleRight);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (node.getLeaf()) {
                //无叶子节点 走此逻辑
                if (flag) {
                    TSysUserRight userRight = this.convertTagretToSource(node);
                    //调用转换方法
                    userRightList.add(userRight);
                } else {
                    TSysRoleRight roleRight = this.convertRoleRightToSource(node);
                    roleRightList.add(roleRight);
                }
            } else {
                //判断是菜单code还是功能code 查询菜单表，存在即菜单code
                StringBuffer menuStr = new StringBuffer();
                if ("common".equals(node.getSubTransCode())) {
                    //公共模块：取不在菜单下的功能
                    List<String> transList = tSysTransMapper.getNotMenuTransList();
                    if(transList != null && transList.size() > 0){
                        for (int i = 0; i < transList.size(); i++) {
                            if (i == 0) {
                                menuStr.append(transList.get(i));
                            } else {
                                menuStr.append("," + transList.get(i));
                            }
                        }
                    }
                    if (flag) {
                        TSysUserRight userRight = this.convertTagretToSource(node);
                        userRightList.add(userRight);
                    } else {
                        TSysRoleRight roleRight = this.convertRoleRightToSource(node);
                        roleRightList.add(roleRight);
                    }
                } else {
                    TSysMenu param = new TSysMenu();
                    param.setOrderNo(null);
                    param.setMenuCode(node.getSubTransCode());
                    param.setIsHidden(null);
                    param.setIsKeepAlivea(null);
                    TSysMenu menu = menuMapper.selectOne(param);
                    if (menu != null && StringUtils.isNotBlank(menu.getTreeIdx())) {
                        // 说明是菜单
                        param.setMenuCode(null);
                        param.setTreeIdx(menu.getTreeIdx());
                        param.setKindCode(menu.getKindCode());
                        List<TSysMenu> menuList = menuMapper.getAllChildMenuList(param);
                        if(menuList != null && menuList.size() > 0){
                            for (int i = 0; i < menuList.size(); i++) {
                                String menuCode = menuList.get(i).getMenuCode();
                                if (i == 0) {
                                    menuStr.append(menuCode);
                                } else {
                                    menuStr.append("," + menuCode);
                                }
                            }
                        }
                    } else {
                        //判断能否找到参数TransCode对应的Trans Trans的实体
                        TSysTrans trans = tSysTransMapper.selectByPrimaryKey(node.getSubTransCode());
                        if (trans != null && StringUtils.isNotBlank(trans.getTreeIdx())) {
                            trans.setParentCode(null);
                            List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);
                            if(transList != null && transList.size()>0){
                                for (int i = 0; i < transList.size(); i++) {
                                    String menuCode = transList.get(i).getTransCode();
                                    if(i == 0){
                                        menuStr.append(menuCode);
                                    }else{
                                        menuStr.append("," + menuCode);
                                    }
                                }
                            }
                        } else {
                            //说明是功能节点 只保存单条
                            menuStr.append(node.getSubTransCode());
                        }
                    }
                }

                //查找功能节点
                Map<String, String> hasMenuRight = new HashMap<>();
                List<TSysSubTrans> subTransList = bizTransCacheService.getSysSubTransListFromList(menuStr.toString(), allSubtransList);
                if (subTransList != null && subTransList.size() > 0) {
                    for (TSysSubTrans subTrans : subTransList) {
                        //功能需要做控制,不是控制功能的noNeedControl不做处理  "0"==subTrans.getCtrlFlag()
                        if("0".equals(subTrans.getCtrlFlag())){
                            continue;
                        }
                        //非管理员判断用户是否有权限
                        if (!isAdmin) {
                            if (userHasMap.containsKey(subTrans.getTransCode())) {
                                if(subTrans.getSubTransCode().equals(subTrans.getTransCode())){
                                    hasMenuRight.put(subTrans.getTransCode(), "1");
                                }
                                if(currUserRightMap != null && currUserRightMap.get(subTrans.getTransCode() + "$" + subTrans.getSubTransCode()) == null ){
                                    //去除细粒度不一样的情况
                                    continue;
                                }
                            }else{
                                continue;
                            }
                        }else{
                            if(subTrans.getSubTransCode().equals(subTrans.getTransCode())){
                                hasMenuRight.put(subTrans.getTransCode(), "1");
                            }
                        }
                        //是否是角色
                        if (flag) {
                            TSysUserRight userRight = this.convertTagretToSource(node);
                            userRight.setTransCode(subTrans.getTransCode());
                            userRight.setSubTransCode(subTrans.getSubTransCode());
                            userRightList.add(userRight);
                        } else {
                            TSysRoleRight roleRight = this.convertRoleRightToSource(node);
                            roleRight.setTransCode(subTrans.getTransCode());
                            roleRight.setSubTransCode(subTrans.getSubTransCode());
                            roleRightList.add(roleRight);
                        }

                    }
                }
                // This is the same fallback as for children: codes not covered by a
                // sub-transaction row are saved as transaction-level rows.
                String [] hasList = menuStr.toString().split(",");
                for (int i = 0; i < hasList.length; i++) {
                    if (!isAdmin) {
                        if (!hasMenuRight.containsKey(hasList[i]) && userHasMap.containsKey(hasList[i])) {
                            if (flag) {
                                TSysUserRight userRight = this.convertTagretToSource(node);
                                userRight.setTransCode(hasList[i]);
                                userRight.setSubTransCode(hasList[i]);
                                userRightList.add(userRight);
                            } else {
                                TSysRoleRight roleRight = this.convertRoleRightToSource(node);
                                roleRight.setTransCode(hasList[i]);
                                roleRight.setSubTransCode(hasList[i]);
                                roleRightList.add(roleRight);
                            }
                        }
                    } else {
                        if (!hasMenuRight.containsKey(hasList[i])) {
                            if (flag) {
                                TSysUserRight userRight = this.convertTagretToSource(node);
                                userRight.setTransCode(hasList[i]);
                                userRight.setSubTransCode(hasList[i]);
                                userRightList.add(userRight);
                            } else {
                                TSysRoleRight roleRight = this.convertRoleRightToSource(node);
                                roleRight.setTransCode(hasList[i]);
                                roleRight.setSubTransCode(hasList[i]);
                                roleRightList.add(roleRight);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
    }

    /**
     * Deletes the given user-right rows and then marks the user's cached rights as changed. An
     * empty or null list does nothing and sets no flags.
     */
    private void deleteUserRight(List<TSysUserRight> list, String userId, String currUserId, String isOpenTenant) throws Exception {
        if (list != null && list.size() > 0) {
            boolean isO45 = SysParameterUtil.getBoolProperty("isO45", false);
            boolean isHideAuthRight = SysParameterUtil.getBoolProperty("isHideAuthRight", false);
            // When both isO45 and isHideAuthRight are on, each rightFlag "1" row also removes its
            // rightFlag "2" twin. The clones are appended to the caller's list, so that list
            // grows.
            if (isO45 && isHideAuthRight) {
                List<TSysUserRight> deleteContraryTSysUserRight = new ArrayList<>();
                for (TSysUserRight item : list) {
                    // rightFlag 为 1 的记录同时删除对应的 rightFlag 为 2 的记录
                    if (StringUtils.equals(item.getRightFlag(), "1")) {
                        TSysUserRight userRight = (TSysUserRight) item.clone();
                        userRight.setRightFlag("2");
                        deleteContraryTSysUserRight.add(userRight);
                    }
                }
                if (deleteContraryTSysUserRight != null && deleteContraryTSysUserRight.size() > 0) {
                    list.addAll(deleteContraryTSysUserRight);
                }
            }
            // 每批最多 500 条
            if (list.size() <= 500) {
                userRightMapper.deleteBatchByIds(list, isOpenTenant);
            } else{
                // Deletes are sent in batches of at most 500. For example, 1201 rows give
                // ceil(2.402) = 3 batches: 0-500, 500-1000 and 1000-1201.
                int times = (int)Math.ceil(list.size() / 500.0);
                for (int i = 0; i < times; i++) {
                    userRightMapper.deleteBatchByIds(list.subList(i * 500, Math.min((i + 1) * 500, list.size())), isOpenTenant);
                }
            }

            // The cache handle is looked up once and then reused from LocalCacheManager under the
            // same key that the other write methods use.
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if(hsCache == null){
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }

            // 标记该用户权限已更新
            hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId, "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId, "true");

        }
    }

    /**
     * Deletes user authorization rows in batches of at most 500. The batching and cache flags are
     * the same as in deleteUserRight, but there is no rightFlag mirroring.
     */
    private void deleteUserAuthRight(List<TSysUserOrgRight> list, String userId, String currUserId) throws Exception {
        if (list != null && list.size() > 0) {
            // 每批最多 500 条
            if (list.size() <= 500) {
                tsysUserAuthMapper.deleteUserRight(list);
            } else{
                int times = (int)Math.ceil(list.size() / 500.0);
                for (int i = 0; i < times; i++) {
                    tsysUserAuthMapper.deleteUserRight(list.subList(i * 500, Math.min((i + 1) * 500, list.size())));
                }
            }

            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if(hsCache == null){
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }

            // 标记该用户权限已更新
            hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId, "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId, "true");
        }
    }

    /**
     * Replaces the given user-right rows by deleting matching rows and then inserting them. This
     * lets rows that already exist be written again without duplicates.
     */
    private void insertUserRight(List<TSysUserRight> insertSubTrans, String userId, String currUserId, String rightEnable, String isOpenTenant) throws Exception {
        try {
            List<TSysUserRight> insertContrarySubTrans = new ArrayList<>();
            boolean isO45 = SysParameterUtil.getBoolProperty("isO45", false);
            boolean isHideAuthRight = SysParameterUtil.getBoolProperty("isHideAuthRight", false);
            if (insertSubTrans != null && insertSubTrans.size() > 0) {
                // In the same isO45 plus isHideAuthRight mode, each rightFlag "1" row gets a
                // rightFlag "2" copy. The copy is appended to the caller's list, so both rows are
                // deleted and inserted together.
                if (isO45 && isHideAuthRight) {
                    for (TSysUserRight item : insertSubTrans) {
                        // rightFlag 为 1 的记录同时补一条 rightFlag 为 2 的记录
                        if (StringUtils.equals(item.getRightFlag(), "1")) {
                            TSysUserRight temRight = new TSysUserRight();
                            temRight = (TSysUserRight) item.clone();
                            temRight.setRightFlag("2");
                            insertContrarySubTrans.add(temRight);
                        }
                    }
                    if (insertContrarySubTrans != null && insertContrarySubTrans.size() > 0) {
                        insertSubTrans.addAll(insertContrarySubTrans);
                    }
                }
                // 先删后插，每批最多 500 条
                if (insertSubTrans.size() <= 500) {
                    // The delete runs before the insert within each batch, so a row in this batch
                    // is never both kept and re-added.
                    userRightMapper.deleteBatchByIds(insertSubTrans, isOpenTenant);
                    userRightMapper.insertUserRight(insertSubTrans);
                } else{
                    int times = (int)Math.ceil(insertSubTrans.size() / 500.0);
                    for (int i = 0; i < times; i++) {
                        // Each batch of at most 500 rows is deleted and then inserted before the
                        // next batch starts. If one batch fails, the earlier batches stay applied.
                        userRightMapper.deleteBatchByIds(insertSubTrans.subList(i * 500, Math.min((i + 1) * 500, insertSubTrans.size())), isOpenTenant);
                        userRightMapper.insertUserRight(insertSubTrans.subList(i * 500, Math.min((i + 1) * 500, insertSubTrans.size())));
                    }
                }

                // These cache flags are reached only if every batch succeeded. After a failure the
                // user is not marked as updated.
                HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
                if(hsCache == null){
                    hsCache = cacheManager.getCache();
                    LocalCacheManager.set("redis-cache-key", hsCache);
                }

                // 标记该用户权限已更新
                hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
                hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId, "true");
                hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId, "true");

            }
        } catch (Exception e) {
            // The failure is printed and logged, then swallowed. The caller gets no exception when
            // the insert fails.
            e.printStackTrace();
            LoggerUtils.info(this.getClass(), "插入用户权限失败" + e);
        }
    }

    /**
     * 新增用户操作权限
     * @param insertSubTrans
     * @param userId
     * @param currUserId
     * @param rightEnable
     * @throws Exception
     */
    private void insertUserAuthRight(List<TSysUserOrgRight> insertSubTrans, String userId, String currUserId,
            String rightEnable) throws Exception {
        //1.入库
        try {
            if (insertSubTrans != null && insertSubTrans.size() > 0) {
                if (insertSubTrans.size() <= 500) {
                    //1.2 批量入库 ,先删除后插入
                    tsysUserAuthMapper.deleteUserRight(insertSubTrans);
                    tsysUserAuthMapper.addUserRight(insertSubTrans);
                } else {
                    // Lists over 500 rows are split into chunks of at most 500, each deleted then
                    // inserted; for example 1203 rows give ceil(1203/500.0) = 3 chunks of 500, 500
                    // and 203.
                    int times = (int) Math.ceil(insertSubTrans.size() / 500.0);
                    for (int i = 0; i < times; i++) {
                        tsysUserAuthMapper.deleteUserRight(insertSubTrans
                                .subList(i * 500, Math.min((i + 1) * 500, insertSubTrans.size())));
                        tsysUserAuthMapper.addUserRight(
                                insertSubTrans.subList(i * 500, Math.min((i + 1) * 500, insertSubTrans.size())));
                    }

                }

                //2.变更更新标识
                HSCache hsCache = LocalCacheManager.get("redis-cache-key");
                // The remote cache handle is looked up once and kept under "redis-cache-key" in
                // the local cache, so later calls skip the cache manager.
                if (hsCache == null) {
                    hsCache = cacheManager.getCache();
                    LocalCacheManager.set("redis-cache-key", hsCache);
                }
                // These flags are only set when at least one row was written; they mark the user's
                // rights as stale so the next permission read reloads them.
                hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
                hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId, "true");
                hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId, "true");

            }
        } catch (Exception e) {
            // Failures are printed and logged but not rethrown, so the caller gets no sign that
            // the insert or the flag update failed.
            e.printStackTrace();
            LoggerUtils.info(this.getClass(), "插入用户权限失败" + e);
        }
    }

    /**
     * 复制角色权限
     */
    public ReturnDto copyRoleRight(String toCopyRoleId, String copyRoleId, String creator, String type, String currUserId,
            String targetRoleKindCode, String targetRoleTenantId, String ip, LogExtBean extInfo) {

        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(toCopyRoleId)) {
            return MessageUtil.getMessage(rs, "16289", currUserId);
        }
        if (StringUtils.isBlank(copyRoleId)) {
            return MessageUtil.getMessage(rs, "16290", currUserId);
        }
        if (StringUtils.isBlank(type)) {
            return MessageUtil.getMessage(rs, "16291", currUserId);
        }
        // The literal strings "null" and "undefined" are treated as absent values.
        if ("null".equals(targetRoleKindCode) || "undefined".equals(targetRoleKindCode)) {
            targetRoleKindCode = null;
        }
        if ("null".equals(targetRoleTenantId) || "undefined".equals(targetRoleTenantId)) {
            targetRoleTenantId = null;
        }

        List<TSysRoleRight> subtransList = new ArrayList<TSysRoleRight>();
        //1.清除角色所对应用户缓存
        this.cleanRoleUserInfoCache(toCopyRoleId);

        //2.1 覆盖
        if ("1".equals(type)) {
            // When the copy fails, coverRoleRight returns null and the size check below throws a
            // NullPointerException.
            subtransList = this.coverRoleRight(toCopyRoleId, copyRoleId, creator);
        } else {
            //2.2  追加
            subtransList = this.appendRoleRightList(toCopyRoleId, copyRoleId, creator, currUserId);
        }

        //3.批量insert
        if (subtransList.size() > 0) {
            try {
                rs = this.insertRoleRight(subtransList, toCopyRoleId, currUserId, targetRoleKindCode, targetRoleTenantId);
                //只有成功了之后再记录日志

                if (StringUtils.equals("0", rs.getReturn_code())) {
                    String contentNew = "";
                    // Only types "1" and "2" produce log text, so any other type skips the log
                    // even though the append path ran.
                    if (type.equals("1")) {
                        contentNew = "权限复制成功," + contentNew + "将角色编号为：" + copyRoleId + " 的权限覆盖给角色编号为：" + toCopyRoleId;
                    } else if (type.equals("2")) {
                        contentNew = "权限复制成功," + contentNew + "将角色编号为：" + copyRoleId + " 的权限追加给角色编号为：" + toCopyRoleId;
                    }

                    if (StringUtils.isNotBlank(contentNew)) {
                        tSysLogService.saveLogNew(currUserId, ip, BizframeLogTransEnum.LOG_ROLE_INFO_MENU_CODE.getCode(),
                                BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ROLE_COPY.getCode(), contentNew, null, extInfo);

                    }
                }

            } catch (Exception e) {
                // The rights were already deleted or computed before this point, so an exception
                // here can leave the target role partly changed.
                return MessageUtil.getMessage(rs, "1000", currUserId);
            }

        }

        return rs;
    }

    /**
     * 批量插入
     * @param insertSubTrans
     * @param roleCode
     * @param currUserId
     * @param targetRoleKindCode
     * @param targetRoleTenantId
     */
    private ReturnDto insertRoleRight(List<TSysRoleRight> insertSubTrans, String roleCode, String currUserId,
            String targetRoleKindCode, String targetRoleTenantId) {
        ReturnDto rs = new ReturnDto();
        List<TSysRoleRight> list = new ArrayList<TSysRoleRight>();
        // 角色的起止日期
        TSysRole role = roleMapper.selectByPrimaryKey(roleCode);
        // A role that is not found gives begin and end dates of 0.
        Long beginDate = 0L;
        Long endDate = 0L;
        if (role != null) {
            beginDate = role.getBeginDate();
            endDate = role.getEndDate();
        }
        String createDateStr = "0";
        try {
            createDateStr = DateUtil.getCurrentDateString("yyyyMMddHHmmss");
        } catch (ParseException e) {
        }
        // If the date cannot be formatted, the fallback "0" gives a creation date of 0.
        Long createDate = Long.parseLong(createDateStr);
        for (TSysRoleRight item : insertSubTrans) {

            // Each item is changed in place, so the caller's list also carries the new role code,
            // dates and tenant fields.
            item.setRoleCode(roleCode);
            item.setCreateBy(currUserId);
            item.setBeginDate(beginDate);
            item.setCreateDate(createDate);
            item.setEndDate(endDate);

            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            if (isOpenTenant) {
                item.setKindCode(targetRoleKindCode);
                item.setTenantId(targetRoleTenantId);
                String uuid = CovertObjUtils.buildUUidByObject(item, item.getKindCode(), item.getTenantId());// 维度计算
                // A blank dimension UUID stops the whole batch before any row is inserted.
                if (StringUtils.isBlank(uuid)) {
                    return MessageUtil.getMessage(rs, "1059", currUserId);
                }
                item.setTenantUuid(uuid);
            }
            list.add(item);
        }

        if (list != null && list.size() > 0) {
            //1.1 入库
            try {
                rolerRightMapper.insertRoleRight(list);

            } catch (Exception e) {
                e.printStackTrace();
                return MessageUtil.getMessage(rs, "1000", currUserId);
            }
        }

        return rs;

    }

    //清除角色对应人缓存
    private void cleanRoleUserInfoCache(String roleCode) {
        try {

            TSysRoleUser tempParams = new TSysRoleUser();
            tempParams.setRoleCode(roleCode);
            List<TSysRoleUser> list = roleUserMapper.select(tempParams);

            for (TSysRoleUser roleUser : list) {
                String userId = roleUser.getUserCode();
                cleanUserInfoCache(userId);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据用户ID删除缓存
     * @param userId
     */
    private void cleanUserInfoCache(String userId) {
        HSCache cache = cacheManager.getCache();

        //删除用户信息
        cache.evict(userId);
    }

    //覆盖
    private List<TSysRoleRight> coverRoleRight(String toCopyRoleId, String copyRoleId, String creator) {

        TSysRoleRight _params = new TSysRoleRight();
        _params.setRoleCode(toCopyRoleId);
        // Null fields are left out of the match, so the delete and select match on role code
        // alone.
        _params.setBeginDate(null);
        _params.setEndDate(null);
        _params.setCreateDate(null);
        _params.setTenantUuid(null);//不按多维度控制

        List<TSysRoleRight> list = new ArrayList<TSysRoleRight>();
        try {
            //1.删除角色全部权限
            rolerRightMapper.delete(_params);
            //2.查询模版权限所有
            _params.setRoleCode(copyRoleId);
            list = rolerRightMapper.select(_params);
            return list;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
        }
        return null;
    }

    // 追加 筛选出  toCopyRoleId 中不存在的  子功能数据返回
    private List<TSysRoleRight> appendRoleRightList(String toCopyRoleId, String copyRoleId, String creator,
            String currUserId) {
        List<TSysRoleRight> rightList = new ArrayList<TSysRoleRight>();
        List<TSysRoleRight> roleRightList = null;
        // For "admin", only template rights whose right flag is "2" are considered.
        if (toCopyRoleId.equals("admin")) {
            TSysRoleRight roleright = new TSysRoleRight();
            roleright.setRightFlag("2");
            roleright.setRoleCode(copyRoleId);
            roleright.setTenantUuid(null);//不按多维度控制
            roleRightList = rolerRightMapper.select(roleright);
            //筛出rightlist
            getNeedCopyList(toCopyRoleId, rightList, roleRightList);
        } else {

            TSysRoleUser roleUser = new TSysRoleUser();
            roleUser.setRoleCode(copyRoleId);
            roleUser.setUserId(currUserId);
            List<TSysRoleUser> roleUserList = roleUserMapper.select(roleUser);
            // The current user's right flag on the template role is used only when exactly one
            // matching role-user row exists; otherwise every template right is considered.
            if (roleUserList != null && roleUserList.size() == 1) {
                TSysRoleUser ds = roleUserList.get(0);
                String rightFlag = ds.getRightFlag();
                TSysRoleRight roleright = new TSysRoleRight();
                roleright.setRightFlag(rightFlag);
                roleright.setRoleCode(copyRoleId);
                roleright.setTenantUuid(null);//不按多维度控制
                roleRightList = rolerRightMapper.select(roleright);
                //筛出rightlist
                getNeedCopyList(toCopyRoleId, rightList, roleRightList);
            } else {
                TSysRoleRight roleright = new TSysRoleRight();
                roleright.setRoleCode(copyRoleId);
                roleright.setBeginDate(null);
                roleright.setCreateDate(null);
                roleright.setEndDate(null);
                roleright.setTenantUuid(null);//不按多维度控制
                roleRightList = rolerRightMapper.select(roleright);
                //筛出rightlist
                getNeedCopyList(toCopyRoleId, rightList, roleRightList);
            }
        }
        return rightList;
    }

    //筛出rightlist toCopyRoleId 没有的
    private void getNeedCopyList(String toCopyRoleId, List<TSysRoleRight> rightList,
            List<TSysRoleRight> roleRightList) {
        // A template right is added only when no row with the same trans code, sub trans code and
        // right flag already exists on the target role, using one query per item.
        for (TSysRoleRight item : roleRightList) {
            TSysRoleRight params = new TSysRoleRight();
            String trans_code = item.getTransCode();
            String sub_trans_code = item.getSubTransCode();
            String right_flag = item.getRightFlag();
            params.setRoleCode(toCopyRoleId);
            params.setTransCode(trans_code);
            params.setSubTransCode(sub_trans_code);
            params.setRightFlag(right_flag);
            params.setBeginDate(null);
            params.setCreateDate(null);
            params.setEndDate(null);
            params.setTenantUuid(null);//不按多维度控制
            List<TSysRoleRight> list = rolerRightMapper.select(params);
            if (list == null || list.size() == 0) {
                //不存在则加入
                rightList.add(item);
            }
        }

    }

    @Override
    public Set<String> getUserPermissions(String loginName, String sessionId) {
        //如果输入用户或者sessionId错误 直接返回空
        if (StringUtils.isBlank(loginName) || StringUtils.isBlank(sessionId)) {
            // Blank login name or session ID yields an empty, modifiable set instead of null.
            return new HashSet<String>();
        }
        UserInfo user = null;
        //获取用户功能权限
        try {
            HSCache hsCache = LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false); // 是否开启多维度控制
            String key = BizConstants.SESSION_USER + loginName + "_" + sessionId;
            String optRightKey = BizConstants.TRANS_CODE_NAD_SUB_TRANS_CODE + "$" + loginName;
            String rightUpdateFlag = BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + loginName;
            String isChangeSpace = hsCache.get("is_change_space_key") != null
                    && hsCache.get("is_change_space_key").get() != null
                            ? hsCache.get("is_change_space_key").get().toString() : null;
            String value = hsCache.get(rightUpdateFlag) != null && hsCache.get(rightUpdateFlag).get() != null
                    ? hsCache.get(rightUpdateFlag).get().toString() : null;
            // The local entry is keyed by login name only, not by session, so it is used only when
            // multi-dimension control is off and no space switch is flagged.
            if (!isOpenTenant && !"true".equals(isChangeSpace)) {//未开启多维度且未切换空间时使用本地缓存
                user = LocalCacheManager.get(optRightKey) != null ? LocalCacheManager.get(optRightKey) : null;
            }
            // The remote copy is reloaded when no local entry exists or when the update flag is
            // anything other than the literal "false", including when it is absent.
            if (user == null || !"false".equals(value)) {
                //按登录ID和sessionId从远端缓存获取用户信息
                String userInfoStr = hsCache.get(key) != null && hsCache.get(key).get() != null
                        ? hsCache.get(key).get().toString() : null;
                if (StringUtils.isBlank(userInfoStr)) {
                    // 加载用户缓存数据
                    user = bizSubTransCacheService.refresh(loginName, "", sessionId);
                } else {
                    user = JSONObject.parseObject(userInfoStr, UserInfo.class);
                }
                if (!isOpenTenant && !"true".equals(isChangeSpace)) {//未开启多维度且未切换空间时使用本地缓存
                    int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
                    LocalCacheManager.set(optRightKey, user, localCacheExpiryTime);
                    // Setting the flag to "false" marks the local entry as current; a later write
                    // of "true" for this user forces the next call to reload.
                    hsCache.put(rightUpdateFlag, "false");
                }
            }
        } catch (Exception e) {
        }

        if (SysParameterUtil.getBoolProperty("permit_canter_accredit", false)) {
            HSCache hsCache = LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
            String permitMenuKey = BizConstants.PERMIT_MENU;
            Map<String, String> hashMap = LocalCacheManager.get(permitMenuKey);
            if (hashMap == null) {
                hashMap = hsCache.get(BizConstants.PERMIT_MENU, HashMap.class);
                LocalCacheManager.set(permitMenuKey, hashMap, localCacheExpiryTime);
            }

            //通过缓存拿到菜单的集合
            List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();

            //再将allMenus变换拿到map
            Map<String, TSysMenu> menuMap = bizMenuCacheService.getMenuMap(allMenus);
            // A null map from both caches becomes an empty map, so every entry falls under the
            // licence-type rule.
            hashMap = hashMap == null ? new HashMap<String, String>() : hashMap;
            //按菜单许可过滤权限
            Set<String> transCodeAndSubTransCodeSet = new HashSet<>();
            if (null != user && null != user.getTransCodeAndSubTransCode()
                    && user.getTransCodeAndSubTransCode().size() > 0) {
                for (String s : user.getTransCodeAndSubTransCode()) {
                    // Entries are split on '#' first and on '$' second, and the part before the
                    // separator is taken as the menu code; an entry with neither separator maps to
                    // the empty menu code.
                    String[] tmp1 = s.split("\\#");
                    String menuCodeTmp = "";
                    if (null != tmp1 && tmp1.length > 1) {
                        menuCodeTmp = tmp1[0];
                    } else {
                        String[] tmp2 = s.split("\\$");
                        if (null != tmp2 && tmp2.length > 1) {
                            menuCodeTmp = tmp2[0];
                        }
                    }

                    // 找不到菜单时取空菜单
                    TSysMenu tSysMenu = menuMap.get(menuCodeTmp);
                    tSysMenu = tSysMenu == null ? new TSysMenu() : tSysMenu;
                    String licenceType = tSysMenu.getLicenceType();
                    String nodeName = hashMap.get(menuCodeTmp);
                    // nodeName为空时，只保留许可类型为空或为0的菜单
                    if (!StringUtils.isNotBlank(nodeName)) {
                        if (StringUtils.equals(licenceType, "0") || StringUtils.isEmpty(licenceType)) {
                            transCodeAndSubTransCodeSet.add(s);
                        }
                    } else {
                        transCodeAndSubTransCodeSet.add(s);
                    }
                }
            }
            return transCodeAndSubTransCodeSet;

        } else {
            // Without menu licence filtering the user's own set is returned as is, not a copy.
            return user != null ? user.getTransCodeAndSubTransCode() : new HashSet<String>();
        }
    }

    /**
     * 新增或删除角色权限
     * @param currUserId 当前登录用户ID
     * @param roleId 授权角色ID
     * @param roleRightList 角色权限列表
     * @param sessionId 会话ID
     */
    public ReturnDto insertRoleRight(String currUserId, String roleId, List<TSysRoleRight> roleRightList,
            String sessionId) {
        ReturnDto rs = new ReturnDto();
        //1.判断输入是否合法
        if (StringUtils.isBlank(roleId)) {
            return MessageUtil.getMessage(rs, "5001", currUserId);
        }
        if (StringUtils.isBlank(currUserId)) {
            // This check comes after the role check, so a call with both values blank reports only
            // the role error.
            rs.setReturn_code("-1");
            rs.setError_info("currUserId is not null");
            rs.setError_no("1009");
            return rs;
        }

        //2.根据标识符删除数据库中的数据
        try {
            TSysRoleRight params = new TSysRoleRight();
            params.setRoleCode(roleId);
            params.setBeginDate(null);
            params.setCreateDate(null);
            params.setEndDate(null);

            // Both branches clear every right of the role first; an empty or null list leaves the
            // role with no rights.
            if (roleRightList == null || roleRightList.size() == 0) {
                rolerRightMapper.delete(params);
            } else {
                //2.1 全部删除
                rolerRightMapper.delete(params);
                //3.插入数据库
                rolerRightMapper.insertRoleRight(roleRightList);
            }

            //4.变更更新标识
            HSCache hsCache = LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            Map<String, String> filterUser = new HashMap<String, String>();
            // Stale flags are raised only for user IDs carried on the new rows; users who lost all
            // their rights through an empty list are not flagged.
            if (roleRightList != null && roleRightList.size() > 0) {
                for (TSysRoleRight roleRight : roleRightList) {
                    if (!filterUser.containsKey(roleRight.getUserId())) {
                        filterUser.put(roleRight.getUserId(), roleRight.getUserId());
                    }
                }
            }
            if (filterUser != null && filterUser.size() > 0) {
                for (String key : filterUser.keySet()) {
                    String userId = filterUser.get(key);
                    hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
                    hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId, "true");
                    hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId, "true");
                }
            }

        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "新增或去除角色权限失败" + e);
            //5.出现错误回滚数据
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1000", currUserId);
        }

        return rs;

    }

    @Override
	public ReturnDto processPermissionTransfer(List<PermissionTransfer> menus,
			String currUserId) {
		ReturnDto rs = new ReturnDto();
		// A null or empty list does nothing and returns an empty ReturnDto.
		if(menus!=null&&menus.size()>0){
			try{
			for (PermissionTransfer trans : menus) {
				TSysMenu menuParam = new TSysMenu();
				// Concatenating with "" turns a null id into the text "null", not a null value.
				menuParam.setMenuCode(trans.getMenu_id()+"");
				menuParam.setLeaf(null);menuParam.setOrderNo(null);
				// Leaf and orderNo are set to null so only menuCode is used for matching. A
				// missing source or target menu skips this transfer without error.
				TSysMenu oldMenu = menuMapper.selectOne(menuParam);
				if(oldMenu==null){
					continue;
				}
				//查询旧菜单角色权限
				List<TSysRoleRight> roleRights=rolerRightMapper.getRoleRightForMenuChild(oldMenu.getTreeIdx());
				Set<String> roles=new HashSet<String>();
				menuParam = new TSysMenu();
				menuParam.setMenuCode(trans.getTarget_menu_id()+"");
				menuParam.setLeaf(null);menuParam.setOrderNo(null);
				TSysMenu targetMenu = menuMapper.selectOne(menuParam);
				if(targetMenu==null){
					continue;
				}
				List<TSysMenu> targetMenus =menuMapper.getChildMenuList(targetMenu.getTreeIdx());
				// Every role holding any right under the old menu subtree gets a right on every
				// node of the target subtree. The rights are not matched one to one, so a role
				// with only one old leaf still gains the whole target subtree.
				if(roleRights!=null&&roleRights.size()>0){
					for(TSysRoleRight item:roleRights){
						roles.add(item.getRoleCode());
					}
					for (String role : roles) {
						for(TSysMenu tm :targetMenus){
							TSysRoleRight trr=new TSysRoleRight();
							trr.setRoleCode(role);
							trr.setBeginDate(null);trr.setEndDate(null);trr.setCreateDate(null);
							trr.setTransCode(tm.getTransCode());trr.setSubTransCode(tm.getSubTransCode());
							trr.setRightFlag("1");
							// The probe matches role, trans code, sub trans code and flag "1", so
							// an existing row is not inserted twice.
							TSysRoleRight obj = rolerRightMapper.selectOne(trr);
							//添加到新节点
							if(obj==null){
								// The lookup above matched with null dates. Dates are set to 0
								// only for the new row.
								trr.setBeginDate(0L);trr.setEndDate(0L);trr.setCreateDate(0L);
								rolerRightMapper.insert(trr);
							}
						}
					}
					//删除旧节点
					rolerRightMapper.deleteBatchByIds(roleRights,null);
				}
				//查询用户权限
				List<TSysUserRight> userRights=userRightMapper.getUserRightForChildMenu(oldMenu.getTreeIdx());
				Set<String> userIds=new HashSet<String>();
				if(userRights!=null&&userRights.size()>0){
					for(TSysUserRight item:userRights){
						userIds.add(item.getUserId());
					}
					// Same as the role copy: each user with any old right is given every target
					// menu node, then the old user rights are removed.
					for (String userid : userIds) {
						for(TSysMenu tur :targetMenus){
							TSysUserRight param=new TSysUserRight();
							param.setUserId(userid);
							param.setBeginDate(null);param.setEndDate(null);param.setCreateDate(null);
							param.setTransCode(tur.getTransCode());param.setSubTransCode(tur.getSubTransCode());
							param.setRightFlag("1");
							TSysUserRight urObj = userRightMapper.selectOne(param);
							//添加到新节点
							if(urObj==null){
								param.setBeginDate(0L);param.setEndDate(0L);param.setCreateDate(0L);
								userRightMapper.insert(param);
							}
						}
					}
					//删除旧节点
					userRightMapper.deleteBatchByIds(userRights,null);
				}
			}
			}catch(Exception e){
				// Marks the surrounding transaction rollback-only, so inserts and deletes already
				// done for earlier transfers in this batch are undone while the method still
				// returns normally. This needs an active transaction around the call; without one,
				// currentTransactionStatus throws.
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				LoggerUtils.fmtError(getClass(), e, "操作失败",new Object[0]);
				return MessageUtil.getMessage(rs, "1004", currUserId);
			}
		}
		return rs;
	}

    
    @Override
    public AuthsObj getRoleRightsHasAllMenu(String roleId, String currUserId,
    		String sessoinId, String tenantId, String systemNo) {
    	AuthsObj authsObj = new AuthsObj();
		try {
    	//判断是否需要控制活动租户条件
    	String isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false)?"true":"false";
        List<RightBean> list = rolerRightMapper.getRoleRights(roleId, null, null, tenantId, systemNo,isOpenTenant);
        Set<String> tmpOptRight = new HashSet<String>();
        Set<String> tmpAuthRight = new HashSet<String>();
        if( list != null && list.size() > 0){
            for(RightBean right : list){
                // Flag "1" means an operation right. Any other flag, including null, counts as an
                // authorization right.
                if(StringUtils.equals("1",right.getRightFlag())){
                    tmpOptRight.add(right.getTransCode() +"$"+ right.getSubTransCode());
                }else{
                    tmpAuthRight.add(right.getTransCode() + "$" +right.getSubTransCode());
                }
            }
        }
   
    	Map<String,RightBean> hashRightMap = new HashMap<String, RightBean>();
    	if(list != null && list.size() > 0){
    	    for(RightBean right : list){
    	        hashRightMap.put(right.getTransCode() + "$" +right.getSubTransCode(),right);
    	    }
    	}
    	//获取用户权限黑名单
		Map<String,String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
		 List<TSysMenu> menuList = bizMenuCacheService.getAllMenus();
		 List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
		 if(menuList != null && menuList.size() > 0){
			 for(TSysMenu menu : menuList){
			 boolean falg =isCehckPermit(menu.getMenuCode());
			 if(!falg)continue;
			 String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
			 if(StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())){
				 // A menu with a blank trans or sub trans code uses menuCode$menuCode as its right
				 // key, so both the blacklist and the role rights must use that form.
				 authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
			 }
			 // Blacklisted keys are hidden from every user except "admin".
			 if(userRightBlack.get(authCode)!= null && !StringUtils.equals("admin", currUserId)){
			            continue;
			        }
			 MenuTreeNode node = new MenuTreeNode();
			 node.setId(menu.getMenuCode());
			 node.setTitle(menu.getMenuName());
			 node.setParent_id(menu.getParentCode());
			 node.setTransCode(menu.getTransCode());
		        //判断是否有权限
		        RightBean right = hashRightMap.get(authCode);
		        if(right != null){
		            node.setBegin_date(right.getBeginDate());
		            node.setEnd_date(right.getEndDate());
		        }
		        // If a key is in both sets, auth_type ends as "2" because the second check
		        // overwrites it.
		        if(tmpOptRight.contains(authCode)){
		            node.setHas_opt_right(true);
		            node.setAuth_type("1");
		        }

		        if(tmpAuthRight.contains(authCode)){
		            node.setHas_auth_right(true);
		            node.setAuth_type("2");
		        }
		        treeNode.add(node);
		 }
	}
		 //构造成树状结构
	    List<MenuTreeNode> treeList = TreeBuilder.buildMenuTree(treeNode);
	  //判断是否隐藏交易码和子交易码相同的数据
		 boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans",false);
		 //查找所有的子交易
		 List<TSysSubTrans> allSubTrans = bizTransCacheService.getAllSubTransList();
		 for(MenuTreeNode node : treeList){
			if (node.getChildren() != null) {
				// Roots that have children are handled by findChildren with the same right maps.
				// Childless roots get their sub transactions attached directly below.
				findChildren(node, hashRightMap, tmpOptRight, tmpAuthRight,
						allSubTrans, null, null, null, null, null, null, true, null,null,currUserId);
			}
			// 一级菜单没有子节点的情况
			else {
				List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
				List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(node.getId(), allSubTrans);
				if (subTrans != null && subTrans.size() > 0) {
		                for (TSysSubTrans sub : subTrans) {
		                	// Sub transactions with ctrlFlag "0" are never listed.
		                	if(StringUtils.equals("0", sub.getCtrlFlag()))continue;
		                	// Only this method checks isHiddenSameSubtrans. getAuthRoleRightsTree
		                	// lists such sub transactions anyway.
		                	if(isHiddenSameSubtrans && StringUtil.equals(sub.getTransCode(), sub.getSubTransCode())){
		                		continue;
		                	}
		                	
		                    String authCode = sub.getTransCode()+"$"+sub.getSubTransCode();
		                    if(userRightBlack.get(authCode)!= null && !StringUtils.equals("admin", currUserId)){
		                    	continue;
		                    }
		                    //将叶子节点对应的parentid改为node的id
		                    MenuTreeNode subMenu = new MenuTreeNode();
		                    // Ids join trans code and sub trans code with "@OMC@". This keeps them
		                    // distinct when different transactions share a sub trans code.
		                    subMenu.setId(sub.getTransCode()+"@OMC@"+sub.getSubTransCode());
		                    subMenu.setTransCode(sub.getTransCode());
		                    subMenu.setTitle(sub.getSubTransName());
		                    subMenu.setParent_id(node.getId());
		                    subMenu.setChildren(null);
		                    RightBean right = hashRightMap.get(authCode);
		                    if(right != null){
		                        subMenu.setBegin_date(right.getBeginDate());
		                        subMenu.setEnd_date(right.getEndDate());
		                    }
		                    if(tmpOptRight.contains(authCode)){
		                        subMenu.setHas_opt_right(true);
		                        subMenu.setAuth_type("1");
		                    }

		                    if(tmpAuthRight.contains(authCode)){
		                        subMenu.setHas_auth_right(true);
		                        subMenu.setAuth_type("2");
		                    }
		                    childList.add(subMenu);
		                }
		            }
				 node.setChildren(childList);
				// childList is never null here. The root is marked a leaf only when nothing was
				// attached.
				if(childList == null || childList.size()==0){
		        	node.setLeaf(true);
		        }
			}
		 }
		 authsObj.setMenuList(treeList);
		} catch (Exception e) {
			LoggerUtils.info(getClass(),"查询失败"+e);
		}
		return authsObj;
    }

    
    @Override
	public List<MenuTreeNode> getAuthRoleRightsTree(String roleId,
			String currUserId, String tenantId, String systemNo) {
    	List<MenuTreeNode> treeList=new ArrayList<MenuTreeNode>();
		try {
			//获取用户权限黑名单
			Map<String,String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
			//判断是否需要控制活动租户条件
			String isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false)?"true":"false";
	        List<RightBean> list = rolerRightMapper.getRoleRights(roleId, null, null, tenantId, systemNo,isOpenTenant);
	        Set<String> tmpOptRight = new HashSet<String>();
	        Set<String> tmpAuthRight = new HashSet<String>();
	        if( list != null && list.size() > 0){
	            for(RightBean right : list){
	                if(StringUtils.equals("1",right.getRightFlag())){
	                    tmpOptRight.add(right.getTransCode() +"$"+ right.getSubTransCode());
	                }else{
	                    tmpAuthRight.add(right.getTransCode() + "$" +right.getSubTransCode());
	                }
	            }
	        }
	        //当前角色的权限，以交易码和子交易码为键
	        Map<String,RightBean> hashRightMap=new HashMap<String,RightBean>();
	    	if(list != null && list.size() > 0){
	    	    for(RightBean right : list){
	    	        hashRightMap.put(right.getTransCode() +"$"+ right.getSubTransCode(),right);
	    	    }
	    	}
	    	 List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
	        //获取所有菜单
	    	 List<TSysMenu> menuList = bizMenuCacheService.getAllMenus();
	    	 if(menuList != null && menuList.size() > 0){
	    	    for(TSysMenu menu : menuList){
	    	    	boolean falg =isCehckPermit(menu.getMenuCode());
	    	    	if(!falg)continue;
	    	    	//交易码或子交易码为空时，以菜单编码作为权限键
	                String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
	                if(StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())){
	            	 authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
	                }
	                if(userRightBlack.get(authCode)!= null && !StringUtils.equals("admin", currUserId)){
	                            continue;
	                        }
	                MenuTreeNode node = new MenuTreeNode();
	                node.setId(menu.getMenuCode());
	                node.setTitle(menu.getMenuName());
	                node.setParent_id(menu.getParentCode());
	                node.setTransCode(menu.getTransCode());
	                //判断是否有权限
	                RightBean right = hashRightMap.get(authCode);
	                if(right != null){
	                    node.setBegin_date(right.getBeginDate());
	                    node.setEnd_date(right.getEndDate());
	                }
	                if(tmpOptRight.contains(authCode)){
	                    node.setHas_opt_right(true);
	                    node.setAuth_type("1");
	                }

	                if(tmpAuthRight.contains(authCode)){
	                    node.setHas_auth_right(true);
	                    node.setAuth_type("2");
	                }
	                treeNode.add(node);
	            }
	        }
	  //  格式成树状节点
	   treeList = TreeBuilder.buildAuthMenuTree(treeNode);
		   //查找所有的子交易
		  List<TSysSubTrans> allSubTrans = bizTransCacheService.getAllSubTransList();
		  for(MenuTreeNode node : treeList){
		      //根节点拥有子节点时递归处理
		      if(node.getChildren() != null){
		    	  findChildren(node, hashRightMap, tmpOptRight, tmpAuthRight,allSubTrans,
		    			  null, null, null,null, null, null, true,null,null,currUserId);
		      }
		      // 一级菜单没有子节点的情况
		        else{
		        	List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
		        	//根据菜单id查找子交易
		            List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(node.getId(), allSubTrans);
		            if (subTrans != null && subTrans.size() > 0) {
		                for (TSysSubTrans sub : subTrans) {
		                	if(StringUtils.equals("0", sub.getCtrlFlag()))continue;
		                    String authCode = sub.getTransCode()+"$"+sub.getSubTransCode();;
		                    if(userRightBlack.get(authCode)!= null       && !StringUtils.equals("admin", currUserId)){
		                    	continue;
		                    }
		                    //将叶子节点对应的parentid改为node的id
		                    MenuTreeNode subMenu = new MenuTreeNode();
		                    // Only the sub trans code is used as the id. Two transactions sharing
		                    // a sub trans code under different roots give nodes with the same id.
		                    subMenu.setId(sub.getSubTransCode());
		                    subMenu.setTransCode(sub.getTransCode());
		                    subMenu.setTitle(sub.getSubTransName());
		                    subMenu.setParent_id(node.getId());
		                    subMenu.setChildren(null);
		                    subMenu.setLeaf(true);
		                    RightBean right = hashRightMap.get(authCode);
		                    if(right != null){
		                        subMenu.setBegin_date(right.getBeginDate());
		                        subMenu.setEnd_date(right.getEndDate());
		                    }
		                    if(tmpOptRight.contains(authCode)){
		                        subMenu.setHas_opt_right(true);
		                        subMenu.setAuth_type("1");
		                    }

		                    if(tmpAuthRight.contains(authCode)){
		                        subMenu.setHas_auth_right(true);
		                        subMenu.setAuth_type("2");
		                    }
		                    childList.add(subMenu);
		                }
		            }
		            node.setChildren(childList);
		        }
		  }
	    	  //查找叶子节点的最大层级
	          List<MenuTreeNode> nodeList = treeList;
	          if(nodeList!=null&&nodeList.size()>0){
	    	  for (MenuTreeNode nodeTree : nodeList) {
	    		  nodeTree.setOrderNo(maxDepth(nodeTree));
			 }
	          }
	          // Sorts treeList in place, since nodeList and treeList are the same list.
	          Collections.sort(nodeList, new Comparator<MenuTreeNode>() {
	    	      @Override
	    	      public int compare(MenuTreeNode arg0, MenuTreeNode arg1) {
	    	    	 // Sorts roots by descending depth, so the deepest branch comes first. orderNo
	    	    	 // must be set on every root first (the loop above); a root left with null
	    	    	 // orderNo would throw here and fall into the catch.
	    	    	 return arg1.getOrderNo().compareTo(arg0.getOrderNo());
	    	      }
	    	   });
		} catch (Exception e) {
			LoggerUtils.info(getClass(),"查询失败"+e);
		}	
	return treeList;
}
    /**
     * getUserPermissionsByUserId:根据用户ID获取用户权限信息.
     * @return GetUserPermissionResourceByUserIdResponseBean
     */

    public GetUserPermissionResourceByUserIdResponseBean getUserPermissionsByUserId(String userId, String kindCode,String tenantId) {
        GetUserPermissionResourceByUserIdResponseBean resultBean = new GetUserPermissionResourceByUserIdResponseBean();
        /***功能权限<功能号+子功能号，权限信息>****/
        Map<String, String> userOptRight = new HashMap<String, String>();
        /***数据权限<功能号 + 子功能号，权限信息>****/
        Map<String, String> userAuthRight = new HashMap<String, String>();
        //查询用户是否正处于被授权状态，如果是，则优先按被授权用户处理逻辑，不再去判断是否处于找人代办状态
        UserLoginBean loginBean = bizUserCacheService.getUserLoginInfoByUserId(userId);
        TsysGrant grant = new TsysGrant();
        boolean grantFlag = false;
        try {
            //存在未过期的授权信息
            String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
            // The date string becomes an int of the form yyyyMMdd, for example 20240131. The same
            // value is set as both begin and end so the mapper can find grants covering today.
            if (StringUtils.isNotBlank(currDateStr)) {
                Integer currentDataInteger = Integer.parseInt(currDateStr);
                grant.setBeginDate(currentDataInteger);
                grant.setEndDate(currentDataInteger);
                grant.setUserId(userId);
                List<TsysGrant> grants = grantMapper.getGrantListByDateAndUserId(grant);
                if (grants != null && grants.size() > 0) {
                    grantFlag = true;
                }
            }
        } catch (Exception e) {
            // A failed grant lookup is only logged, and grantFlag stays false, so the user is
            // treated as having no active grant.
            LoggerUtils.error(getClass(), "获取用户权限信息失败" + e);
        }


        //用户被授权：判断是否处于被授权
        if (loginBean != null && (StringUtils.equals("1", loginBean.getRightStatus()) || StringUtils.equals("2", loginBean.getRightStatus()))) {
            return resultBean;
        }
        try {
            //UF3版本，如果存在未过期的授权，用户自己的权限也要屏蔽
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            if (isUF3) {
                // Only under UF3 does an unexpired grant hide the user's own rights. Elsewhere
                // grantFlag is computed but the user's rights are still returned.
                if (grantFlag) {
                    return resultBean;
                }
                //UF3版本，判断用户是否处于代办状态，如果是，用被代办人权限
                TSysReplaceJob replaceJob = new TSysReplaceJob();
                replaceJob.setUserId(userId);
                List<String> statuses = new ArrayList<String>();
                statuses.add("2");
                statuses.add("8");
                replaceJob.setStatuses(statuses);
                List<TSysReplaceJob> replaceJobs = tSysReplaceJobMapper.getHaveInHandGrant(replaceJob);
                // When a replace job with status "2" or "8" exists, userId is replaced by the
                // first job's replace user. All following queries then load that user's rights
                // instead.
                if (replaceJobs != null && replaceJobs.size() > 0) {
                    //需要去查询被代办人的相关权限
                    userId = replaceJobs.get(0).getReplaceUserId();
                }
                TSysUserOrgRight userOrgRight = new TSysUserOrgRight();
                //需要查询权限信息
                userOrgRight.setUserId(userId);
                //设置数据库标志.
                String isHuaXiaBankDb = SysParameterUtil.getProperty("isHuaXiaBankDb", "false");
                userOrgRight.setIsHuaXiaBankDb(isHuaXiaBankDb);
                //新增cms权限.
                boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
                if (isCms) {
                    userOrgRight.setIsCms("true");
                }
                List<TSysUserOrgRight> tsysUserOrgRightList = tsysUserAuthMapper.getPermissionsOfUser(userOrgRight);
                if (tsysUserOrgRightList != null) {
                    for (TSysUserOrgRight item : tsysUserOrgRightList) {
                        String rightFlag = item.getRightFlag();
                        String transCode = item.getTransCode();
                        String subTransCode = item.getSubTransCode();
                        // Rows with rightFlag "1" go to the function-right map and rows with "2"
                        // go to the data-right map. Other flags are dropped. A later row with the
                        // same transCode$subTransCode key overwrites an earlier one.
                        if ("1".equals(rightFlag)) {
                            userOptRight.put(transCode + "$" + subTransCode, JSONObject.toJSONString(item));
                        } else if (StringUtils.equals(rightFlag, "2")) {
                            userAuthRight.put(transCode + "$" + subTransCode, JSONObject.toJSONString(item));
                        }
                        // The maps are set inside the loop, so an empty list leaves both result
                        // maps unset rather than empty.
                        resultBean.setOptPermissionMap(userOptRight);
                        resultBean.setAuthPermissionMap(userAuthRight);
                    }
                }
            } else {
                TSysUserRight userRight = new TSysUserRight();
                userRight.setUserId(userId);
                userRight.setKindCode(kindCode);
                userRight.setTenantId(tenantId);
                //设置数据库标志.
                String isHuaXiaBankDb = SysParameterUtil.getProperty("isHuaXiaBankDb", "false");
                userRight.setIsHuaXiaBankDb(isHuaXiaBankDb);
                List<TSysUserRight> tmplist = userRightMapper.getPermissionsOfUser(userRight);
                List<TSysUserRight> list = new ArrayList<TSysUserRight>();
                // The blacklist is fetched only when the query returned rows. A right whose
                // transCode$subTransCode key appears in it is skipped.
                if(tmplist !=null && tmplist.size() >0){
                    //获取用户黑名单权限
                	Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(userId); 
                	for (TSysUserRight item : tmplist) {
                		//移除黑名单权限
                		if(userRightBlack.get(item.getTransCode()+"$"+item.getSubTransCode()) != null){
                			continue;
                		}
                		list.add(item);
                	}
                }
                // Here list is never null, so both maps are always set on this branch, possibly
                // empty.
                if (list != null) {
                    for (TSysUserRight item : list) {
                        String rightFlag = item.getRightFlag();
                        String transCode = item.getTransCode();
                        String subTransCode = item.getSubTransCode();
                        // Unlike the UF3 branch, only codes and dates are serialized, not the
                        // whole row.
                        UserOptRightBean userOptRightBean = new UserOptRightBean();
                        userOptRightBean.setTransCode(transCode);
                        userOptRightBean.setSubTransCode(subTransCode);
                        userOptRightBean.setBeginDate(item.getBeginDate());
                        userOptRightBean.setEndDate(item.getEndDate());
                        if ("1".equals(rightFlag)) {
                            userOptRight.put(transCode + "$" + subTransCode, JSONObject.toJSONString(userOptRightBean));
                        } else if (StringUtils.equals(rightFlag, "2")) {
                            userAuthRight.put(transCode + "$" + subTransCode, JSONObject.toJSONString(userOptRightBean));
                        }
                    }
                    resultBean.setOptPermissionMap(userOptRight);
                    resultBean.setAuthPermissionMap(userAuthRight);
                }
            }

        } catch (Exception e) {
            LoggerUtils.error(getClass(), "获取用户权限信息失败" + e);
        }
        return resultBean;
    }


    /**
     * copyUserRoles:复制人员角色.
     *
     * @param toCopyUserCode
     * @param copyUserCodes
     * @param copyType
     * @param currUserId
     * @param deleteType
     * @return ReturnDto
     */

    public ReturnDto copyUserRoles(String toCopyUserCode, String copyUserCodes,
                                   String copyType, String currUserId,
                                   String deleteType) {
        ReturnDto rs = new ReturnDto();
        // Target user, source users and copy type are checked in that order, and the first blank
        // one decides the returned message.
        if (StringUtils.isBlank(toCopyUserCode)) {
            return MessageUtil.getMessage(rs, "16035", currUserId);
        }
        if (StringUtils.isBlank(copyUserCodes)) {
            return MessageUtil.getMessage(rs, "16036", currUserId);
        }
        if (StringUtils.isBlank(copyType)) {
            return MessageUtil.getMessage(rs, "16037", currUserId);
        }
        // Copy type "1" replaces the target's roles and takes deleteType. Any other non-blank
        // value appends, and deleteType is ignored.
        if ("1".equals(copyType)) {
            rs = coverUserRoles(toCopyUserCode, copyUserCodes, deleteType, currUserId);
        } else {
            rs = appendUserRoles(toCopyUserCode, copyUserCodes, currUserId);
        }
        return rs;
    }

    /**
     * getUserAuthPermissions:取得用户数据权限.
     * @param loginName
     * @param sessionId
     * @return Set<String>
     */

    public Set<String> getUserAuthPermissions(String loginName, String sessionId) {
        // Both parts of the session key are required. A blank loginName or sessionId gives an
        // empty set and never touches the cache.
        if (StringUtils.isBlank(loginName) || StringUtils.isBlank(sessionId)) {
            return new HashSet<String>();
        }
        //获取redis缓存管理器
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        // The cache handle is looked up once and then kept in the local cache under
        // "redis-cache-key", so later calls skip the manager.
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);

        /*****1.取得用户权限(session_user+loginname_sessionid) */
        String key = BizConstants.SESSION_USER + loginName + "_" + sessionId;
        /*****2.第一次取.-取缓存缓存有直接返回.(auth_trans_code_and_sub_trans_code$loginname) */
        String autRightKey = BizConstants.AUTH_TRANS_CODE_NAD_SUB_TRANS_CODE + "$" + loginName;
        /*****2.1.用户的权限改变，上面的key被清理,user_right_update_authflag+loginName false*****/
        String rightUpdateFlag = BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + loginName;
        String value = null;
        if (hsCache.get(rightUpdateFlag) != null && hsCache.get(rightUpdateFlag).get() != null) {
            value = hsCache.get(rightUpdateFlag).get().toString();
        }
        String isChangeSpace = null;
        if (hsCache.get("is_change_space_key") != null && hsCache.get("is_change_space_key").get() != null) {
            isChangeSpace = hsCache.get("is_change_space_key").get().toString();
        }
        UserInfo user = null;
        /*****4.通过分发节点保存的标志,判断是否需要重清新取后台权限 */
        if (!isOpenTenant && !("true".equals(isChangeSpace))) {
            user = LocalCacheManager.get(autRightKey) != null ? (UserInfo) LocalCacheManager
                    .get(autRightKey) : null;
        }
        /*****3.如果权限改变了，这里就会为空.从redis后台取 */
        if (null == user || !"false".equals(value)) {
            /*****5.第一次取,放入本地缓存,之后的用户权限被修改,直接删除autRightKey等待下次获取 */
            int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
            /*****6.从缓存取得用户权限信息 */
            String userInfoStr = hsCache.get(key) != null && hsCache.get(key).get() != null ? hsCache.get(key).get().toString() : null;
            // A missing or blank session entry yields an empty set instead of a parse of null.
            if (StringUtils.isBlank(userInfoStr)) {
                return new HashSet<String>();
            }
            /*****7.json转对象 */
            user = JSONObject.parseObject(userInfoStr, UserInfo.class);
            /*****8.重新加入key,表示重新初始化了 */
            if (!isOpenTenant && !("true".equals(isChangeSpace))) {
                LocalCacheManager.set(autRightKey, user,
                        localCacheExpiryTime);
                // The local copy is stored before the flag is reset to "false". Later calls can
                // then trust the local copy until the flag changes again or the entry expires
                // after localCacheExpiryTime (180000 by default).
                hsCache.put(rightUpdateFlag, "false");
            }
        }
        return user.getAuthTransCodeAndSubTransCode();
    }
    
    /**
     * 获取当前用户全部的权限（根据orgId）
     * @param currUserId
     * @param sessionId
     * @param orgId
     * @return AuthsObj:包括hasAuthTransStr、menuList
     */
    public AuthsObj getCurrUserRightsHasAllMenu(String currUserId,String sessionId, String orgId) {
        AuthsObj authsObj = new AuthsObj();
        try {
            List<RightBean> list = tsysUserAuthMapper.getUserMenuRights(currUserId, orgId, null, null);
            List<RightBean> userRightlist = new ArrayList<RightBean>();
            if (list != null && list.size() > 0) {
                userRightlist.addAll(list);
            }
            String hasAuthTransStr = "";
            List<String> hasAuthTransList = new ArrayList<String>();
            Set<String> tmpOptRight = new HashSet<String>();
            Set<String> tmpAuthRight = new HashSet<String>();
            if (list != null && list.size() > 0) {
                for (RightBean right : list) {
                    // Every flag other than "1" counts as a data right here. In the loop below,
                    // only flag "2" adds to hasAuthTransStr.
                    if (StringUtils.equals("1", right.getRightFlag())) {
                        tmpOptRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    } else {
                        tmpAuthRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    }
                }
            }
            Map<String, RightBean> hashRightMap = new HashMap<String, RightBean>();
            if (list != null && list.size() > 0) {
                for (RightBean right : list) {
                    hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                }
            }
            Map<String, RightBean> hashUserRightMap = new HashMap<String, RightBean>();
            if (null != userRightlist && userRightlist.size() > 0) {
                for (RightBean right : userRightlist) {
                    hashUserRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                    // Only the sub code is collected, so two trans codes sharing a sub code give a
                    // repeated entry in the joined string, for example "a,a".
                    if (right.getRightFlag().equals("2")) {
                        hasAuthTransList.add(right.getSubTransCode());
                    }
                }
            }
            if (hasAuthTransList != null && hasAuthTransList.size() > 0) {
                hasAuthTransStr = StringUtils.join(hasAuthTransList, ",");
            }
            authsObj.setHasAuthTransStr(hasAuthTransStr);
            //获取所有的菜单
            List<TSysMenu> menuList = bizMenuCacheService.getAllMenus();
            List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
            if (menuList != null && menuList.size() > 0) {
                for (TSysMenu menu : menuList) {
                    String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                    // A menu without its own trans or sub code is matched to rights by
                    // menuCode$menuCode. Its node uses menuCode for the missing codes.
                    if (StringUtils.isBlank(menu.getTransCode())
                            || StringUtils.isBlank(menu.getSubTransCode())) {
                        authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
                    }
                    MenuTreeNode node = new MenuTreeNode();
                    node.setId(menu.getMenuCode());
                    node.setTitle(menu.getMenuName());
                    node.setParent_id(menu.getParentCode());
                    node.setOrgId(orgId);
                    node.setOrgTransId(orgId + "_" + menu.getMenuCode());
                    node.setTransCode(menu.getTransCode());
                    node.setSubTransCode(menu.getSubTransCode());
                    if (StringUtils.isBlank(menu.getTransCode())) {
                        node.setTransCode(menu.getMenuCode());
                    }
                    if (StringUtils.isBlank(menu.getSubTransCode())) {
                        node.setSubTransCode(menu.getMenuCode());
                    }
                    RightBean rightBean = hashRightMap.get(authCode);
                    if (rightBean != null) {
                        node.setBegin_date(rightBean.getBeginDate());
                        node.setEnd_date(rightBean.getEndDate());
                    }
                    // When a key holds both kinds of right, auth_type ends as "2" because the
                    // data-right check runs second.
                    if (tmpOptRight.contains(authCode)) {
                        node.setHas_opt_right(true);
                        node.setAuth_type("1");
                    }
                    if (tmpAuthRight.contains(authCode)) {
                        node.setHas_auth_right(true);
                        node.setAuth_type("2");
                    }
                    treeNode.add(node);
                }
            }
            List<MenuTreeNode> treeList = TreeBuilder.buildMenuTree(treeNode);
            List<TSysSubTrans> allSubTrans = bizTransCacheService.getAllSubTransList();
            // Nodes with children are handled recursively. Leaf menus get their sub transactions
            // attached as leaf children instead.
            for (MenuTreeNode node : treeList) {
                if (null != node.getChildren()) {
                    findChildren(node, hashRightMap, tmpOptRight, tmpAuthRight, orgId, allSubTrans);
                } else {
                    List<MenuTreeNode> childList = new ArrayList<MenuTreeNode>();
                    List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(node.getId(), allSubTrans);
                    if (subTrans != null && subTrans.size() > 0) {
                        for (TSysSubTrans sub : subTrans) {
                            // Sub transactions with ctrlFlag "0" are not shown as nodes.
                            if (StringUtils.equals("0", sub.getCtrlFlag())) {
                                continue;
                            }
                            MenuTreeNode subMenu = new MenuTreeNode();
                            subMenu.setId(sub.getSubTransCode());
                            subMenu.setTitle(sub.getSubTransName());
                            subMenu.setParent_id(node.getId());
                            subMenu.setChildren(null);
                            subMenu.setLeaf(true);
                            subMenu.setOrgId(orgId);
                            subMenu.setOrgTransId(orgId + "_" + sub.getSubTransCode());
                            subMenu.setTransCode(sub.getTransCode());
                            subMenu.setSubTransCode(sub.getSubTransCode());
                            String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
                            RightBean rightBean = hashRightMap.get(authCode);
                            if (rightBean != null) {
                                subMenu.setBegin_date(rightBean.getBeginDate());
                                subMenu.setEnd_date(rightBean.getEndDate());
                            }
                            if (tmpOptRight.contains(authCode)) {
                                subMenu.setHas_opt_right(true);
                                subMenu.setAuth_type("1");
                            }
                            if (tmpAuthRight.contains(authCode)) {
                                subMenu.setHas_auth_right(true);
                                subMenu.setAuth_type("2");
                            }
                            childList.add(subMenu);
                        }
                    }
                    // A leaf menu always ends with a non-null child list, possibly empty.
                    node.setChildren(childList);
                }
            }
            authsObj.setMenuList(treeList);
        } catch (Exception e) {
            LoggerUtils.info(getClass(), "查询失败" + e);
        }
        return authsObj;
    }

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

    public ReturnDto coverUserRoles(String toCopyUserCode, String copyUserCodes, String deleteType, String currUserId) {
        ReturnDto rs = new ReturnDto();
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", "")); 
        boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);

        // UF1 UF2 分支
        // 数据来源： 角色用户表
        if (!isUF3) {
            try {
                // 1.获取复制用户的角色
                List<TSysRoleUser> userRoleList = roleUserMapper.getRoleUserListByUserIds(copyUserCodes.split(","));

                if (userRoleList.size() > 0) {
                    // 因为程序是把该用户下的所有信息拷给另一个用户的。所以可以全部复用。
                    for (TSysRoleUser r : userRoleList) {
                        r.setUserCode(toCopyUserCode);
                    }

                    List<TSysRoleUser> listTemp = new ArrayList<>();
                    for (int i = 0; i < userRoleList.size(); i++) {
                        if (!listTemp.contains(userRoleList.get(i))) {
                            listTemp.add(userRoleList.get(i));
                        }
                    }
                    // The old roles are deleted only after the copies are built, so the target
                    // user is never left without roles while the source list is read. Because
                    // exceptions are caught below and not rethrown, the delete and insert roll
                    // back together only if a surrounding transaction already exists.
                    roleUserMapper.deleteByUserCodes(toCopyUserCode.split(","));
                    roleUserMapper.insertRoleUser(listTemp);
                } else {
                    // With no source roles, deleteType "1" means clear the target's roles. Any
                    // other value returns error -2 and leaves the roles unchanged.
                    if (!"1".equals(deleteType)) {
                        rs.setError_no("-2");
                        rs.setError_info(ExceptionPropertiesUtil.getMessage("16043", currUserId));
                        return rs;
                    }
                    roleUserMapper.deleteByUserCodes(toCopyUserCode.split(","));
                }

            } catch (Exception e) {
                e.printStackTrace();
                return MessageUtil.getMessage(rs, "16038", currUserId);
            }
        }

        // UF3分支
        // 数据来源： 组织角色用户表、用户交易授权表
        else {
            try {
                List<TSysRoleOrgUser> uf3CopyUserRoleList = new ArrayList<>();
                if (isCms) {
                    // In CMS mode, checkUserOrg must pass before anything is read or changed;
                    // otherwise return code -1 is returned with no writes.
                    boolean flag = checkUserOrg(toCopyUserCode, copyUserCodes);
                    if (!flag) {
                        rs.setReturn_code("-1");
                        rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16049", currUserId));
                        return rs;
                    }
                    uf3CopyUserRoleList = tSysRoleOrgUserMapper.getRoleOrgUserByUserIdsCms(copyUserCodes.split(","));
                } else {
                    // 1.获取复制用户的组织角色
                    uf3CopyUserRoleList = tSysRoleOrgUserMapper.getRoleOrgUserByUserIds(copyUserCodes.split(","));
                }
                // 查询用户被禁用的角色组织
                TSysUserDisabledOrg o = new TSysUserDisabledOrg();
                o.setUserId(toCopyUserCode);
                o.setOrgId(null);
                List<TSysUserDisabledOrg> disabledList = tSysUserDisabledOrgMapper.getUserDisabledOrgByCondition(o);

                if (uf3CopyUserRoleList.size() > 0) {
                    // 因为程序是把该用户下的所有信息拷给另一个用户的。所以可以全部复用。
                    for (TSysRoleOrgUser u : uf3CopyUserRoleList) {
                        TSysUserDisabledOrg ou = new TSysUserDisabledOrg();
                        ou.setUserId(toCopyUserCode);
                        ou.setOrgId(u.getOrgId());
                        // Under UF3 a cover stops at the first role whose org the target user has
                        // disabled. It returns before any delete, so the target keeps its current
                        // roles.
                        if (disabledList.size() > 0 && disabledList.contains(ou)) {
                            rs.setReturn_code("-1");
                            rs.setReturn_info("组织为:" + u.getOrgId() + "被用户" + toCopyUserCode + "所禁用，用户为" + u.getUserCode() + "的组织角色无法赋给" + toCopyUserCode);
                            return rs;
                        }

                        // The copied rows are reused with only the user code changed. Rows taken
                        // from different source users can therefore become equal, and the loop
                        // below drops those duplicates by equals before insert.
                        u.setUserCode(toCopyUserCode);
                    }

                    List<TSysRoleOrgUser> listTemp = new ArrayList<>();
                    for (int i = 0; i < uf3CopyUserRoleList.size(); i++) {
                        if (!listTemp.contains(uf3CopyUserRoleList.get(i))) {
                            listTemp.add(uf3CopyUserRoleList.get(i));
                        }
                    }

                    // 3.1保存权限
                    tSysRoleOrgUserMapper.deleteByUserCodes(toCopyUserCode.split(","));
                    tSysRoleOrgUserMapper.insertRoleOrgUser(listTemp);
                } else {
                    if (!"1".equals(deleteType)) {
                        rs.setError_no("-2");
                        rs.setError_info(ExceptionPropertiesUtil.getMessage("16043", currUserId));
                        return rs;
                    }
                    tSysRoleOrgUserMapper.deleteByUserCodes(toCopyUserCode.split(","));
                }
                if (isCms) {
                    // 1.2先删除用户的交易授权
                    tsysUserAuthMapper.deleteByUserIds(new String[]{toCopyUserCode});

                    List<TSysUserOrgRight> copyUserOrgRightList = getUserOrgRightByUserId(copyUserCodes.split(","));
                    List<TSysUserOrgRight> userOrgRightListTemp = new ArrayList<>();
                    if (null != copyUserOrgRightList && copyUserOrgRightList.size() > 0) {
                        for (int i = 0; i < copyUserOrgRightList.size(); i++) {
                            TSysUserOrgRight userOrgRight = copyUserOrgRightList.get(i);
                            TSysUserDisabledOrg uo = new TSysUserDisabledOrg();
                            uo.setUserId(toCopyUserCode);
                            uo.setOrgId(userOrgRight.getOrgId());
                            // This check compares a TSysUserOrgRight against a list of
                            // TSysUserDisabledOrg, unlike appendUserRoles, which compares a built
                            // TSysUserDisabledOrg.
                            if (!disabledList.contains(userOrgRight)) {
                                // 去掉重复的交易授权记录
                                if (!userOrgRightListTemp.contains(userOrgRight)) {
                                    userOrgRight.setUserId(toCopyUserCode);
                                    userOrgRightListTemp.add(userOrgRight);
                                }
                            }
                        }

                        if (null != userOrgRightListTemp && userOrgRightListTemp.size() > 0) {
                            tsysUserAuthMapper.batchInsertUserOrgRight(userOrgRightListTemp);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return MessageUtil.getMessage(rs, "16038", currUserId);
            }
        }

        // 5.写入缓存更新标志
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        // This flag is written on every non-error path, including when the target's roles were
        // only cleared.
        hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG + toCopyUserCode, "true");
        // 5.2处理用户角色Map
        // 角色更新，全量更新角色用户、组织、角色等信息,从库里提取信息到缓存中
        bizRoleUserCacheService.refresh();
        // 角色修改
        if (null != toCopyUserCode) {
            // toCopyUserCode is split on commas here and in the deletes, so a comma-separated
            // value affects every listed user.
            List<TSysRole> roleUser = roleUserMapper.getRoleUserByUserIds(toCopyUserCode.split(","), null);
            if (roleUser != null && roleUser.size() > 0) {
                // 只刷存在角色的用户
                bizRoleUserCacheService.refreshRoleUser(toCopyUserCode.split(","));
            }
        }

        return rs;
    }

    public ReturnDto appendUserRoles(String toCopyUserCode, String copyUserCodes, String currUserId) {
        ReturnDto rs = new ReturnDto();
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);

        // UF3分支
        // 数据来源： 组织角色用户表、用户交易授权表
        if (isUF3) {
            try {
                List<TSysRoleOrgUser> uf3CopyUserRoleList = new ArrayList<>();
                if (isCms) {
                    boolean flag = checkUserOrg(toCopyUserCode, copyUserCodes);
                    if (!flag) {
                        rs.setReturn_code("-1");
                        rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16049", currUserId));
                        return rs;
                    }
                    uf3CopyUserRoleList = tSysRoleOrgUserMapper.getRoleOrgUserByUserIdsCms(copyUserCodes.split(","));
                } else {
                    // 1.获取复制用户的组织角色
                    uf3CopyUserRoleList = tSysRoleOrgUserMapper.getRoleOrgUserByUserIds(copyUserCodes.split(","));
                }
                // 查询用户被禁用的角色组织
                TSysUserDisabledOrg ou = new TSysUserDisabledOrg();
                ou.setUserId(toCopyUserCode);
                ou.setOrgId(null);
                List<TSysUserDisabledOrg> disabledList = tSysUserDisabledOrgMapper.getUserDisabledOrgByCondition(ou);

                List<TSysRoleOrgUser> uf3NeedCopyUserRoleList = new ArrayList<>();
                if (uf3CopyUserRoleList.size() > 0) {
                    for (TSysRoleOrgUser u : uf3CopyUserRoleList) {
                        TSysRoleOrgUser param = new TSysRoleOrgUser();
                        param.setUserCode(toCopyUserCode);
                        param.setRoleCode(u.getRoleCode());
                        param.setRightFlag(u.getRightFlag());
                        param.setOrgId(u.getOrgId());
                        // 查询是否已经存在了
                        TSysRoleOrgUser o = tSysRoleOrgUserMapper.selectOne(param);
                        if (o == null) {
                            // 说明不存在
                            // 需要判断这个角色组织是不是被禁用了
                            TSysUserDisabledOrg uo = new TSysUserDisabledOrg();
                            uo.setUserId(toCopyUserCode);
                            uo.setOrgId(u.getOrgId());
                            // A disabled org is checked only for new rows. Returning here skips
                            // the insert of every row collected so far.
                            if (disabledList.size() > 0 && disabledList.contains(uo)) {
                                rs.setReturn_code("-1");
                                rs.setReturn_info("组织为:" + u.getOrgId() + "被用户" + toCopyUserCode + "所禁用，用户为" + u.getUserCode() + "的组织角色无法赋给" + toCopyUserCode);
                                return rs;
                            }
                            uf3NeedCopyUserRoleList.add(param);
                        }
                    }
                    if (uf3NeedCopyUserRoleList.size() > 0) {
                        // 3.1保存权限
                        tSysRoleOrgUserMapper.insertRoleOrgUser(uf3NeedCopyUserRoleList);
                    }
                }
                if (isCms) {
                    List<TSysUserOrgRight> copyUserOrgRightList = getUserOrgRightByUserId(copyUserCodes.split(","));

                    List<TSysUserOrgRight> userOrgRightListTemp = new ArrayList<>();
                    if (null != copyUserOrgRightList && copyUserOrgRightList.size() > 0) {
                        for (TSysUserOrgRight uor : copyUserOrgRightList) {
                            TSysUserDisabledOrg uo = new TSysUserDisabledOrg();
                            uo.setUserId(toCopyUserCode);
                            uo.setOrgId(uor.getOrgId());
                            if (!disabledList.contains(uo)) {
                                TSysUserOrgRight param = new TSysUserOrgRight();
                                param.setUserId(toCopyUserCode);
                                param.setTransCode(uor.getTransCode());
                                param.setSubTransCode(uor.getSubTransCode());
                                param.setRightFlag(uor.getRightFlag());
                                param.setOrgId(uor.getOrgId());
                                // A transaction right the target already has for the same org and
                                // flag is skipped. Rights for orgs the target disabled are left
                                // out without any error.
                                List<TSysUserOrgRight> list = tsysUserAuthMapper.getUserOrgRightByParam(param);
                                if (null != list && list.size() != 0) {
                                    continue;
                                }

                                uor.setUserId(toCopyUserCode);
                                userOrgRightListTemp.add(uor);
                            }
                        }

                        if (null != userOrgRightListTemp && userOrgRightListTemp.size() > 0) {
                            tsysUserAuthMapper.batchInsertUserOrgRight(userOrgRightListTemp);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return MessageUtil.getMessage(rs, "16039", currUserId);
            }
        } else {
            try {
                // 1.获取复制用户的角色
                List<TSysRoleUser> userRoleList = roleUserMapper.getRoleUserListByUserIds(copyUserCodes.split(","));

                List<TSysRoleUser> needCopyUserRoletList = new ArrayList<>();

                if (userRoleList.size() > 0) {
                    for (TSysRoleUser u : userRoleList) {
                        TSysRoleUser param = new TSysRoleUser();
                        param.setUserCode(toCopyUserCode);
                        param.setRoleCode(u.getRoleCode());
                        param.setRightFlag(u.getRightFlag());

                        // 查询是否已经存在了
                        TSysRoleUser uu = roleUserMapper.selectOne(param);
                        if (uu == null) {
                            // 说明不存在
                            needCopyUserRoletList.add(param);
                        }
                    }
                    if (needCopyUserRoletList.size() > 0) {
                        roleUserMapper.insertRoleUser(needCopyUserRoletList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return MessageUtil.getMessage(rs, "16039", currUserId);
            }
        }

        // 5.写入缓存更新标志
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        // Unlike cover, append does not refresh the per-user role cache. Only the update flag and
        // the full refresh are applied.
        hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG + toCopyUserCode, "true");
        // 5.2处理用户角色Map
        // 角色更新，全量更新角色用户、组织、角色等信息,从库里提取信息到缓存中
        bizRoleUserCacheService.refresh();

        return rs;
    }

    /**
     * 交易号和子交易号都不为空时，按“交易号$子交易号~开始日期:结束日期”加入集合
     */
    public void addTransCodeAndSubTransCode(String transCode, String subTransCode, String beginDate, String endDate, Set<String> transCodeAndSubTransCode) {
        // Both codes must be non-blank. For "1234", "1", "20240101", "20241231" this adds
        // "1234$1~20240101:20241231".
        if (StringUtils.isNotBlank(transCode) && StringUtils.isNotBlank(subTransCode)) {
            transCodeAndSubTransCode.add(transCode + "$" + subTransCode + "~" + beginDate + ":" + endDate);
        }
    }

    /**
     *	保存用户的特殊授权记录
     */
    @Override
    public ReturnDto saveUserRightExclude(TSysUserRightExclude t) {
        // 定义业务返回
        ReturnDto rs = new ReturnDto();
        String rights = t.getRights();
        Long beginDate = t.getBeginDate();
        Long endDate = t.getEndDate();
        // Text values "null" and "undefined" coming from the front end are turned into a real
        // null, so they are never stored or matched as literal tenant or kind values.
        if ("null".equals(t.getTargetUserKindCode()) || "undefined".equals(t.getTargetUserKindCode())) {
            t.setTargetUserKindCode(null);
        }
        if ("null".equals(t.getTargetUserTenantId()) || "undefined".equals(t.getTargetUserTenantId())) {
            t.setTargetUserTenantId(null);
        }
        try {
            // 先删除原有的特殊授权记录
            TSysUserRightExclude del = new TSysUserRightExclude();
            del.setUserId(t.getUserId());
            del.setGrantUserId(t.getGrantUserId());
            del.setBeginDate(beginDate);
            del.setEndDate(endDate);
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            if (isOpenTenant) {
                del.setIsOpenTenant("true");
                del.setTenantId(t.getTargetUserTenantId());
                del.setKindCode(t.getTargetUserKindCode());
            }
            if (null != del) {
                tSysUserRightExcludeMapper.deleteUserRightExclude(del);
            }
            // 说明需要保存；权限信息为： 1234$1$2,
            List<TSysUserRightExclude> addList = new ArrayList<>();
            if (null != rights && !"".equals(rights)) {
                String[] tmpRights = rights.split(",");
                Set<String> tmpRightSet = new HashSet<>();
                for (String right : tmpRights) {
                    TSysUserRightExclude ure = new TSysUserRightExclude();
                    // Each right is expected as "transCode$subTransCode$rightFlag", for example
                    // "1234$1$2". An entry with fewer than three '$' parts throws
                    // ArrayIndexOutOfBoundsException, which rolls back the whole save.
                    String[] rightTemps = right.split("\\$");
                    String transCode = rightTemps[0];
                    String rightFlag = rightTemps[2];

                    String subTransCode = "";
                    boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
                    // uf3不进行去重
                    if(isUF3){
                        subTransCode = rightTemps[1];
                    }else{
                        // uf1、uf2去掉子交易号中的@OMC@前缀并去重
                        String[] subTransCodeTemp = rightTemps[1].split("@OMC@");
                        if(subTransCodeTemp.length == 1){
                            subTransCode = subTransCodeTemp[0];
                        }else{
                            subTransCode = subTransCodeTemp[1];
                        }

                        // The dedup key is built from the stripped sub-code, so two raw entries
                        // that differ only by the prefix produce one row.
                        String authCode = transCode + "$" + subTransCode + "$" + rightFlag;
                        if(tmpRightSet.contains(authCode)){
                            continue;
                        }else{
                            tmpRightSet.add(authCode);
                        }
                    }

                    ure.setTransCode(transCode);
                    ure.setSubTransCode(subTransCode);
                    ure.setRightFlag(rightFlag);
                    ure.setBeginDate(beginDate);
                    ure.setEndDate(endDate);
                    ure.setUserId(t.getUserId());
                    ure.setGrantUserId(t.getGrantUserId());
                    ure.setCreateBy(t.getOperatorCode());
                    // 默认到天即可
                    String createDateStr = "0";
                    try {
                        createDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Long createDate = Long.parseLong(createDateStr);
                    ure.setCreateDate(createDate);
                    if (isOpenTenant) {
                        // When tenants are enabled, each row needs a tenant uuid. A blank uuid
                        // ends the save with error 1059, and rows already built in this call are
                        // not inserted.
                        String uuid = CovertObjUtils.buildUUidByObject(ure, t.getTargetUserKindCode(), t.getTargetUserTenantId());
                        if (StringUtils.isBlank(uuid)) {
                            return MessageUtil.getMessage(rs, "1059", t.getOperatorCode());
                        }
                        ure.setTenantUuid(uuid);
                        ure.setTenantId(t.getTargetUserTenantId());
                        ure.setKindCode(t.getTargetUserKindCode());
                    }
                    addList.add(ure);
                }
                if (addList != null && addList.size() > 0) {
                    tSysUserRightExcludeMapper.insertUserRightExclude(addList);
                }
            }
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + t.getUserId(), "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + t.getUserId(), "true");
            // Three per-user flags are set in the cache: right, operation right and auth right.
            // Any reader of these keys sees a change only if the matching flag is written here.
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + t.getUserId(), "true");

            // The log is written only while the return code is still "0". This depends on
            // ReturnDto starting with "0", because nothing in this method sets it.
            if (StringUtils.equals("0", rs.getReturn_code())) {
                String contentNew = "";

                if (addList != null && addList.size() > 0) {

                    contentNew = "临时替岗特殊授权成功，" + contentNew + t.getGrantId() + "新增特殊授权：" + addList.toString() + ";";
                }
                if(StringUtils.isNotBlank(contentNew)) {
                    LogExtBean extInfo = new LogExtBean();
                    extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
                    extInfo.setComputerName(t.getComputerName());
                    extInfo.setCpu(t.getCpu());
                    extInfo.setCurrMac(t.getCurrMac());
                    tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_USER_GRANT_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_GRANT_EXCLUDE.getCode(), contentNew, null, extInfo);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Marking the transaction rollback-only undoes the earlier delete of the old
            // exclusions, so a failure never leaves the user with no exclusions. This requires the
            // method to run inside a Spring transaction, otherwise currentTransactionStatus
            // throws.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1026", t.getOperatorCode());
        }
        return rs;
    }
	/**
	 * 获取用户菜单列表（预处理），检查是否授权并返回相关信息
	 */
	@Override
	public List<MenuTreeNode> getMenuByUserId(GetMenuByUserIdBean menuByUserIdBean) {
		
		// A null bean or userId returns null, not an empty list.
		if(null == menuByUserIdBean || null == menuByUserIdBean.getUserId()) {
			return null;
		}

		List<MenuTreeNode> menuTree =  new ArrayList<MenuTreeNode>();
		// UF3 systems read menus from tsysUserAuthMapper. Other systems use userRightMapper and
		// filter out blacklisted rights.
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
		UserMenuRightParam param = new UserMenuRightParam();
		param.setUserId(menuByUserIdBean.getUserId());
		// envId is always cleared here, whatever the caller passed.
		param.setEnvId(null);               //不管有没有都设置为null
		param.setMenuCode(menuByUserIdBean.getMenuCode());
		String isHuaXiaBankDb=SysParameterUtil.getProperty("isHuaXiaBankDb","false");
		param.setIsHuaXiaBankDb(isHuaXiaBankDb);
		// Both branches set tenantId. Only a blank tenant also adds kindCode (the system number)
		// as a filter.
		if (StringUtils.isNotBlank(menuByUserIdBean.getTenantId())) {
			param.setTenantId(menuByUserIdBean.getTenantId());
		}else {
			param.setTenantId(menuByUserIdBean.getTenantId());
			param.setKindCode(menuByUserIdBean.getSystemNo());
		}

		if(isUF3) {
			boolean isDataApproval=SysParameterUtil.getBoolProperty("isDataApproval", false);
			boolean isUseApplyRight=SysParameterUtil.getBoolProperty("isUseApplyRight", false);
			// Data approval takes effect only when isUseApplyRight is also on.
			if (!isUseApplyRight){
				isDataApproval = false;
			}
			param.setOpenDataApproval(isDataApproval);
			if (StringUtils.equals("admin", menuByUserIdBean.getUserId())) {
				//admin菜单树
				menuTree = tsysUserAuthMapper.getAdminRightMenuList(param);
			}else {
				boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
				if (isCms){
					param.setIsCms("true");
				}
				//普通用户菜单树
				menuTree = tsysUserAuthMapper.getUserRightMenuList(param);
			}
		}else {
			boolean isOpenTenant=SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean isAntFinancial = SysParameterUtil.getBoolProperty("isAntFinancial", false);
			//开启租户管理及租户使用菜单模板
			boolean isUseMenuTemplate=SysParameterUtil.getBoolProperty("isUseMenuTemplate", false);
			// 开启替换已存在租户菜单
			boolean isMenuTemplateToManyTenant=SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);
			// Blacklist keys have the form code + "$" + subTransCode. A non-null value means the
			// entry is hidden.
			Map<String,String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(param.getUserId());

			// The tenant template path applies only when tenancy and menu templates are both
			// enabled, the user is not "admin", and a tenant id is given.
			if (isOpenTenant&&isUseMenuTemplate&&!StringUtils.equals("admin", menuByUserIdBean.getUserId()) && StringUtils.isNotBlank(menuByUserIdBean.getTenantId())) {
				// 创建租户用户且使用模板菜单
				if (isMenuTemplateToManyTenant){
					param.setIsMenuTemplateToManyTenant("true");
				}
				List<MenuTreeNode> tmpMenuTree = userRightMapper.getUserRightMenuListForTenant(param);
				if (tmpMenuTree!=null&&tmpMenuTree.size()>0){
					for(MenuTreeNode item:tmpMenuTree){
						// In the tenant template tree the node id takes the place of transCode in
						// the blacklist key.
						if (userRightBlack.get(item.getId()+"$"+item.getSubTransCode())!=null){
							continue;
						}
						menuTree.add(item);
					}
				}
			} else if (isAntFinancial) {
				// This branch returns the mapper result without blacklist filtering.
				menuTree = userRightMapper.getTcmpUserRightMenuList(param);
			} else {
				List<MenuTreeNode> tmpMenuTree = userRightMapper.getUserRightMenuList(param);
				if (tmpMenuTree!=null&&tmpMenuTree.size()>0){
					for(MenuTreeNode item:tmpMenuTree){
						if (userRightBlack.get(item.getTransCode()+"$"+item.getSubTransCode())!=null){
							continue;
						}
						menuTree.add(item);
					}
				}
			}
		}
		
		//标记用户收藏的菜单及收藏顺序
		if(menuTree != null && menuTree.size()>0) {
			List<TSysUserMenuFavorite> userMenuFavoriteList=tSysUserMenuFavoriteMapper.getUserMenuCodesByUserId(menuByUserIdBean.getUserId());
			if(userMenuFavoriteList!=null&&userMenuFavoriteList.size()>0) {
				for (MenuTreeNode item:menuTree) 
				{
					for (TSysUserMenuFavorite tmf:userMenuFavoriteList) 
					{
						// Favorites are matched by menu code. The match is nested, so the cost is
						// menus × favorites, with one extra query per match for the order number.
						if(tmf.getMenuCode().equals(item.getId()))
						{
							// secondMenuStatus "0" leaves the node unmarked. "1" marks it
							// has_collect "2", and any other value marks it "1".
							if ("0".equals(tmf.getSecondMenuStatus())) {
								continue;
							}else if("1".equals(tmf.getSecondMenuStatus())) {
								item.setHas_collect("2");
							}else {
								item.setHas_collect("1");
							}
							Integer collectOrderNo=tSysUserMenuFavoriteMapper.getOrderNoByCondition(menuByUserIdBean.getUserId(), item.getId());
							if (null!=collectOrderNo) {
								item.setCollect_order_no(collectOrderNo.toString());
							}else {
								// A missing order number is shown as "0".
								item.setCollect_order_no("0");
							}
						}

					}
				}
			}
		}
		
		return menuTree;
	}
	
	/**
	 * 获取用户拥有的权限
	 */
	@Override
	public List<SubTransObj> getSubTransByUserId(GetSubTransByUserIdBean param) {
		
		if(null == param || null == param.getUserId()) {
			return null;
		}
		
		try {
			List<SubTransObj> list1 = new ArrayList<SubTransObj>();
			List<SubTransObj> list2 = new ArrayList<SubTransObj>();
			TSysUserRight userRight = new TSysUserRight();
			userRight.setUserId(param.getUserId());
			String isHuaXiaBankDb=SysParameterUtil.getProperty("isHuaXiaBankDb","false");
			userRight.setIsHuaXiaBankDb(isHuaXiaBankDb);
			List<TSysUserRight> tmplist = userRightMapper.getPermissionsOfUser(userRight);
			List<TSysUserRight> list = new ArrayList<>();
			if (tmplist!=null&&tmplist.size()>0){
				Map<String,String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(param.getUserId());
				for(TSysUserRight item:tmplist){
					if (userRightBlack.get(item.getTransCode()+"$"+item.getSubTransCode())!=null){
						continue;
					}
					list.add(item);
				}
			}
			if(null != list) {
				String rightFlag;
				String transCode;
				String subTransCode;
				SubTransObj subObj;
				
				for(TSysUserRight item : list) {
					rightFlag = item.getRightFlag();
					transCode = item.getTransCode();
					subTransCode = item.getSubTransCode();
					
					TSysSubTrans subTrans = bizTransCacheService.getSysSubTrans(transCode, subTransCode);
					if(null != subTrans) {
						subObj = new SubTransObj();
						subObj.setSubTransCode(subTransCode);
						subObj.setTransCode(transCode);
						subObj.setSubTransName(subTrans.getSubTransName());
						subObj.setCtrlFlag(subTrans.getCtrlFlag());
						subObj.setRelServ(subTrans.getRelServ());
						subObj.setRelUrl(subTrans.getRelUrl());
						subObj.setRemark(subTrans.getRemark());
						
						// A right flag of "1" goes to list1. Every other value, including null, is
						// normalised to "2".
						if("1".equals(rightFlag)) {
							subObj.setRightFlag("1");
							list1.add(subObj);
						} else {
							subObj.setRightFlag("2");
							list2.add(subObj);
						}
					}
				}
			}
			
			// Only a request flag of "1" returns list1. Anything else, including blank, returns
			// list2.
			if(StringUtils.isNotBlank(param.getRightFlag()) && "1".equals(param.getRightFlag())) {
				return list1;
			} else {
				return list2;
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public UserRightsBean batchInsertUserRights(String currUserId, String userId, List<TSysUserRight> userRights, String sessionId) {
		TSysUserRight param = new TSysUserRight();
		UserRightsBean bean=new UserRightsBean();
		bean.setUserId(userId);
		param.setUserId(userId);
		// The dates are set to 0 rather than left null, so they count as match conditions in the
		// select unless the mapper ignores them.
		param.setCreateDate(0L);
		param.setBeginDate(0L);
		param.setEndDate(0L);
		param.setTenantUuid(null);
		try {
			List<TSysUserRight> userRightList=userRightMapper.select(param);
			if (userRightList!=null&&userRightList.size()>0) 
			{
				for (TSysUserRight u:userRightList) {
					u.setIsDelete("1");
				}
				bean.setDeleteOrAddUserRights(userRightList);
			}
			// userId is split on commas, so "u1,u2" deletes the rights of both users. The select
			// above, the inserts and the cache flags all use the whole string, though.
			userRightMapper.deleteByUserIds(userId.split(","));
			List<TSysUserRight> rights=bean.getDeleteOrAddUserRights()==null?new ArrayList<TSysUserRight>():bean.getDeleteOrAddUserRights();
			if (null!=userRights&&userRights.size()>0) {
				for (TSysUserRight u:userRights) 
				{
					u.setIsDelete("0");
					u.setUserId(userId);
					u.setCreateBy(currUserId);
					// Missing dates default to 0 so that the insert never receives a null date.
					if (null==u.getBeginDate()) {
						u.setBeginDate(0L);
					}
					if (null==u.getEndDate()) {
						u.setEndDate(0L);
					}
					if (null==u.getCreateDate()) {
						u.setCreateDate(0L);
					}
					rights.add(u);
				}
				userRightMapper.insertUserRight(userRights);
			}
			bean.setDeleteOrAddUserRights(rights);
			// The cache handle is looked up once and stored in LocalCacheManager under
			// "redis-cache-key", so later calls reuse it.
			HSCache hsCache=(HSCache)LocalCacheManager.get("redis-cache-key");
			if (hsCache == null) {
				hsCache=cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
			// These three flags are set only after the delete and insert succeed. They mark the
			// user's rights as changed so that cached copies are refreshed.
			hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
			hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+userId, "true");
			hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG+userId, "true");
		} catch (Exception e) {
			bean.setReturnCode("-1");
			e.printStackTrace();
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			LoggerUtils.info(this.getClass(), "插入用户权限失败"+e);
		}
		return bean;
	}
	
	@Transactional
	public RoleRightsBean batchInsertRoleRights(String currUserId, String roleCode, List<TSysRoleRight> roleRights, String sessionId) {
		TSysRoleRight params=new TSysRoleRight();
		RoleRightsBean bean=new RoleRightsBean();
		bean.setRoleCode(roleCode);
		params.setRoleCode(roleCode);
		params.setBeginDate(null);
		params.setEndDate(null);
		params.setCreateDate(null);
		try {
			// The cache is fetched before the delete so that affected users can be flagged while
			// the old rows are still known.
			HSCache hsCache=(HSCache)LocalCacheManager.get("redis-cache-key");
			if (hsCache == null) {
				hsCache= cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
			List<TSysRoleRight> delRoleRights= rolerRightMapper.select(params);
			if (delRoleRights!=null&&delRoleRights.size()>0) 
			{
				for (TSysRoleRight r:delRoleRights) 
				{
					hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + r.getUserId(), "true");
					hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+r.getUserId(), "true");
					hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG+r.getUserId(), "true");
					r.setIsDelete("1");
				}
				bean.setDeleteOrAddRoleRights(delRoleRights);
			}
			// Like the user version, roleCode is split on commas, so several role codes can be
			// deleted in one call.
			rolerRightMapper.deleteByRoleIds(roleCode.split(","),null);
			List<TSysRoleRight> rights=bean.getDeleteOrAddRoleRights()==null?new ArrayList<TSysRoleRight>():bean.getDeleteOrAddRoleRights();
			for (TSysRoleRight r:roleRights) 
			{
				r.setRoleCode(roleCode);
				r.setIsDelete("0");
				r.setCreateBy(currUserId);
				rights.add(r);
				hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + r.getUserId(), "true");
				hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+r.getUserId(), "true");
				hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG+r.getUserId(), "true");
			}
			// This is called even when roleRights is empty. How an empty list behaves depends on
			// the mapper.
			rolerRightMapper.insertRoleRight(roleRights);
			bean.setDeleteOrAddRoleRights(rights);
		} catch (Exception e) {
			bean.setReturnCode("-1");
			e.printStackTrace();
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			LoggerUtils.info(this.getClass(), "插入角色权限失败"+e);
		}
		return bean;
	}

	/**
	 * Role version of the menu lookup. The UF3 branch only sets the approval flag and issues no
	 * query, so it returns an empty list.
	 */
	public List<MenuTreeNode> getMenuByRoleCode(PermissionBean param) {

		if(null == param || null == param.getRoleCode()) {
			return null;
		}

		List<MenuTreeNode> menuTree =  new ArrayList<MenuTreeNode>();
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
		UserMenuRightParam roleParam = new UserMenuRightParam();
		roleParam.setRoleCode(param.getRoleCode());
		roleParam.setEnvId(null);               //不管有没有都设置为null
		if (StringUtils.isNotBlank(param.getTenantId())) {
			roleParam.setTenantId(param.getTenantId());
		}else {
			roleParam.setTenantId(param.getTenantId());
			roleParam.setKindCode(param.getSystemNo());
		}

		if(isUF3) {
			boolean isDataApproval=SysParameterUtil.getBoolProperty("isDataApproval", false);
			boolean isUseApplyRight=SysParameterUtil.getBoolProperty("isUseApplyRight", false);
			if (!isUseApplyRight){
				isDataApproval = false;
			}
			roleParam.setOpenDataApproval(isDataApproval);
		}else {
			boolean isOpenTenant=SysParameterUtil.getBoolProperty("isOpenTenant", false);
			//开启租户管理及租户使用菜单模板
			boolean isUseMenuTemplate=SysParameterUtil.getBoolProperty("isUseMenuTemplate", false);
			// 开启替换已存在租户菜单
			boolean isMenuTemplateToManyTenant=SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);

			// Here the "admin" check is made against the role code, not a user id.
			if (isOpenTenant&&isUseMenuTemplate&&!StringUtils.equals("admin", param.getRoleCode()) && StringUtils.isNotBlank(param.getTenantId())) {
				// 创建租户用户且使用模板菜单
				if (isMenuTemplateToManyTenant){
					roleParam.setIsMenuTemplateToManyTenant("true");
				}
				menuTree = rolerRightMapper.getRoleRightMenuListForTenant(roleParam);
			} else {
				menuTree = rolerRightMapper.getRoleRightMenuList(roleParam);
			}
		}
		return menuTree;
	}

	/**
	 * 用户权限列表与功能编码列表的对比
	 */
	@SuppressWarnings("unused")
	private boolean isAllCheckedUserRights(String parentMenuCode, String rightFlag, List<TSysSubTrans> subList,
			List<RightBean> userAllList, List<RightBean> currAllList) {
		//获取所选记录的所有下属菜单和功能编码
		List<String> menuCodes = null;

		// "fa6FunctionCode" and "common" are pseudo-parents. Their children come from the
		// function-set table and from non-menu transactions, and the code itself is added as well.
		if("fa6FunctionCode".equals(parentMenuCode)) {
			menuCodes = tSysFuncSetMapper.getFuncCodeByParentCode(parentMenuCode);
			if(menuCodes == null) {
				menuCodes = new ArrayList<String>();
			}
			menuCodes.add(parentMenuCode);

		} else if("common".equals(parentMenuCode)) {
			//非菜单的交易
			menuCodes = tSysTransMapper.getNotMenuTransList();
			if(menuCodes == null) {
				menuCodes = new ArrayList<String>();
			}
			menuCodes.add(parentMenuCode);

		} else {
			menuCodes = new ArrayList<String>();
			
			TSysMenu param = new TSysMenu();
			param.setOrderNo(null);
			param.setMenuCode(parentMenuCode);
			param.setIsHidden(null);
			param.setIsKeepAlivea(null);
			TSysMenu menu = menuMapper.selectOne(param);
			
			//获取所有分支
			if(null != menu && StringUtils.isNotBlank(menu.getTreeIdx())) {
				// The menu is reused as a query by its tree index and kind, to fetch all
				// descendant menus.
				param.setMenuCode(null);
				param.setTreeIdx(menu.getTreeIdx());
				param.setKindCode(menu.getKindCode());
				List<TSysMenu> menuList = menuMapper.getAllChildMenuList(param);

				//遍历菜单列表
				if(null != menuList && menuList.size() > 0) {

					for(int i = 0; i < menuList.size(); i++) {
						menuCodes.add(menuList.get(i).getMenuCode());
					}
				}

			} else {
				//非菜单的交易树
				TSysTrans trans = tSysTransMapper.selectByPrimaryKey(parentMenuCode);
				if(null != trans && StringUtils.isNotBlank(trans.getTreeIdx())) {
					// The parent code is cleared so that the tree query matches on the tree index.
					trans.setParentCode(null);
					List<TSysTrans> transList = tSysTransMapper.getNonMenuTransTree(trans);

					if(null != transList && transList.size() > 0) {

						for(int i = 0; i < transList.size(); i++) {
							menuCodes.add(transList.get(i).getTransCode());
						}
					}

				} else {
					//功能编码
					menuCodes.add(parentMenuCode);
				}
			}
		}

		//获取用户在所选记录下的权限
		Map<String, String> hasmap = new HashMap<String, String>();
		if(userAllList != null && userAllList.size() > 0) {

			for(RightBean bean : userAllList) {
				//勾选的授权标志
				if(rightFlag.equals(bean.getRightFlag()) && menuCodes.contains(bean.getTransCode())) {
					hasmap.put(bean.getTransCode() + "$" + bean.getSubTransCode(), "1");
				}
			}
		}

		//获取与所选记录相关的交易
		Map<String, String> map = new HashMap<String, String>();
		if(currAllList != null && currAllList.size() > 0) {

			for(RightBean right : currAllList) {

				if(menuCodes.contains(right.getTransCode())) {
					map.put(right.getTransCode(), "1");
				}
			}
		}

		//拼接相关交易编码
		StringBuffer transStr = new StringBuffer();
		if(map != null && map.size() > 0) {

			for(String key : map.keySet()) {
				// Builds a comma-separated list with a trailing comma, for example "T1,T2,". Order
				// follows HashMap iteration.
				transStr.append(key + ",");
			}
		}

		//获取相关交易的子交易
		List<TSysSubTrans> subTransList = bizTransCacheService.getSysSubTransListFromList(transStr.toString(), subList);

		//判断需要控制权限的子交易是否都已授权
		if(subTransList != null && subTransList.size() > 0) {
			String authCode;

			for(TSysSubTrans sub : subTransList) {
				//不需要控制权限的不用处理
				if("0".equals(sub.getCtrlFlag())) continue;
				
				//获取授权码
				authCode = sub.getTransCode() + "$" + sub.getSubTransCode();

				if(!hasmap.containsKey(authCode)) return false;
			}
		}

		return true;
	}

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
    /**
     * 判断功能节点按钮的是否都全部有权限
     */
    private boolean isAllCheckedRoleRights(String parentMenuCode, String rightFlag, List<TSysSubTrans> subList,
                                          boolean flag,List<RightBean> roleList,List<RightBean> currAllList) {
        List<String> menuCodes = null;
        StringBuffer menuStr = new StringBuffer();
        menuStr.append(parentMenuCode);
        if ("fa6FunctionCode".equals(parentMenuCode)) {//系统设置
            menuCodes = tSysFuncSetMapper.getFuncCodeByParentCode(parentMenuCode);
            if (menuCodes != null && menuCodes.size() > 0) {
                for (int i = 0; i < menuCodes.size(); i++) {
                    String subTransCode = menuCodes.get(i);
                    // These sub-codes are kept out of the code string passed to the cache lookup
                    // for this node.
                    if (!StringUtils.equals("7280",subTransCode)
                            && !StringUtils.equals("ALL001",subTransCode)
                            && !StringUtils.equals("FUNDBUILD",subTransCode)
                            && !StringUtils.equals("FS011",subTransCode)
                            && !StringUtils.equals("7930",subTransCode)) {
                        menuStr.append("," + menuCodes.get(i));
                    }
                }
                // The parent is added only after the loop, so menuStr already starts with it once
                // while menuCodes still gets it for the role filter. The excluded codes are left
                // out of menuStr but stay in menuCodes.
                menuCodes.add(parentMenuCode);
            } else {
                menuCodes = new ArrayList<>();
                menuCodes.add(parentMenuCode);
            }
        } else if ("common".equals(parentMenuCode)) {//没挂到菜单下的公共功能节点按钮
            menuCodes = tSysTransMapper.getNotMenuTransList();
            if (menuCodes != null && menuCodes.size() > 0) {
                for (int i = 0; i < menuCodes.size(); i++) {
                    menuStr.append("," + menuCodes.get(i));
                }
                menuCodes.add(parentMenuCode);// 把本身也加入
            } else {
                menuCodes = new ArrayList<>();
                menuCodes.add(parentMenuCode);
            }
        } else {//其他，根据左边的树取其他
            menuCodes = new ArrayList<>();
            TSysMenu param = new TSysMenu();
            param.setOrderNo(null);
            param.setMenuCode(parentMenuCode);//如果是第1级的parentMenuCode为菜单编码，其他功能节点都为功能节点编码,打勾子节点查出是否有打钩操作
            param.setIsHidden(null);
            param.setIsKeepAlivea(null);
            TSysMenu menu = menuMapper.selectOne(param);
            if (menu != null && StringUtils.isNotBlank(menu.getTreeIdx())) {//为菜单
                param.setMenuCode(null);
                param.setTreeIdx(menu.getTreeIdx());
                param.setKindCode(menu.getKindCode());
                List<TSysMenu> menuList = menuMapper.getAllChildMenuList(param);
                if (menuList != null && menuList.size() > 0) {
                    // The parent code is dropped here. menuStr then holds only child menus that
                    // pass isCehckPermit, so when none pass, both menuStr and menuCodes stay
                    // empty.
                    menuStr.setLength(0);
                    for (int i = 0; i < menuList.size(); i++) {
                        boolean falg = isCehckPermit(menuList.get(i).getMenuCode());//判断菜单对应的功能节点按钮是否有权限
                        if (falg) {
                            if (i == 0) {
                                menuStr.append(menuList.get(i).getMenuCode());
                            } else {
                                menuStr.append("," + menuList.get(i).getMenuCode());
                            }
                            menuCodes.add(menuList.get(i).getMenuCode());
                        }
                    }
                }
            } else {//为功能节点
                TSysTrans trans= tSysTransMapper.selectByPrimaryKey(parentMenuCode);
                if(trans!=null&&StringUtils.isNotBlank(trans.getTreeIdx())){
                    trans.setParentCode(null);
                    List<TSysTrans> transList=tSysTransMapper.getNonMenuTransTree(trans);
                    if (transList != null && transList.size() > 0){
                        // The parent code is replaced by the codes from the non-menu trans tree.
                        // If that query returns nothing, menuStr keeps the parent and menuCodes
                        // stays empty.
                        menuStr.setLength(0);// 清空
                        for (int i = 0; i < transList.size(); i++) {
                            if (i == 0) {
                                menuStr.append(transList.get(i).getTransCode());
                            } else {
                                menuStr.append("," + transList.get(i).getTransCode());
                            }
                            menuCodes.add(transList.get(i).getTransCode());
                        }
                    }
                }else{
                    // No menu and no trans with a tree index was found, so the code itself is the
                    // only one checked.
                    menuCodes.add(parentMenuCode);
                }
            }
        }
        Map<String, String> hasmap = new HashMap<>();
        if (roleList != null && roleList.size() > 0) {
            for (RightBean bean : roleList) {//查询roleList里是否包含
                // rightFlag must not be null, since equals is called on it. Only rights with this
                // exact flag whose trans code is among the collected menuCodes are recorded.
                if (rightFlag.equals(bean.getRightFlag()) && menuCodes.contains(bean.getTransCode())) {// 操作为rightFlag且传过来的是要判断的节点权限
                    // The key is transCode$subTransCode, for example "A1$B2". The lookups below
                    // build their keys the same way, so both formats must stay in step.
                    hasmap.put(bean.getTransCode()+"$"+bean.getSubTransCode(), "1");
                }
            }
        }
        // When flag is true, every controlled button under the collected codes is checked.
        // Otherwise only trans codes that also appear in currAllList are checked.
        if (flag) {//是否检查所有节点
            List<TSysSubTrans> subTransList = bizTransCacheService.getSysSubTransListFromList(menuStr.toString(),subList);//因为要权限判断所有把菜单加进去一起查
            if (subTransList != null && subTransList.size() > 0) {
                for (TSysSubTrans subTrans : subTransList) {
                    // A ctrlFlag of "0" marks a button not under button permission, so it needs no
                    // right.
                    if ("0".equals(subTrans.getCtrlFlag())) {// 不挂在按钮权限下面的
                        continue;
                    }
                    String authCode=subTrans.getTransCode() + "$" + subTrans.getSubTransCode();
                    // One controlled button missing from the role's rights makes the whole node
                    // count as not fully checked.
                    if (!hasmap.containsKey(authCode)) {
                        return false;
                    }
                }
            }
        } else {//只检查不为根节点的
            // The map is used as a set, so each trans code is listed once even if currAllList
            // repeats it.
            Map<String, String> map = new HashMap<>();
            if (currAllList != null && currAllList.size() > 0) {
                for (RightBean right : currAllList) {
                    if (menuCodes.contains(right.getTransCode())) {
                        map.put(right.getTransCode(), "1");
                    }
                }
            }
            StringBuffer transStr = new StringBuffer();
            if (map != null && map.size() > 0) {
                // HashMap order is unspecified, so the code order in transStr can vary between
                // calls. Each code is followed by a comma, so "A,B," ends with a trailing comma.
                // If nothing matched, an empty string is passed.
                for (String key : map.keySet()) {
                    transStr.append(key + ",");
                }
            }
            List<TSysSubTrans> subTransList=bizTransCacheService.getSysSubTransListFromList(transStr.toString(),subList);//判断按钮是否都全部有权限
            if(subTransList != null && subTransList.size() > 0) {
                for (TSysSubTrans sub : subTransList) {
                    // Uncontrolled buttons and these combined-menu sub-codes are never required
                    // for the result.
                    if ("0".equals(sub.getCtrlFlag())//不为挂在功能节点下的
                            //组合菜单特殊处理
                            || StringUtils.equals("7280",sub.getSubTransCode())
                            || StringUtils.equals("ALL001",sub.getSubTransCode())
                            || StringUtils.equals("7930#FUNDBUILD",sub.getSubTransCode())
                            || StringUtils.equals("FS011",sub.getSubTransCode())
                            || StringUtils.equals("7930",sub.getSubTransCode())) {  
                        continue;
                    }
                    String authCode=sub.getTransCode()+"$"+sub.getSubTransCode();
                    if (!hasmap.containsKey(authCode)) {
                        return false;
                    }
                }
            }
        }
        // This is also reached when there was nothing to check, so an empty sub-trans list counts
        // as fully granted.
        return true;
    }


	/**
	 * Builds one level of the permission tree under parentTreeNode for roleId, as seen by
	 * currUserId. Every failure is caught below and only logged, so callers receive a partly
	 * filled or empty AuthsObj rather than an exception.
	 */
	public AuthsObj getRoleRightsByParentId(String search,String roleId, String currUserId, String sessoinId, String tenantId, String systemNo, String parentTreeNode,
											String targetRoleTenantId,String targetRoleKindCode, String approvalId) {
		AuthsObj authsObj = new AuthsObj();
		try{
			if(StringUtils.isBlank(parentTreeNode)){
				parentTreeNode="bizroot";
			}
			// Clients can send the literal strings "null" or "undefined"; these are turned into
			// real nulls so the mapper treats them as absent filters.
			if ("null".equals(targetRoleKindCode) || "undefined".equals(targetRoleKindCode)) {
				targetRoleKindCode = null;
			}
			if ("null".equals(targetRoleTenantId) || "undefined".equals(targetRoleTenantId)) {
				targetRoleTenantId = null;
			}

			List<TSysMenu> menuList = null;
			List<TSysMenu> searchMenuList = new ArrayList<>();// 查询条件下的树节点
			List<TSysSubTrans> searchSubTrans = new ArrayList<>();// 查询条件下的叶子节点

			List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();  //取缓存菜单
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);// 判断是否开启多租户
			boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate",false);// 多租户的系统中自定义模板菜单
			boolean isMenuTemplateToManyTenant =  SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant",false);//不同租户的菜单权限都是一致的
			boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode",false);
			boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);
			Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
			//非集中不开启  或者是管理员 直接使用缓存（多租户和非多租屏蔽超级管理员特殊处理）
			if (isUF3 || !isOpenTenant || StringUtils.equals("admin",currUserId)) {
				menuList = bizMenuCacheService.getDirectChildrenMenus(parentTreeNode, allMenus);
				if (isUF3 && StringUtils.isNotBlank(search)){
					searchMenuList = bizMenuCacheService.getDirectChildrenMenusForSearch(parentTreeNode, allMenus, search);//查询条件下的树节点
				}
			} else {
				UserMenuRightParam userMenuRightParam = new UserMenuRightParam();
				userMenuRightParam.setUserId(currUserId);
				userMenuRightParam.setParentCode(parentTreeNode);

				// In the per-tenant branch a blank systemNo ends the call early with an empty
				// AuthsObj, since no menu list can be queried without a kind code.
				if (StringUtil.isBlank(systemNo)){
					return authsObj;
				}

				userMenuRightParam.setTenantId(tenantId);
				userMenuRightParam.setKindCode(systemNo);
				userMenuRightParam.setIsHideKindCode(isHideKindCode + "");
				if (isUseMenuTemplate && StringUtils.isNotBlank(tenantId)) {
					if (isMenuTemplateToManyTenant){
						userMenuRightParam.setIsMenuTemplateToManyTenant("true");
					}

					menuList = userRightMapper.getUserMenuListFromTemplate(userMenuRightParam);
				} else {
					userMenuRightParam.setKindCode(systemNo);
					userMenuRightParam.setTenantId(null);
					menuList = userRightMapper.getUserMenuListForTenant(userMenuRightParam);

					//加入交易的子节点
					boolean isNotMenuRightView = SysParameterUtil.getBoolProperty("isNotMenuRightView",false);
					if (!isNotMenuRightView){
						//非菜单功能集
						List<TSysMenu> transMenulist = this.menuMapper.getTransMenuList();
						if (transMenulist != null && transMenulist.size() > 0) {
							//非菜单功能集合item节点
							if(StringUtils.equals(parentTreeNode,"bizroot")){
								String rootId  = SysParameterUtil.getProperty("root_id", "bizroot");
								TSysMenu commonMenu = new TSysMenu();
								commonMenu.setMenuCode("common");
								commonMenu.setMenuName("非菜单功能集");
								commonMenu.setParentCode(rootId);//根节点
								commonMenu.setKindCode("BIZFRAME");
								commonMenu.setTransCode("common");
								commonMenu.setSubTransCode("common");
								// This appends to the mapper's result list, so that list must be
								// mutable.
								menuList.add(commonMenu);
							}
							//列出所有下级交易
							if(StringUtils.equals(parentTreeNode,"common")){
								menuList.addAll(transMenulist);
							}
						}
					}
				}
			}
			// When the node has no child menus, its own code is queried instead; the empty-list
			// case then falls through to the leaf branch below, which lists sub-transactions.
			List<String> menuCodes = new ArrayList<String>();
			if (menuList != null && menuList.size() > 0) {
				for (int i = 0; i < menuList.size(); i++) {
					menuCodes.add(menuList.get(i).getMenuCode());
				}
			} else {
				menuCodes.add(parentTreeNode);
			}
			// 根据当前菜单加载角色权限
			String ifOpenTenant="false";
			if(isOpenTenant){
				ifOpenTenant="true";
			}
			//查询直属下级节点是否有权限
			List<RightBean> list = rolerRightMapper.getRoleRights(roleId, menuCodes, null, targetRoleTenantId, targetRoleKindCode, ifOpenTenant);

			//查询审批流，若存在相关审批数据，则在返回数据上返回审批结果
			if(StringUtils.isNotBlank(approvalId)){
				TSysApproval tSysApproval = new TSysApproval();
				tSysApproval.setApprovalId(approvalId);
				List<TSysApproval> approvalList = approvalService.getApprovalInfo(tSysApproval);
				if (null != approvalList && approvalList.size() > 0) {
					List<RightBean> userRightApprovalList = JSON.parseArray(approvalList.get(0).getDataJson(), RightBean.class);
					if (null != userRightApprovalList && userRightApprovalList.size() > 0) {
						for (RightBean r : userRightApprovalList) {
							//插入审批中新增的权限
							if (StringUtils.equals("0",r.getIsDelete())) {
								// Adding to list assumes the mapper returned a mutable, non-null
								// list.
								list.add(r);
							} else if (StringUtils.equals("1",r.getIsDelete())) {
								//移除原角色信息
								Iterator<RightBean> iter = list.iterator();
								while(iter.hasNext()) {
									RightBean rb = iter.next();
									if (StringUtils.equals(rb.getTransCode(),r.getTransCode()) &&
											StringUtils.equals(rb.getSubTransCode(),r.getSubTransCode()) &&
											StringUtils.equals(rb.getRightFlag(),r.getRightFlag())) {
										iter.remove();
									}
								}
							}
						}
					}
				}
			}
			//操作权限列表
			Set<String> tmpOptRight = new HashSet<String>();
			Set<String> tmpAuthRight = new HashSet<String>();
			if (list != null && list.size() > 0) {
				for (RightBean right : list) {
					if (StringUtils.equals("1", right.getRightFlag())) {
						tmpOptRight.add(right.getTransCode() + "$" + right.getSubTransCode());
					} else {
						tmpAuthRight.add(right.getTransCode() + "$" + right.getSubTransCode());
					}
				}
			}
			//直属子节点hash
			Map<String, RightBean> hashRightMap = new HashMap<String, RightBean>();
			if (list != null && list.size() > 0) {
				for (RightBean right : list) {
					// If a code holds both an operation and an authorization right, the later
					// entry wins, and only its dates are shown on the node.
					hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
				}
			}
			//如果是用户权限设置，需要将当前登录用户的权限剪掉
			Map<String, RightBean> hashUserRightMap = new HashMap<String, RightBean>();
			Set<String> hashUserTransSet = new HashSet<>();//查询当前权限交易的集合

			List<TSysSubTrans> allSubTrans = bizTransCacheService.getAllSubTransList();//缓存的所有叶子节点

			// Outside UF3, the current user's own rights limit what can be shown or granted. A
			// code also counts as hidden from the user when it appears in the black list.
			if (!isUF3) {
				List<RightBean> userRightlist = userRightMapper.getUserRights(currUserId, menuCodes, null, tenantId, systemNo, ifOpenTenant);
				if (userRightlist != null && userRightlist.size() > 0) {
					for (RightBean right : userRightlist) {
						hashUserRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
						// With isHiddenSameSubtrans on, a trans is recorded as having real
						// sub-transactions only if at least one non-blacklisted sub-trans code
						// differs from its trans code.
						if (isHiddenSameSubtrans && userRightBlack.get(right.getTransCode() + "$" + right.getSubTransCode()) == null) {
							if (!StringUtil.equals(right.getTransCode(), right.getSubTransCode())) {
								hashUserTransSet.add(right.getTransCode());
							}
						}
					}
				}
			}

			if (isUF3 && isHiddenSameSubtrans){
				List<TSysSubTrans> tmpSubList = bizTransCacheService.getSysSubTransListFromList(StringUtils.join(menuCodes,","),allSubTrans);
				if (tmpSubList != null && tmpSubList.size() > 0) {
					for (TSysSubTrans right : tmpSubList) {
						if (!StringUtil.equals(right.getTransCode(), right.getSubTransCode())) {
							hashUserTransSet.add(right.getTransCode());
						}
					}
				}
			}


			List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();



			if (menuList != null && menuList.size() > 0) {
				// The full role and user right lists are loaded here only to decide whether a
				// menu's subtree is fully checked or "indeterminate".
				List<RightBean> allRoleList = rolerRightMapper.getRoleRights(roleId, null, null, targetRoleTenantId, targetRoleKindCode, ifOpenTenant);
				List<RightBean> allCurrUserList = userRightMapper.getUserRights(currUserId,null,null, tenantId, systemNo, ifOpenTenant);

				//查询审批流，若存在相关审批数据，则在返回数据上返回审批结果
				if(StringUtils.isNotBlank(approvalId)) {
					TSysApproval tSysApproval = new TSysApproval();
					tSysApproval.setApprovalId(approvalId);
					List<TSysApproval> approvalList = approvalService.getApprovalInfo(tSysApproval);
					if (null != approvalList && approvalList.size() > 0) {
						List<RightBean> userRightApprovalList = JSON.parseArray(approvalList.get(0).getDataJson(), RightBean.class);
						if (null != userRightApprovalList && userRightApprovalList.size() > 0) {
							for (RightBean r : userRightApprovalList) {
								if (StringUtils.equals("0",r.getIsDelete())) {
									allRoleList.add(r);
								} else if (StringUtils.equals("1",r.getIsDelete())) {
									//移除原角色信息
									Iterator<RightBean> iter = allRoleList.iterator();
									while(iter.hasNext()) {
										RightBean rb = iter.next();
										if (StringUtils.equals(rb.getTransCode(),r.getTransCode()) &&
												StringUtils.equals(rb.getSubTransCode(),r.getSubTransCode()) &&
												StringUtils.equals(rb.getRightFlag(),r.getRightFlag())) {
											iter.remove();
										}
									}
								}
							}
						}
					}
				}

				String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");

				for (TSysMenu menu : menuList) {
					boolean falg = this.isCehckPermit(menu.getMenuCode());
					// Menus failing isCehckPermit, and menus whose kind code equals fa_kind_code
					// (default "fa6"), are never shown.
					if (!falg || StringUtils.equals(faKindCode, menu.getKindCode())) continue;
					String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
					// A menu without trans or sub-trans codes is matched on menuCode$menuCode,
					// e.g. "M01$M01".
					if ( StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())) {
						authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
					}
					// Outside UF3, a non-admin user sees only codes that they hold themselves and
					// that are not on their black list.
					if ((!isUF3 && hashUserRightMap.get(authCode) == null && !StringUtils.equals("admin",currUserId)) || (!isUF3 && userRightBlack.get(authCode) != null && !StringUtils.equals("admin",currUserId))) {
						continue;
					}
					MenuTreeNode node = new MenuTreeNode();
					node.setId(menu.getMenuCode());
					node.setTitle(menu.getMenuName());
					node.setParent_id(menu.getParentCode());
					node.setTransCode(menu.getTransCode());
					node.setChildren(new ArrayList<MenuTreeNode>());
					node.setOrderNo(menu.getOrderNo());
					// A menu with no real sub-transactions is shown as a leaf when it also has no
					// child menus. This costs one extra cache lookup or query per such menu.
					if (isHiddenSameSubtrans && !hashUserTransSet.contains(menu.getMenuCode())) {
						List<TSysMenu> childMenuList = null;
						if (isUF3 || !isOpenTenant || StringUtils.equals("admin",currUserId)) {
							childMenuList = bizMenuCacheService.getDirectChildrenMenus(menu.getMenuCode(), allMenus);
						} else {
							UserMenuRightParam userMenuRightParam = new UserMenuRightParam();
							userMenuRightParam.setUserId(currUserId);
							userMenuRightParam.setParentCode(menu.getMenuCode());
							userMenuRightParam.setTenantId(tenantId);
							userMenuRightParam.setKindCode(systemNo);
							userMenuRightParam.setIsHideKindCode(isHideKindCode + "");
							if (isUseMenuTemplate && StringUtils.isNotBlank(tenantId)) {
								if (isMenuTemplateToManyTenant){
									userMenuRightParam.setIsMenuTemplateToManyTenant("true");
								}
								childMenuList = userRightMapper.getUserMenuListFromTemplate(userMenuRightParam);
							} else {
								userMenuRightParam.setKindCode(systemNo);
								userMenuRightParam.setTenantId(null);
								childMenuList = userRightMapper.getUserMenuListForTenant(userMenuRightParam);
							}
						}
						if (childMenuList == null || childMenuList.size() == 0){
							node.setChildren(null);
							node.setLeaf(true);
						}
					}

					RightBean right = hashRightMap.get(authCode);
					if (right != null) {
						node.setBegin_date(right.getBeginDate());
						node.setEnd_date(right.getEndDate());
					}


					if (tmpOptRight.contains(authCode)) {
						node.setAllchecked_opt_right("true");
						node.setAuth_type("1");
						// The checkbox shows "true" only when every right under the menu is
						// granted; otherwise it is set to "indeterminate".
						boolean flag = isAllCheckedRoleRights(menu.getMenuCode(), "1", allSubTrans, isUF3, allRoleList, allCurrUserList);
						if(!flag){
							node.setAllchecked_opt_right("indeterminate");
						}
					}
					if (tmpAuthRight.contains(authCode)) {
						node.setAllchecked_auth_right("true");
						node.setAuth_type("2");
						boolean flag = isAllCheckedRoleRights(menu.getMenuCode(), "2", allSubTrans, isUF3, allRoleList, allCurrUserList);
						if(!flag){
							node.setAllchecked_auth_right("indeterminate");
						}
					}
					treeNode.add(node);
				}
			} else {
				List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(parentTreeNode,allSubTrans);
				if (isUF3 && StringUtils.isNotBlank(search)){
					searchSubTrans = bizTransCacheService.getSysSubTransListFromListForSearch(search,parentTreeNode,allSubTrans);//查询条件下的叶子节点
				}
				if (subTrans != null && subTrans.size() > 0) {
					for (TSysSubTrans sub : subTrans) {
						//为0的不展示
						if (StringUtils.equals("0", sub.getCtrlFlag())) {
							continue;
						}
						// When hiding is on, a sub-transaction whose code equals its trans code is
						// skipped, since it duplicates the trans itself.
						if (isHiddenSameSubtrans && StringUtil.equals(sub.getTransCode(), sub.getSubTransCode())){
							continue;
						}

						String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
						// Operator precedence groups this as (A && B) && C || (D). It matches the
						// menu-branch check above, because && binds tighter than ||.
						if ((!isUF3 && hashUserRightMap.get(authCode) == null) && !StringUtils.equals("admin",currUserId) || (!isUF3 && userRightBlack.get(authCode) != null && !StringUtils.equals("admin",currUserId))) {
							continue;
						}
						MenuTreeNode subMenu = new MenuTreeNode();
						// Leaf ids use "@OMC@" between the trans and sub-trans codes, e.g.
						// "T1@OMC@S1", so they stay distinct from menu codes.
						subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
						subMenu.setTransCode(sub.getTransCode());
						subMenu.setTitle(sub.getSubTransName());
						subMenu.setParent_id(parentTreeNode);
						subMenu.setChildren(null);
						subMenu.setLeaf(true);
						RightBean right = hashRightMap.get(authCode);
						if (right != null) {
							subMenu.setBegin_date(right.getBeginDate());
							subMenu.setEnd_date(right.getEndDate());
						}

						if (tmpOptRight.contains(authCode)) {
							subMenu.setAllchecked_opt_right("true");
							subMenu.setAuth_type("1");
						}
						if (tmpAuthRight.contains(authCode)) {
							subMenu.setAllchecked_auth_right("true");
							subMenu.setAuth_type("2");
						}

						treeNode.add(subMenu);
					}
				}
			}
			/**
			 * 获取当前搜索条件下的关联权限
			 */
			if (isUF3 && StringUtils.isNotBlank(search)){
				StringBuilder searchStr = new StringBuilder();
				if (null != searchMenuList && searchMenuList.size() > 0){
					String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
					for (TSysMenu searchMenu : searchMenuList) {
						if (StringUtils.equals(faKindCode, searchMenu.getKindCode())) continue;
						String authCode = searchMenu.getTransCode() + "$" + searchMenu.getSubTransCode();
						if (StringUtils.isBlank(searchMenu.getTransCode()) || StringUtils.isBlank(searchMenu.getSubTransCode())) {
							authCode = searchMenu.getMenuCode() + "$" + searchMenu.getMenuCode();
						}
						// This check never filters anything, because isUF3 is always true inside
						// this block.
						if ((!isUF3 && hashUserRightMap.get(authCode) == null) && !StringUtils.equals("admin",currUserId)) {
							continue;
						}
						searchStr.append(searchMenu.getMenuCode()).append(",");
					}
				}
				if (null != searchSubTrans && searchSubTrans.size() > 0) {
					for (TSysSubTrans sub : searchSubTrans) {
						if (StringUtils.equals("0", sub.getCtrlFlag())) {
							continue;
						}
						String subMenId = sub.getTransCode() + "@OMC@" + sub.getSubTransCode();
						searchStr.append(subMenId).append(",");
					}
				}
				if (StringUtils.isNotBlank(searchStr)){
					authsObj.setSearchStr(searchStr.substring(0,searchStr.length()-1));
				}else {
					authsObj.setSearchStr(null);
				}

			}
			authsObj.setMenuList(treeNode);
		}catch(Exception e){
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return authsObj;
	}
    
    public AuthsObj getRoleOwnedRightsByParentId(String roleId, String currUserId,
            String parentTreeNode)
    {
        AuthsObj authsObj = new AuthsObj();
        
        try
        {
            if (StringUtils.isBlank(parentTreeNode))
            {
                parentTreeNode = "bizroot";
            }
            
            //获取角色
            TSysRole role = roleMapper
                    .selectByPrimaryKey(StringUtils.isBlank(roleId) ? "" : roleId);
            // If no role matches, role is null and this throws. The catch below then returns an
            // AuthsObj with no menu list.
            String roleOrgId = role.getOrgId();
            
            //获取系统所有菜单
            List<TSysMenu> menuList = null;
            
            List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
            
            //是否开启多租户
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            
            //是否为UF3
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            
            //多租户模式不是admin用户，查看功能权限直接返回空
            if (!isUF3 && isOpenTenant)
            {
                // With tenancy on outside UF3, only "admin" may browse rights. Everyone else gets
                // null instead of an empty AuthsObj.
                if (StringUtils.equals("admin", currUserId))
                {
                    //多租户admin用户可以查所有的功能权限
                }
                else
                {
                    return null;
                }
            }
            
            menuList = new ArrayList<TSysMenu>();
            //过滤出本级的菜单
            if (allMenus != null && allMenus.size() > 0)
            {
                for (int i = 0; i < allMenus.size(); i++)
                {
                    TSysMenu menu = allMenus.get(i);
                    if(StringUtils.isBlank(menu.getOrgId())){
                        // Removing the element shifts the next one into slot i, so i is stepped
                        // back to revisit that slot. Menus with a blank org id are removed from
                        // the list the cache service returned, not from a copy made here.
                        allMenus.remove(i);
                        i  = i-1;
                    }
                    else if (StringUtils.equals(menu.getParentCode(), parentTreeNode)
                            && StringUtils.equals(roleOrgId,menu.getOrgId()))
                    {
                        menuList.add(menu);
                    }
                }
            }
            
            List<String> menuCodes = new ArrayList<String>();
            if (menuList != null && menuList.size() > 0)
            {
                for (int i = 0; i < menuList.size(); i++)
                {
                    menuCodes.add(menuList.get(i).getMenuCode());
                }
            }
            else
            {
                // When no menu of the role's org sits under parentTreeNode, the node itself is
                // queried. That covers a leaf menu whose children are sub-transactions rather than
                // menus.
                menuCodes.add(parentTreeNode);
            }
            
            String ifOpenTenant = "false";
            if (isOpenTenant)
            {
                ifOpenTenant = "true";
            }
            
            //角色权限
            List<RightBean> list = rolerRightMapper.getRoleRights(roleId, menuCodes, null, null,
                    null, ifOpenTenant);
            
            Set<String> tmpOptRight = new HashSet<String>();
            Set<String> tmpAuthRight = new HashSet<String>();
            if (list != null && list.size() > 0)
            {
                for (RightBean right : list)
                {
                    // Right flag "1" counts as an operate right and any other value as an
                    // authorize right. Keys are "transCode$subTransCode", e.g. "T1$S1".
                    if (StringUtils.equals("1", right.getRightFlag())) tmpOptRight
                            .add(right.getTransCode() + "$" + right.getSubTransCode());
                    else tmpAuthRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                }
            }
            
            Map<String, RightBean> hashRightMap = new HashMap<String, RightBean>();
            if (list != null && list.size() > 0)
            {
                for (RightBean right : list)
                {
                    // If one trans/sub pair carries both flags, the later row wins, so the dates
                    // shown come from whichever row the mapper returned last.
                    hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                }
            }
            
            Map<String, RightBean> hashUserRightMap = new HashMap<String, RightBean>();
            
            List<TSysSubTrans> allSubTrans = bizTransCacheService.getAllSubTransList();
            
            List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
            
            //菜单模式
            if (menuList != null && menuList.size() > 0)
            {
                List<RightBean> allRoleList = rolerRightMapper.getRoleRights(roleId, null, null,
                        null, null, ifOpenTenant);
                
                String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
                
                for (TSysMenu menu : menuList)
                {
                    
                    if (StringUtils.equals(faKindCode, menu.getKindCode()))
                    {
                        continue;
                    }
                    
                    String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                    
                    if (StringUtils.isBlank(menu.getTransCode())
                            || StringUtils.isBlank(menu.getSubTransCode()))
                    {
                        // A menu without a complete trans/sub pair is keyed by its own code twice,
                        // e.g. "M01$M01", so it can still match rights stored that way.
                        authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
                    }
                    
                    if (!isUF3)
                    {
                        // hashUserRightMap is never filled in this method, so every lookup is
                        // null. Only currUserId "admin" gets any menu node built here; everyone
                        // else skips every menu.
                        if (hashUserRightMap.get(authCode) == null)
                        {
                            //admin用户可以查询所有的功能权限
                            if (StringUtils.equals("admin", currUserId))
                            {
                            }
                            else
                            {
                                continue;
                            }
                        }
                    }
                    
                    MenuTreeNode node = new MenuTreeNode();
                    
                    node.setId(menu.getMenuCode());
                    node.setTitle(menu.getMenuName());
                    node.setParent_id(menu.getParentCode());
                    node.setTransCode(menu.getTransCode());
                    node.setChildren(new ArrayList<MenuTreeNode>());
                    
                    //授权日期
                    RightBean right = hashRightMap.get(authCode);
                    if (right != null)
                    {
                        node.setBegin_date(right.getBeginDate());
                        node.setEnd_date(right.getEndDate());
                    }
                    
                    if (tmpOptRight.contains(authCode))
                    {
                        node.setAllchecked_opt_right("true");
                        // When both flags are held, the authorize block below runs second and
                        // leaves auth_type at "2".
                        node.setAuth_type("1");
                        // A held right becomes "indeterminate" when the role does not hold the
                        // same flag for every child function of the menu. No user rights list is
                        // passed in this query.
                        boolean flag = isAllCheckedRoleRights(menu.getMenuCode(), "1", allSubTrans,
                                isUF3, allRoleList, null);
                        if (!flag)
                        {
                            node.setAllchecked_opt_right("indeterminate");
                        }
                    }
                    
                    if (tmpAuthRight.contains(authCode))
                    {
                        node.setAllchecked_auth_right("true");
                        node.setAuth_type("2");
                        boolean flag = isAllCheckedRoleRights(menu.getMenuCode(), "2", allSubTrans,
                                isUF3, allRoleList, null);
                        if (!flag)
                        {
                            node.setAllchecked_auth_right("indeterminate");
                        }
                    }
                    
                    treeNode.add(node);
                }
            }
            else
            {
                //按功能号挂到菜单节点下
                List<TSysSubTrans> subTrans = bizTransCacheService
                        .getSysSubTransListFromList(parentTreeNode, allSubTrans);
                
                if (subTrans != null && subTrans.size() > 0)
                {
                    for (TSysSubTrans sub : subTrans)
                    {
                        //表示只做导航，不实际挂一个功能号
                        
                        if (StringUtils.equals("0", sub.getCtrlFlag()))
                        {
                            continue;
                        }
                        
                        String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
                        
                        MenuTreeNode subMenu = new MenuTreeNode();
                        // Sub-transaction node ids use "@OMC@" between the codes, while right
                        // lookups use "$". Callers must split ids on "@OMC@".
                        subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
                        subMenu.setTransCode(sub.getTransCode());
                        subMenu.setTitle(sub.getSubTransName());
                        subMenu.setParent_id(parentTreeNode);
                        subMenu.setChildren(null);
                        subMenu.setLeaf(true);
                        //授权日期
                        RightBean right = hashRightMap.get(authCode);
                        if (right != null)
                        {
                            subMenu.setBegin_date(right.getBeginDate());
                            subMenu.setEnd_date(right.getEndDate());
                        }
                        if (tmpOptRight.contains(authCode))
                        {
                            subMenu.setAllchecked_opt_right("true");
                            subMenu.setAuth_type("1");
                        }
                        
                        if (tmpAuthRight.contains(authCode))
                        {
                            subMenu.setAllchecked_auth_right("true");
                            subMenu.setAuth_type("2");
                        }
                        
                        treeNode.add(subMenu);
                    }
                }
                
            }
            
            authsObj.setMenuList(treeNode);
            
        }
        catch (Exception e)
        {
            // Any failure only gets logged at info level. The caller still receives an AuthsObj
            // whose menu list may be unset.
            LoggerUtils.info(this.getClass(),"查询失败" + e);
        }
        
        return authsObj;
    }
    
    public AuthsObj getRoleDifferentOrgRightsByParentId(String roleId, String currUserId,
            String parentTreeNode)
    {
        AuthsObj authsObj = new AuthsObj();
        
        try
        {
            if (StringUtils.isBlank(parentTreeNode))
            {
                parentTreeNode = "bizroot";
            }
            
            //获取角色
            TSysRole role = roleMapper
                    .selectByPrimaryKey(StringUtils.isBlank(roleId) ? "" : roleId);
            // A missing role makes this throw. The outer catch logs it and returns an empty
            // AuthsObj.
            String roleOrgId = role.getOrgId();
            
            //获取系统所有菜单
            List<TSysMenu> menuList = null;
            
            List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
            
            //是否开启多租户
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            
            //是否为UF3
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            
            //多租户模式不是admin用户，查看功能权限直接返回空
            if (!isUF3 && isOpenTenant)
            {
                // Outside UF3 with tenancy on, non-admin callers get null rather than an empty
                // result.
                if (!StringUtils.equals("admin", currUserId))
                {
                    return null;
                }
            }
            
            menuList = new ArrayList<TSysMenu>();
            //过滤出其他机构的本级菜单
            if (allMenus != null && allMenus.size() > 0)
            {
                for (int i = 0; i < allMenus.size(); i++)
                {
                    TSysMenu menu = allMenus.get(i);
                    if (StringUtils.isBlank(menu.getOrgId()))
                    {
                        
                        // Same step-back as in the owned-rights query. Menus with a blank org id
                        // are removed from the list the cache returned, and the index is
                        // decremented so the shifted element is not skipped.
                        allMenus.remove(i);
                        i = i - 1;
                    }
                    else if (StringUtils.equals(menu.getParentCode(), parentTreeNode)
                            && !StringUtils.equals(roleOrgId, menu.getOrgId()))
                    {
                        menuList.add(menu);
                    }
                }
            }
            
            List<String> menuCodes = new ArrayList<String>();
            if (menuList != null && menuList.size() > 0)
            {
                for (int i = 0; i < menuList.size(); i++)
                {
                    menuCodes.add(menuList.get(i).getMenuCode());
                }
            }
            else
            {
                // When no menu of another org sits under parentTreeNode, the parent code itself is
                // queried, so the sub-transaction branch below still finds rights.
                menuCodes.add(parentTreeNode);
            }
            
            String ifOpenTenant = "false";
            if (isOpenTenant)
            {
                ifOpenTenant = "true";
            }
            
            //角色权限
            List<RightBean> list = rolerRightMapper.getRoleRights(roleId, menuCodes, null, null,
                    null, ifOpenTenant);
            
            Set<String> tmpOptRight = new HashSet<String>();
            Set<String> tmpAuthRight = new HashSet<String>();
            if (list != null && list.size() > 0)
            {
                for (RightBean right : list)
                {
                    
                    // Right flag "1" goes to the operate set and every other flag to the authorize
                    // set. Both sets share the "transCode$subTransCode" key format used for menus
                    // below.
                    if (StringUtils.equals("1", right.getRightFlag())) tmpOptRight
                            .add(right.getTransCode() + "$" + right.getSubTransCode());
                    else tmpAuthRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                }
            }
            Map<String, RightBean> hashRightMap = new HashMap<String, RightBean>();
            if (list != null && list.size() > 0)
            {
                for (RightBean right : list)
                {
                    hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                }
            }
            
            Map<String, RightBean> hashUserRightMap = new HashMap<String, RightBean>();
            
            List<TSysSubTrans> allSubTrans = bizTransCacheService.getAllSubTransList();
            if (!isUF3)
            {
                //当前用户权限
                List<RightBean> userRightlist = userRightMapper.getUserRights(currUserId, menuCodes,
                        null, null, null, ifOpenTenant);
                if (userRightlist != null && userRightlist.size() > 0)
                {
                    for (RightBean right : userRightlist)
                    {
                        
                        hashUserRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(),
                                right);
                    }
                }
            }
            
            List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
            
            //菜单模式
            if (menuList != null && menuList.size() > 0)
            {
                //角色原始的所有权限
                List<RightBean> allRoleList = rolerRightMapper.getRoleRights(roleId, null, null,
                        null, null, ifOpenTenant);
                
                //查出admin用户的所有权限
                List<RightBean> allCurrUserList = userRightMapper.getUserRights("admin", null, null,
                        null, null, ifOpenTenant);
                
                String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
                
                for (TSysMenu menu : menuList)
                {
                    
                    if (StringUtils.equals(faKindCode, menu.getKindCode()))
                    {
                        continue;
                    }
                    
                    String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                    
                    if (StringUtils.isBlank(menu.getTransCode())
                            || StringUtils.isBlank(menu.getSubTransCode()))
                    {
                        // When the trans or sub code is blank, the menu code stands in for both
                        // halves, e.g. "M01$M01".
                        authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
                    }
                    
                    if (!isUF3)
                    {
                        // The map holds the current user's rights for these menu codes. A menu the
                        // user does not hold is hidden unless the user is "admin". Under UF3 the
                        // map stays empty and this check is skipped.
                        if (hashUserRightMap.get(authCode) == null)
                        {
                            //admin用户可以查询所有的功能权限
                            if (StringUtils.equals("admin", currUserId))
                            {
                            }
                            else
                            {
                                continue;
                            }
                        }
                    }
                    
                    MenuTreeNode node = new MenuTreeNode();
                    
                    node.setId(menu.getMenuCode());
                    node.setTitle(menu.getMenuName());
                    node.setParent_id(menu.getParentCode());
                    node.setTransCode(menu.getTransCode());
                    node.setChildren(new ArrayList<MenuTreeNode>());
                    
                    //授权日期
                    RightBean right = hashRightMap.get(authCode);
                    if (right != null)
                    {
                        node.setBegin_date(right.getBeginDate());
                        node.setEnd_date(right.getEndDate());
                    }
                    
                    if (tmpOptRight.contains(authCode))
                    {
                        node.setAllchecked_opt_right("true");
                        node.setAuth_type("1");
                        // Here the admin user's full right list is passed as well, so the
                        // all-checked test can also take into account what admin holds.
                        boolean flag = isAllCheckedRoleRights(menu.getMenuCode(), "1", allSubTrans,
                                isUF3, allRoleList, allCurrUserList);
                        if (!flag)
                        {
                            node.setAllchecked_opt_right("indeterminate");
                        }
                    }
                    
                    if (tmpAuthRight.contains(authCode))
                    {
                        node.setAllchecked_auth_right("true");
                        node.setAuth_type("2");
                        boolean flag = isAllCheckedRoleRights(menu.getMenuCode(), "2", allSubTrans,
                                isUF3, allRoleList, allCurrUserList);
                        if (!flag)
                        {
                            node.setAllchecked_auth_right("indeterminate");
                        }
                    }
                    
                    treeNode.add(node);
                }
            }
            else
            {
                //按功能号挂到菜单节点下
                List<TSysSubTrans> subTrans = bizTransCacheService
                        .getSysSubTransListFromList(parentTreeNode, allSubTrans);
                
                if (subTrans != null && subTrans.size() > 0)
                {
                    for (TSysSubTrans sub : subTrans)
                    {
                        //表示只做导航，不实际挂一个功能号
                        if (StringUtils.equals("0", sub.getCtrlFlag()))
                        {
                            continue;
                        }
                        
                        String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
                        
                        MenuTreeNode subMenu = new MenuTreeNode();
                        subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
                        subMenu.setTransCode(sub.getTransCode());
                        subMenu.setTitle(sub.getSubTransName());
                        subMenu.setParent_id(parentTreeNode);
                        subMenu.setChildren(null);
                        subMenu.setLeaf(true);
                        //授权日期
                        RightBean right = hashRightMap.get(authCode);
                        if (right != null)
                        {
                            subMenu.setBegin_date(right.getBeginDate());
                            subMenu.setEnd_date(right.getEndDate());
                        }
                        if (tmpOptRight.contains(authCode))
                        {
                            subMenu.setAllchecked_opt_right("true");
                            subMenu.setAuth_type("1");
                        }
                        
                        if (tmpAuthRight.contains(authCode))
                        {
                            subMenu.setAllchecked_auth_right("true");
                            subMenu.setAuth_type("2");
                        }
                        
                        treeNode.add(subMenu);
                    }
                }
                
            }
            
            authsObj.setMenuList(treeNode);
            
        }
        catch (Exception e)
        {
            LoggerUtils.info(this.getClass(),"查询失败" + e);
        }
        
        return authsObj;
    }
    
    @Override
    public List<ApplyRoleRightBean> getApplyRoleRightInfoList(String currUserId, String roleId,
            List<TSysRoleRight> rights, String sessionId, String targetRoleTenantId,
            String targetRoleKindCode, String ip)
    {
        //-- 如果角色id为空，则返回空
        if (StringUtils.isBlank(roleId))
        {
            return new ArrayList<ApplyRoleRightBean>();
        }
        
        if (StringUtils.isBlank(currUserId))
        {
            return new ArrayList<ApplyRoleRightBean>();
        }
        
        //-- 如果权限集合为空，则返回空
        if (rights == null)
        {
            return new ArrayList<ApplyRoleRightBean>();
        }
        
        //-- 无效化目标角色类别和租户ID
        if ("null".equals(targetRoleKindCode) || "undefined".equals(targetRoleKindCode))
        {
            targetRoleKindCode = null;
        }
        
        if ("null".equals(targetRoleTenantId) || "undefined".equals(targetRoleTenantId))
        {
            targetRoleTenantId = null;
        }
        
        //-- 获取角色对应的日期信息
        TSysRole role = roleMapper.selectByPrimaryKey(roleId);
        // If the role is not found, both dates stay 0 and every applied right gets 0 as its begin
        // and end date.
        Long beginDate = 0l;
        Long endDate = 0l;
        if (role != null)
        {
            beginDate = role.getBeginDate();
            endDate = role.getEndDate();
        }
        // If formatting fails, createDateStr stays "0" and the parse below gives 0 instead of
        // throwing.
        String createDateStr = "0";
        try
        {
            createDateStr = DateUtil.getCurrentDateString("yyyyMMddHHmmss");
        }
        catch (ParseException e)
        {
            //保留默认值
        }
        Long createDate = Long.parseLong(createDateStr);
        
        //-- 新增和删除集合
        List<TSysRoleRight> addList = new ArrayList<TSysRoleRight>();
        List<TSysRoleRight> delList = new ArrayList<TSysRoleRight>();
        
        //-- 获取所有的功能，获取功能名称
        Map<String, TSysSubTrans> subTransInfo = this.getAllSubTransnfo();
        
        //-- 结果集，包含了对应的功能名称
        List<TSysSubTrans> resultSubTransList = new ArrayList<TSysSubTrans>();
        
        //-- 角色权限中走取当前角色的所有权限，以便过滤已经存在的权限
        Map<String, String> roleRightMap = new HashMap<String, String>();
        try
        {
            //-- 获取当前角色的所有权限
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            String ifOpenTenant = "false";
            if (isOpenTenant)
            {
                ifOpenTenant = "true";
            }
            
            //角色权限
            List<RightBean> roleRights = rolerRightMapper.getRoleRights(roleId, null, null,
                    targetRoleTenantId, targetRoleKindCode, ifOpenTenant);
            
            for (RightBean item : roleRights)
            {
                String trans_code = item.getTransCode();
                String sub_trans_code = item.getSubTransCode();
                String right_flag = item.getRightFlag();
                // Role right keys include the flag, e.g. "T1$S1$1", so operate and authorize
                // rights on the same function count as separate entries.
                String key = trans_code + "$" + sub_trans_code + "$" + right_flag;
                roleRightMap.put(key, " ");
            }
            
            //-- 相同的功能号只能控制一次
            Map<String, String> unRecoverMap = new HashMap<String, String>();
            
            for (TSysRoleRight right : rights)
            {
                //重置角色权限明细
                right.setRoleCode(roleId);
                right.setCreateBy(currUserId);
                right.setCreateDate(createDate);
                right.setEndDate(endDate);
                right.setBeginDate(beginDate);
                
                //读取是否是删除权限
                String isDelete = right.getIsDelete();
                //1=删除权限;0=新增权限
                String key = right.getTransCode() + "$" + right.getSubTransCode() + "$"
                        + right.getRightFlag();
                
                //如果该权限已经处理了则直接取消处理
                if (unRecoverMap.containsKey(key)) continue;
                unRecoverMap.put(key, " ");
                if (isOpenTenant)
                {// 多租户，设置对应的KEY
                    String uuid = CovertObjUtils.buildUUidByObject(right, targetRoleKindCode,
                            targetRoleTenantId);
                    // An empty tenant uuid aborts the whole request with an empty list, even if
                    // earlier rights were already collected.
                    if (StringUtils.isBlank(uuid)) return new ArrayList<ApplyRoleRightBean>();
                    right.setTenantUuid(uuid);
                    right.setKindCode(targetRoleKindCode);
                    right.setTenantId(targetRoleTenantId);
                }
                
                // isDelete "1" removes a right the role already has, and "0" adds one it lacks.
                // Any other value is ignored. Deleting an absent right or adding an existing one
                // does nothing.
                if ("1".equals(isDelete))
                {// 删除权限
                    if (!roleRightMap.containsKey(key))
                    {
                    }
                    else
                    {
                        // -- 添加到删除列表，并且设置对应的删除状态
                        if (StringUtils.isNotBlank(right.getTransCode()))
                        {
                            delList.add(right);
                            // subTransInfo is keyed with "#" between the codes, unlike the "$"
                            // keys used for rights.
                            if (subTransInfo.containsKey(right.getTransCode() + "#"
                                    + right.getSubTransCode()))
                            {
                                // The shared TSysSubTrans object is mutated. If the same function
                                // appears again with another flag, the later status overwrites the
                                // earlier one in every list entry pointing at it.
                                subTransInfo.get(
                                        right.getTransCode() + "#" + right.getSubTransCode())
                                        .setIsDelete("1");
                                subTransInfo
                                        .get(right.getTransCode() + "#"
                                                + right.getSubTransCode())
                                        .setStautsName("删除");
                                resultSubTransList.add(subTransInfo
                                        .get(right.getTransCode() + "#" + right.getSubTransCode()));
                            }
                        }
                    }
                    
                }
                else if ("0".equals(isDelete))
                {// 新增权限
                    
                    if (roleRightMap.containsKey(key))
                    {
                        
                    }
                    else
                    {
                        // -- 添加到新增列表,并且设置对应的新增状态
                        if (StringUtils.isNotBlank(right.getTransCode()))
                        {
                            addList.add(right);
                            if (subTransInfo.containsKey(right.getTransCode() + "#"
                                    + right.getSubTransCode()))
                            {
                                subTransInfo.get(
                                        right.getTransCode() + "#" + right.getSubTransCode())
                                        .setIsDelete("0");
                                // The object is added before its status name is set. That works
                                // because the list holds a reference, so the status set below
                                // still shows in the result.
                                resultSubTransList.add(subTransInfo
                                        .get(right.getTransCode() + "#" + right.getSubTransCode()));
                                
                                subTransInfo
                                        .get(right.getTransCode() + "#"
                                                + right.getSubTransCode())
                                        .setStautsName("新增");
                            }
                        }
                    }
                    
                }
                
            }
        }
        catch (Exception e)
        {
            //-- 操作异常
            e.printStackTrace();
            
            //-- 事务回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return new ArrayList<ApplyRoleRightBean>();
        }
        
        //-- 将删除的权限合并到addList中
        if (addList != null && delList != null)
        {
            // addList then holds both additions and deletions, but this method does not use it any
            // further. The result is built only from resultSubTransList.
            addList.addAll(delList);
        }
        
        //-- 转换成返回前台的模型
        List<ApplyRoleRightBean> roleRightBeans = new ArrayList<ApplyRoleRightBean>();
        
        // A function with no entry in subTransInfo still counts as added or deleted but never
        // appears in the returned list.
        for (TSysSubTrans subTrans : resultSubTransList)
        {
            ApplyRoleRightBean applyRoleRightBean = new ApplyRoleRightBean();
            
            applyRoleRightBean.setSubTransCode(subTrans.getSubTransCode());
            applyRoleRightBean.setTransCode(subTrans.getTransCode());
            applyRoleRightBean.setChangeType(subTrans.getIsDelete());
            applyRoleRightBean.setChangeTypeName(subTrans.getStautsName());
            applyRoleRightBean.setMenuOrgId(subTrans.getOrgId());
            applyRoleRightBean.setMenuOrgName(subTrans.getOrg_name());
            applyRoleRightBean.setSubTransName(subTrans.getSubTransName());
            applyRoleRightBean.setRoleCode(roleId);
            roleRightBeans.add(applyRoleRightBean);
        }
        return roleRightBeans;
    }
	/**
	 * Builds a map keyed "transCode#subTransCode" whose sub-transactions carry the full menu path
	 * as their name, plus leaf flag and org from the menu whose code equals the transCode.
	 */
	private Map<String, TSysSubTrans> getAllSubTransnfo(){
	   List<TSysSubTrans> subTransList =subTransMapper.selectAll();
	   List<TSysMenu> menuList = menuMapper.getAllMenuWithOrg();
	   Map<String,TSysMenu> parentMap =new HashMap<String,TSysMenu>();
	   TSysMenu initMenu=new TSysMenu();
	   initMenu.setMenuName("");
	   // The root stands in as parent with a blank name, so top-level menus get no leading "/".
	   // Example: root "", child "Sys" becomes "Sys", grandchild "Users" becomes "Sys/Users".
	   parentMap.put("bizroot", initMenu);
	
	  // Every menu starts as a leaf candidate and is dropped once some other menu is found under
	  // it.
	  Map<String,TSysMenu> leafMenu =new  HashMap<String,TSysMenu>();
	  for(int i=0;i<menuList.size();i++){
		   leafMenu.put(menuList.get(i).getMenuCode(), menuList.get(i));
		}

	  // Each pass resolves at least one more level, so only menus within six levels of the root
	  // get a path name and enter parentMap; deeper menus and their sub-transactions are left out
	  // of the result.
	  for (int i = 0; i < 6; i++) {
		   for (int j=0;j<menuList.size();j++) {
			   TSysMenu menu = menuList.get(j);
			   if(parentMap.containsKey(menu.getParentCode())){
				   //父节点不为叶子节点则删除
					if(leafMenu.containsKey(menu.getParentCode())){
						leafMenu.remove(menu.getParentCode());
					}
				    
					// The parent's name is already a full path here, because parents enter
					// parentMap before their children are reached.
					menu.setMenuName((parentMap.get(menu.getParentCode()).getMenuName()+(StringUtils.isNotBlank(parentMap.get(menu.getParentCode()).getMenuName())?"/":""))+menu.getMenuName());
					parentMap.put(menu.getMenuCode(), menu);
				    // Resolved menus are removed from the list returned by the mapper so later
				    // passes skip them. The j-- keeps the index on the element that shifted into
				    // this slot.
				    menuList.remove(j);
				    j--;
			   }
		   
		   
		   }
	   }
	  
	 // These flags are set on the same objects held in parentMap, which the loop below reads
	 // through getLeaf().
	 for(Map.Entry<String, TSysMenu> entry :leafMenu.entrySet()){
		 entry.getValue().setLeaf(true); 
	 }
	   Map<String,TSysSubTrans> resultMap=new HashMap<String,TSysSubTrans>();
	  for(TSysSubTrans subTrans :subTransList){
		  if(parentMap.containsKey(subTrans.getTransCode())){
			   // A sub-transaction whose code equals its transCode stands for the menu itself and
			   // takes the bare path; others get "path/subName".
			   if(StringUtils.equals(subTrans.getSubTransCode(), subTrans.getTransCode())){
				   subTrans.setSubTransName(parentMap.get(subTrans.getTransCode()).getMenuName());
			   }else{
				   subTrans.setSubTransName(parentMap.get(subTrans.getTransCode()).getMenuName()+"/"+subTrans.getSubTransName());
			   }
			   if(parentMap.get(subTrans.getTransCode()).getLeaf()){
				   subTrans.setLeaf("true");   
			   }else{
				   subTrans.setLeaf("false");
			   }
			   subTrans.setOrg_name(parentMap.get(subTrans.getTransCode()).getOrgName());
			   subTrans.setOrgId(parentMap.get(subTrans.getTransCode()).getOrgId());
			  resultMap.put(subTrans.getTransCode()+"#"+subTrans.getSubTransCode(), subTrans); 
		  }
	  }
	    return resultMap;
	}
	/**
	 * Returns the direct children of parentTreeNode as tree nodes, marked with the role's rights.
	 * Returns null when multi-tenancy is on, the system is not UF3 and the caller is not "admin".
	 * Any exception is logged and an AuthsObj with no menu list set is returned.
	 */
	public AuthsObj getRoleRightsByOrg(String roleId,String currUserId,String parentTreeNode,String orgId) {
		AuthsObj authsObj =   new  AuthsObj();
		
		 Map<String,TSysSubTrans> subTransMap =getAllSubTransnfo();
		try{
			// A blank node means the top of the tree.
			if(StringUtils.isBlank(parentTreeNode)){
				parentTreeNode = "bizroot";
			}
			List<TSysMenu> menuList =null;
			 
			
			List<TSysMenu> allMenus =  bizMenuCacheService.getAllMenus();
			
			// 是否开启多租户
 			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
 			boolean isUF3 =  "UF3".equals(SysParameterUtil.getProperty("systemName",""));
			if(!isUF3&&isOpenTenant &&!StringUtils.equals("admin", currUserId)){
				return null;
			}else{
				menuList   =   new ArrayList<TSysMenu>();
				if(allMenus!=null&&allMenus.size()>0){
					for(int i=0;i<allMenus.size();i++){
						TSysMenu menu =allMenus.get(i);
						if( StringUtils.equals(menu.getParentCode(), parentTreeNode)){
							menuList.add(menu);
						}
					}
				}
			}
			   
			 List<String> menuCodes =new ArrayList<String>();
			 // With no child menus, the parent itself is used as the only code, and the
			 // sub-transaction branch below is taken.
			 if(menuList!=null&&menuList.size()>0){
			 for(int i=0;i<menuList.size();i++){
				 menuCodes.add(menuList.get(i).getMenuCode());
			 }
		   }else{
			   menuCodes.add(parentTreeNode);
		   }
			 
			 
			String ifOpenTenant = "false";
			if(isOpenTenant){
				ifOpenTenant= "true";
			}
			List<RightBean> list = rolerRightMapper.getRoleRights(roleId,menuCodes, null, null, null, ifOpenTenant);
			Set<String> tmpOptRight = new HashSet<String>();
			Set<String> tmpAuthRight = new HashSet<String>();
			
		 
			
			if(list!=null&&list.size()>0){
				for(RightBean right:list){
					// Right flag "1" marks an operation right; every other flag value counts as an
					// authorization right. Keys are "transCode$subTransCode", matching authCode
					// below.
					if(StringUtils.equals("1", right.getRightFlag())){
						tmpOptRight.add(right.getTransCode()+"$"+right.getSubTransCode());
					}else{
						tmpAuthRight.add(right.getTransCode()+"$"+right.getSubTransCode());
					}
				}
			}
			Map<String,RightBean> hashRightMap  =new HashMap<String,RightBean>();
			if(list!=null&&list.size()>0){
				for(RightBean right:list){
				  hashRightMap.put(right.getTransCode()+"$"+right.getSubTransCode(), right);		 
				}
			}
			
			boolean  isHiddenSameSubtrans =SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);
			Set<String> hashUserTransSet  =new HashSet<String>();
			Map<String,RightBean> hashUserRightMap  =new HashMap<String,RightBean>();
			 List<TSysSubTrans>  allSubTrans = bizTransCacheService.getAllSubTransList();
			 if(!isUF3){
				List<RightBean> userRightlist = userRightMapper.getUserRights(currUserId,menuCodes, null, null, null, ifOpenTenant);
				if(userRightlist!=null&&userRightlist.size()>0){
					for(RightBean right:userRightlist){
					  hashUserRightMap.put(right.getTransCode()+"$"+right.getSubTransCode(), right);	
					  // Records transactions that own at least one sub-transaction other than
					  // themselves; only these keep an expandable node when same-code
					  // sub-transactions are hidden.
					  if(isHiddenSameSubtrans){
							if(!StringUtil.equals(right.getTransCode(), right.getSubTransCode())){
								hashUserTransSet.add(right.getTransCode());
							}
					  }
					}
				}
			 }
			 
			 if(isUF3&&isHiddenSameSubtrans ){
				 List<TSysSubTrans> tmpSubList =bizTransCacheService.getSysSubTransListFromList(StringUtils.join(menuCodes, ","),allSubTrans);
				 if(tmpSubList!=null&&tmpSubList.size()>0){
					 for(TSysSubTrans right:tmpSubList){
							if(!StringUtil.equals(right.getTransCode(), right.getSubTransCode())){
								hashUserTransSet.add(right.getTransCode());
							}
					 }
				 }
			 }
			
			
			
			
			 List<MenuTreeNode>   treeNode = new  ArrayList<MenuTreeNode>();
			if(menuList!=null&&menuList.size()>0){
				// Full role and "admin" right lists, loaded once here and passed to each
				// isAllCheckedRoleRights call instead of being queried per menu.
				List<RightBean> allRoleList = rolerRightMapper.getRoleRights(roleId,null, null, null, null, ifOpenTenant);
				List<RightBean> allCurrUserList =  userRightMapper.getUserRights("admin",null, null, null, null, ifOpenTenant);
				//fa资产不显示
				String faKindCode =  SysParameterUtil.getProperty("fa_kind_code","fa6");
				for(TSysMenu  menu:menuList){
					
					//获取范围，去除不需要展现的功能
					
					
					if(StringUtil.equals("common", menu.getMenuCode())||StringUtils.equals(faKindCode, menu.getKindCode())){
						continue;
					}
			  	  String authCode=menu.getTransCode()+"$"+menu.getSubTransCode();
			  	  // Menus without trans or sub-trans codes are matched on "menuCode$menuCode".
			  	  if(StringUtils.isBlank(menu.getTransCode())||StringUtils.isBlank(menu.getSubTransCode())){
			  		authCode=menu.getMenuCode()+"$"+menu.getMenuCode();
			  	  }
			  	  
			  	  
			  	  if(!isUF3){
					// Outside UF3, a menu is shown to a non-admin user only if that user holds a
					// right on it.
					if(hashUserRightMap.get(authCode)==null&&!StringUtils.equals("admin", currUserId)){
						  continue;
					  }
				  }
			  	  
			  	  
			 	  MenuTreeNode  node = new  MenuTreeNode();
			 	  // Menu nodes look up their sub-transaction entry as "code#code", the entry that
			 	  // stands for the menu itself.
			 	  String key =menu.getMenuCode()+"#"+menu.getMenuCode();
			 	  node.setId(menu.getMenuCode());
			 	 node.setOrgId(menu.getOrgId());
			 	  if(subTransMap.containsKey(key)&&StringUtil.isNotBlank(subTransMap.get(key).getOrg_name())){
			 	     node.setTitle(menu.getMenuName()+"("+subTransMap.get(key).getOrg_name()+")");
			 	  }else{
			 		 node.setTitle(menu.getMenuName());  
			 	  }
			 	  
			 	  node.setParent_id(menu.getParentCode());	
			 	  node.setTransCode(menu.getTransCode());
			 	  node.setChildren(new ArrayList<MenuTreeNode>());
				  
			 	  
			 	  
			 	  // A menu with no real sub-transaction and no child menus is closed off as a
			 	  // leaf, so the tree offers nothing to expand.
			 	  if(isHiddenSameSubtrans&&!hashUserTransSet.contains(menu.getMenuCode())){
			 			List<TSysMenu> childMenuList  = new ArrayList<TSysMenu>();
			 			if(allMenus!=null&&allMenus.size()>0){
			 				for(int i=0;i<allMenus.size();i++){
			 					TSysMenu menu1 =allMenus.get(i);
			 					if(StringUtils.equals(menu1.getParentCode(), menu.getMenuCode())){
			 						childMenuList.add(menu1);
			 					}
			 				}
			 			}
					    if(  childMenuList==null||childMenuList.size()==0){
					    	
					    	 node.setChildren(null);
							 node.setLeaf(true);
					    }
				 	   
				 	   
				    }
				 	 RightBean right = hashRightMap.get(authCode);
				 	 if(right!=null){
				 		 node.setBegin_date(right.getBeginDate());
				 		 node.setEnd_date(right.getEndDate());
				 	 }
			 
					if(tmpOptRight.contains(authCode)){
						node.setAllchecked_opt_right("true");
						 node.setAuth_type("1");
						 boolean flag = isAllCheckedRoleRights(menu.getMenuCode(),"1",allSubTrans,isUF3,allRoleList,allCurrUserList);
							// A menu holding the right, but not over all its sub-rights, is shown
							// as partly checked.
							if(!flag){
								node.setAllchecked_opt_right("indeterminate");
							}	 
					}
					if(tmpAuthRight.contains(authCode)){
						node.setAllchecked_auth_right("true");
						 node.setAuth_type("2");
						 boolean flag = isAllCheckedRoleRights(menu.getMenuCode(),"2",allSubTrans,isUF3,allRoleList,allCurrUserList);
							if(!flag){
								node.setAllchecked_auth_right("indeterminate");
							}	 
					}
			 	  // A node is added only when the menu has its own "code#code" sub-transaction
			 	  // entry, so menus beyond the six resolved levels never appear.
			 	  if(!isUF3){
			   	  if(subTransMap.containsKey(key)){
			    	  treeNode.add(node);
			   	  }
			 	  }else{
			 		 if(subTransMap.containsKey(key)){
			 			 treeNode.add(node);
			 		 }
			 	  }
				}
			}else{
				 List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(parentTreeNode,allSubTrans);
				  if(subTrans!=null&&subTrans.size()>0){
				  for(TSysSubTrans sub :subTrans){
					  	// Sub-transactions with control flag "0" are never listed.
					  	if(StringUtils.equals("0", sub.getCtrlFlag())){
					  		continue;
					  	}
					 if(isHiddenSameSubtrans&&StringUtil.equals(sub.getTransCode(), sub.getSubTransCode())){
						 continue;
					 }
					  String authCode=sub.getTransCode()+"$"+sub.getSubTransCode();
					  MenuTreeNode  subMenu = new MenuTreeNode();
					  
					   String key =sub.getTransCode()+"#"+sub.getTransCode();
					  if(subTransMap.containsKey(key)){
						  subMenu.setOrgId(subTransMap.get(key).getOrgId());
					  }
					  // The "@OMC@" separator in the id is split off again by
					  // getRoleRightNodeStatus to recover the transaction code.
					  subMenu.setId(sub.getTransCode()+"@OMC@"+sub.getSubTransCode());
					  subMenu.setTransCode(sub.getTransCode());
					  subMenu.setTitle(sub.getSubTransName());
					  subMenu.setParent_id(parentTreeNode);
					  subMenu.setChildren(null);
					  subMenu.setLeaf(true);
					  RightBean right = hashRightMap.get(authCode);
					  if(right!=null){
						  subMenu.setBegin_date(right.getBeginDate());
				          subMenu.setEnd_date(right.getEndDate());
					  }
					  if(tmpOptRight.contains(authCode)){
						  subMenu.setAllchecked_opt_right("true");
						  subMenu.setAuth_type("1");
					  }
					  if(tmpAuthRight.contains(authCode)){
						  subMenu.setAllchecked_auth_right("true");
						  subMenu.setAuth_type("2");
					  }
					  if(!isUF3){
					  if(subTransMap.containsKey(key)){
						   treeNode.add(subMenu);
					  }
					  }else{
						  if(subTransMap.containsKey(key)){
							   treeNode.add(subMenu);
						  }  
					  }
				  }
				}
				
			}
			authsObj.setMenuList(treeNode);
			
		}catch(Exception e){
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return authsObj;
	}
 
	@Override
	public  Map<String,String> getRoleRightNodeStatus(PermissionBean  param) {
		 param = param==null?new PermissionBean():param;
		if(StringUtils.isBlank(param.getRights())){
			return new HashMap<String,String>();
		}
		if(StringUtils.isBlank(param.getOrgId())){
			return new HashMap<String,String>();
		}
		String orgId = param.getOrgId();
		String[] roleRightInfo = param.getRights().split(",");
		if(roleRightInfo==null||(roleRightInfo!=null&&roleRightInfo.length<1)){
			return new HashMap<String,String>();
		}
		Map<String,String> map =new HashMap<String,String>();
		 Map<String,TSysSubTrans>  subMap =getAllSubTransnfo();
		for(int i = 0 ;i <roleRightInfo.length ;i++){
			
			String roleRight = roleRightInfo[i];
			if(StringUtil.isBlank(roleRight)){
				continue;
			}
			String[] parentAndSubtrans = roleRight.split("#");
			// Only entries of the form "x#child#transCode" are handled; entries with any other
			// number of parts get no status.
			if(parentAndSubtrans.length==3){
			   String child = parentAndSubtrans[1];
			   String transCode = parentAndSubtrans[2];
			   if(StringUtil.isNotBlank(child)){
				  String[] leafChild =child.split("@OMC@");
				  if(leafChild!=null&&leafChild.length>0){
					  // For sub-transaction ids like "T1@OMC@S1" only "T1" is kept, so the lookup
					  // key is "transCode#T1".
					  child = leafChild[0];
				  }
			   }
			   String key = transCode+"#"+child;
			   if(subMap.containsKey(key)){
				   
				    // A non-leaf entry is "true"; a leaf is "false" only when its org equals the
				    // requested org. Entries missing from the map are always "true".
				    if(StringUtil.equals(subMap.get(key).getLeaf(), "false")){
				    	map.put(roleRightInfo[i], "true");
				    }else{
				    	TSysSubTrans subTrans = subMap.get(key);
				    	if(StringUtil.equals(orgId, subTrans.getOrgId())){
				    		map.put(roleRightInfo[i], "false");
				    	}else{
				    		map.put(roleRightInfo[i], "true");
				    	}
				    }
			   }else{
				   map.put(roleRightInfo[i], "true");
			   }
			}
			
			
		}
	
			
		return map;
	}
 

	 
	 

	/**
	 * True only when both arguments are non-blank, userId exists, and every comma-separated id
	 * names an existing user in the same org as userId. One unknown id makes it false.
	 */
	private  boolean  checkUserOrg(final String userId, final String userIds){
		if(StringUtils.isNotBlank(userId) && StringUtils.isNotBlank(userIds)){
			TSysUser user= bizUserCacheService.getUserInfoByUserId(userId);
			String[] tempUserIds = userIds.split(",");
			if(null != user){
				if(null != tempUserIds && tempUserIds.length>0){
					for(int i=0;i<tempUserIds.length;i++){
						TSysUser targetUser = bizUserCacheService.getUserInfoByUserId(tempUserIds[i]);
							if(null == targetUser){
								return false;
							}
							if(!user.getOrgId().equals(targetUser.getOrgId())){
								return false;
							}
					}
				}
			}else{
				return false;
			}
			return true;
		}else{
			return false;
		}
	}

	@Override
	public List<TSysUserOrgRight> getUserOrgRightByUserId(String[] userIds) {
		
		return tsysUserAuthMapper.getUserOrgRightByUserId(userIds);
	}

    /**
     * Builds one level of the grant tree that the current user (currUserId) sees when editing the
     * rights of the target user (userId). Menu children of parentTreeNode become nodes. A node
     * with no child menus lists its sub-transactions as leaves instead. Any exception is logged
     * and the method returns null, never a partial tree.
     */
    @Override
    public AuthsObj getUserRightsForUF3ByParentId(String userId, String currUserId, String sessoinId, String tenantId,
                                                  String systemNo, String parentTreeNode, String targetUserTenantId, String targetUserKindCode) {
        // currDate stays 0 when the formatted date is blank or cannot be parsed, and that 0 is
        // still passed to every getUserSelfRight call below.
        Integer currDate = 0;
        try {
            String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
            if (StringUtils.isNotBlank(currDateStr)) {
                currDate = Integer.parseInt(currDateStr);
            }
        } catch (ParseException e1) {
        }
        try {
            AuthsObj authsObj = new AuthsObj();
            if (StringUtils.isBlank(parentTreeNode)) {
                // A blank parent means the top of the tree, so "bizroot" is used as the root menu
                // code.
                parentTreeNode = "bizroot";
            }
            List<TSysMenu> menuList = null;
            List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
            menuList = bizMenuCacheService.getDirectChildrenMenus(parentTreeNode, allMenus);

            // 获取目标用户拥有的权限
            List<String> menuCodes = new ArrayList<>();
            if (menuList != null && menuList.size() > 0) {
                for (int i = 0; i < menuList.size(); i++) {
                    menuCodes.add(menuList.get(i).getMenuCode());
                }
            } else {
                // With no child menus, the parent code itself is the only code queried, so the
                // rights for its sub-transactions are looked up under it.
                menuCodes.add(parentTreeNode);
            }
            List<RightBean> list = tsysUserAuthMapper.getUserSelfRight(userId, menuCodes, "2", currDate);
            Set<String> tmpOptRight = new HashSet<>();
            Set<String> tmpAuthRight = new HashSet<>();
            if (list != null && list.size() > 0) {
                for (RightBean right : list) {
                    if (StringUtils.equals("1", right.getRightFlag())) {
                        // Rights are keyed as "transCode$subTransCode", for example "T01$S01".
                        // Every lookup below must build keys the same way. A right flag of "1"
                        // counts as an operation right, and any other flag counts as an
                        // authorization right.
                        tmpOptRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    } else {
                        tmpAuthRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    }
                }
            }
            Map<String, RightBean> hashRightMap = new HashMap<>();
            if (list != null && list.size() > 0) {
                for (RightBean right : list) {
                    // If the same trans/sub pair appears with both flags, the later row wins here.
                    // So begin and end dates come from whichever row is last.
                    hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                }
            }

            // 为true时隐藏交易码与子交易码相同的子交易
            boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);

            /* 获取当前操作用户拥有的权限 */

            List<RightBean> userRightlist = new ArrayList<RightBean>();
            // "admin" is matched by user id only. It gets every menu right with flag "1" instead
            // of its own grants.
            if (StringUtils.equals("admin", currUserId)) {
                userRightlist = tsysUserAuthMapper.getUserMenuRightsForAdmin(menuCodes, "1");
            } else {
                userRightlist = tsysUserAuthMapper.getUserSelfRight(currUserId, menuCodes, "2", currDate);
            }

            Map<String, RightBean> hashUserRightMap = new HashMap<>();
            Set<String> hashUserTransSet = new HashSet<>();
            if (userRightlist != null && userRightlist.size() > 0) {
                for (RightBean right : userRightlist) {
                    hashUserRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                    // 记录拥有不同于自身交易码的子交易权限的交易
                    if (isHiddenSameSubtrans && !StringUtil.equals(right.getTransCode(), right.getSubTransCode())) {
                        // The trans code is recorded so that a menu with visible sub-transactions
                        // is not turned into a leaf further down.
                        hashUserTransSet.add(right.getTransCode());
                    }
                }
            }
            // These sets are never filled here, so the enable flags set to "0" below are never
            // applied by this method.
            Set<String> optBlackList = new HashSet<>();
            Set<String> authBlackList = new HashSet<>();

            List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
            // 获取全部子交易
            List<TSysSubTrans> allSubList = bizTransCacheService.getAllSubTransList();
            if (menuList != null && menuList.size() > 0) {
                // 基础权限的菜单类别
                String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
                // 目标用户拥有的全部权限
                List<RightBean> userAllList = tsysUserAuthMapper.getUserSelfRight(userId, null, "2", currDate);
                boolean falg;
                List<RightBean> currAllList = new ArrayList<RightBean>();
                if (StringUtils.equals("admin", currUserId)) {
                    currAllList = tsysUserAuthMapper.getUserMenuRightsForAdmin(null, "1");
                } else {
                    currAllList = tsysUserAuthMapper.getUserSelfRight(currUserId, null, "2", currDate);
                }

                for (TSysMenu menu : menuList) {
                    falg = isCehckPermit(menu.getMenuCode());
                    if (!falg) {
                        continue;
                    }
                    // 过滤基础权限菜单
                    if (StringUtils.equals(faKindCode, menu.getKindCode())) {
                        // Menus of the base-permission kind (parameter fa_kind_code, default
                        // "fa6") are never shown in this tree.
                        continue;
                    }
                    String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                    if (StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())) {
                        // A menu without its own trans or sub code falls back to
                        // "menuCode$menuCode", which should match how such menu rights are stored.
                        authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
                    }

                    // A node is shown only when the current user holds the same right, because a
                    // user cannot grant what they do not have. Admin sees all nodes.
                    if (hashUserRightMap.get(authCode) != null || StringUtils.equals("admin", currUserId)) {
                        MenuTreeNode node = new MenuTreeNode();
                        node.setId(menu.getMenuCode());
                        node.setTitle(menu.getMenuName());
                        node.setParent_id(menu.getParentCode());

                        RightBean right = hashRightMap.get(authCode);
                        node.setChildren(new ArrayList<MenuTreeNode>());
                        if (isHiddenSameSubtrans) {
                            // 该菜单既无可显示的子交易也无子菜单时，作为叶子节点
                            if (!hashUserTransSet.contains(menu.getMenuCode())) {
                                List<TSysMenu> childMenuList = bizMenuCacheService.getDirectChildrenMenus(menu.getMenuCode(), allMenus);
                                if (childMenuList == null || childMenuList.size() == 0) {
                                    // Null children together with leaf=true stops the tree from
                                    // offering expansion. An empty list keeps the node expandable.
                                    node.setChildren(null);
                                    node.setLeaf(true);
                                }
                            }
                        }
                        if (right != null) {
                            node.setBegin_date(right.getBeginDate());
                            node.setEnd_date(right.getEndDate());
                        }

                        if (tmpOptRight.contains(authCode)) {
                            node.setAllchecked_opt_right("true");
                            node.setDisabled_opt_right(false);
                            // When both flags match, auth_type ends up as "2", because the
                            // authorization check runs second and overwrites it.
                            node.setAuth_type("1");
                            boolean isCheckedAll = isAllCheckedUserRights(menu.getMenuCode(), "1", allSubList, userAllList, currAllList);
                            if (!isCheckedAll) {
                                // The node is checked for the target user, but some sub-rights
                                // under it are not. It is shown as partially checked.
                                node.setAllchecked_opt_right("indeterminate");
                            }
                        }

                        if (tmpAuthRight.contains(authCode)) {
                            node.setAllchecked_auth_right("true");
                            node.setDisabled_auth_right(false);
                            node.setAuth_type("2");
                            boolean isCheckedAll = isAllCheckedUserRights(menu.getMenuCode(), "2", allSubList, userAllList, currAllList);
                            if (!isCheckedAll) {
                                node.setAllchecked_auth_right("indeterminate");
                            }
                        }
                        //设置选中权限是否在黑名单
                        if (optBlackList.contains(authCode)) {
                            node.setOpt_right_enable("0");
                        }
                        if (authBlackList.contains(authCode)) {
                            node.setAuth_right_enable("0");
                        }
                        treeNode.add(node);
                    }
                }
            } else {
                List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransList(parentTreeNode);
                if (subTrans != null && subTrans.size() > 0) {
                    MenuTreeNode subMenu;
                    for (TSysSubTrans sub : subTrans) {
                        // 控制标志为0的子交易不参与授权
                        if (StringUtils.equals("0", sub.getCtrlFlag())) {
                            continue;
                        }
                        if (isHiddenSameSubtrans && StringUtil.equals(sub.getTransCode(), sub.getSubTransCode())) {
                            continue;
                        }
                        String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
                        subMenu = new MenuTreeNode();
                        // The "@OMC@" separator keeps sub-transaction ids apart from menu-code ids
                        // in the same tree.
                        subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
                        subMenu.setTitle(sub.getSubTransName());
                        subMenu.setParent_id(parentTreeNode);
                        subMenu.setChildren(null);
                        subMenu.setLeaf(true);
                        RightBean right = hashRightMap.get(authCode);
                        if (right != null) {
                            subMenu.setBegin_date(right.getBeginDate());
                            subMenu.setEnd_date(right.getEndDate());
                        }

                        if (tmpOptRight.contains(authCode)) {
                            subMenu.setAllchecked_opt_right("true");
                            subMenu.setDisabled_opt_right(false);
                            subMenu.setAuth_type("1");
                        }
                        if (tmpAuthRight.contains(authCode)) {
                            subMenu.setAllchecked_auth_right("true");
                            subMenu.setDisabled_auth_right(false);
                            subMenu.setAuth_type("2");
                        }
                        if (optBlackList.contains(authCode)) {
                            subMenu.setOpt_right_enable("0");
                        }
                        if (authBlackList.contains(authCode)) {
                            subMenu.setAuth_right_enable("0");
                        }
                        treeNode.add(subMenu);
                    }
                }
            }
            authsObj.setMenuList(treeNode);
            return authsObj;
        } catch (Exception e) {
            // The failure is only logged at info level, and the caller receives null.
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }

        return null;
    }

    /**
     * Flattens the submitted tree into TSysUserRight rows. Non-admin operators can only pass on
     * trans codes they hold. userHasMap is keyed by trans code only, so sub codes are ignored in
     * that check. The base-permission node is expanded through a separate path when isFa6 is on.
     */
    @Override
    public List<TSysUserRight> getUserAuthRightByAsnycParent(List<UserRightTreeNode> userRightList, String currUserId,
                                                             String tenantId, String systemNo) {
        Integer currDate = 0;
        try {
            String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
            if (StringUtils.isNotBlank(currDateStr)) {
                currDate = Integer.parseInt(currDateStr);
            }
        } catch (ParseException e1) {
        }
        List<TSysUserRight> userRightAllList = new ArrayList<>();
        List<UserRightTreeNode> userRightTree = TreeBuilder.buildUserRightTree(userRightList);
        List<TSysSubTrans> allSubtransList = bizTransCacheService.getAllSubTransList();
        boolean isAdmin = true;
        Map<String, String> userHasMap = new HashMap<>();
        if (!"admin".equals(currUserId)) {
            isAdmin = false;
            List<RightBean> rights = tsysUserAuthMapper.getUserSelfRight(currUserId, null, "2", currDate);
            if (rights != null && rights.size() > 0) {
                for (RightBean bean : rights) {
                    userHasMap.put(bean.getTransCode(), "1");
                }
            }
        }
        // 对基础权限的过滤
        boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);
        Map<String, String> allFuncSetMap = null;
        if (isFa6) {
            // This is built only when isFa6 is on. Otherwise null is passed along, which the
            // children finders must tolerate.
            allFuncSetMap = allFuncSetMap();
        }

        if (userRightTree != null && userRightTree.size() > 0) {
            for (UserRightTreeNode node : userRightTree) {
                if (isFa6 && "fa6FunctionCode".equals(node.getTransCode())) {// 基础权限节点
                    findFa6RightChildren(node, userRightAllList, null, allSubtransList, userHasMap, isAdmin, allFuncSetMap);
                } else {
                    findUserRightChildren(node, userRightAllList, null, allSubtransList, userHasMap, isAdmin, null);
                }
            }
        }
        return userRightAllList;
    }

    /**
     * Applies grant and revoke requests from the current user to userId. isDelete "1" means grant
     * and "0" means revoke. Any other value is ignored. Grants need the same trans/sub/flag right
     * held by the operator, unless the operator is admin. Revokes are not checked against the
     * operator.
     */
    @Override
    public ReturnDto processUserAuthRight(String currUserId, String userId, List<TSysUserOrgRight> rights, String sessionId) {
        Integer currDate = 0;
        try {
            String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
            if (StringUtils.isNotBlank(currDateStr)) {
                currDate = Integer.parseInt(currDateStr);
            }
        } catch (ParseException e1) {
        }

        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(userId)) {
            return MessageUtil.getMessage(rs, "1601", currUserId);
        }
        if (StringUtils.isBlank(currUserId)) {
            return MessageUtil.getMessage(rs, "1670", currUserId);
        }
        if (rights == null) {
            return MessageUtil.getMessage(rs, "16230", currUserId);
        }
        TSysUser user = tSysUserMapper.selectByPrimaryKey(userId);
        if (user == null) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51031", currUserId));
            return rs;
        }
        List<RightBean> userRights = tsysUserAuthMapper.getUserSelfRight(currUserId, null, "2", currDate);
        Map<String, String> allRightMap = new HashMap<>();
        if (userRights != null && userRights.size() > 0) {
            for (RightBean roleRight : userRights) {
                String key = roleRight.getTransCode() + "$" + roleRight.getSubTransCode() + "$" + roleRight.getRightFlag();
                allRightMap.put(key, key);
            }
        }

        List<TSysUserOrgRight> insertSubTransList = new ArrayList<>();
        List<TSysUserOrgRight> deleteSubTransList = new ArrayList<>();
        Map<String, String> unRecoverMap = new HashMap<>();
        for (TSysUserOrgRight right : rights) {
            String isDelete = right.getIsDelete();
            String key = right.getTransCode() + "$" + right.getSubTransCode() + "$" + right.getRightFlag();
            // Only the first request for each trans$sub$flag key is processed, so a later
            // conflicting duplicate is dropped.
            if (unRecoverMap.containsKey(key)) {
                continue;
            } else {
                unRecoverMap.put(key, " ");
            }

            right.setUserId(userId);
            right.setCreateDate(0L);
            right.setCreateBy(currUserId);
            TSysUserOrgRight orgRight = new TSysUserOrgRight();
            orgRight.setTransCode(right.getTransCode());
            orgRight.setSubTransCode(right.getSubTransCode());
            // Stored rows always use right flag "2" and the target user's org, whatever flag was
            // requested. The requested flag only affects the permission check and de-duplication.
            orgRight.setRightFlag("2");
            orgRight.setOrgId(user.getOrgId());
            orgRight.setUserId(userId);
            orgRight.setCreateDate(0L);
            orgRight.setCreateBy(currUserId);
            if ("1".equals(isDelete)) {
                if (allRightMap.containsKey(key) || StringUtils.equals("admin", currUserId)) {

                    insertSubTransList.add(orgRight);
                }
            } else if ("0".equals(isDelete)) {
                deleteSubTransList.add(orgRight);
            }
        }
        try {
            // Inserts run before deletes. A pair sent both as grant and revoke under different
            // flags is therefore inserted and then removed.
            insertUserAuthRight(insertSubTransList, userId, currUserId, "1");
            deleteUserAuthRight(deleteSubTransList, userId, currUserId);
            // The cache handle is reused through LocalCacheManager, so it is fetched from
            // cacheManager only once.
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            // 授权更新标志
            hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
            // 用户授权更新标志
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId, "true");
            hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId, "true");
        } catch (Exception e) {
            e.printStackTrace();
            // Marking rollback needs an active Spring transaction around this call. Without one,
            // currentTransactionStatus throws.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1026", currUserId);
        }
        // The update flags are written a second time on success. This is repeated and does no
        // harm, since the same keys get the same values.
        HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
        if (hsCache == null) {
            hsCache = cacheManager.getCache();
            LocalCacheManager.set("redis-cache-key", hsCache);
        }
        // 授权更新标志
        hsCache.put(BizConstants.RIGHT_UPDATE_FLAG + userId, "true");
        // 用户授权更新标志
        hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userId, "true");
        hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userId, "true");
        return rs;
    }

    @Override
    public AuthsObj getUserRightsExcludeTempRole(String userId, String currUserId, String sessionId, String tenantId, String kindCode,String targetUserTenantId,String targetUserKindCode) {
        try {
            // The client may send the literal text "null" or "undefined". These are turned into a
            // real null so the blank checks below fall back to the caller's values.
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
            //隐藏项目编码
            boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
            // When kind codes are hidden, both the caller and the target are forced to the
            // configured default kind code. This keeps all rights lookups within a single kind.
            if (isHideKindCode) {
                String defaultKindCode = SysParameterUtil.getProperty("defaultKindCode", "BIZFRAME");
                kindCode = defaultKindCode;
                targetUserKindCode = defaultKindCode;
            }
            // 查询被配置权限人员的权限
            List<RightBean> list = userRightMapper.getUserRightsExcludeTempRole(StringUtils.isBlank(userId) ? currUserId : userId, null, null, (StringUtils.isBlank(targetUserTenantId) ? tenantId : targetUserTenantId),(StringUtils.isBlank(targetUserKindCode) ? kindCode : targetUserKindCode),ifOpenTenant);
            Set<String> tmpOptRight = new HashSet<>();
            Set<String> tmpAuthRight = new HashSet<>();
            if (list != null && list.size() > 0) {
                for (RightBean right : list) {
                    // Right flag "1" marks an operation right and anything else an authorisation
                    // right. Both sets use the key transCode$subTransCode, for example "T1$T1S".
                    if (StringUtils.equals("1", right.getRightFlag())) {
                        tmpOptRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    } else {
                        tmpAuthRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    }
                }
            }
            Map<String, RightBean> hashRightMap = new HashMap<>();
            if (list != null && list.size() > 0) {
                for (RightBean right : list) {
                    // A later row with the same key replaces the earlier one. Only the last row's
                    // begin and end dates reach the node.
                    hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                }
            }

            // This second lookup is the logged-in account's own rights. It is used only to filter
            // which menus are shown, while the list above decides what is ticked.
            List<RightBean> userRightlist = userRightMapper.getUserRightsExcludeTempRole(currUserId, null, null, tenantId, kindCode, ifOpenTenant);
            Map<String, RightBean> hashUserRightMap = new HashMap<>();
            if (userRightlist != null && userRightlist.size() > 0) {
                for (RightBean right : userRightlist) {
                    hashUserRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                }
            }

            List<TSysMenu> menuList = null;
            boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate", false);
            boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);
            // Only a non-admin caller in tenant mode gets a per-user menu list. Admin, or tenant
            // mode switched off, loads every cached menu.
            if (isOpenTenant && !StringUtils.equals("admin", currUserId)) {
                UserMenuRightParam userMenuRightParam = new UserMenuRightParam();
                userMenuRightParam.setUserId(currUserId);
                // With tenant mode on and no kind code, an empty result is returned at once and no
                // menus are built.
                if (StringUtil.isBlank(kindCode)) {
                    return authsObj;
                }
                if(!isHideKindCode) {
                    userMenuRightParam.setKindCode(kindCode);
                    userMenuRightParam.setTenantId(tenantId);
                }
                //使用模板，且不是查询平台账号权限
                if (isUseMenuTemplate && StringUtils.isNotBlank(tenantId)) {
                    if (isMenuTemplateToManyTenant) {
                        userMenuRightParam.setIsMenuTemplateToManyTenant("true");
                    }
                    menuList = userRightMapper.getUserMenuListFromTemplate(userMenuRightParam);
                } else {
                    // With hidden kind codes, the tenant filter is cleared, so the tenant menu
                    // query is narrowed by kind code only.
                    if (isHideKindCode) {
                        userMenuRightParam.setKindCode(kindCode);
                        userMenuRightParam.setTenantId(null);
                    }
                    menuList = userRightMapper.getUserMenuListForTenant(userMenuRightParam);
                }
            } else {
                menuList = bizMenuCacheService.getAllMenus();
            }
            //查询权限黑名单
            Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);

            List<MenuTreeNode> treeNode = new ArrayList<>();
            if (menuList != null && menuList.size() > 0) {
                String faKindCode = SysParameterUtil.getProperty("fa_kind_code","fa6");
                for (TSysMenu menu : menuList) {
                    // Menus of the configured fa kind code are generated and never appear in the
                    // permission tree.
                    if(StringUtils.equals(faKindCode,menu.getKindCode())){
                        continue;//生成的faKindCode的菜单直接跳过
                    }
                    String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                    if(StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())){
                        // Menus with a blank trans or sub-trans code fall back to the menu code on
                        // both sides. For example, menu "M01" becomes "M01$M01", so the key still
                        // has the same shape as the right keys.
                        authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
                    }
                    // A menu is skipped only for non-admin callers, when the caller holds no right
                    // for its key or the key is on the caller's blacklist. For admin, every menu
                    // is kept so the full tree can be viewed.
                    if (hashUserRightMap.get(authCode) == null && !StringUtils.equals("admin", currUserId) || (userRightBlack.get(authCode) != null && !StringUtils.equals("admin", currUserId))) {// 过滤掉没有权限的菜单或黑名单菜单（admin查询权限明细不过滤）
                        continue;
                    }
                    MenuTreeNode node = new MenuTreeNode();
                    node.setSubTransCode(menu.getSubTransCode());
                    node.setTransCode(menu.getTransCode());
                    node.setId(menu.getMenuCode());
                    node.setTitle(menu.getMenuName());
                    node.setParent_id(menu.getParentCode());
                    RightBean right = hashRightMap.get(authCode);
                    if (right != null) {
                        node.setBegin_date(right.getBeginDate());
                        node.setEnd_date(right.getEndDate());
                    }
                    // The menu flag is set only when at least one code is present. The node is a
                    // menu when its trans and sub-trans codes are equal, and a transaction
                    // otherwise.
                    if (StringUtils.isNotBlank(node.getTransCode()) || StringUtils.isNotBlank(node.getSubTransCode())) {
                        if(StringUtils.equals(node.getTransCode(),node.getSubTransCode())){
                            node.setIsMenu(true);
                        }else{
                            node.setIsMenu(false);
                        }
                    }
                    // When a key is in both sets, auth_type ends as "2", because the authorisation
                    // branch runs second.
                    if (tmpOptRight.contains(authCode)) {
                        node.setHas_opt_right(true);
                        node.setAllchecked_opt_right("true");
                        node.setDisabled_opt_right(false);
                        node.setAuth_type("1");
                    }
                    if (tmpAuthRight.contains(authCode)) {
                        node.setHas_auth_right(true);
                        node.setAllchecked_auth_right("true");
                        node.setDisabled_auth_right(false);
                        node.setAuth_type("2");
                    }
                    treeNode.add(node);
                }
            }
            // Checked states are set on flat nodes before the tree is built. The partial states
            // below need the built children, so they are computed after this call.
            List<MenuTreeNode> treeList = TreeBuilder.buildMenuTree(treeNode);
            List<RightBean> userAllList;
            List<RightBean> currAllList;
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            // Unlike the first lookup, there is no fallback here: the raw target values are
            // passed, and they may be null.
            userAllList = userRightMapper.getUserRightsExcludeTempRole(userId, null, null, targetUserTenantId,targetUserKindCode, ifOpenTenant);
            currAllList = userRightMapper.getUserRightsExcludeTempRole(currUserId, null, null, tenantId, kindCode, ifOpenTenant);

            List<TSysSubTrans> allSubTrans =  bizTransCacheService.getAllSubTransList();

            for (MenuTreeNode node : treeList) {
                boolean flag = isAllCheckedRoleRights(node.getId(), "1", allSubTrans, isUF3, userAllList, currAllList);
                // A node the user holds is downgraded to "indeterminate" when not all rights under
                // it are held.
                if (!flag && node.getHas_opt_right()) {
                    node.setAllchecked_opt_right("indeterminate");
                }
                if (StringUtils.isNotBlank(node.getTransCode()) || StringUtils.isNotBlank(node.getSubTransCode())) {
                    if(StringUtils.equals(node.getTransCode(),node.getSubTransCode())){
                        node.setIsMenu(true);
                    }else{
                        node.setIsMenu(false);
                    }
                }

                flag = isAllCheckedRoleRights(node.getId(), "2", allSubTrans, isUF3, userAllList, currAllList);
                if (!flag && node.getHas_auth_right()) {
                    node.setAllchecked_auth_right("indeterminate");
                }

                // Nodes that already have child menus are handled recursively. Leaf menus get
                // their controllable transactions attached as children.
                if (node.getChildren() != null) {
                    findChildren(node, hashRightMap, tmpOptRight, tmpAuthRight, allSubTrans, isUF3, userAllList, currAllList,null,null,null,true,null,null,currUserId);
                } else {
                    List<MenuTreeNode> childList = new ArrayList<>();
                    // 查询交易
                    List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(node.getId(), allSubTrans);
                    if (subTrans != null && subTrans.size() > 0) {
                        for (TSysSubTrans sub : subTrans) {
                            // Transactions with ctrl flag "0" are not permission-controlled and
                            // are never listed.
                            if (StringUtils.equals("0", sub.getCtrlFlag())) {
                                continue;
                            }
                            MenuTreeNode subMenu = new MenuTreeNode();
                            // The child id joins the codes with "@OMC@", for example "T1@OMC@T1S".
                            // This keeps it apart from menu codes and from the "$" right keys.
                            subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
                            subMenu.setTitle(sub.getSubTransName());
                            subMenu.setSubTransCode(sub.getSubTransCode());
                            subMenu.setTransCode(sub.getTransCode());
                            subMenu.setParent_id(node.getId());
                            subMenu.setChildren(null);
                            subMenu.setLeaf(true);
                            if (StringUtils.isNotBlank(sub.getTransCode()) || StringUtils.isNotBlank(sub.getSubTransCode())) {
                                if(StringUtils.equals(sub.getTransCode(),sub.getSubTransCode())){
                                    subMenu.setIsMenu(true);
                                }else{
                                    subMenu.setIsMenu(false);
                                }
                            }

                            String authCode = sub.getTransCode() + "$" + sub.getTransCode();
                            if(userRightBlack.get(authCode) != null && !StringUtils.equals("admin",currUserId)){//交易黑名单,admin权限默认查询全部(管理员)
                                continue;
                            }
                            RightBean right = hashRightMap.get(authCode);
                            if (right != null) {
                                subMenu.setBegin_date(right.getBeginDate());
                                subMenu.setEnd_date(right.getEndDate());
                            }

                            if (tmpOptRight.contains(authCode)) {
                                subMenu.setHas_opt_right(true);
                                // Holding any child transaction marks the parent fully checked.
                                node.setAllchecked_opt_right("true");
                                subMenu.setDisabled_opt_right(false);
                                subMenu.setAuth_type("1");
                            }

                            if (tmpAuthRight.contains(authCode)) {
                                subMenu.setHas_auth_right(true);
                                node.setAllchecked_auth_right("true");
                                subMenu.setDisabled_auth_right(false);
                                subMenu.setAuth_type("2");
                            }

                            childList.add(subMenu);
                        }
                    }
                    node.setChildren(childList);
                }
            }

            authsObj.setMenuList(treeList);
            return authsObj;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(),"查询失败" + e);
        }
        return null;
    }

    @Override
    public AuthsObj getUserRightBlack(String userId,String currUserId,String sessoinId,String tenantId,String kindCode, String targetUserTenantId,String targetUserKindCode){
        try {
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
            //隐藏项目编码
            boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
            if (isHideKindCode) {
                String defaultKindCode = SysParameterUtil.getProperty("defaultKindCode", "BIZFRAME");
                kindCode = defaultKindCode;
                targetUserKindCode = defaultKindCode;
            }
            //查询权限黑名单(当前)
            Map<String, String> userRightBlack =  asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
            //查询权限黑名单(查询账号)
            List<TSysUserRightBlack> userRightBlackList = asyncRefreshUserRightBlackTask.getUserRightBlackByUserId(userId);

            Set<String> tmpOptRight = new HashSet<>();
            Set<String> tmpAuthRight = new HashSet<>();
            Map<String, RightBean> hashRightMap = new HashMap<>();
            if (userRightBlackList != null && userRightBlackList.size() > 0) {
                for (TSysUserRightBlack right : userRightBlackList) {
                    RightBean rightBean = new RightBean();
                    rightBean.setTransCode(right.getTransCode());
                    rightBean.setSubTransCode(right.getSubTransCode());
                    // Each blacklist entry becomes an operation right with flag "1" in both sets.
                    // The tree therefore shows blacklisted items as checked.
                    rightBean.setRightFlag("1");
                    tmpOptRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    tmpAuthRight.add(right.getTransCode() + "$" + right.getSubTransCode());
                    hashRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), rightBean);
                }
            }
            List<RightBean> userRightlist = userRightMapper.getUserRights(currUserId, null, null, tenantId, kindCode, ifOpenTenant);
            Map<String, RightBean> hashUserRightMap = new HashMap<>();
            if (userRightlist != null && userRightlist.size() > 0) {
                for (RightBean right : userRightlist) {
                    hashUserRightMap.put(right.getTransCode() + "$" + right.getSubTransCode(), right);
                }
            }

            List<TSysMenu> menuList = null;
            boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate", false);
            boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);
            if (isOpenTenant && !StringUtils.equals("admin", currUserId)) {
                UserMenuRightParam userMenuRightParam = new UserMenuRightParam();
                userMenuRightParam.setUserId(currUserId);
                if (StringUtil.isBlank(kindCode)) {
                    return authsObj;
                }
                if(!isHideKindCode) {
                    userMenuRightParam.setKindCode(kindCode);
                    userMenuRightParam.setTenantId(tenantId);
                }
                //使用模板，且不是查询平台账号权限
                if (isUseMenuTemplate && StringUtils.isNotBlank(tenantId)) {
                    if (isMenuTemplateToManyTenant) {
                        userMenuRightParam.setIsMenuTemplateToManyTenant("true");
                    }
                    menuList = userRightMapper.getUserMenuListFromTemplate(userMenuRightParam);
                } else {
                    if (isHideKindCode) {
                        userMenuRightParam.setKindCode(kindCode);
                        userMenuRightParam.setTenantId(null);
                    }
                    menuList = userRightMapper.getUserMenuListForTenant(userMenuRightParam);
                }
            } else {
                menuList = bizMenuCacheService.getAllMenus();
            }
            // This list is built from the same blacklist and is passed to the half-check and child
            // checks as the queried account's rights.
            List<RightBean> userAllList = new ArrayList<>();
            if (userRightBlackList != null && userRightBlackList.size() > 0) {
                for (TSysUserRightBlack black : userRightBlackList) {
                    RightBean rightBean = new RightBean();
                    rightBean.setTransCode(black.getTransCode());
                    rightBean.setSubTransCode(black.getSubTransCode());
                    rightBean.setRightFlag("1");
                    userAllList.add(rightBean);
                }
            }

            List<RightBean> currAllList = userRightMapper.getUserRights(currUserId, null, null, tenantId,kindCode,ifOpenTenant);
            Map<String, String> currUserRightMap = new HashMap<>();
            if (currAllList != null && currAllList.size() > 0) {
                for (RightBean item : currAllList) {
                    // The key includes the right flag, for example "T1$T1S$1", so operation and
                    // authorisation rights of the logged-in account stay separate.
                    String tmpKey = item.getTransCode() + "$" + item.getSubTransCode() + "$" + item.getRightFlag();
                    currUserRightMap.put(tmpKey, tmpKey);
                }
            }
            List<TSysSubTrans> allSubTrans =  bizTransCacheService.getAllSubTransList();

            List<MenuTreeNode> treeNode = new ArrayList<>();
            if (menuList != null && menuList.size() > 0) {
                String faKindCode = SysParameterUtil.getProperty("fa_kind_code","fa6");
                for (TSysMenu menu : menuList) {
                    // The menu permit check runs before the kind code and right filters, so menus
                    // it rejects are never keyed.
                    boolean falg = isCehckPermit(menu.getMenuCode());
                    if (!falg) {// 过滤掉没有权限的菜单
                        continue;
                    }
                    if(StringUtils.equals(faKindCode,menu.getKindCode())){
                        continue;//生成的faKindCode的菜单直接跳过
                    }
                    String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
                    if(StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())){
                        // This is the same fallback as in the rights query. A menu with no trans
                        // codes is keyed as menuCode$menuCode, so it can match a right stored that
                        // way.
                        authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
                    }
                    //过滤当前登录账号与查询账号交集
                    if (hashUserRightMap.get(authCode) == null && !StringUtils.equals("admin", currUserId) || (userRightBlack.get(authCode) != null && !StringUtils.equals("admin", currUserId))) {
                        continue;
                    }

                    MenuTreeNode node = new MenuTreeNode();
                    node.setId(menu.getMenuCode());
                    node.setTitle(menu.getMenuName());
                    node.setParent_id(menu.getParentCode());
                    node.setOrderNo(menu.getOrderNo());
                        if (tmpOptRight.contains(authCode)) {
                            node.setAllchecked_opt_right("true");
                            node.setDisabled_opt_right(false);
                            node.setAuth_type("1");
                            node.setHas_opt_right(true);
                        } else {
                            // A menu that is not blacklisted itself can still show as half checked
                            // when some rights beneath it are blacklisted.
                            boolean isCheckedAll = isHalfCheckedUserRights(menu.getMenuCode(), "1", allSubTrans, userAllList, currAllList);
                            if (isCheckedAll) {
                                node.setHalf_checked_right("indeterminate");
                            }
                    }
                    treeNode.add(node);
                }
            }
            List<MenuTreeNode> treeList = TreeBuilder.buildMenuTree(treeNode);
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            //隐藏同名交易
            boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);

            for (MenuTreeNode node : treeList) {
                if (node.getChildren() != null) {
                    findChildrenForBlack(node, hashRightMap, tmpOptRight, tmpAuthRight, allSubTrans, isUF3, userAllList, currAllList, currUserRightMap, currUserId, userRightBlack);
                } else {
                    List<MenuTreeNode> childList = new ArrayList<>();
                    // 查询交易
                    List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransListFromList(node.getId(), allSubTrans);
                    if (subTrans != null && subTrans.size() > 0) {
                        for (TSysSubTrans sub : subTrans) {
                            // A transaction is dropped when it is not controlled, when a non-admin
                            // caller lacks the right or has it blacklisted, or when it is a
                            // same-named transaction and hiding is on.
                            if(  StringUtils.equals("0", sub.getCtrlFlag()) //非管控交易过滤
                                    || (hashUserRightMap.get(sub.getTransCode() + "$" + sub.getSubTransCode()) == null && !StringUtils.equals("admin",currUserId))// 过滤掉没有权限的交易(不过滤admin)
                                    || (userRightBlack.get(sub.getTransCode() + "$" + sub.getSubTransCode()) != null && !StringUtils.equals("admin",currUserId))
                                    || (isHiddenSameSubtrans  && StringUtil.equals(sub.getTransCode(),sub.getSubTransCode())) ) {//隐藏同名交易
                                continue;
                            }
                            MenuTreeNode subMenu = new MenuTreeNode();
                            subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
                            subMenu.setTitle(sub.getSubTransName());
                            subMenu.setParent_id(node.getId());
                            subMenu.setChildren(null);
                            subMenu.setLeaf(true);
                            if (tmpOptRight.contains(sub.getTransCode() + "$" + sub.getSubTransCode())) {
                                subMenu.setHas_opt_right(true);
                                subMenu.setAllchecked_opt_right("true");
                                subMenu.setDisabled_opt_right(false);
                                subMenu.setAuth_type("1");
                            }
                            childList.add(subMenu);
                        }
                    }
                    node.setChildren(childList);
                    // A leaf menu with no remaining transactions is flagged as a leaf so the tree
                    // shows no expander.
                    if(childList == null || childList.size() == 0){
                        node.setLeaf(true);
                    }
                }
            }
            authsObj.setMenuList(treeList);
            return authsObj;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(),"查询失败" + e);
        }
        return null;
    }

	@Override
	public AuthsObj getUserRightBlackByParentId(String userId,String currUserId, String sessoinId,String tenantId,String systemNo,String parentTreeNode,
			String targetUserTenantId,String targetUserKindCode) {
		try {

			AuthsObj authsObj = new AuthsObj();
			// A blank parent means the tree starts at the root node.
			if(org.apache.commons.lang3.StringUtils.isBlank(parentTreeNode)) {
				parentTreeNode = "bizroot";
			}
			// The strings "null" and "undefined" sent by clients are treated as no value.
			if ("null".equals(targetUserKindCode) || "undefined".equals(targetUserKindCode)) {
				targetUserKindCode = null; 
			}
			if ("null".equals(targetUserTenantId) || "undefined".equals(targetUserTenantId)) {
				targetUserTenantId = null; 
			}
			List<TSysMenu> menuList = null;
			List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean isUseMenuTemplate = SysParameterUtil.getBoolProperty("isUseMenuTemplate", false);
			boolean isMenuTemplateToManyTenant = SysParameterUtil.getBoolProperty("isMenuTemplateToManyTenant", false);
			boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
			boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);
			String ifOpenTenant = "false";
			if(isOpenTenant) {
				ifOpenTenant = "true";
			}
			
			// This holds the current operator's own blacklist, keyed by authCode. Entries in it
			// hide nodes from everyone except admin.
			Map<String,String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
			
			if (isOpenTenant && isMenuTemplateToManyTenant) {
				UserMenuRightParam userMenuRightParam = new	UserMenuRightParam();
				userMenuRightParam.setUserId(currUserId);
				userMenuRightParam.setParentCode(parentTreeNode);
				// In multi-tenant template mode a blank system number yields an empty result
				// without a menu list.
				if (StringUtil.isBlank(systemNo)) {
					return authsObj;
				}
				userMenuRightParam.setTenantId(tenantId);
				if (!isHideKindCode) {
					userMenuRightParam.setKindCode(systemNo);
				}
				
				// Without a template or tenant, menuList stays null and the sub-transaction branch
				// below is used.
				if (isUseMenuTemplate && StringUtils.isNotBlank(tenantId)) {
					if (isMenuTemplateToManyTenant) {
						userMenuRightParam.setIsMenuTemplateToManyTenant("true");
					}
					menuList = userRightMapper.getUserMenuListFromTemplate(userMenuRightParam);
				}
	
			}else{
				menuList = bizMenuCacheService.getDirectChildrenMenus(parentTreeNode,allMenus);
			}
			
			List<String> menuCodes = new ArrayList<>();
			if(menuList!=null&&menuList.size()>0) {
				for (int i = 0; i < menuList.size(); i++) {
					menuCodes.add(menuList.get(i).getMenuCode());
				}
			}else {
				// When the parent has no child menus, rights are queried for the parent code
				// itself.
				menuCodes.add(parentTreeNode);
			}
			// This is the target user's blacklist, which drives the checked states. It is separate
			// from the operator's list above.
			List<TSysUserRightBlack> userRightBlackList = asyncRefreshUserRightBlackTask.getUserRightBlackByUserId(userId); 

			Set<String> tmpOptRight = new HashSet<>();//选中的
			Set<String> tmpAuthRight = new HashSet<>();   
			Set<String> allOptMenu = new HashSet<>();     
			
			Map<String,RightBean> hashRightMap = new HashMap<>();
			
			if(userRightBlackList!=null&&userRightBlackList.size()>0) {
				
				for (TSysUserRightBlack right : userRightBlackList) {
					RightBean rightBean = new RightBean();
					rightBean.setTransCode(right.getTransCode());
					rightBean.setSubTransCode(right.getSubTransCode());
					rightBean.setRightFlag("1");
					tmpOptRight.add(right.getTransCode()+"$"+right.getSubTransCode());
					tmpAuthRight.add(right.getTransCode()+"$"+right.getSubTransCode());
					hashRightMap.put(right.getTransCode()+"$"+right.getSubTransCode(), rightBean);
					
					// The key transCode$transCode marks a menu-level entry. Parent menus are
					// collected only once per transaction code.
					if (!allOptMenu.contains(right.getTransCode()+ "$"+right.getTransCode())) {
						List<TSysMenu> parentMenu = bizMenuCacheService.getAllParentsMenuFromList(right.getTransCode(),allMenus);
						if (null != parentMenu && parentMenu.size() > 0) {
							for (TSysMenu pMenu : parentMenu) {
								allOptMenu.add(pMenu.getMenuCode() + "$"+ pMenu.getMenuCode());
							}
						}
						allOptMenu.add(right.getTransCode() + "$"+ right.getTransCode());
					}
				}
			}
			  
			List<RightBean> userRightlist = userRightMapper.getUserRights(currUserId, menuCodes, null,tenantId,systemNo,ifOpenTenant);
			
			Map<String,RightBean> hashUserRightMap = new HashMap<>();
			Set<String> hashUserTransSet = new HashSet<>();
			if(userRightlist!=null&&userRightlist.size()>0) {
				for (RightBean right : userRightlist) {
					hashUserRightMap.put(right.getTransCode()+"$"+right.getSubTransCode(), right);
					// This records transactions where the operator holds at least one
					// sub-transaction other than the transaction itself.
					if (isHiddenSameSubtrans && !StringUtil.equals(right.getTransCode(), right.getSubTransCode())) {
						hashUserTransSet.add(right.getTransCode());
					}
				}
			}
            
			List<MenuTreeNode> treeNode = new ArrayList<>();
            
            List<TSysSubTrans> allSubList = bizTransCacheService.getAllSubTransList();
            
            List<RightBean> userAllList = new ArrayList<>();
            if (userRightBlackList != null && userRightBlackList.size() > 0) {
            	for (TSysUserRightBlack black : userRightBlackList) {
            		RightBean rightBean = new RightBean();
            		rightBean.setTransCode(black.getTransCode());
            		rightBean.setSubTransCode(black.getSubTransCode());
            		rightBean.setRightFlag("1");
            		userAllList.add(rightBean);
            	}
            }
			
            List<RightBean> currAllList = userRightMapper.getUserRights(currUserId, null, null, tenantId, systemNo, ifOpenTenant);
            
            Map<String, String> currUserRightMap = new HashMap<>();
			if (currAllList != null && currAllList.size() > 0) {
				for (RightBean item : currAllList) {
					// The key includes the right flag, so the same right with flags "1" and "2"
					// gives two entries.
					String tmpKey = item.getTransCode() + "$" + item.getSubTransCode() + "$" + item.getRightFlag();
					currUserRightMap.put(tmpKey, tmpKey);
				}
			}

			if (menuList != null && menuList.size() > 0) {
				// Menus whose kind code equals this parameter, "fa6" by default, are never shown.
				String faKindCode = SysParameterUtil.getProperty("fa_kind_code", "fa6");
				for (TSysMenu menu : menuList) {
					boolean falg = isCehckPermit(menu.getMenuCode());
					if (!falg || StringUtils.equals(faKindCode, menu.getKindCode())) {
						continue;
					}
					String authCode = menu.getTransCode()+"$"+menu.getSubTransCode();
					// Menus lacking a trans or sub-trans code are checked by menuCode$menuCode.
					if(org.apache.commons.lang3.StringUtils.isBlank(menu.getTransCode())||org.apache.commons.lang3.StringUtils.isBlank(menu.getSubTransCode())) {
						authCode = menu.getMenuCode()+"$"+menu.getMenuCode();
					}
					// Unless the operator is admin, menus the operator holds no right for are
					// skipped.
					if(hashUserRightMap.get(authCode)==null&&!org.apache.commons.lang3.StringUtils.equals("admin", currUserId)) {
						continue;
					}
					if (null != userRightBlack.get(authCode) && !org.apache.commons.lang3.StringUtils.equals("admin", currUserId)) {
						continue;
					}
					MenuTreeNode node = new MenuTreeNode();
					node.setId(menu.getMenuCode());
					node.setTitle(menu.getMenuName());
					node.setParent_id(menu.getParentCode());
					node.setChildren(new ArrayList<>());
					// When identical sub-transactions are hidden and the operator has no other
					// sub-rights on this menu, the node becomes a leaf if it has no child menus.
					if (isHiddenSameSubtrans && !hashUserTransSet.contains(menu.getMenuCode())) {
						List<TSysMenu> childMenuList = null;
						if (isOpenTenant && isMenuTemplateToManyTenant) {
							UserMenuRightParam userMenuRightParam = new UserMenuRightParam();
							userMenuRightParam.setUserId(currUserId);
							userMenuRightParam.setParentCode(menu.getMenuCode());
							userMenuRightParam.setTenantId(tenantId);
							if (!isHideKindCode) {
								userMenuRightParam.setKindCode(systemNo);
							}
							if (isUseMenuTemplate && StringUtils.isNotBlank(tenantId)) {
								if (isMenuTemplateToManyTenant) {
									userMenuRightParam.setIsMenuTemplateToManyTenant("true");
								}
								childMenuList = userRightMapper.getUserMenuListFromTemplate(userMenuRightParam);
							}

						} else {
							childMenuList = bizMenuCacheService.getDirectChildrenMenus(menu.getMenuCode(), allMenus);
						}
						
						if(childMenuList==null||childMenuList.size()==0) {
							node.setChildren(null);
							node.setLeaf(true);
						}
					}
					// A node blacklisted for the target user is shown fully checked with auth type
					// "1".
					if (tmpOptRight.contains(authCode)) {   
						node.setAllchecked_opt_right("true");
						node.setDisabled_opt_right(false);
						node.setAuth_type("1");
					} 
					// Ancestors of blacklisted transactions are marked checked too. They become
					// "indeterminate" when not every right beneath them is blacklisted.
					if (tmpOptRight.contains(authCode) || allOptMenu.contains(authCode)) {
						node.setHalf_checked_right("true");
						boolean isCheckedAll = isAllCheckedUserRights(menu.getMenuCode(),"1", allSubList, userAllList, currAllList);
						if (!isCheckedAll) {
							node.setHalf_checked_right("indeterminate");
						}
					}
					
					treeNode.add(node);
				}
			} else {
				// With no child menus, the parent's sub-transactions are listed as leaves.
				List<TSysSubTrans> subTrans = bizTransCacheService.getSysSubTransList(parentTreeNode);
				if (subTrans != null && subTrans.size() > 0) {
					for (TSysSubTrans sub : subTrans) {
						// Sub-transactions with ctrl flag "0" are never listed.
						if (org.apache.commons.lang3.StringUtils.equals("0", sub.getCtrlFlag())) {
							continue;
						}
						if (isHiddenSameSubtrans && StringUtil.equals(sub.getTransCode(), sub.getSubTransCode())) {
							continue;
						}
						String authCode = sub.getTransCode()+"$"+sub.getSubTransCode();
						
						if (null != userRightBlack.get(authCode) && !org.apache.commons.lang3.StringUtils.equals("admin", currUserId)) {
							continue;
						}
						MenuTreeNode subMenu = new MenuTreeNode();
						// The id joins the two codes with "@OMC@", for example T1@OMC@S1.
						subMenu.setId(sub.getTransCode() + "@OMC@"+ sub.getSubTransCode());
						subMenu.setTitle(sub.getSubTransName());
						subMenu.setParent_id(parentTreeNode);
						subMenu.setChildren(null);
						subMenu.setLeaf(true);
						if (tmpOptRight.contains(authCode)) {
							subMenu.setAllchecked_opt_right("true");
							subMenu.setDisabled_opt_right(false);
							subMenu.setAuth_type("1");

						}
						treeNode.add(subMenu);
					}
				}
			}
			authsObj.setMenuList(treeNode);
			return authsObj;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);	
			return null;
		} 

	}

	@Override
	public ReturnDto processUserRightBlack(String currUserId,String userId,List<TSysUserRightBlack> userRightBlackList,String sessionId,String targetUserTenantId,
			String targetUserKindCode,String ip,LogExtBean extInfo) {
		ReturnDto rs = new ReturnDto();
		List<TSysUserRightBlack> insertList = new ArrayList<>();    
		List<TSysUserRightBlack> delList = new ArrayList<>();
		// With a null or empty list, nothing is deleted, inserted or logged, and the fresh dto is
		// returned.
		if (userRightBlackList != null && userRightBlackList.size() > 0) {
			for (TSysUserRightBlack item : userRightBlackList) {
				// Every entry is bound to the target user, whatever userId it carried.
				item.setUserId(userId);
				// An isDelete of "1" means remove. Anything else, including null, is treated as an
				// insert.
				if (org.apache.commons.lang3.StringUtils.equals("1", item.getIsDelete())) {
					delList.add(item);
				} else {
					insertList.add(item);
				}
			}
			try {
				// Deletes run before inserts, so an entry removed and re-added in one request ends
				// up present.
				if(delList!=null&&delList.size()>0) {
					userRightBlackMapper.deleteBatchByIds(delList);
				}
				if(insertList != null && insertList.size() > 0){
					// With 500 rows or fewer, everything goes in one insert call.
					if(insertList.size() <= 500) {
						userRightBlackMapper.insertUserRight(insertList);
					}else {
						// Rows are inserted in slices of at most 500. For example, 1200 rows give
						// ceil(2.4) = 3 calls, covering rows 0-500, 500-1000 and 1000-1200. The
						// last slice is cut at the list size.
						int times = (int)Math.ceil(insertList.size()/500.0);
						for(int i=0;i<times;i++) {
							userRightBlackMapper.insertUserRight(insertList.subList(i*500,Math.min((i+1)*500, insertList.size())));
						}
					}
				}
				
			} catch (Exception e) {
				LoggerUtils.info(this.getClass(), "设置权限黑名单出错"+e);
				rs.setReturn_code("-1");rs.setReturn_info("设置权限黑名单出错!");
				rs.setError_no("-1");rs.setError_info("设置权限黑名单出错!");
				return rs;
			}
			//日志记录
			if(org.apache.commons.lang3.StringUtils.equals("0", rs.getReturn_code())) {
				String contentNew = "";
				if(insertList!=null&&insertList.size()>0) {
					contentNew += userId+ "新增了黑名单权限：" + insertList.toString()+ ";";
				}
				if(delList!=null&&delList.size()>0) {
					contentNew += userId+ "删除了黑名单权限：" + delList.toString() + ";";
				}
				//当前人，ip，模块，子模块，新值，原值，扩展信息
				if(org.apache.commons.lang3.StringUtils.isNotBlank(contentNew)) {
					tSysLogService.saveLogNew(currUserId, ip, BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_BLACK.getCode(), contentNew, "",extInfo);
				}
			}
		}

		return rs;
	}

	/**
	 * 操作员没有权限时，只插入权限表 没有才插入
	 * 
	 * 
	 */

	@Override
	public ReturnDto batchOnlyInsertUserRights(UserRightsOnlyBean userRight) {

		ReturnDto rs = new ReturnDto();

		// One param object is reused and overwritten on every pass. Each lookup uses only the
		// fields set in that pass.
		TSysUserRight param = new TSysUserRight();
		List<TSysUserRight> userRightList = new ArrayList<>();
		List<TSysUserRight> list = new ArrayList<>();
		List<TSysUserRight> userRights = userRight.getUserRights();
		for (TSysUserRight user : userRights) {
			user.setCreateBy(userRight.getCurrUserId());
			user.setUserId(userRight.getUserId());

			param.setUserId(userRight.getUserId());
			param.setTransCode(user.getTransCode());
			param.setSubTransCode(user.getSubTransCode());
			param.setBeginDate(user.getBeginDate());
			param.setEndDate(user.getEndDate());
			param.setRightFlag(user.getRightFlag());
			// TransCode, subTransCode and rightFlag must all be non-blank. The first invalid entry
			// aborts the whole batch before anything is written.
			if (org.apache.commons.lang3.StringUtils.isBlank(param.getTransCode())
						|| org.apache.commons.lang3.StringUtils.isBlank(param.getSubTransCode())
						       || org.apache.commons.lang3.StringUtils.isBlank(param.getRightFlag())) {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("13229",userRight.getCurrUserId()));
				return rs;
			}
			// The right flag may only be "1" or "2". Any other value aborts the batch.
			if (org.apache.commons.lang3.StringUtils.isNotBlank(param.getRightFlag()) 
					    && !param.getRightFlag().equals("1") 
					    && !param.getRightFlag().equals("2")) {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16647",userRight.getCurrUserId()));
				return rs;
			}
			
			// Both dates are required. A missing date aborts the batch with no insert.
			if (param.getBeginDate() == null ||  param.getEndDate() == null) {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16648",userRight.getCurrUserId()));
				return rs;
			}

			userRightList = userRightMapper.selectAllUserRight(param);

			if (userRightList != null && userRightList.size() > 0) {
				list.add(user);
			}

		}
		try {
			// This drops the entries that already exist in the right table, so only missing rights
			// are inserted. The list holds the same instances that were collected above.
			userRights.removeAll(list);
			userRightMapper.insertUserRight(userRights);
			
			// The cache handle is fetched from the manager once and kept in the local cache under
			// a fixed key. Later calls reuse it.
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if(hsCache==null) {
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
			// The update flags for this user are set only after the insert succeeded. A failure
			// above skips them.
			hsCache.put(BizConstants.RIGHT_UPDATE_FLAG+ userRight.getUserId(), "true");
			hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG + userRight.getUserId(), "true");
			hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG + userRight.getUserId(), "true");

		} catch (Exception e) {
			rs.setReturn_code("-1");
			rs.setReturn_info("插入用户权限失败");
			e.printStackTrace();
			LoggerUtils.info(this.getClass(), "插入用户权限失败" + e);
		}
		return rs;
	}

	@Override
	public void refreshUserRightBlackByUserId(String userId) {
		asyncRefreshUserRightBlackTask.refreshUserRightBlackByUserId(userId);
	}

	@Override
	public List<TSysUserRightBlack> getUserRightBlackByUserId(String userId) {
		return asyncRefreshUserRightBlackTask.getUserRightBlackByUserId(userId);
	}

	@Override
	public DataSet<TSysUserRoleOrgBean> getUserRoleOrgList(TSysUserRoleOrgBean param) {
		DataSet<TSysUserRoleOrgBean> dataSet  = new DataSet<TSysUserRoleOrgBean>();
		param = param != null ? param : new TSysUserRoleOrgBean();
		// Page defaults are 1 and 10 when not given.
		int pageNo = param.getPageNo() == null ? 1 : param.getPageNo();
		int pageSize = param.getPageSize() == null ? 10 : param.getPageSize();
		// The paging applies only to the next mapper query, so nothing may run between these
		// calls.
		PageHelper.startPage(pageNo,pageSize);
		List<TSysUserRoleOrgBean> list = new ArrayList<TSysUserRoleOrgBean>();
		// A flag of "1" selects the role-and-org query. Any other value lists orgs only.
		if ("1".equals(param.getFlag())) {
			list =  tSysUserMapper.getUserRoleOrgList(param);
		} else {
			list =  tSysUserMapper.getUserOrgList(param);
		}
		PageInfo<TSysUserRoleOrgBean> pageInfo = new PageInfo<TSysUserRoleOrgBean>(list);
		if(pageInfo!=null) {
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}

	/**
	 * 导出角色用户信息excel
	 * @param tSysUserRoleOrgBean
	 * @return
	 */
	@Override
	public Map<String, Object> exportUserRoleOrgRights(TSysUserRoleOrgBean tSysUserRoleOrgBean) {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			List<TSysUserRoleOrgBean> list = new ArrayList<TSysUserRoleOrgBean>();
			String excelName = "";
			String firstRowTitle = "";
			String[] cellTitle = null;
			String[] cellKey = null;
			// A download type of exactly "1" exports role–user rows. Any other value, including
			// null, falls through to the organisation–user export.
			if("1".equals(tSysUserRoleOrgBean.getDownloadType())) {//导出角色用户信息
				list = tSysUserMapper.getUserRoleOrgList(tSysUserRoleOrgBean);
				excelName = "角色-用户信息";
				firstRowTitle = "角色-用户信息";
				cellTitle = ExportExcelUtil.EXPORT_USER_ROLE;
				cellKey = ExportExcelUtil.EXPORT_USER_ROLE_KEY;
			}else {//导出组织机构用户信息
				list = tSysUserMapper.getUserOrgList(tSysUserRoleOrgBean);
				excelName = "组织-用户信息";
				firstRowTitle = "组织-用户信息";
				cellTitle = ExportExcelUtil.EXPORT_USER_ORG;
				cellKey = ExportExcelUtil.EXPORT_USER_ORG_KEY;
			}
			// A null or empty query result builds no workbook. The result map then holds only an
			// "exportResult" message looked up by code "16237" for the operator.
			if(list != null && list.size() > 0) {
				// Above 30000 rows the paged builder is used. At 30000 or fewer, the whole list
				// goes into a single sheet.
				if(list.size() > 30000) {
					result = ExportExcel.buildXSLExcelByPage(cellTitle, cellKey, excelName, firstRowTitle, list);
				}else {
					result = ExportExcel.buildXSLExcel(cellTitle, cellKey, excelName, firstRowTitle, list);
				}
				// Both builders return the map that is sent back. The status key is added after
				// the build, so it is present only when building did not throw.
				result.put("exportResult", "success");
			}else {
				result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237",
						 tSysUserRoleOrgBean.getOperatorCode()));
			}
		}catch (Exception e) {
			e.printStackTrace();
			result.put("exportResult",ExceptionPropertiesUtil.getMessage("16642",
		                 tSysUserRoleOrgBean.getOperatorCode()));
		}
		return result;
	}

	/**
	 * 获取全部用户菜单权限信息
	 * @param pageNo
	 * @param pageSize
	 * @param ummp
	 * @return
	 */
	@Override
	public PageInfo<UserMenuByMenuPermissionBean> getUserMenuPermissionByBean(int pageNo, int pageSize,UserMenuPermissionBean ummp) {
		List<UserMenuByMenuPermissionBean> resultList = new ArrayList<UserMenuByMenuPermissionBean>();
		PageInfo<UserMenuByMenuPermissionBean>  pageInfo = null;
		long total=0L;
		try {
			String[] userIds = null;
			List<String> userTempList = new ArrayList<String>();
			// With no filter bean, every user id is collected. Paging is never started on this
			// path, so the permission query below returns all rows.
			if(null==ummp){
				SearchUserBean b=new SearchUserBean();
				List<TSysUser> userList = tSysUserMapper.getUserIdByParams(b);
				if(null!=userList && userList.size()>0){
					for(int j=0;j<userList.size();j++) {
						TSysUser user = userList.get(j);
						userTempList.add(user.getUserId());
					}
				}
			}else if(null!=ummp){
				// When role, user list and status are all blank, the filter is the same as for a
				// null bean: all users.
				if(StringUtils.isBlank(ummp.getOperatorCodeList()) && StringUtils.isBlank(ummp.getRoleCode()) && StringUtils.isBlank(ummp.getOperatorStatus())) {
					SearchUserBean b=new SearchUserBean();
					List<TSysUser> userList = tSysUserMapper.getUserIdByParams(b);
					if(null!=userList && userList.size()>0){
						for(int j=0;j<userList.size();j++) {
							TSysUser user = userList.get(j);
							userTempList.add(user.getUserId());
						}
					}
				}
				if(null!=ummp && StringUtils.isNotBlank(ummp.getOperatorCodeList())) {
					// Only here are the comma-split codes stored straight into userIds without a
					// user lookup. That also skips the empty-result check at the userIds null test
					// below.
					if(null!=ummp && StringUtils.isNotBlank(ummp.getOperatorCodeList()) && StringUtils.isBlank(ummp.getRoleCode()) && StringUtils.isBlank(ummp.getOperatorStatus())) {//只有用户列表不为空
						String[] userCodes = ummp.getOperatorCodeList().split(",");
						if(null!=userCodes && userCodes.length>0) {
							ummp.setUserIds(userCodes);
						}
					}else if(null!=ummp && StringUtils.isNotBlank(ummp.getRoleCode()) && StringUtils.isNotBlank(ummp.getOperatorCodeList()) && StringUtils.isNotBlank(ummp.getOperatorStatus())) {//角色列表 用户列表  用户状态列表都不为空
						// Role, user and status lists are each split on commas. For example,
						// "r1,r2" gives two role ids. Each array is passed to the mapper through
						// the bean.
						String[] roleCodes = ummp.getRoleCode().split(",");
						String[] operatorCodes = ummp.getOperatorCodeList().split(",");
						String[] operatorStatuses = ummp.getOperatorStatus().split(",");
						if(null!=roleCodes && roleCodes.length>0) {
							ummp.setRoleIds(roleCodes);
						}
						if(null!=operatorCodes && operatorCodes.length>0) {
							ummp.setUserIdsTemp(operatorCodes);
						}
						if(null!=operatorStatuses && operatorStatuses.length>0) {
							ummp.setStatusIds(operatorStatuses);
						}
						List<TSysUser> userList = tSysUserMapper.getUserListByRoleCodeByUser(ummp);
						if(null!=userList && userList.size()>0) {
							for(int j=0;j<userList.size();j++) {
								TSysUser user = userList.get(j);
								userTempList.add(user.getUserId());
							}
						} 
					}else if(null!=ummp && StringUtils.isNotBlank(ummp.getRoleCode()) && StringUtils.isNotBlank(ummp.getOperatorCodeList()) && StringUtils.isBlank(ummp.getOperatorStatus())) {//角色列表 用户列表   都不为空
						String[] roleCodes = ummp.getRoleCode().split(",");
						String[] operatorCodes = ummp.getOperatorCodeList().split(",");
						if(null!=roleCodes && roleCodes.length>0) {
							ummp.setRoleIds(roleCodes);
						}
						if(null!=operatorCodes && operatorCodes.length>0) {
							ummp.setUserIdsTemp(operatorCodes);
						}
						List<TSysUser> userList = tSysUserMapper.getUserListByRoleCodeByUser(ummp);
						if(null!=userList && userList.size()>0) {
							for(int j=0;j<userList.size();j++) {
								TSysUser user = userList.get(j);
								userTempList.add(user.getUserId());
							}
						} 
					}else if(null!=ummp && StringUtils.isBlank(ummp.getRoleCode()) && StringUtils.isNotBlank(ummp.getOperatorCodeList()) && StringUtils.isNotBlank(ummp.getOperatorStatus())) {//用户列表 用户状态列表 都不为空
						String[] operatorCodes = ummp.getOperatorCodeList().split(",");
						String[] operatorStatuses = ummp.getOperatorStatus().split(",");
						// With no roles, users and statuses are filtered through the plain user
						// search rather than the role join.
						SearchUserBean b=new SearchUserBean();
						if(null!=operatorCodes && operatorCodes.length>0) {
							b.setUserIds(operatorCodes);
						}
						if(null!=operatorStatuses && operatorStatuses.length>0) {
							b.setStatus(operatorStatuses);
						}
						List<TSysUser> userList = tSysUserMapper.getUserIdByParams(b);
						if(null!=userList && userList.size()>0){
							for(int j=0;j<userList.size();j++) {
								TSysUser user = userList.get(j);
								userTempList.add(user.getUserId());
							}
						}
					}
				}else if(null!=ummp && StringUtils.isBlank(ummp.getOperatorCodeList())) {
					if(null!=ummp && StringUtils.isBlank(ummp.getOperatorCodeList()) && StringUtils.isNotBlank(ummp.getRoleCode()) && StringUtils.isNotBlank(ummp.getOperatorStatus())) {//角色列表 用户状态列表都不为空
						String[] roleCodes = ummp.getRoleCode().split(",");
						String[] operatorStatuses = ummp.getOperatorStatus().split(",");
						if(null!=roleCodes && roleCodes.length>0) {
							ummp.setRoleIds(roleCodes);
						}
						if(null!=operatorStatuses && operatorStatuses.length>0) {
							ummp.setStatusIds(operatorStatuses);
						}
						List<TSysUser> userList = tSysUserMapper.getUserListByRoleCodeByUser(ummp);
						if(null!=userList && userList.size()>0) {
							for(int j=0;j<userList.size();j++) {
								TSysUser user = userList.get(j);
								userTempList.add(user.getUserId());
							}
						} 
					}else if(null!=ummp && StringUtils.isNotBlank(ummp.getRoleCode()) && StringUtils.isBlank(ummp.getOperatorCodeList()) && StringUtils.isBlank(ummp.getOperatorStatus())) {//只有角色列表不为空
						String[] roleCodes = ummp.getRoleCode().split(",");
						if(null!=roleCodes && roleCodes.length>0) {
							ummp.setRoleIds(roleCodes);
						}
						List<TSysUser> userList = tSysUserMapper.getUserListByRoleCodeByUser(ummp);
						if(null!=userList && userList.size()>0) {
							for(int j=0;j<userList.size();j++) {
								TSysUser user = userList.get(j);
								userTempList.add(user.getUserId());
							}
						} 
					}else if(null!=ummp && StringUtils.isBlank(ummp.getRoleCode()) && StringUtils.isBlank(ummp.getOperatorCodeList()) && StringUtils.isNotBlank(ummp.getOperatorStatus())) {//只有用户状态列表不为空
						String[] operatorStatuses = ummp.getOperatorStatus().split(",");
						SearchUserBean b=new SearchUserBean();
						if(null!=operatorStatuses && operatorStatuses.length>0) {
							b.setStatus(operatorStatuses);
						}
						List<TSysUser> userList = tSysUserMapper.getUserIdByParams(b);
						if(null!=userList && userList.size()>0){
							for(int j=0;j<userList.size();j++) {
								TSysUser user = userList.get(j);
								userTempList.add(user.getUserId());
							}
						}
					}
				}
				// userIds may already have been set from the bean or by the user-list-only branch.
				// Only when it is still null are the looked-up ids used. If the lookup found none,
				// an empty page is returned without querying permissions.
				if(ummp.getUserIds()==null){
					if(null != userTempList && userTempList.size()>0) {
						userIds = new String[userTempList.size()];
						for(int i=0;i<userTempList.size();i++) {
							userIds[i]=userTempList.get(i);
						}
						ummp.setUserIds(userIds);
					}
					if(null== userIds || userIds.length<=0){
						return new PageInfo<UserMenuByMenuPermissionBean>(resultList);
					}
				}
				// PageHelper pages only the next mapper query on this thread. It is started here,
				// after all user lookups, so that only the permission list query is paged.
				PageHelper.startPage(pageNo, pageSize);
			}
			List<UserMenuKindBean> userRighList = userRightMapper.getUserMenuPermissionByBeanList(ummp);
			// The total must be read from the paged mapper result before the loop, because the
			// rebuilt resultList carries no count.
			total=new PageInfo<UserMenuKindBean>(userRighList).getTotal();
			// Each row costs several extra queries for names, sub-transactions and roles, so the
			// cost grows with page size.
			for(UserMenuKindBean menu:userRighList){
				// The kind name is cleared for every row before it is derived from the tree index.
				menu.setKindName("");
				List<UserRightSubTransNameBean> subTransNameList = userRightMapper.getUserRightSubList(menu.getMenuCode(), menu.getUserId());
				if(null!=subTransNameList && subTransNameList.size()>0){
					if(StringUtils.isNotBlank(menu.getTreeIdx())){
						// The tree index is '#'-separated, and index 3 gives the menu name. With 5
						// segments the last one gives the kind. With more than 5, the
						// second-to-last gives the kind and the last gives the tab. For example,
						// "a#b#c#d#e" gives menu from "d" and kind from "e".
						String[] treeIdxs= menu.getTreeIdx().split("#");
						// A row with fewer than 4 segments is skipped entirely and never added to
						// the result. The page can then hold fewer rows than the total suggests.
						if(treeIdxs.length<4){
							continue;
						}
						if(treeIdxs.length==4){
							UserTransNameBean transName1=userRightMapper.getTransNameByCode(treeIdxs[3]);
							if(transName1!=null){
								menu.setMenuName(transName1.getTransName());
							}
						}
						if(treeIdxs.length==5){
							UserTransNameBean transName1=userRightMapper.getTransNameByCode(treeIdxs[3]);
							UserTransNameBean transName3=userRightMapper.getTransNameByCode(treeIdxs[treeIdxs.length-1]);
							if(transName1!=null){
								menu.setMenuName(transName1.getTransName());
							}
							if(transName3!=null){
								menu.setKindName(transName3.getTransName());
							}
						}
						if(treeIdxs.length>5){
							UserTransNameBean transName1=userRightMapper.getTransNameByCode(treeIdxs[3]);
							UserTransNameBean transName2=userRightMapper.getTransNameByCode(treeIdxs[treeIdxs.length-2]);
							UserTransNameBean transName3=userRightMapper.getTransNameByCode(treeIdxs[treeIdxs.length-1]);
							if(transName1!=null){
								menu.setMenuName(transName1.getTransName());
							}
							if(transName2!=null){
								menu.setKindName(transName2.getTransName());
							}
							if(transName3!=null){
								menu.setTabName(transName3.getTransName());
							}
						}
					}
					String subTranNames = "";
					for(UserRightSubTransNameBean umk:subTransNameList){
						// The sub-transaction matching the menu's own code is left out of the
						// additional-rights list.
						if(!menu.getMenuCode().equals(umk.getSubTransCode())){
							subTranNames +=umk.getSubTransName()+",";
						}
					}
					if(StringUtils.isNotBlank(subTranNames)){
						// The trailing comma is removed. For example, "x,y," becomes "x,y".
						subTranNames = subTranNames.substring(0, subTranNames.length()-1);
						menu.setSubTransNames(subTranNames);
					}
				}
				List<UserRoleNameBean> roleNameList = userRightMapper.getRoleNameByUserId(menu.getUserId());
				if(null!=roleNameList && roleNameList.size()>0){
					String roleNames = "";
					for(UserRoleNameBean umk:roleNameList){
						roleNames +=umk.getRoleName()+",";
					}
					// Role names are joined with commas in mapper order, and the final comma is
					// dropped.
					if(StringUtils.isNotBlank(roleNames)){
						roleNames = roleNames.substring(0, roleNames.length()-1);
						menu.setRoleNames(roleNames);
					}
				}
				// Flattens the enriched row into the output bean. The menu name becomes the
				// transaction name, and the kind name becomes the sub-item name.
				UserMenuByMenuPermissionBean result = new UserMenuByMenuPermissionBean();
				result.setOperatorCode(menu.getUserId());
				result.setOperatorName(menu.getUserName());
				result.setTransName(menu.getMenuName());
				result.setSubsName(menu.getKindName());
				result.setTabName(menu.getTabName());
				result.setAdditionaRight(menu.getSubTransNames());
				result.setRoleList(menu.getRoleNames());
				resultList.add(result);
			}
			pageInfo = new PageInfo<UserMenuByMenuPermissionBean>(resultList);
			pageInfo.setTotal(total);
			// The page count is the total divided by the page size, rounded up. For example, a
			// total of 120 with page size 50 gives 3 pages.
			pageInfo.setPages((int) Math.ceil((double) total / pageSize));
		} catch (Exception e) {
			// Errors are logged at info level, and an empty page is returned holding whatever rows
			// were built so far.
			LoggerUtils.info(this.getClass(), "获取全部用户菜单权限信息失败"+e);
			return new PageInfo<UserMenuByMenuPermissionBean>(resultList);
		}
		return pageInfo;
	}

	/**
	 * 获取角色菜单权限信息
	 * @param pageNo
	 * @param pageSize
	 * @param rmmp
	 * @return
	 */
	@Override
	public PageInfo<RoleMenuByMenuPermissionBean> getRoleMenuPermissionByBean(int pageNo,
			int pageSize,RoleMenuPermissionBean rmmp) {
		List<RoleMenuByMenuPermissionBean> resultList = new ArrayList<RoleMenuByMenuPermissionBean>();
		PageInfo<RoleMenuByMenuPermissionBean>  pageInfo = null;
		long total=0L;
		try {
			String[] roleIds = null;
			// A role code that is blank or is literally two double-quote characters means no role
			// filter, so roleIds stays null.
			if(null!=rmmp && StringUtils.isNotBlank(rmmp.getRoleCode()) && !rmmp.getRoleCode().equals("\"\"")){
				roleIds = rmmp.getRoleCode().split(",");
			}else{
				roleIds = null;
			}
			// The page number and size in the bean default to 1 and 50 when unset.
			if(null != rmmp && rmmp.getPageNo() == null){
				rmmp.setPageNo(1);
			}
			if (null != rmmp && rmmp.getPageSize() == null) {
				rmmp.setPageSize(50);
			}
			if (null != rmmp) {
				PageHelper.startPage(rmmp.getPageNo(), rmmp.getPageSize());
			}
			// This second startPage replaces the paging from the bean set just above. The method's
			// own pageNo and pageSize are what page the role query.
			PageHelper.startPage(pageNo, pageSize);
			List<RoleMenuKindBean> roleRighList = rolerRightMapper.getRoleMenuPermissionByBeanList(roleIds);
			total=new PageInfo<RoleMenuKindBean>(roleRighList).getTotal();
			for(RoleMenuKindBean menu:roleRighList){
				List<UserRightSubTransNameBean> subTransNameList = rolerRightMapper.getRoleRightSubList(menu.getMenuCode(), menu.getRoleCode());
				if(null!=subTransNameList && subTransNameList.size()>0){
					// Unlike the user variant, the kind name is cleared only when sub-transactions
					// exist. Without them, the menu and kind names come straight from the mapper
					// row.
					menu.setKindName("");
					if(StringUtils.isNotBlank(menu.getTreeIdx())){
						String[] treeIdxs= menu.getTreeIdx().split("#");
						// As in the user query, a row with fewer than 4 tree segments is skipped
						// and not output.
						if(treeIdxs.length<4){
							continue;
						}
						if(treeIdxs.length==4){
							// Transaction names for role rows are looked up through the user-right
							// mapper.
							UserTransNameBean transName1=userRightMapper.getTransNameByCode(treeIdxs[3]);
							if(transName1!=null){
								menu.setMenuName(transName1.getTransName());
							}
						}
						if(treeIdxs.length==5){
							UserTransNameBean transName1=userRightMapper.getTransNameByCode(treeIdxs[3]);
							UserTransNameBean transName3=userRightMapper.getTransNameByCode(treeIdxs[treeIdxs.length-1]);
							if(transName1!=null){
								menu.setMenuName(transName1.getTransName());
							}
							if(transName3!=null){
								menu.setKindName(transName3.getTransName());
							}
						}
						if(treeIdxs.length>5){
							UserTransNameBean transName1=userRightMapper.getTransNameByCode(treeIdxs[3]);
							UserTransNameBean transName2=userRightMapper.getTransNameByCode(treeIdxs[treeIdxs.length-2]);
							UserTransNameBean transName3=userRightMapper.getTransNameByCode(treeIdxs[treeIdxs.length-1]);
							if(transName1!=null){
								menu.setMenuName(transName1.getTransName());
							}
							if(transName2!=null){
								menu.setKindName(transName2.getTransName());
							}
							if(transName3!=null){
								menu.setTabName(transName3.getTransName());
							}
						}
					}
					String subTranNames = "";
					for(UserRightSubTransNameBean umk:subTransNameList){
						if(!menu.getMenuCode().equals(umk.getSubTransCode())){
							subTranNames +=umk.getSubTransName()+",";
						}
					}
					if(StringUtils.isNotBlank(subTranNames)){
						subTranNames = subTranNames.substring(0, subTranNames.length()-1);
						menu.setSubTransNames(subTranNames);
					}
				}
				RoleMenuByMenuPermissionBean result = new RoleMenuByMenuPermissionBean();
				result.setRoleCode(menu.getRoleCode());
				result.setRoleName(menu.getRoleName());
				result.setTransName(menu.getMenuName());
				result.setSubsName(menu.getKindName());
				result.setTabName(menu.getTabName());
				result.setAdditionaRight(menu.getSubTransNames());
				resultList.add(result);
			}
			pageInfo = new PageInfo<RoleMenuByMenuPermissionBean>(resultList);
			pageInfo.setTotal(total);
			// The page count uses the method's pageSize parameter, which is the same size used for
			// the paged query.
			pageInfo.setPages((int) Math.ceil((double) total / pageSize));
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "获取全部角色菜单权限信息失败"+e);
			return new PageInfo<RoleMenuByMenuPermissionBean>(resultList);
		}
		return pageInfo;
	}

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
	}// 用户权限黑名单缓存服务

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

	
	/**
	 * 获取刷新的个人权限
	 */
	public List<TSysUserRight> getAllotUserRightList(String currUserId, String userId,
			List<TSysUserRight> newUserRightList, String rightFlag, String targetUserTenantId,
			String targetUserKindCode, String tenantId, String kindCode) {
		//判断是否多租户
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
		//当前分配权限人员的权限
		List<RightBean> currRightList = userRightMapper.getUserRights(currUserId,
				null, "2", tenantId, kindCode,isOpenTenant+"");
		//用户权限黑名单
		Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
		// 编辑权限
		if (newUserRightList != null && newUserRightList.size() > 0) {
			List<TSysUserRight> allParentMenu = new ArrayList<>();// 目录权限
			List<TSysMenu> parentMenu = null;// 父菜单目录
			Set<String> menuCodeSet = new HashSet<>();//已有的项目权限
			Set<String> transCodeSet = new HashSet<>();//当前项目权限
			boolean isHiddenSameSubtrans = SysParameterUtil.getBoolProperty("isHiddenSameSubtrans", false);
			boolean isUseO45Tree = SysParameterUtil.getBoolProperty("isUseO45Tree", false);
			if(isUseO45Tree) {
				// The O45 tree switch always overrides the hide option, so transCodeSetNew is
				// filled only when the tree is off.
				isHiddenSameSubtrans = false;
			}
			Set<String> transCodeSetNew = new HashSet<>();
			Set<String> currTransCode = new HashSet<>();
			if(isHiddenSameSubtrans && currRightList != null && currRightList.size() > 0) {
				for(RightBean right : currRightList) {
					if(!StringUtils.equals(right.getTransCode(), right.getSubTransCode())) {
						// A right on the granting user's blacklist does not count as held, so it
						// cannot hide a sub item.
						if(userRightBlack.get(right.getTransCode() +"$"+ right.getSubTransCode()) == null) {
							currTransCode.add(right.getTransCode());
						}
					}
				}
			}
			
			//去掉重复项已有项目权限
			for (TSysUserRight userRight : newUserRightList) {
				// A row whose trans code equals its sub trans code is the directory row of that
				// item. The "@OMC@" key records that such a row is already present, so no
				// duplicate is generated below.
				if(StringUtils.equals(userRight.getTransCode(), userRight.getSubTransCode())){
					menuCodeSet.add(userRight.getTransCode() +"@OMC@"+ userRight.getTransCode());
				}
				transCodeSet.add(userRight.getTransCode());
				if(isHiddenSameSubtrans){
					if(!StringUtils.equals(userRight.getTransCode(), userRight.getSubTransCode()) || !currTransCode.contains(userRight.getTransCode())) {
						transCodeSetNew.add(userRight.getTransCode());
					}
				}
			}
			TSysUserRight u = null;
			for (TSysUserRight userRight : newUserRightList) {
				// transCodeSet holds each trans code still to be handled. Removing the code on
				// first sight, and removing parent codes once their rows exist, means parents are
				// built once per code, not once per row.
				if(!transCodeSet.contains(userRight.getTransCode())) {
					continue;
				}
				transCodeSet.remove(userRight.getTransCode());
				u=new TSysUserRight();
				//判断编辑的叶子目录是否已存在
				if(!menuCodeSet.contains(userRight.getTransCode() +"@OMC@"+ userRight.getTransCode())){
					u.setTransCode(userRight.getTransCode());
					u.setSubTransCode(userRight.getTransCode());
					u.setRightFlag(userRight.getRightFlag());// 是否授权
					u.setBeginDate(userRight.getBeginDate());// 生效日期
					u.setEndDate(userRight.getEndDate());// 失效日期
					u.setUserId(userRight.getUserId());//个人权限
					u.setIsDelete(userRight.getIsDelete());
					allParentMenu.add(u);
					menuCodeSet.add(userRight.getTransCode() +"@OMC@"+ userRight.getTransCode());
				}
				// 生成父目录权限
				parentMenu = bizMenuCacheService.getAllParentsMenuFromList(userRight.getTransCode(), allMenus);
				for (TSysMenu p : parentMenu) {
					//判断编辑的父目录是否已存在
					if(!menuCodeSet.contains(p.getMenuCode() +"@OMC@"+ p.getMenuCode())){
						u=new TSysUserRight();
						u.setTransCode(p.getMenuCode());
						u.setSubTransCode(p.getMenuCode());
						u.setRightFlag(userRight.getRightFlag());// 是否授权
						u.setBeginDate(userRight.getBeginDate());// 生效日期
						u.setEndDate(userRight.getEndDate());// 失效日期
						u.setUserId(userRight.getUserId());//个人权限
						u.setIsDelete(userRight.getIsDelete());
						allParentMenu.add(u);
						menuCodeSet.add(p.getMenuCode() +"@OMC@"+ p.getMenuCode());
						transCodeSet.remove(p.getMenuCode());
					}
				}
			}
			// Changes the caller's list in place; the generated directory rows are appended after
			// the submitted rows.
			newUserRightList.addAll(allParentMenu);
		}
		//原授权权限
		List<RightBean> oldRightList = userRightMapper.getTargetUserRights(userId,
				null, rightFlag, targetUserTenantId, targetUserKindCode,isOpenTenant+"");
		List<TSysUserRight> oldUserRightList = new ArrayList<>();
		List<TSysUserRight> tmpOldUserRightList = new ArrayList<>();
		if(oldRightList != null && oldRightList.size() > 0){
			Set<String> currNoRights = new HashSet<>();//当前不允许分配的权限集合
			// The user id "admin" skips the filter, so currNoRights stays empty and every old
			// right is kept for merging.
			if(!StringUtils.equals("admin", currUserId)) {
				Set<String> currRights = new HashSet<>();
				if(currRightList != null && currRightList.size() > 0){
					for(RightBean right : currRightList){
						if(userRightBlack.get(right.getTransCode() +"$"+ right.getSubTransCode()) == null) {
							currRights.add(right.getTransCode()+"$"+right.getSubTransCode());//当前权限
						}
					}
				}
				Set<String> currNoTrans = new HashSet<>();//当前不允许分配的项目
				for(RightBean right : oldRightList){
					// A stored right of the target that the granting user does not hold (after the
					// blacklist) is left out of the merge, so an edit by a less privileged user
					// neither deletes nor rewrites it.
					if(!currRights.contains(right.getTransCode()+"$"+right.getSubTransCode())){//原权限不在当前权限中，即不允许分配
						currNoRights.add(right.getTransCode()+"$"+right.getSubTransCode());//放入当前不允许分配权限集合中
						currNoTrans.add(right.getTransCode());//放入当前不允许分配项目中
					}
				}
				if(currNoTrans.size() > 0){
					List<TSysMenu> parentMenu = null;
					List<String> currNoTransList = new ArrayList<>(currNoTrans);
					for(String trans : currNoTransList){
						// The item's own directory row and every ancestor directory row are also
						// excluded. For example, if item T has parents D1 and D2, then "T$T",
						// "D1$D1" and "D2$D2" are all held back.
						currNoRights.add(trans+"$"+trans);
						parentMenu = bizMenuCacheService.getAllParentsMenuFromList(trans, allMenus);//生成父目录权限
						for(TSysMenu p : parentMenu){
							currNoRights.add(p.getMenuCode()+"$"+p.getMenuCode());//项目的父级目录权限一并放入当前不允许分配权限集合中
						}
					}
				}
			}
			TSysUserRight t = null;
			for(RightBean right : oldRightList){
				if(!currNoRights.contains(right.getTransCode()+"$"+right.getSubTransCode())){//不包含当前不允许分配的权限集合，放入原权限最终集合
					t = new TSysUserRight();
					t.setTransCode(right.getTransCode());
					t.setSubTransCode(right.getSubTransCode());
					t.setRightFlag(right.getRightFlag());// 是否授权
					t.setBeginDate(right.getBeginDate());// 生效日期
					t.setEndDate(right.getEndDate());// 失效日期
					t.setUserId(right.getUserId());//个人权限
					t.setIsDelete("1");
					oldUserRightList.add(t);//放入原权限最终集合
					tmpOldUserRightList.add(t);
				}
			}
		}
		// With no stored rights, the new list is returned unchanged, and may be null.
		if(oldRightList == null || oldRightList.size() == 0){//原权限集合为空，直接返回新权限集合
			return newUserRightList;
		}else if(newUserRightList == null || newUserRightList.size() == 0){//新权限集合为空，直接返回原权限最终集合
			return oldUserRightList;
		}else{//合并
			// List.removeAll uses equals on TSysUserRight; if that class does not override equals,
			// nothing is removed here, because the new rows and the rebuilt old rows are always
			// distinct objects.
			oldUserRightList.removeAll(newUserRightList);//移除原权限最终集合中与新权限相同的项
			// Drops new entries equal to surviving old ones, so a right both kept and resubmitted
			// is not written twice; old ones appended below carry isDelete "1".
			newUserRightList.removeAll(tmpOldUserRightList);//移除新权限集合中与原权限最终集合中的项（还原用户原数据，把同名做假删除,true的）
			newUserRightList.addAll(oldUserRightList);//合并原权限最终集合与新权限集合（false的）
			return newUserRightList;
		}
	}
	

	public List<TSysRoleRight> getAllotRoleRightList(String currUserId, String roleCode,
			List<TSysRoleRight> newRoleRightList, String rightFlag, String targetRoleTenantId,
			String targetRoleKindCode, String tenantId, String kindCode) {
		//判断是否多租户
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		//原授权权限
		List<RightBean> oldRightList = rolerRightMapper.getRoleRights(roleCode, null, rightFlag,
				targetRoleTenantId, targetRoleKindCode,isOpenTenant+"");
		List<TSysRoleRight> oldRoleRightList = new ArrayList<>();
		List<TSysRoleRight> tmpOldRoleRightList = new ArrayList<>();
		if(oldRightList != null && oldRightList.size() > 0){
			List<RightBean> currRightList = userRightMapper.getUserRights(currUserId,
					null, "2", tenantId, kindCode,isOpenTenant+"");
			//用户权限黑名单
			Map<String, String> userRightBlack = asyncRefreshUserRightBlackTask.getUserRightBlackForMap(currUserId);
			List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
			Set<String> currNoRights = new HashSet<>();//当前不允许分配的权限集合
			if(!StringUtils.equals("admin", currUserId)) {
				Set<String> currRights = new HashSet<>();
				if(currRightList != null && currRightList.size() > 0){
					for(RightBean right : currRightList){
						if(userRightBlack.get(right.getTransCode() +"$"+ right.getSubTransCode()) == null) {
							currRights.add(right.getTransCode()+"$"+right.getSubTransCode());//当前权限
						}
					}
				}
				Set<String> currNoTrans = new HashSet<>();//当前不允许分配的项目
				for(RightBean right : oldRightList){
					if(!currRights.contains(right.getTransCode()+"$"+right.getSubTransCode())){//原权限不在当前权限中，即不允许分配
						currNoRights.add(right.getTransCode()+"$"+right.getSubTransCode());//放入当前不允许分配权限集合中
						currNoTrans.add(right.getTransCode());//放入当前不允许分配项目中
					}
				}
				if(currNoTrans.size() > 0){
					List<TSysMenu> parentMenu = null;
					List<String> currNoTransList = new ArrayList<>(currNoTrans);
					for(String trans : currNoTransList){
						currNoRights.add(trans+"$"+trans);
						parentMenu = bizMenuCacheService.getAllParentsMenuFromList(trans, allMenus);//生成父目录权限
						for(TSysMenu p : parentMenu){
							currNoRights.add(p.getMenuCode()+"$"+p.getMenuCode());//项目的父级目录权限一并放入当前不允许分配权限集合中
						}
					}
				}
			}
			TSysRoleRight t = null;
			for(RightBean right : oldRightList){
				if(!currNoRights.contains(right.getTransCode()+"$"+right.getSubTransCode())){//不包含当前不允许分配的权限集合，放入原权限最终集合
					t = new TSysRoleRight();
					t.setTransCode(right.getTransCode());
					t.setSubTransCode(right.getSubTransCode());
					t.setRightFlag(right.getRightFlag());// 是否授权
					t.setBeginDate(right.getBeginDate());// 生效日期
					t.setEndDate(right.getEndDate());// 失效日期
					t.setRoleCode(right.getRoleCode());//角色权限
					t.setIsDelete("1");
					oldRoleRightList.add(t);//放入原权限最终集合
					tmpOldRoleRightList.add(t);
				}
			}
		}
		if(oldRightList == null || oldRightList.size() == 0){//原权限集合为空，直接返回新权限集合
			return newRoleRightList;
		}else if(newRoleRightList == null || newRoleRightList.size() == 0){//新权限集合为空，直接返回原权限最终集合
			return oldRoleRightList;
		}else{//合并
			// New rows are stamped with the target role before the equality-based removals, so
			// role code takes part in any comparison.
			for (TSysRoleRight t : newRoleRightList) {
				t.setRoleCode(roleCode);
			}
			oldRoleRightList.removeAll(newRoleRightList);//移除原权限最终集合中与新权限相同的项
			newRoleRightList.removeAll(tmpOldRoleRightList);//移除新权限集合中与原权限最终集合中的项（还原用户原数据，把同名做假删除,true的）
			newRoleRightList.addAll(oldRoleRightList);//合并原权限最终集合与新权限集合（false的）
			return newRoleRightList;
		}
	}

	//新增白名单
	public ReturnDto batchInsertWhiteFunctions(TSysWhiteFunctionsBean param) {
		ReturnDto rs = new ReturnDto();
		String currUserId = param.getOperatorCode();
		List<String> list = param.getFunctionIdList();
		// An empty or null id list returns message 30084 with no database access.
		if(list == null || list.size() == 0){
			return MessageUtil.getMessage(rs, "30084", currUserId);
		}
		try {
			List<TSysWhiteFunctions> allList = tSysWhiteFunctionsMapper.selectAll();
			Map<String, String> functionMap = new HashMap<>();
			if (allList != null && allList.size() > 0) {
				for (TSysWhiteFunctions item : allList) {
					functionMap.put(item.getFunctionId(), item.getFunctionId());
				}
			}
			//更新步骤  1：去重  2：批量新增  3：刷新白名单key
			for (Iterator< String > iterator = list.iterator(); iterator.hasNext();) {
				String functionId = iterator.next();
				if(functionMap.containsKey(functionId)){
					iterator.remove();
				}
			}
			if (list != null && list.size() > 0) {
				tSysWhiteFunctionsMapper.insertWhiteFunctions(list);
				// The refresh runs only when something was inserted.
				asyncRefreshWhiteFunctionsTask.refresh();
			}
			return rs;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "新增白名单失败" + e);
			return MessageUtil.getMessage(rs, "1003", currUserId);
		}
	}

	public List<TSysUserRight> getUserRightList(UserMenuRightParam param) {
		return userRightMapper.getUserRightList(param);
	}

	//批量更新角色授权
	@Transactional
	public ReturnDto batchInsertRoleRightsNew(String currUserId, String roleCode, List<TSysRoleRight> roleRights, String sessionId) {
		ReturnDto rs = new ReturnDto();
		try {
			// A null roleRights list throws here; the catch then marks the transaction
			// rollback-only and returns message 1026.
			for (TSysRoleRight r : roleRights) {
				r.setRoleCode(roleCode);
				r.setIsDelete("0");
				r.setCreateBy(currUserId);
			}
			// Rows are written in chunks of at most 500; each chunk deletes the matching rows with
			// "false" and then inserts. For example, 1201 rows give ceil(1201/500.00) = 3 passes
			// of 500, 500 and 201.
			if(roleRights.size() <= 500){
				rolerRightMapper.deleteBatchByIds(roleRights, "false");
				rolerRightMapper.insertRoleRight(roleRights);
			} else {
				int times = (int)Math.ceil(roleRights.size()/500.00);
				for (int i = 0; i < times; i++) {
					rolerRightMapper.deleteBatchByIds(roleRights.subList(i*500, Math.min((i+1)*500, roleRights.size())), "false");
					rolerRightMapper.insertRoleRight(roleRights.subList(i*500, Math.min((i+1)*500, roleRights.size())));
				}
			}
			//清除拥有该角色用户的缓存
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if(hsCache == null){
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key",hsCache);
			}
			TSysRoleUser param = new TSysRoleUser();
			param.setRoleCode(roleCode);
			List<TSysRoleUser> roleUserList = roleUserMapper.select(param);
			Map<String, String> filterUserMap = new HashMap<>();
			if(roleUserList != null && roleUserList.size() > 0){
				for(TSysRoleUser roleUser : roleUserList){
					String userId = roleUser.getUserCode();
					// Each user of the role is flagged once even if the role has several links to
					// that user. The three flags mark that user's rights as changed in the shared
					// cache.
					if(!filterUserMap.containsKey(userId)){
						filterUserMap.put(userId,userId);
						hsCache.put(BizConstants.RIGHT_UPDATE_FLAG +userId, "true");
						hsCache.put(BizConstants.USER_RIGHT_UPDATE_OPT_FLAG+userId, "true");
						hsCache.put(BizConstants.USER_RIGHT_UPDATE_AUTH_FLAG+userId, "true");
					}
				}
			}
			return rs;
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is caught, so Spring will not roll back by itself; the transaction has
			// to be marked rollback-only explicitly.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			LoggerUtils.info(this.getClass(), "插入角色权限失败" + e);
			return MessageUtil.getMessage(rs, "1026", currUserId);
		}
	}

	/**
	 * 所有菜单与功能集对应关系
	 */
	private Map<String, String> allFuncSetMap() {
		Map<String, String> resultMap = new HashMap<>();
		List<TSysFuncSet> allFuncSetList = tSysFuncSetMapper.selectAll();
		if (allFuncSetList != null && allFuncSetList.size() > 0) {
			for (TSysFuncSet funcSet : allFuncSetList) {
				//去掉功能集中code为ALL001与系统维护中存在的垃圾数据
				if(StringUtils.isBlank(funcSet.getModuleCode())
						 || StringUtils.equals("ALL001", funcSet.getSubTransCode())
						 || StringUtils.equals("FS011", funcSet.getSubTransCode())
						 || StringUtils.equals("FUNDBUILD", funcSet.getSubTransCode())){
					continue;
				}
				// The module code is a "$"-separated list, and each part maps to the parent code.
				// When a module appears in several sets, the last one read wins. For example,
				// "A$B" with parent P gives A->P and B->P.
				String[] tmpModuleCode = funcSet.getModuleCode().split("\\$");
				if (tmpModuleCode != null && tmpModuleCode.length > 0) {
					for (String moduleCode : tmpModuleCode) {
						resultMap.put(moduleCode, funcSet.getParentCode());
					}
				}
			}
		}
		return resultMap;
	}

	/**
	 * 授权中心：判断菜单是否可配置 true (可配置) false（不可配置）
	 * 规则：界面中有权限  或者  不在客户的生产环境用到，不存在这种情况则显示“无权限”
	 */
	private boolean isCehckPermit(String menuCode) {
		boolean flag = false;
		//授权中心开关，默认不开启
		if (SysParameterUtil.getBoolProperty("permit_canter_accredit",false)) {
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if(hsCache == null){
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key",hsCache);
			}
			int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);

			//获得授权页面下方所有的菜单项
			String permitMenuKey = BizConstants.PERMIT_MENU;
			// The permit menu map is read from the local cache first, then from HSCache, and is
			// stored locally for localCacheExpiryTime ms (default 180000, which is 3 minutes). A
			// null result is stored too.
			Map<String, String> hashMap = (Map<String, String>) LocalCacheManager.get(permitMenuKey);
			if (hashMap == null) {
				hashMap = (Map<String, String>) hsCache.get(BizConstants.PERMIT_MENU,HashMap.class);
				LocalCacheManager.set(permitMenuKey, hashMap, localCacheExpiryTime);
			}

			//所有的菜单
			List<TSysMenu> allMenus = bizMenuCacheService.getAllMenus();
			Map<String, TSysMenu> menuMap = bizMenuCacheService.getMenuMap(allMenus);

			hashMap = hashMap == null ? new HashMap<>() : hashMap;
			TSysMenu tSysMenu = menuMap.get(menuCode);
			// An unknown menu code becomes an empty menu with a null licence type, so it counts as
			// configurable.
			tSysMenu = tSysMenu == null ? new TSysMenu() : tSysMenu;
			String licenceType = tSysMenu.getLicenceType();
			String nodeName = hashMap.get(menuCode);
			// A menu is configurable if it has a name in the permit map, or its licence type is
			// "0", null or empty.
			if (StringUtils.isNotBlank(nodeName) || StringUtils.equals(licenceType, "0") || StringUtils.isEmpty(licenceType)) {
				flag = true;
			}
		} else {
			// With the switch off, every menu is configurable.
			flag = true;
		}
		return flag;
	}

}
