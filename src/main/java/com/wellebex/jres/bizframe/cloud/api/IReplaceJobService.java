/*
 * Declares the remote operations for replace-job records. saveReplaceJob, applyReplaceJob and
 * processEndReplaceJob each take a TSysReplaceJob entity. updateReplaceJobApprovalStatus takes a
 * ReplaceJobApprovalBean, and there are paged reads alongside. Ids run 113101 to 113107 in
 * declaration order, each apiUrl equal to its method name. Writes answer with a ReturnDto, and no
 * state is held here.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.ReplaceJobApprovalBean;
import com.wellebex.jres.bizframe.bean.TSysReplaceJobBean;
import com.wellebex.jres.bizframe.bean.TSysReplaceJobLogBean;
import com.wellebex.jres.bizframe.domain.TSysReplaceJob;
import com.wellebex.jres.bizframe.domain.TSysReplaceJobLog;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.Map;

/**
 * The log-side reads differ in shape. getReplaceJobLogRightListByPage takes a
 * TSysReplaceJobLogBean and returns TSysUserOrgRight rows, not log rows. getReplaceJobPosNames
 * takes a single TSysReplaceJobLog and returns a String-to-String map. getReplaceJobListByPage
 * filters with TSysReplaceJobBean and returns TSysReplaceJob.
 */
@CloudService
public interface IReplaceJobService {
    /**
     * 功能说明：保存替岗信息
     *
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "113101", apiUrl = "saveReplaceJob")
    ReturnDto saveReplaceJob(TSysReplaceJob bean);

    /**
     * 分页查询替岗列表
     * getReplaceJobListByPage
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "113102", apiUrl = "getReplaceJobListByPage")
    DataSet<TSysReplaceJob> getReplaceJobListByPage(TSysReplaceJobBean bean);

    /**
     * 功能说明：对流程进行end操作
     *
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "113103", apiUrl = "processEndReplaceJob")
    ReturnDto processEndReplaceJob(TSysReplaceJob bean);

    /**
     * 更新替岗流程审批状态
     *
     * updateReplaceJobApprovalStatus
     */
    @CloudFunction(functionId = "113104", apiUrl = "updateReplaceJobApprovalStatus")
    ReturnDto updateReplaceJobApprovalStatus(ReplaceJobApprovalBean bean);

    /**
     * getReplaceJobLogRightListByPage
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "113105", apiUrl = "getReplaceJobLogRightListByPage")
    DataSet<TSysUserOrgRight> getReplaceJobLogRightListByPage(TSysReplaceJobLogBean bean);

    /**
     * getReplaceJobPosNames
     *
     * @param replaceJobLog
     * @return
     */
    @CloudFunction(functionId = "113106", apiUrl = "getReplaceJobPosNames")
    Map<String, String> getReplaceJobPosNames(TSysReplaceJobLog replaceJobLog);

    /**
     * applyReplaceJob
     *
     * @param replaceJod
     * @return
     */
    @CloudFunction(functionId = "113107", apiUrl = "applyReplaceJob")
    ReturnDto applyReplaceJob(TSysReplaceJob replaceJod);
}
