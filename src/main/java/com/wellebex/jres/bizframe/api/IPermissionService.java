/*
 * Declares the contract for menu and button rights. It reads the rights of a user or a role, saves
 * or removes role and user rights, copies rights from one role or user to another, records
 * per-user rights exclusions and lists the menus tied to a role. Reads return an AuthsObj, a Map
 * of String to String, or MenuTreeNode lists. Every write returns a ReturnDto.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.PermissionBean;
import com.wellebex.jres.bizframe.domain.TSysUserRightExclude;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;
import java.util.Map;

/**
 * menuCodes and buttonCodes are each passed as a single String. The role and user right writes
 * also carry tenant, system, org, position and an isAuth flag, all as Strings.
 */
public interface IPermissionService {
    /****************权限等级分类权限列表****************/
   AuthsObj getUserRights(PermissionBean permissionBean);
    /****************获取用户权限列表****************/
    Map<String,String> getUserPermissions(String operatorNo,String systemCode);
    /****************获取角色权限列表****************/
    AuthsObj getRoleRights(PermissionBean permissionBean);
    /****************保存或删除角色权限****************/
    ReturnDto processRoleRight(String roleCode,String menuCodes,String buttonCodes,String operatorNo,String tenantId,String systemCode,String orgIds,String positionCode,String isAuth);
    /****************保存或删除用户权限****************/
    ReturnDto processUserRight(String userId,String menuCodes,String buttonCodes,String operatorNo, String tenantId, String systemCode,String orgId, String positionCode,String isAuth);
    /****************复制角色权限****************/
    ReturnDto copyRoleRight(String copyRoleId,String roleId, String operatorNo, String tenantId, String systemCode,String orgId, String positionCode);
    /****************复制人员权限****************/
    ReturnDto copyUserRoles(String copyuserId,String userId, String operatorNo, String tenantId, String systemCode);
    /****************单独处理某个人员的权限****************/
    Map<String,String> getUserAuthPermissions(String userId, String systemCode);

    /**
     * This is the only write here that takes a whole domain object, a TSysUserRightExclude, plus
     * the acting operator number, instead of loose String arguments.
     */
    ReturnDto saveUserRightExclude(TSysUserRightExclude tSysUserRightExclude,String operatorNo);
    /****************通过角色获取菜单****************/
	List<MenuTreeNode> getMenuByRoleCode(PermissionBean permissionBean);
}
