/*
 * Declares handover operations on top of BaseService for TsysHandover. They cover the handover
 * record itself and, per handover id, the role, position and rights assignments of a list of
 * UserTenant entries. Most methods take tenant, login and org strings by position, and that order
 * differs between methods, so each call's argument order needs checking.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.SimpleUserBean;
import com.wellebex.jres.bizframe.bean.UserTenant;
import com.wellebex.jres.bizframe.domain.TsysHandover;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TsysHandoverService extends BaseService<TsysHandover> {
	
	/**
	 * save takes the login code, where update takes batchInfo.
	 */
	ReturnDto save(TsysHandover bean, String loginCode);

	ReturnDto update(TsysHandover bean, String batchInfo);
	
	PageInfo<TsysHandover> getHandoverListByPage(int pageNum, int pageSize, TsysHandover bean);
	
	ReturnDto deleteBatchByIds(String[] ids, String tenantId, String loginCode, String batchInfo);

	/**
	 * One isEffective int accompanies the whole id array.
	 */
	ReturnDto saveBatchOptByIds(@Param("ids") String[] ids, int isEffective, String tenantId, String loginCode,
			String batchInfo, String orgId, LogExtBean logExtBean);

	/**
	 * isRest is a boxed Boolean, so the signature admits null.
	 */
	ReturnDto updateRoleUser(String tenantId, String loginCode, String orgId, String batchInfo, String id,
			List<UserTenant> userTenants, Boolean isRest);

	ReturnDto deleteRoleUserByUserCode(String id, String tenantId, String loginCode, String orgId);

	/**
	 * id and batchInfo sit in the reverse order of updateRoleUser and updatePosUser, and there is
	 * no isRest flag; both are Strings, so a swap compiles silently.
	 */
	ReturnDto updateUserRight(String tenantId, String loginCode, String orgId, String id, String batchInfo, List<UserTenant> userTenants);

	ReturnDto deleteUserRightByUserId(String id, String tenantId, String loginCode, String orgId);
	
	PageInfo<SimpleUserBean> getUserHandoverListByPage(SimpleUserBean bean);

	/**
	 * Same signature as updateRoleUser, applied to position assignments.
	 */
	ReturnDto updatePosUser(String tenantId, String loginCode, String orgId, String batchInfo, String id,
			List<UserTenant> userTenants, Boolean isRest);

	ReturnDto deletePosUserByUserCode(String id, String tenantId, String loginCode, String orgId);

	ReturnDto updateApprovalStatus(String userId, String approvalFlowId, String status, String mark,
			String loginCode, String orgId, LogExtBean logExtBean);
}
