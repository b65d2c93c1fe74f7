/*
 * Declares the remote operations of an approval process: starting one, executing or updating its
 * status, ending it with addProcessWithRightEnd, and reading processes and their logs.
 * processStart and addProcessWithRightEnd take a TSysProcessApproval entity. The two status calls
 * share ProcessStatusExecuteRequestBean, and every write returns a ReturnDto. Ids run from 109901
 * to 109907 in declaration order. The interface itself fixes no order between start, status and
 * end calls.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetProcessLogByProcessIdBean;
import com.wellebex.jres.bizframe.bean.ProcessApprovalBean;
import com.wellebex.jres.bizframe.bean.ProcessApprovalLog;
import com.wellebex.jres.bizframe.bean.ProcessStatusExecuteRequestBean;
import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * Of the reads, only getProcessLogByProcessId returns a plain List, of ProcessApprovalLog, built
 * from a GetProcessLogByProcessIdBean. The two list queries return DataSet<TSysProcessApproval>.
 */
@CloudService
public interface IProcessApprovalService {

    /**
     * 功能说明：对流程进行启动操作
     *
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "109901", apiUrl = "processStart")
    ReturnDto processStart(TSysProcessApproval bean);

    /**
     * 执行流程状态变更
     *
     * processStatusExecute
     */
    @CloudFunction(functionId = "109902", apiUrl = "processStatusExecute")
    ReturnDto processStatusExecute(ProcessStatusExecuteRequestBean requestBean);

    /**
     * 分页查询流程审批列表
     */
    @CloudFunction(functionId = "109903", apiUrl = "getProcessApprovalListByPage")
    DataSet<TSysProcessApproval> getProcessApprovalListByPage(ProcessApprovalBean bean);

    /**
     * 获取流程日志
     * */
    @CloudFunction(functionId = "109904", apiUrl = "getProcessLogByProcessId")
    List<ProcessApprovalLog> getProcessLogByProcessId(GetProcessLogByProcessIdBean bean);

    /**
     * 功能说明：更新流程审批人
     */
    @CloudFunction(functionId = "109905", apiUrl = "updateProcessByStatus")
    ReturnDto updateProcessByStatus(ProcessStatusExecuteRequestBean requestBean);

    /**
     * 功能说明：对流程进行end操作
     *
     * @param bean
     * @return
     */
    @CloudFunction(functionId = "109906", apiUrl = "addProcessWithRightEnd")
    ReturnDto addProcessWithRightEnd(TSysProcessApproval bean);
    
    /**
     * Same input (ProcessApprovalBean) and output (DataSet<TSysProcessApproval>) as
     * getProcessApprovalListByPage (109903). The two differ only in id 109907 and API name, so
     * choosing one over the other selects a different registered operation.
     */
    @CloudFunction(functionId = "109907", apiUrl = "getProcessApprovalNewListByPage")
    DataSet<TSysProcessApproval> getProcessApprovalNewListByPage(ProcessApprovalBean bean);
}
