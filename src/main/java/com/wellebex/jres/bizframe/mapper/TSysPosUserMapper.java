/*
 * Declares the MyBatis mapper for TSysPositionUser records, adding lookups by userId or
 * positionCode and inserts and deletes driven by lists bound as list.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.PosBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysPosUserMapper extends Mapper<TSysPositionUser> {

	/**
	 * Takes a list of TSysPositionUser objects bound as list, not an ids array like
	 * deleteByUserIds.
	 */
	public void deleteBatchByIds(@Param("list")List<TSysPositionUser> posUserListForDel);

	public void deletePosUserByUserId(@Param("userId")String userId);

	public void insertPosUser(@Param("list")List<TSysPositionUser> posUserList);

	public List<TSysPosition> getPositionListByUserId(@Param("userId")String userId);

	public List<TSysPositionUser> getUserByPositionCode(@Param("positionCode")String positionCode);

	public void deleteByUserIds(@Param("ids")String[] ids);

	public List<TSysUserBean> getAllUserPostList(@Param("positionCode")String positionCode);

	/**
	 * Single-object return, so it gives null on no match and MyBatis throws
	 * TooManyResultsException on more than one.
	 */
	public TSysPositionUser getPosUserForTenant(TSysPositionUser posUser);

	/**
	 * Takes a PosBean and returns a list of strings rather than a single status value.
	 */
	public List<String> checkPosUserApprovalStatus(PosBean tSysPositionBean);

	public List<TSysPosition> getUserPosListByPage(TSysPositionUser queryPosUserInfo);

	public List<TSysPositionUser> getPosUserByUserId(@Param("userId")String userId);

	public List<TSysPositionUser> getPosUserByPosCode(@Param("positionCode")String positionCode);
	
}
