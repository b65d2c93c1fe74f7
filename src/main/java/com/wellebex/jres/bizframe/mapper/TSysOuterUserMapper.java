/*
 * Declares the MyBatis mapper for TSysOuterUser records, adding a batch insert from a list bound
 * as list, a delete by userId, a list query and a status update over a tenantIds array.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysOuterUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysOuterUserMapper extends Mapper<TSysOuterUser>{

	public void insertOuterUser(@Param("list")List<TSysOuterUser> list);

	public void deleteBatchByUserId(@Param("userId")String userId);

	public List<TSysOuterUser> getOuterUserList(TSysOuterUser tsysOuterUser);

	public void updateUserStatus(@Param("userStatus")String userStatus,@Param("userId")String userId,@Param("tenantIds")String[] tenantIds);
	
}
