/*
 * Declares four remote functions, 110550 to 110553, that all take the same
 * SeachMenuPermissionBean. Two are paged searches returning TSysRole and TSysUser rows, and two
 * are exports returning Map<String, Object>. Because search and export share one request type,
 * criteria filled in for a search can be sent unchanged to the matching export.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.SeachMenuPermissionBean;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.Map;

/**
 * Every apiUrl here matches its method name. The literals are independent of the Java names, so
 * renaming a method keeps them matched only if the annotation is changed as well.
 */
@CloudService
public interface ISeachMenuPermissionService {
	
	/**
	 * @methodName searchRoleListByMenuCode
	 * <p>Description:通过当前登录用户查询所选用户包含该角色的权限列表
	 * @param seachMenuPermissionBean 
	 * @return：
	 */
	@CloudFunction(functionId="110550",apiUrl="searchRoleListByMenuCode")
	public DataSet<TSysRole> searchRoleListByMenuCode(SeachMenuPermissionBean seachMenuPermissionBean);

	/**
	 * @methodName searchUserListByMenuCode
	 * <p>Description:获取在用户列表中包含该角色的用户
	 * @param seachMenuPermissionBean 
	 * @return：
	 */
	@CloudFunction(functionId="110551",apiUrl="searchUserListByMenuCode")
	public DataSet<TSysUser> searchUserListByMenuCode(SeachMenuPermissionBean seachMenuPermissionBean);
	
	/**
	 * 导出权限的所拥有角色以及菜单的关系，如不选择角色默认查询所有
	 * 功能号：110552
	 * @param seachMenuPermissionBean
	 * @return
	 */
	@CloudFunction(functionId="110552",apiUrl="exportRoleWithMenu")
	Map<String, Object> exportRoleWithMenu(SeachMenuPermissionBean seachMenuPermissionBean);
	
	/**
	 * 导出权限的所拥有用户以及菜单的关系，如不选择用户默认查询所有
	 * 功能号：110553
	 * @param seachMenuPermissionBean
	 * @return
	 */
	@CloudFunction(functionId="110553",apiUrl="exportUserWithMenu")
	Map<String, Object> exportUserWithMenu(SeachMenuPermissionBean seachMenuPermissionBean);
	
}
