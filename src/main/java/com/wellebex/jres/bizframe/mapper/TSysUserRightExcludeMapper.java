/*
 * Adds a delete by entity, a batch insert over a list bound as list, and a parameterless update to
 * tk.mybatis generic CRUD for TSysUserRightExclude.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysUserRightExclude;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysUserRightExcludeMapper extends Mapper<TSysUserRightExclude> {

	/**
	 * 删除人员菜单排除
	 * @param usersRight
	 */
	void deleteUserRightExclude(TSysUserRightExclude usersRight);

	/**
	 * 插入人员菜单排除
	 * @param usersRights
	 */
	void insertUserRightExclude(@Param("list")List<TSysUserRightExclude> usersRights);
	
	/**
	 * Takes no argument and returns nothing, so the caller gets no count of rows the statement
	 * changed.
	 */
	void batchUpdateTenantUuid();
}
