/*
 * Declares the approval flow for replacement-job requests. Each step takes a TSysProcessApproval
 * and reports through a ReturnDto, except the status check, which takes a plain id named roleId.
 */
package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.vo.ReturnDto;

public interface IReplaceJobProcessApprovelService {

    ReturnDto processStart(TSysProcessApproval processApproval);

    ReturnDto processStatusExecute(String roleId);

    ReturnDto handleReplaceJob(TSysProcessApproval processApproval);

    /** 处理代岗临时权限*/
    ReturnDto processReplaceJobAuth(TSysProcessApproval processApproval);

    /** 处理代岗临时权限申请终态 */
    ReturnDto processEndApplyReplaceJobAuth(TSysProcessApproval processApproval);

}
