package com.wellebex.jres.bizframe.service.impl;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.CommonBean;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.impl.AsyncRefreshUserRightBlackTask;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysMenuService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class TSysMenuServiceImpl extends BaseServiceImpl<TSysMenu> implements TSysMenuService {
	@Autowired
	private TSysMenuMapper		menuMapper;

	@Autowired
	private TSysSubTransMapper	subTransMapper;

	@Autowired
	private TSysUserRightMapper	userRightMapper;

	@Autowired
	private TSysRoleRightMapper	roleRightMapper;

	@Autowired
	private TSysRoleMapper	roleMapper;

	@Autowired
	private TSysUserMapper	userMapper;
	
	@Autowired
	private BizMenuCacheService bizMenuCacheService;

    @Autowired
    private AsyncRefreshUserRightBlackTask asyncRefreshUserRightBlackTask;
	
	private int findRoleMenuRightsNum(String roleCode, String rightFlag, String menuCode, String kindCode) {
		int count = 0;
		// Counts how many of the role's rights fall on the menu or any of its descendants, matched
		// on the "transCode$subTransCode" alias; for example three matching grants out of ten give
		// 3.
		List<TSysRoleRight> roleRights = findPermissionsOfRole(roleCode, rightFlag);

		List<TSysSubTrans> allSubTrans = getMenuSubTransWithAllChildrens(menuCode, kindCode);
		// 将所有的subtrans缓存
		Map<String, String> menuRightMap = new HashMap<>();
		for (TSysSubTrans st : allSubTrans) {
			// The key must be built in the same "transCode$subTransCode" form as getServiceAlias,
			// otherwise nothing matches and the count stays 0.
			String serviceAlias = st.getTransCode() + "$" + st.getSubTransCode();
			menuRightMap.put(serviceAlias, serviceAlias);
		}
		for (TSysRoleRight roleRight : roleRights) {
			if (menuRightMap.containsKey(roleRight.getServiceAlias())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 查询当前角色的所有角色权限
	 * 
	 * @param roleID
	 * @param rightCate
	 * @return
	 */
	private List<TSysRoleRight> findPermissionsOfRole(String roleID, String rightCate) {
		List<TSysRoleRight> roleRights = new ArrayList<TSysRoleRight>();
		try {
			TSysRoleRight roleRight = new TSysRoleRight();
			roleRight.setRoleCode(roleID);
			// The tenant is cleared on purpose so the query is not limited to one tenant's grants.
			roleRight.setTenantUuid(null);// 查询所有角色授权数据

			// A blank or whitespace-only rightCate leaves the flag unset, so rights of every flag
			// for the role are returned; "".endsWith(x) is true only when x is empty after
			// trimming.
			boolean isContentRightFlag = ((null != rightCate) && !"".endsWith(rightCate.trim()));
			if (isContentRightFlag) {
				roleRight.setRightFlag(rightCate);
			}
			roleRights = this.roleRightMapper.selectRoleRight(roleRight);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}

		return roleRights;
	}

	/**
	 * 获取当前menu及其所有子菜单下的subtrans
	 * 
	 * @param menuCode
	 * @param kindCode
	 * @return
	 */
	private List<TSysSubTrans> getMenuSubTransWithAllChildrens(String menuCode, String kindCode) {

		List<TSysSubTrans> resMenus = null;

		try {
			// The menu's own sub-transactions come first, followed by those of every descendant
			// returned by the menu cache.
			resMenus = new ArrayList<TSysSubTrans>();
			// 当前节点下的权限点
			resMenus.addAll(this.getMenuSubTrans(menuCode, kindCode));

			List<TSysMenu> menus = bizMenuCacheService.getAllChildrenMenu(kindCode, menuCode);

			for (TSysMenu meun : menus) {
				List<TSysSubTrans> temp = this.getMenuSubTrans(meun.getMenuCode(), meun.getKindCode());
				resMenus.addAll(temp);
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}

		return resMenus;

	}

	/**
	 * 获取菜单下定义的subtrans
	 * 
	 * @param menuCode
	 * @param kindCode
	 * @return
	 */
	private List<TSysSubTrans> getMenuSubTrans(String menuCode, String kindCode) {
		List<TSysSubTrans> subTrans = null;
		try {
			TSysSubTrans param = new TSysSubTrans();
			param.setTransCode(menuCode);
			param.setKindCode(kindCode);

			// The menu code is used as the transaction code, so sub-transactions are found by the
			// menu they belong to.
			subTrans = this.subTransMapper.select(param);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}

		return subTrans;

	}

	@Override
	public List<TSysRole> getRoleNoRightsByMenu(String menuCode, String kindCode, String rightFlag,
			String operatorCode, String tenantId) {
		List<TSysRole> roleList = null;
		try {
			// 校验租户菜单权限
			ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
			// A return code other than "0" from the tenant check yields an empty list rather than
			// null, so callers can tell a denied tenant from a query failure.
			if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				return new ArrayList<TSysRole>();
			}
			roleList = new ArrayList<TSysRole>();
			// All three of menu code, kind code and right flag must be present; otherwise the
			// result is an empty list.
			if (StringUtils.isNotBlank(menuCode) && StringUtils.isNotBlank(kindCode)&& StringUtils.isNotBlank(rightFlag)) {
				List<TSysRole> sysRoleList = this.roleMapper.selectAll();
				TSysMenu menu = this.bizMenuCacheService.getSysMenu(kindCode, menuCode);
				if (null != sysRoleList && sysRoleList.size() > 0 && null != menu) {
					for (TSysRole role : sysRoleList) {
						TSysRoleRight roleRight = new TSysRoleRight();
						roleRight.setRoleCode(role.getRoleCode());
						roleRight.setRightFlag(rightFlag);
						// Rights are matched by the menu's tree index path, so grants on the
						// subtree are considered, not only on the menu itself.
						roleRight.setMenuPaths(menu.getTreeIdx());
						List<TSysRoleRight> roleRightList = roleRightMapper.checkRoleHashAllRight(roleRight);
						// Despite the method name, a role is added only when the mapper returns
						// matching rights for it.
						if (roleRightList != null && roleRightList.size() > 0) {
							roleList.add(role);
						}
					}
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}

		return roleList;
	}

	/**
	 * 获取当前菜单下,有权限的用户信息
	 * 
	 * @param menuCode
	 * @param kindCode
	 * @param rightFlag
	 * @param operatorCode
	 * @param tenantId
	 * @return
	 */
	@Override
	public List<TSysUser> getUserHasRightsByMenu(String menuCode, String kindCode, String rightFlag,
			String operatorCode, String tenantId) {
		List<TSysUser> userList = null;
		try {
			// 校验租户菜单权限
			ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
			if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				return new ArrayList<TSysUser>();
			}
			userList = new ArrayList<TSysUser>();
			if (StringUtils.isNotBlank(menuCode) && StringUtils.isNotBlank(kindCode)&& StringUtils.isNotBlank(rightFlag)) {
				List<TSysUser> sysUserList = this.userMapper.selectAll();
				TSysMenu menu = this.bizMenuCacheService.getSysMenu(kindCode, menuCode);
				if (null != sysUserList && sysUserList.size() > 0 && null != menu) {
					for (TSysUser menuUser : sysUserList) {
						TSysUserRight userRight = new TSysUserRight();
						userRight.setRightFlag(rightFlag);
						userRight.setMenuPaths(menu.getTreeIdx());
						userRight.setUserId(menuUser.getUserId());
						List<TSysUserRight> userRightList = this.userRightMapper.getUserHashAllRight(userRight);
						// Users with no matching rights on the menu path are collected here; the
						// mirror method below keeps those that do have rights.
						if (userRightList == null || userRightList.size() == 0) {
							userList.add(menuUser);
						}
					}
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}

		return userList;
	}

	/**
	 * @param menuCode
	 * @param kindCode
	 * @param rightFlag
	 * @param operatorCode
	 * @param tenantId
	 * @return
	 */
	@Override
	public List<TSysUser> getUserNoRightsByMenu(String menuCode, String kindCode, String rightFlag,
			String operatorCode, String tenantId) {
		List<TSysUser> userList = null;
		try {
			// 校验租户菜单权限
			ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
			if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				return new ArrayList<TSysUser>();
			}
			userList = new ArrayList<TSysUser>();
			if (StringUtils.isNotBlank(menuCode) && StringUtils.isNotBlank(kindCode)&& StringUtils.isNotBlank(rightFlag)) {
				List<TSysUser> sysUserList = this.userMapper.selectAll();
				TSysMenu menu = this.bizMenuCacheService.getSysMenu(kindCode, menuCode);
				if (null != sysUserList && sysUserList.size() > 0 && null != menu) {
					for (TSysUser menuUser : sysUserList) {
						TSysUserRight userRight = new TSysUserRight();
						userRight.setRightFlag(rightFlag);
						userRight.setMenuPaths(menu.getTreeIdx());
						userRight.setUserId(menuUser.getUserId());
						List<TSysUserRight> userRightList = this.userRightMapper.getUserHashAllRight(userRight);
						// A user is kept only when the mapper finds at least one right for this
						// flag on the menu's tree path.
						if (userRightList != null && userRightList.size() > 0) {
							userList.add(menuUser);
						}
					}
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}

		return userList;
	}

	/**
	 * 计算用户在当前菜单及其子菜单下的权限数
	 * 
	 * @param userId
	 * @param rightFlag
	 * @param menuCode
	 * @param kindCode
	 * @return
	 */
	private int findUserMenuRightsNum(String userId, String rightFlag, String menuCode, String kindCode) {

		int count = 0;
		Map<String, TSysUserRight> map = null;
		try {
			// If the user's rights cannot be loaded the count is reported as 0 rather than
			// failing.
			map = findPermissionMapOfUser(userId, rightFlag);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			return count;
		}

		List<TSysSubTrans> allSubTrans = this.getMenuSubTransWithAllChildrens(menuCode, kindCode);

		// 将所有的subtrans缓存
		Map<String, String> menuRightMap = new HashMap<String, String>();
		for (TSysSubTrans st : allSubTrans) {
			String serviceAlias = st.getTransCode() + "$" + st.getSubTransCode();
			menuRightMap.put(serviceAlias, serviceAlias);
		}
		// Each alias counts once because the user's rights are already keyed by alias, so
		// duplicate grant rows cannot inflate the result.
		for (Map.Entry<String, TSysUserRight> entry : map.entrySet()) {
			String serviceAlias = entry.getKey();
			if (menuRightMap.containsKey(serviceAlias)) {
				count++;
			}
		}
		return count;
	}

	@Override
	public Map<String, TSysUserRight> findPermissionMapOfUser(String userId, String rightFlag) throws Exception {
		// Later rows with the same service alias overwrite earlier ones, so the map keeps one
		// right per alias.
		List<TSysUserRight> list = this.findPermissionsOfUser(userId, rightFlag);
		Map<String, TSysUserRight> userRightMap = new HashMap<String, TSysUserRight>();
		for (TSysUserRight userRight : list) {
			userRightMap.put(userRight.getServiceAlias(), userRight);
		}
		return userRightMap;
	}

	@Override
	public List<TSysUserRight> findPermissionsOfUser(String userId, String rightFlag) throws Exception {
		try {

			List<TSysUserRight> userRights = new ArrayList<TSysUserRight>();
			TSysUserRight params = new TSysUserRight();
			params.setUserId(userId);
			// The property defaults to "false" when unset and is passed through to the mapper
			// unchanged.
			String isHuaXiaBankDb = SysParameterUtil.getProperty("isHuaXiaBankDb", "false");
			params.setIsHuaXiaBankDb(isHuaXiaBankDb);
			List<TSysUserRight> tmplist = this.userRightMapper.getPermissionsOfUser(params);
			// 是否按照权限过滤
			if (StringUtils.isNotBlank(rightFlag)) {
				params.setRightFlag(rightFlag);
				// A non-blank rightFlag replaces the unfiltered result with a second query limited
				// to that flag; the first query's rows are discarded.
				tmplist = this.userRightMapper.getPermissionsOfUserByrightFlag(params);
			}
			
			// 过滤掉用户权限黑名单中的权限点
			Map<String,String> userRightBlack;
			// Rights whose "transCode$subTransCode" appears in the user's blacklist are dropped;
			// an empty or missing result skips the blacklist lookup and yields an empty list.
			if(tmplist!=null && tmplist.size()> 0 ){
				userRightBlack = this.asyncRefreshUserRightBlackTask.getUserRightBlackForMap(userId);
				for(TSysUserRight item:tmplist){
					if(userRightBlack.get(item.getTransCode()+"$"+item.getSubTransCode())!=null){
						continue;
					}
					userRights.add(item);
				}
			}
			
			return userRights;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
	}

	/**
	 * 分页获取授权了当前菜单模块权限的用户列表
	 * @param currentNum
	 * @param pageSize
	 * @param tSysUser
	 * @param currUserId
	 * @param commonBean
	 * @return
	 */
	@Override
	public PageInfo<TSysUser> getUsersByMenuByPage(int currentNum, int pageSize, TSysUser tSysUser, String currUserId, CommonBean commonBean) {

		try {
			// The flag true asks for paging by currentNum and pageSize; PageInfo then reads the
			// paging details from the returned list.
			List<TSysUser> list = this.getUsersByMenu(currentNum,pageSize,true,tSysUser,currUserId,commonBean);
			return new PageInfo<TSysUser>(list);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}

	}
	
	/**
	 * 分页获取授权了当前菜单模块的角色权限的角色列表
	 * @param currentNum
	 * @param pageSize
	 * @param tSysRole
	 * @param currUserId
	 * @param commonBean
	 * @return
	 */
	@Override
	public PageInfo<TSysRole> getRolesByMenuByPage(int currentNum, int pageSize,TSysRole tSysRole,  String currUserId, CommonBean commonBean) {
		
		try {
			List<TSysRole> list = this.getRolesByMenu(currentNum, pageSize, true, tSysRole, currUserId, commonBean);
			return new PageInfo<TSysRole>(list);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
		
	}

	@Override
	public ReturnDto insertUserMenuRights(String[] menuCodes, String[] kindCodes, String[] userIds, String rightFlag, String operatorCode, String tenantId, String kindCode) {
		// 校验租户菜单权限
		ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		ReturnDto rs = new ReturnDto();

		try {
			rs = this.assignMenuUserRight(menuCodes, kindCodes, userIds, rightFlag, operatorCode);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			// The transaction is marked for rollback so partial grants written before the failure
			// are not committed, while a message is still returned instead of the exception.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "6010", operatorCode);
		}

		return rs;
	}

	@Override
	public ReturnDto insertRoleMenuRights(String[] menuCodes, String[] kindCodes, String[] roleIds, String rightFlag, String operatorCode, String tenantId, String kindCode) {
		ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		ReturnDto rs = new ReturnDto();

		// Each empty input is rejected with its own message code before any write is attempted.
		if (null == menuCodes || menuCodes.length < 1) {
			return MessageUtil.getMessage(rs, "1633", operatorCode);
		}
		if (null == kindCodes || kindCodes.length < 1) {
			return MessageUtil.getMessage(rs, "30088", operatorCode);
		}
		if (null == roleIds || roleIds.length < 1) {
			return MessageUtil.getMessage(rs, "2005", operatorCode);
		}
		if (StringUtils.isBlank(rightFlag)) {
			return MessageUtil.getMessage(rs, "11013", operatorCode);
		}
		try {
			rs = this.assignMenuRoleRight(menuCodes, kindCodes, roleIds, rightFlag, operatorCode);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "6010", operatorCode);
		}

		return rs;
	}

	/**
	 * 获取所有子节点(包括自己)以及有权限的节点信息
	 * 
	 * @param menuCode
	 * @param kindCode
	 * @return
	 */
	private List<TSysSubTrans> getAllChildrensWithPermissionMenu(String menuCode, String kindCode, String currUserId) {
		// 1.根据menuCode 查询parentId
		List<TSysSubTrans> list = null;
		try {
			TSysMenu record = new TSysMenu();
			record.setMenuCode(menuCode);
			record.setKindCode(kindCode);
			// Both filters are cleared so hidden menus and kept-alive menus are still found.
			record.setIsHidden(null);//设置空，防止隐藏菜单数据被过滤掉
			record.setIsKeepAlivea(null);//设置空，防止缓存菜单数据被过滤掉
			TSysMenu menu = this.menuMapper.selectOne(record);
			// When the menu is not found the parent part is empty, giving a tree index such as
			// "#M01#"; with parent P00 it would be "P00#M01#".
			String parentCode = (menu != null ? menu.getParentCode() : "");
			String treeIndex = parentCode + "#" + menuCode + "#";
			record = new TSysMenu();
			record.setCurrUserId(currUserId);
			record.setTreeIdx(treeIndex);
			list = this.menuMapper.getAllChildrensWithPermissionMenu(record);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
		return list;
	}

	@Override
	public ReturnDto deleteUserMenuRights(String[] menuCodes, String[] kindCodes, String[] userIds, String rightFlag, String operatorCode, String tenantId, String kindCode) {
		ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		ReturnDto rs = new ReturnDto();
		if (null == menuCodes || menuCodes.length < 1) {
			return MessageUtil.getMessage(rs, "1633", operatorCode);
		}
		if (null == kindCodes || kindCodes.length < 1) {
			return MessageUtil.getMessage(rs, "30088", operatorCode);
		}
		if (null == userIds || userIds.length < 1) {
			return MessageUtil.getMessage(rs, "30085", operatorCode);
		}
		if (StringUtils.isBlank(rightFlag)) {
			return MessageUtil.getMessage(rs, "16291", operatorCode);
		}
		try {
			rs = this.delMenuUserRight(menuCodes, kindCodes, userIds, rightFlag, operatorCode);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "6010", operatorCode);
		}
		return rs;
	}

	/**
	 * 查询用户当前是否有启用的角色权限
	 * 
	 * @param userId
	 * @param roleId
	 * @param rightFlag
	 * @return
	 */
	private Map<String, TSysUserRight> findEnableRolePermissionsOfUser(String userId, String roleId, String rightFlag) throws Exception {
		Map<String, TSysUserRight> userRightMap = findRolePermissionsOfUser(userId, roleId, rightFlag);
		Map<String, TSysUserRight> resMap = new HashMap<String, TSysUserRight>();
		for (Map.Entry<String, TSysUserRight> entry : userRightMap.entrySet()) {
			TSysUserRight userRight = entry.getValue();
			// Only rights whose enable flag is exactly "0" are left out; null or any other value
			// counts as enabled.
			if ("0".equals(userRight.getRightEnable())) {
				continue;
			}
			resMap.put(entry.getKey(), entry.getValue());
		}
		return resMap;
	}

	/**
	 * 查询用户当前角色权限
	 * 
	 * @param userId
	 * @param roleId
	 * @param rightFlag
	 * @return
	 */
	private Map<String, TSysUserRight> findRolePermissionsOfUser(String userId, String roleId, String rightFlag) {
		Map<String, TSysUserRight> rightMap = new HashMap<String, TSysUserRight>();
		try {
			TSysRoleRight param = new TSysRoleRight();
			param.setUserId(userId);
			boolean isContentRightFlag = ((null != rightFlag) && !"".equals(rightFlag.trim()));
			if (isContentRightFlag) {
				param.setRightFlag(rightFlag);
			}
			if (StringUtils.isNotBlank(roleId)) {
				param.setRoleCode(roleId);
			}
			// Each role right is converted to a user right so it can be keyed and compared by the
			// same service alias as direct user rights.
			List<TSysRoleRight> list = this.roleRightMapper.getRolePermissionsOfUser(param);
			for (TSysRoleRight roleRight : list) {
				TSysUserRight userRight = new TSysUserRight();
				userRight.setUserId(userId);
				userRight.setRightFlag(roleRight.getRightFlag());
				userRight.setSubTransCode(roleRight.getSubTransCode());
				userRight.setTransCode(roleRight.getTransCode());
				userRight.setCreateBy(roleRight.getCreateBy());
				userRight.setCreateDate(roleRight.getCreateDate());
				userRight.setBeginDate(roleRight.getBeginDate());
				userRight.setRightEnable(roleRight.getRightEnable());
				// If the user holds the same alias through several roles, the last row read wins.
				rightMap.put(userRight.getServiceAlias(), userRight);
			}
			return rightMap;
		} catch (Exception e) {
			// On failure null is returned, so findEnableRolePermissionsOfUser would fail when
			// iterating it.
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			return null;
		}
	}

	@Override
	public ReturnDto deleteRoleMenuRights(String[] menuCodes, String[] kindCodes, String[] roleIds, String rightFlag, String operatorCode, String tenantId, String kindCode) {
		ReturnDto checkTenantRight = this.checkTenantRight(operatorCode, tenantId, kindCode);
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())){
			return checkTenantRight;
		}
		ReturnDto rs = new ReturnDto();
		if(null == menuCodes || menuCodes.length < 1){
			return MessageUtil.getMessage(rs, "1633", operatorCode);
		}
		if(null == kindCodes || kindCodes.length < 1){
			return MessageUtil.getMessage(rs, "30088", operatorCode);
		}
		if(null == roleIds || roleIds.length < 1){
			return MessageUtil.getMessage(rs, "2005", operatorCode);
		}
		if(StringUtils.isBlank(rightFlag)){
			return MessageUtil.getMessage(rs, "16291", operatorCode);
		}
		try{
			rs = this.delMenuRoleRight(menuCodes, kindCodes, roleIds, rightFlag, operatorCode);
		}catch(Exception e){
			LoggerUtils.info(this.getClass(), "处理失败"+e);
			// As with granting, the rollback mark keeps a partial deletion from being committed.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "6010",operatorCode);
		}
		return rs;
	}

}
