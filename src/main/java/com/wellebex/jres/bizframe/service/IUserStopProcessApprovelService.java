/*
 * Declares the user-stop approval flow. Besides start, status and handling, it pairs
 * updateStopUser with updateBackStopUser, so a stop is applied and rolled back from the same
 * TSysProcessApproval.
 */
package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.vo.ReturnDto;

public interface IUserStopProcessApprovelService {

	public ReturnDto processStart(TSysProcessApproval processApproval);

	public ReturnDto processStatusExecute(String userId);

	public ReturnDto handleUserStop(TSysProcessApproval processApproval);

	/**
	 * 给用户停用标识
	 * @param processApproval
	 * @return
	 */
	public ReturnDto updateStopUser(TSysProcessApproval processApproval);
	/**
	 * 给用户回退启用
	 * @param processApproval
	 * @return
	 */
	public ReturnDto updateBackStopUser(TSysProcessApproval processApproval);
}
