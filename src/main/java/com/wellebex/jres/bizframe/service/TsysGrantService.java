/*
 * Declares grant operations on top of BaseService for TsysGrant: save and update of one record,
 * listing by explicit page, batch delete by id array, a rights lookup and an approval-status
 * change.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.GrantRightBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.Map;

public interface TsysGrantService extends BaseService<TsysGrant> {

	ReturnDto save(TsysGrant bean);

    ReturnDto update(TsysGrant bean);

	PageInfo<TsysGrant> getGrantListByPage(int pageNum, int pageSize, TsysGrant bean);
	
	/**
	 * Every id in the array shares one tenant, login, batch and org context and one LogExtBean.
	 */
	ReturnDto deleteBatchByIds(String[] ids, String tenantId, String loginCode, String batchInfo, String orgId, LogExtBean logExtBean);
	
	AuthsObj getUserRightsGrant(GrantRightBean grantRight);
	
	/**
	 * Has the same parameter list as TsysHandoverService.updateApprovalStatus; six of the seven
	 * are Strings passed by position, so their order matters.
	 */
	ReturnDto updateApprovalStatus(String userId, String approvalFlowId, String status, String mark,
			String loginCode, String orgId, LogExtBean logExtBean);

	Map<String, Object> exportUserRightsGrant(String batchInfo, String userId);
}
