/*
 * Declares two entry points for role applications, both driven by a TSysProcessApproval and
 * answering with a ReturnDto.
 */
package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.vo.ReturnDto;

public interface RoleApplyService {
	/**
	 * 申请角色审批
	 * @param processApproval
	 * @return
	 */
    ReturnDto processStartApplyRole(TSysProcessApproval processApproval);
	
    /** 处理申请角色临时权限*/
	ReturnDto processStartApplyRoleAuth(TSysProcessApproval processApproval);
	
}
