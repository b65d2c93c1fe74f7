/*
 * Declares the MyBatis mapper for TSysLimitRole records. Extending the tk.mybatis Mapper brings in
 * the generic single-table CRUD methods. MyBatis binds each method declared here to the mapped
 * statement with the same id, and annotated arguments reach it under their @Param names.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysLimitRole;
import com.wellebex.jres.bizframe.domain.TSysRole;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysLimitRoleMapper extends Mapper<TSysLimitRole>{

	public List<TSysLimitRole> getLimitRoleListByPage(TSysLimitRole limitRole);

	public void deleteBatchByIds(@Param("ids")String[] ids);

	/**
	 * Takes the role codes as an array named roleCodes and returns TSysRole objects, not
	 * TSysLimitRole ones.
	 */
	public List<TSysRole> getRoleNameList(@Param("roleCodes")String[] roleCodes);

	public List<TSysLimitRole> getLimitRoleList(@Param("roleCode")String roleCode);

	public List<TSysRole> getCmsLimitRoleList(@Param("useScope")String useScope,@Param("orgId")String orgId,
			@Param("roleCode")String roleCode);

	public List<TSysRole> getCmsSalesDepartmentLimitRoleList(@Param("useScope")String useScope,
			@Param("roleCate")String roleCate, @Param("roleCode")String roleCode);

	public void deleteLimitRoleByCodes(@Param("ids")String[] ids);

	/**
	 * currDate is a boxed Integer, so null can reach the statement alongside the three string
	 * filters.
	 */
	public List<TSysLimitRole> getAllUserLimitRoleListByPage(@Param("userId")String userId,@Param("userName")String userName,
			@Param("orgId")String orgId, @Param("currDate")Integer currDate);

	public List<TSysLimitRole> getLimitRoleListByPageForCms(TSysLimitRole limitRole);

}
