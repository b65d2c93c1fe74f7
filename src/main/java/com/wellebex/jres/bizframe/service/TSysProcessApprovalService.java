package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.ProcessApprovalBean;
import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
 * 审批流程表服务
 */
public interface TSysProcessApprovalService extends BaseService<TSysProcessApproval> {
	/**
	 * @description 根据流程ID获取审批流程对象
	 * @param processId 流程ID
	 * @return
	 */
	TSysProcessApproval getProcessApprovalByProcessId(String processId);

	/**
	 * @description 批量删除审批流程
	 * @param ids processIds
	 * @param optionLog optionLog
	 * @return
	 */
	ReturnDto deleteBatchByIds(String[] ids, String optionLog);

	/**
	 * @description 更新审批流程状态
	 * @param processId 流程ID
	 * @param status 状态
	 * @param user 是否有权限
	 * @return
	 */
	ReturnDto updateProcessApprovalByStatus(String processId, String status, String user);

	 /**
	  * Returns the approval processes that match the fields set on queryParam, without paging.
	  */
	 List<TSysProcessApproval> getProcessApprovalList(TSysProcessApproval queryParam);

	/**
	 * @description 获取审批流程列表分页
	 * @param processApprovalBean
	 * @return
	 */
	PageInfo<TSysProcessApproval> getProcessApprovalListByPage(ProcessApprovalBean processApprovalBean);

	 /**
	  * Checks the users string given for an approval process and reports whether it is acceptable;
	  * the users string is passed as a single value, not a list.
	  */
	 boolean checkUsers(String users);

	/**
     * 新增审批
     * @param users
     * @return
     */
    boolean checkUsers1(String users);

	 /**
	  * Paged query over approval processes built from the paging and filter fields of queryParam.
	  */
	 PageInfo<TSysProcessApproval> getProcessApprovalNewListByPage(ProcessApprovalBean queryParam);

}
