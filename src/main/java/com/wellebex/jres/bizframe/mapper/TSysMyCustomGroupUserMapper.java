/*
 * Declares the MyBatis mapper for TSysMyCustomGroupUser records, with statements keyed by a
 * groupId, optionally with a userIds array, beside the inherited tk.mybatis CRUD methods.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysMyCustomGroupUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysMyCustomGroupUserMapper extends Mapper<TSysMyCustomGroupUser>{

	public List<TSysMyCustomGroupUser> getMyCustomGroupUserListByPage(TSysMyCustomGroupUser tSysMyCustomGroupUser);

	public void deleteMyCustomGroupUserByGroupId(@Param("groupId")String groupId);

	public void deleteMyCustomGroupUserByUserIds(@Param("groupId")String groupId,@Param("userIds")String[] userIds);

	/**
	 * Single-object return, so MyBatis gives null when no row matches and throws
	 * TooManyResultsException when more than one does.
	 */
	public TSysMyCustomGroupUser selectOneEntry(TSysMyCustomGroupUser myCustomGroupUser);

	public void insertEntry(TSysMyCustomGroupUser tsysMyCustomGroupUser);
	
}
