/*
 * Declares reverse permission searches that return PageInfo pages: roles holding an operation
 * code, a user's direct and indirect roles, a role's users, and roles or positions linked to a
 * position or role code. Most of them take paging as boxed Integer pageNum and pageSize, which may
 * arrive as null. The user search takes only its bean.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.UserRoleSearchBean;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysRole;

public interface TSysPermissionSearchService {


	/**
	 * 反向搜索：搜素指定操作ID所拥有权限的角色、用户<br>
	 * @param code 操作ID
	 * @return
	 */
	PageInfo<TSysRole> getRoleListByMenuCode(String code,String type,String userId,String loginId,
			Integer pageNum,Integer pageSize);
	
	/**
	 * 反向搜索：搜素指定用户的直接和间接拥有角色，间接拥有角色包括用户的业务和组织机构的角色<br>
	 * @param tSysUserRoleSearchBean 用户查询条件
	 * @return
	 */
	PageInfo<UserRoleSearchBean> getUserRoleListByUser(UserRoleSearchBean tSysUserRoleSearchBean);
	
	/**
	 * 反向搜索：搜素指定角色的用户，不包括岗位用户<br>
	 * @param roleCode 角色ID
	 * @return
	 */
	PageInfo<UserRoleSearchBean> getRoleUserListByRole(String roleCode,Integer pageNum,Integer pageSize);
	
	/**
	 * 反向搜索：搜素用户拥有指定岗位的业务角色<br>
	 * @param roleCode 岗位ID
	 * @return
	 */
	PageInfo<UserRoleSearchBean> getOrgRoleByPositionCode(String roleCode,String tenantId,
			Integer pageNum,Integer pageSize);
	
	/**
	 * Pages the positions tied to a role code, filtered by status.
	 */
	PageInfo<TSysPosition> getOrgPositionByRoleCodePage(String roleCode,String status,
			Integer pageNum,Integer pageSize);


}
