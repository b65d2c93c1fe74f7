/*
 * Declares the MyBatis mapper for TSysOrgUser records; several statements here return
 * TSysOrganization objects for a user instead of TSysOrgUser rows.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysOrgUserMapper extends Mapper<TSysOrgUser>{

	public List<TSysOrgUser> getOrgUserList();

	public void deleteBatchByIds(@Param("ids")String[] ids);

	public void insertOrgUser(@Param("list")List<TSysOrgUser> orgUserList);

	public List<TSysOrganization> getOrgUserListByUserId(TSysOrgUser orgUser);

	public List<TSysOrganization> getOrgUserListByUserIdWithOutAuth(TSysOrgUser orgUser);

	public void deleteByUserIds(@Param("ids")String[] ids);

	@MapKey("userId")
	public Map<String, TSysOrganization> findAllResultUserLogin();

	public List<TSysOrgUser> getOrgUserListById(@Param("userId")String userId);

	public TSysOrgUser getOrgUserForTenant(TSysOrgUser orgUser);

	public void updateBankOrgUserByOrgId(@Param("targetOrgId")String targetOrgId, @Param("orgId")String orgId);

}
