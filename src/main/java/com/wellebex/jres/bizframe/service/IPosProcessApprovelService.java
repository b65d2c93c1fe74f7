package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/**
 * Approval flow for positions, covering changes to position type and name and adding or removing
 * roles on a position.
 */
public interface IPosProcessApprovelService {
    /**
     * 岗位审批
     * @param processApproval
     * @return map
     */
    ReturnDto processStart(TSysProcessApproval processApproval);

    /**
     * 执行状态
     * @param posId
     * @return
     */
    ReturnDto processStatusExecute(String posId);

    /**
     * 岗位类型和岗位名称的修改
     * @param processApproval
     * @return
     */
    ReturnDto handlePosType(TSysProcessApproval processApproval);

    /**
     * 岗位添加角色
     * @param processApproval
     * @return
     */
    ReturnDto handlePosRole(TSysProcessApproval processApproval);

    /**
     * 修改岗位的类别和类型
     * @param posId
     * @param ruleId
     * @return
     */
    ReturnDto updatePosType(String posId, String ruleId);

    /**
     * 为岗位添加角色
     * @param posId
     * @param posProcessApproval
     * @return
     */
    ReturnDto updatePosRole(String posId, String posProcessApproval, String operatorId);

    /**
     * 岗位移除role
     * @param processApproval
     * @return
     */
    ReturnDto updateBackPosRole(TSysProcessApproval processApproval);
}
