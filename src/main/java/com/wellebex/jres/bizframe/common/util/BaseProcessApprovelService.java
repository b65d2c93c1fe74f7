package com.wellebex.jres.bizframe.common.util;

import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/**
 * 流程审批服务的基类：每种审批流程都要实现发起和执行状态两步
 */
public abstract class BaseProcessApprovelService {

    /**
     * 流程发起：校验并补全审批单
     */
    public abstract ReturnDto processStart(TSysProcessApproval processApproval);

    /**
     * 流程执行状态
     */
    public abstract ReturnDto processStatusExecute(String processId);
}
