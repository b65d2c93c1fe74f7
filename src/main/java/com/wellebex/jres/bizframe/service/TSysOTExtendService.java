package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
 * Operations that link tenant management systems to roles, keyed by the login id.
 */
public interface TSysOTExtendService {

	/**
	 * 获取租户管理系统关联角色列表<br>
	 * 
	 * @param loginId
	 * @return 系统角色列表
	 */
	List<TSysRole> getTSysRoleSystemList(String loginId);

	/**
	 * 根据系统代码查询当前租户下拥有的角色<br>
	 * 
	 * @param loginId
	 * @return 角色用户列表
	 */
	List<TSysRoleUser> getSysRoleAndSystemRoleList(String loginId);

	/**
	 * 根据租户ID修改是否可用状态<br>
	 * 
	 * @param tenantId
	 *            ：实虚租户Id
	 * @return 处理结果
	 */
	ReturnDto updateUserSystemStatus(String tenantId, String status,
			String loginId, String userId);

	/**
	 * 用户菜单权限分配保存权限同时保存系统用户关联<br>
	 * 
	 * @param userId
	 * @param tenantId
	 * @param operator
	 * @return
	 */
	public ReturnDto insertDistributionSystemRole(String userId,
			String tenantId, String operator);

}
