/*
 * Declares the user approval flow. Start and the role and ban handlers take a TSysProcessApproval,
 * while updateUserBan applies a ban flag to one user id directly.
 */
package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.vo.ReturnDto;

public interface IUserProcessApprovelService {
    ReturnDto processStart(TSysProcessApproval processApproval);

    ReturnDto processStatusExecute(String operationInfo);

    ReturnDto handleUserRole(TSysProcessApproval processApproval);

    ReturnDto handleUserBan(TSysProcessApproval processApproval);

    ReturnDto updateUserBan(String userId, String banFlag);
}
