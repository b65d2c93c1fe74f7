/*
 * Adds list queries filtered by a TSysUserDisabledOrg bean, plus one batch delete, to the generic
 * CRUD that tk.mybatis Mapper provides for that entity.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysUserDisabledOrg;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysUserDisabledOrgMapper extends Mapper<TSysUserDisabledOrg> {

	List<TSysUserDisabledOrg> getUserDisabledOrgList(TSysUserDisabledOrg bean);

	List<TSysUserDisabledOrg> getUserDisabledOrgListExact(TSysUserDisabledOrg bean);

	void deleteUserOrgBatchIds(@Param("userId") String userId,@Param("orgIds")  String[] orgIds);
	/**
	 * 根据条件获取被排除机构
	 * @param bean
	 * @return
	 */
	List<TSysUserDisabledOrg> getUserDisabledOrgByCondition(TSysUserDisabledOrg bean);

	/**
	 * 根据机构类别
	 * @param bean
	 * @return
	 */
	List<TSysUserDisabledOrg> getUserDisabledOrgByOrgCate(TSysUserDisabledOrg bean);
	/**
	 * 获取全部被排除机构
	 * @param bean
	 * @return
	 */
	List<TSysUserDisabledOrg> getAllUserDisabledOrgList(TSysUserDisabledOrg bean);

}
