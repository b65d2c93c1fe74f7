package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/**
 * Approval flow for handing over rights: start, check status, execute, update, roll back and reach
 * the final state, each driven by a TSysProcessApproval.
 */
public interface IGrantProcessApprovalService {

	/**
	 * 移交审批
	 * @param processApproval
	 * @return
	 */
	ReturnDto processStart(TSysProcessApproval processApproval);

	/**
	 * 执行状态
	 * @param applyRecordId
	 * @return
	 */
	ReturnDto processStatusExecute(String applyRecordId);

	/**
	 * 执行
	 * @param processApproval
	 */
	ReturnDto handleGrant(TSysProcessApproval processApproval);

	/**
	 * 申請審批
	 * @param processApproval
	 */
	void processStartApplyGrant(TSysProcessApproval processApproval);

	/**
	 * 申请回退
	 * @param processApproval
	 */
	void processEndApplyGrant(TSysProcessApproval processApproval);
	
	/**
	 * 更新移交数据操作
	 * @param processApproval
	 * @return
	 */
	ReturnDto updateGrant(TSysProcessApproval processApproval);

	/**
	 * 申请终态
	 * @param processApproval
	 * @return 
	 */
	ReturnDto processActiveEndApplyGrant(TSysProcessApproval processApproval);
	
}
