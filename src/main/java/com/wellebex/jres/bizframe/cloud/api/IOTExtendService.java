package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

@CloudService
public interface IOTExtendService {

	/**
	 * 功能描述：租户管理员锁定/解锁本租户的用户
	 * @param status status 待修改的状态
	 * @param userId user_id 待修改状态的用户id
	 * @param tenantIds tenant_ids 当前管理员所在的租户聚合——id
	 * @param operatorCode operator_code 当前操作者id
	 * @return ReturnDto 状态码标识成功或者失败
	 *
	 */
	@CloudFunction(functionId = "130000", apiUrl = "updateOuterUserStatus")
	public ReturnDto updateOuterUserStatus(@CloudFunctionParam(value = "status") String status,
			   				             	@CloudFunctionParam(value = "user_id") String userId,
			             				 	@CloudFunctionParam(value = "tenant_ids") String tenantIds,
			           			     	 	@CloudFunctionParam(value = "operator_code") String operatorCode);

	/**
	 * 功能描述：查询租户的系统管理员角色
	 * @param tenantId tenant_id 待查询的租户id
	 * @return List<TSysRole> 包含的所有系统管理员角色
	 */
	@CloudFunction(functionId = "130001", apiUrl = "getTSysRoleSystemList")
	public List<TSysRole> getTSysRoleSystemList(@CloudFunctionParam(value = "tenant_id") String tenantId);

	/**
	 * 功能描述：查询某用户的管理员角色（包括系统管理员和一般管理员）
	 * @param userId user_id 待查询的用户id
	 * @return List<TSysRoleUser> 包含的所有管理员角色（包括系统管理员和一般管理员）
	 */
	@CloudFunction(functionId = "130002", apiUrl = "getSysRoleAndSystemRoleList")
	public List<TSysRoleUser> getSysRoleAndSystemRoleList(@CloudFunctionParam(value = "user_id") String userId);

	/**
	 * 功能描述：不同租户系统管理员给自己租户内的子管理员分配系统角色
	 * @param userId user_id 待分配的用户id
	 * @param tenantRoles 待保存的用户的系统管理员角色
	 * @param operatorCode operator_code 当前操作者id
	 * @return ReturnDto 状态码标识成功或者失败
	 */
	@CloudFunction(functionId = "130003", apiUrl = "distributionSystemRole")
	public ReturnDto distributionSystemRole(@CloudFunctionParam(value = "user_id") String userId,
							 				@CloudFunctionParam(value = "tenant_roles") String tenantRoles,
							 				@CloudFunctionParam(value = "operator_code") String operatorCode);

}
