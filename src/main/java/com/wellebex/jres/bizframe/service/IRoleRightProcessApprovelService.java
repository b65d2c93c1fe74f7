/*
 * Declares the role-right approval flow. Start and handling take a TSysProcessApproval, while the
 * status check and complateRoleRight take plain ids.
 */
package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.vo.ReturnDto;

public interface IRoleRightProcessApprovelService {
    ReturnDto processStart(TSysProcessApproval processApproval);

    ReturnDto processStatusExecute(String roleId);
    ReturnDto handleRoleRightType(TSysProcessApproval processApproval);
    ReturnDto complateRoleRight(String approvalId, String roleId);
}
