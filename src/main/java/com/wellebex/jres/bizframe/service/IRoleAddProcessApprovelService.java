/*
 * Declares the role-addition approval flow. Starting and handling take a TSysProcessApproval,
 * while the status check and completion take plain string ids.
 */
package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.vo.ReturnDto;

public interface IRoleAddProcessApprovelService {
    ReturnDto processStart(TSysProcessApproval processApproval);

    ReturnDto processStatusExecute(String roleId);
    ReturnDto handleRoleType(TSysProcessApproval processApproval);
    ReturnDto completeRoleAdd(String approvalId,String operatorId);
}
