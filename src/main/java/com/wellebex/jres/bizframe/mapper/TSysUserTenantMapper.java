/*
 * Declares MyBatis data access for user-tenant links on top of the tk.mybatis generic Mapper for
 * TSysUserTenant. Batch operations take arrays or lists in a single call. Locking and unlocking
 * both take the same tenantIds array shape.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.GetUserByRoleClassReq;
import com.wellebex.jres.bizframe.bean.GetUserByRoleClassRes;
import com.wellebex.jres.bizframe.domain.TSysUserTenant;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysUserTenantMapper extends Mapper<TSysUserTenant> {

	List<TSysUserTenant> getUserTenantInfo(@Param("userId") String userId);

	void updateLockTenantStatus(@Param("tenantIds") String[] tenantIds);

	void updateUnLockTenantStatus(@Param("tenantIds") String[] tenantIds);

	List<TSysUserTenant> getUserTenantListByConditions(TSysUserTenant userTenant);

	List<String> getUserTenantListByTenantId(@Param("tenantId") String tenantId);

	void insertUserTenantList(List<TSysUserTenant> userTenants);

	void deleteUserTenantByUser(@Param("userId") String userId);

	/**
	 * Both this method and deleteByUserIdsAndTenantIdNull bind their array under the name ids, not
	 * userIds.
	 */
	void deleteByUserIds(@Param("ids") String []userIds);

	List<GetUserByRoleClassRes> getUserByRoleClass(GetUserByRoleClassReq body);

	void deleteByUserIdsAndTenantIdNull(@Param("ids") String[] ids);
}
