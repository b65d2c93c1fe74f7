package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
 * 组织体系非体系内用户处理service
 *
 */
public interface IOTExtendService {
	
	/**
	 * 修改用户体系内中内外部用户
	 * @param currentUserID
	 * @param orgId
	 * @param userId
	 * @param workNo
	 * @return
	 */
	ReturnDto updateOuterUserStatus(String currentUserID, String orgId, String userId, String workNo);
	
	/**
	 * 根据系统编码查询对应角色
	 * @return
	 */
	List<TSysRole> getTSysRoleSystemList(String kindCodes);

	/**
	 * 获得系统内外部人员
	 * 
	 * @return
	 */
	List<TSysRoleUser> getSysRoleAndSystemRoleList(String kindCodes);
	
	/**
	 * 分配全局角色
	 * @param workNo 工号
	 * @param roleIds 角色ID
	 * @param userId 操作员ID
	 * @return
	 */
	ReturnDto distributionSystemRole(String workNo, String roleIds, String userId);
	
}
