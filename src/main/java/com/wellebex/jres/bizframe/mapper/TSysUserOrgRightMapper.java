/*
 * Adds one query returning organization ids as strings to tk.mybatis generic CRUD for
 * TSysUserOrgRight.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;

import java.util.List;

import tk.mybatis.mapper.common.Mapper;

public interface TSysUserOrgRightMapper extends Mapper<TSysUserOrgRight> {

	public List<String> getOrgIdByUserId(TSysUserOrgRight bean);
}
