/*
 * Declares a MyBatis mapper that does not extend the tk.mybatis Mapper, so it offers only the five
 * lookups declared here and no generic CRUD methods.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.UserRoleSearchBean;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysRole;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TSysPermissionSearchMapper {

	/**
	 * The four strings reach the statement as separately named parameters, any of which may be
	 * null when passed.
	 */
	public List<TSysRole> getRoleListByMenuCode(
			@Param("transCode") String transCode,
			@Param("subTransCode") String subTransCode,
			@Param("subTransName") String subTransName,
			@Param("rightFlag") String rightFlag);

	public List<UserRoleSearchBean> getUserRoleListByUser(UserRoleSearchBean searchBean);

	public List<UserRoleSearchBean> getRoleUserListByRole(@Param("roleCode") String roleCode);

	public List<UserRoleSearchBean> getOrgRoleByPositionCode(@Param("positionCode") String positionCode);

	public List<TSysPosition> getOrgPositionByRoleCode(@Param("roleCode") String roleCode);

}
