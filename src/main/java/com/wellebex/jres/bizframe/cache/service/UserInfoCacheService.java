/*
 * Builds one user's session data from mapper queries and stores it in the cache under the
 * constructor's user id. init gathers the user record, org details, orgs, roles, authorizing
 * roles, positions and login record, then sorts right rows into operator and authorizing sets of
 * transCode$subTransCode keys. For each menu the user can reach, findRootCode walks up the parent
 * chain through the menu cache service, which records child sets and all visited codes in shared
 * instance fields before init hands them to the UserInfo. getUserInfo reads an entry back, and
 * clear overwrites it with null.
 */
package com.wellebex.jres.bizframe.cache.service;

import com.wellebex.jres.bizframe.bean.UserMenuRightParam;
import com.wellebex.jres.bizframe.common.util.SessionConstants;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserLogin;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * 用户信息获取类
 */
public class UserInfoCacheService implements Serializable {

	private static final long serialVersionUID = -7405490225791330302L;

	private HSCacheManager cacheManager;

	private TSysUserRightMapper tSysUserRightMapper;

	private BizMenuCacheService bizMenuCacheService;

	private String userId;

	/**
	 * Operator-right keys, filled only from rows whose flag is "1"; the set is an instance field,
	 * so repeated init calls keep adding to it.
	 */
	private Set<String> transCodeAndSubTransCode  = new HashSet<String>();
	/**
	 * Authorizing-right keys, filled only from rows whose flag is "2".
	 */
	private Set<String> authTransCodeAndSubTransCode  = new HashSet<String>();

	/* 一级菜单 */
	public static final String MENU_ROOT = "bizroot";
	/* 各菜单下子菜单code列表 */
	private Map<String, Set<String>> menuCodes = new HashMap<String, Set<String>>();
	/* 一级菜单code列表 */
	private List<String> rootCodes = new ArrayList<String>();
	/* 所有菜单的code列表 */
	private List<String> allMenuCodes = new ArrayList<String>();
	/**
	 * Joins the two codes into one key, e.g. "T01" and "S02" give "T01$S02".
	 */
	private static final String SEPARATOR = "$";
	
	/**
	 * Right rows with any flag other than these two values are ignored.
	 */
	private static final String OPERATOR_RIGHT = "1";
	private static final String AUTHORIZE_RIGHT = "2";
	/**
	 * 用户缓存数据
	 *
	 * @param cacheManager     缓存对象
	 * @param sysUserRightMapper  用户信息mapper
	 * @param bizMenuCacheService 系统菜单操作
	 * @param userId          用户id
	 */
	public UserInfoCacheService(HSCacheManager cacheManager, TSysUserRightMapper sysUserRightMapper, BizMenuCacheService bizMenuCacheService, String userId) {

		this.cacheManager = cacheManager;
		tSysUserRightMapper = sysUserRightMapper;
		this.bizMenuCacheService = bizMenuCacheService;
		this.userId = userId;
	}

	/**
	 * 获取用户信息并且保存到缓存中
	 */
	public void init() {
		UserInfo userInfo = new UserInfo();
		// init needs this user row to exist, because its getters are called below without a null
		// check.
		TSysUser tSysUser = tSysUserRightMapper.getUserInfo(userId);
		List<TSysOrganization> orgs = tSysUserRightMapper.getUserOrgList(userId);
		List<TSysRole> roles = tSysUserRightMapper.getUserRoleList(userId);
		List<TSysRole> authRoles = tSysUserRightMapper.getUserAuthRoleList(userId);
		List<TSysPosition> positions = tSysUserRightMapper.getUserPosList(userId);

		userInfo.setUserId(tSysUser.getId());
		
		// The extension field is copied only when it holds non-blank text.
		if(StringUtils.isNoneBlank(tSysUser.getExtField_1())) {
			userInfo.setExtField1(tSysUser.getExtField_1());
		}
		userInfo.getUserMap().put("bizframe_curr_user_name", tSysUser.getUserName());
		userInfo.getUserMap().put("bizframe_curr_user_org_id", tSysUser.getOrgId());
		userInfo.getUserMap().put("bizframe_curr_user_passmodifydate", tSysUser.getPassModifyDate());
		userInfo.getUserMap().put("bizframe_curr_user_status", tSysUser.getUserStatus());

		// Org details come from the user's own orgId, and these map entries are added only when
		// that org row is found.
		TSysOrganization userOrg = tSysUserRightMapper.getUserOrgInfo(tSysUser.getOrgId());
		if (userOrg != null) {
			userInfo.getUserMap().put(SessionConstants.ARRT_CURR_USER_ORG_NAME, userOrg.getOrgName());
			userInfo.getUserMap().put("bizframe_curr_user_org_path", userOrg.getOrgPath());
			userInfo.getUserMap().put("bizframe_curr_user_org_level", userOrg.getOrgLevel());
			userInfo.getUserMap().put("bizframe_curr_user_org_dimension", userOrg.getDimension());
			userInfo.getUserMap().put("bizframe_curr_user_org_cate", userOrg.getOrgCate());
			userInfo.getUserMap().put(SessionConstants.ARRT_CURR_USER_ORG_PARENT_ID, userOrg.getParentId());
			userInfo.getUserMap().put(SessionConstants.ARRT_CURR_USER_ORG_MANAGE_ID, userOrg.getManageId());
			userInfo.getUserMap().put(SessionConstants.ARRT_CURR_USER_ORG_POS_CODE, userOrg.getPositionCode());
		}

		// The login record is put in the map only when one exists.
		TSysUserLogin tSysUserLogin = tSysUserRightMapper.getUserLoginInfo(userId);
		if (tSysUserLogin != null) {
			userInfo.getUserMap().put("bizframe_curr_user_login", tSysUserLogin);
		}
		userInfo.setOrgs(orgs);
		userInfo.setRoles(roles);
		userInfo.setAuthRoles(authRoles);


		userInfo.setPositions(positions);

		// 获取用户的业务权限信息
		UserMenuRightParam userMenuRightParam = new UserMenuRightParam();
		userMenuRightParam.setUserId(userId);
		// Read with default "false" and passed through to the rights query unchanged.
		String isHuaXiaBankDb = SysParameterUtil.getProperty("isHuaXiaBankDb", "false");
		userMenuRightParam.setIsHuaXiaBankDb(isHuaXiaBankDb);
		List<TSysUserRight> userRights = tSysUserRightMapper.getUserRightList(userMenuRightParam);
		// The continue means a row lands in at most one of the two sets.
		for (TSysUserRight userRight : userRights) {
			String rightFlag = userRight.getRightFlag();
			String transCode = userRight.getTransCode();
			String subTransCode = userRight.getSubTransCode();
			if(OPERATOR_RIGHT.equals(rightFlag)) {
				addTransCodeAndSubTransCode(transCode, subTransCode);
				continue;
			}
			if(AUTHORIZE_RIGHT.equals(rightFlag)) {
				addAuthTransCodeAndSubTransCode(transCode, subTransCode);
			}
		}
		userInfo.setTransCodeAndSubTransCode(transCodeAndSubTransCode);
		userInfo.setAuthTransCodeAndSubTransCode(authTransCodeAndSubTransCode);
		// Read with default "BIZFRAME"; it filters the menu query and is also the code at which
		// the parent walk stops.
		String BIZ_KIND_CODE = SysParameterUtil.getProperty("biz_kind_code", "BIZFRAME");
		// 获取用户的业务菜单信息，一级菜单
		TSysMenu tsysMenu = new TSysMenu();
		tsysMenu.setKindCode(BIZ_KIND_CODE);
		tsysMenu.setCurrUserId(userId);
		List<TSysMenu> userMenuList = tSysUserRightMapper.getUserMenuList(tsysMenu);
		for (TSysMenu tSysMenu : userMenuList) {
			// The walk uses the same kind code as the menu query.
			String rootCode = findRootCode(BIZ_KIND_CODE, tSysMenu.getMenuCode());
			// Keeps the first-seen order and drops repeats, e.g. two menus under the same
			// first-level menu R add R once.
			if (rootCode != null && !rootCodes.contains(rootCode) ) { 
				rootCodes.add(rootCode);
			}
		}
		userInfo.setRootCodes(rootCodes);
		userInfo.setMenuCodes(menuCodes);
		userInfo.setAllMenuCodes(allMenuCodes);

		// 保存缓存
		HSCache userInfoCache = cacheManager.getCache();
		// Stored under the constructor's userId, which is the key getUserInfo and clear must use.
		userInfoCache.put(userId, userInfo);
	}
	private void addTransCodeAndSubTransCode(String transCode, String subTransCode) {
		// A row is skipped when either code is blank.
		if(StringUtils.isNotBlank(transCode) && StringUtils.isNotBlank(subTransCode)) {
			transCodeAndSubTransCode.add(transCode + SEPARATOR + subTransCode);
		}
	}
	private void addAuthTransCodeAndSubTransCode(String transCode, String subTransCode) {
		if(StringUtils.isNotBlank(transCode) && StringUtils.isNotBlank(subTransCode)) {
			authTransCodeAndSubTransCode.add(transCode + SEPARATOR + subTransCode);
		}
	}
	/**
	 * 登陆用户的缓存用户信息
	 *
	 * @param userId 用户id
	 * @return userInfo 用户信息实体
	 */
	public UserInfo getUserInfo(String userId) {
		HSCache userInfoCache = cacheManager.getCache();
		// Looks up by the argument rather than the field, so one instance can read any user's
		// entry.
		UserInfo userInfo = (UserInfo) userInfoCache.get(userId);
		return userInfo;
	}

	/**
	 * 获取某一具体菜单所在的一级菜单的code
	 * @param kindCode 业务线kindcode
	 * @param menuCode 菜单code
	 * @return 根菜单code
	 */
	private String findRootCode(String kindCode, String menuCode) {
		// No walk is done when both codes are blank or the menu is the top-level bizroot node
		// itself.
		if ((StringUtils.isBlank(kindCode) && StringUtils.isBlank(menuCode)) || MENU_ROOT.equals(menuCode)) { // 顶级菜单不关联菜单，验证
			return null;
		}
		String tmpCode = menuCode;
		Set<String> visitedNode = new HashSet<String>();
		// visitedNode stops the walk if parent codes form a loop; reaching kindCode or a blank
		// code also ends it with null.
		while (!tmpCode.equals(kindCode) && !visitedNode.contains(tmpCode) && tmpCode != null && !"".equals(tmpCode.trim())) {
			TSysMenu TSysMenu = bizMenuCacheService.getSysMenu(kindCode, tmpCode);
			if (TSysMenu == null) { // 如果找不到菜单，则认为该菜单不存在
				break;
			}
			// 更新每个父节点下的子节点列表
			Set<String> menus = menuCodes.get(TSysMenu.getParentCode());
			if (menus == null) {
				menus = new HashSet<String>();
			}
			menus.add(tmpCode);
			menuCodes.put(TSysMenu.getParentCode(), menus);

			if (!allMenuCodes.contains(tmpCode)) {
				allMenuCodes.add(tmpCode);
			}
			// The first menu whose parent is the kind code is the first-level menu, so its code is
			// returned.
			if (TSysMenu.getParentCode().equals(kindCode)) {
				return TSysMenu.getMenuCode();
			}
			visitedNode.add(tmpCode);
			tmpCode = TSysMenu.getParentCode();
		}
		return null;
	}

	/**
	 * 清空指定用户的缓存信息
	 */
	public void clear() {
		HSCache userInfoCache = cacheManager.getCache();
		// The entry is overwritten with null under this instance's userId rather than removed.
		userInfoCache.put(userId, null);
	}
}
