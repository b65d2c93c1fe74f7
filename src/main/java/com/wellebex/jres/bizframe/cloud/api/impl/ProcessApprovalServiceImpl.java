/*
 * Handles an approval workflow as a cloud component: starting approvals, approving or rejecting
 * stored approval records, cancelling pending ones, and creating a follow-up approval chained to
 * an approved one, plus paged lists and log lookup. Each operation that works on an existing
 * record loads it by process id through processApprovalService, checks the stored status and
 * bizStatus, then writes new values back. Results come back as a ReturnDto whose code is "0" on
 * success or "-1" with a message looked up by key. A later step, such as execution or updating the
 * related record, runs only when the previous step returned "0".
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetProcessLogByProcessIdBean;
import com.wellebex.jres.bizframe.bean.ProcessApprovalBean;
import com.wellebex.jres.bizframe.bean.ProcessApprovalLog;
import com.wellebex.jres.bizframe.bean.ProcessStatusExecuteRequestBean;
import com.wellebex.jres.bizframe.cloud.api.IProcessApprovalService;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.ProcessApprovaFactory;
import com.wellebex.jres.bizframe.common.util.ProcessApprovalEnum;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.server.ProcessApprovalMQ;
import com.wellebex.jres.bizframe.service.TSysProcessApprovalService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class ProcessApprovalServiceImpl implements IProcessApprovalService {
    /**
     * Reads and updates approval records by process id; every operation in this class goes through
     * it.
     */
    @Autowired
    private TSysProcessApprovalService processApprovalService;
    
    /**
     * Builds the actual start and execution work for an approval.
     */
    @Autowired
    private ProcessApprovaFactory processApprovaFactory;
    
    /**
     * Sends synchronous messages to create follow-up approvals and fetch approval logs.
     */
    @Autowired
    private ProcessApprovalMQ  processApprovalMQ;
    
	/**
	 * 审批开始
	 * @param bean
	 * @return
	 */
	@Override
	public ReturnDto processStart(
			TSysProcessApproval bean) {
		// A null request yields null rather than an error ReturnDto, so callers must check for
		// null.
		if (null == bean) {
			return null;
		}
		
		return processApprovaFactory.createStart(bean);
	}

	/**
	 * 审批执行（通过/驳回）
	 * @param bean
	 * @return
	 */
	@Override
	public ReturnDto processStatusExecute(
			ProcessStatusExecuteRequestBean bean) {
		// Null input returns null; the process id is checked before the status, so a request
		// missing both reports 18009.
		if (null == bean) {
			return null;
		}
		
		ReturnDto rs = new ReturnDto();
		
		if (StringUtil.isBlank(bean.getProcessId())) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18009", null));
			return rs;
		}
		
		if (StringUtil.isBlank(bean.getStatus())) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51007", null));
			return rs;
		}
		
		//获取审批详情
		TSysProcessApproval obj = processApprovalService.getProcessApprovalByProcessId(bean.getProcessId());
		// Stored statuses 0, 9, 99 and 8 count as closed. In this class, 0 is set on approve, 9 on
		// reject, 99 by updateProcessByStatus and 8 after a follow-up is created.
		if (null != obj) {
			//已处理完毕的流程不可再执行
			if (StringUtil.equals("0", obj.getStatus())
					|| StringUtil.equals("9", obj.getStatus())
					|| StringUtil.equals("99", obj.getStatus())
					|| StringUtil.equals("8", obj.getStatus())) {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51012", null));
				return rs;
			}
			
			// Request status "0" means approve and "1" means reject; any other value gives 51020.
			// today is compared as a plain integer against the record's startDate and endDate.
			if (StringUtil.equals("0", bean.getStatus())) {
				//查询当前日期
				int today = DateUtil.getYearMonthDay(new Date());
				// Status and endTime are set before branching, so each approve path saves them.
				obj.setStatus(bean.getStatus());
				obj.setEndTime(new Date());
				//预约生效且尚未生效
				if (StringUtil.equals("2", obj.getExecutionWay()) && obj.getStartDate() > today) {
					rs = processApprovalService.update(obj, null);
					return rs;
				}
				
				//已到结束日期
				if (null != obj.getEndDate() && obj.getEndDate() != 0 && today >= obj.getEndDate()) {
					obj.setBizStatus("2");
					rs = processApprovalService.update(obj, null);
					return rs;
				}
				
				// A null or 0 endDate both mean no end date, giving bizStatus "2". A future
				// endDate gives "1", which is the state addProcessWithRightEnd requires.
				if (obj.getEndDate() == null || obj.getEndDate() == 0) {
					obj.setBizStatus("2");
				} else {
					obj.setBizStatus("1");
				}
				//更新流程审批
				rs = processApprovalService.update(obj, null);
				// Execution runs only after the update succeeds; otherwise the update's failure
				// result is returned.
				if (StringUtil.equals("0", rs.getReturn_code())) {
					//流程审批执行
					rs = processApprovaFactory.createExecute(obj);
				}
				
			} else if (StringUtil.equals("1", bean.getStatus())) {
				// Rejection is stored as status "9", not as the request's "1".
				obj.setStatus("9");
				obj.setEndTime(new Date());
				//更新状态
				rs = processApprovalService.update(obj, null);
				//更新关联的审批
				if (StringUtil.equals("0", rs.getReturn_code()) && StringUtils.isNotBlank(obj.getRelatedProcessId())) {
					rs = processApprovalService.updateProcessApprovalByStatus(obj.getRelatedProcessId(), "0", null);
				}
			} else {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51020", null));
			}
		} else {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51009", null));
		}
		
		return rs;
	}

	/**
	 * 获取审批列表
	 * @param bean
	 * @return
	 */
	@Override
	public DataSet<TSysProcessApproval> getProcessApprovalListByPage(
			ProcessApprovalBean bean) {
		// A null page result yields an empty DataSet with rows and total left unset.
		PageInfo<TSysProcessApproval> pageInfo = processApprovalService.getProcessApprovalListByPage(bean);
		DataSet<TSysProcessApproval> dataSet = new DataSet<>();
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

	/**
	 * 获取审批日志
	 * @param bean
	 * @return
	 */
	@Override
	public List<ProcessApprovalLog> getProcessLogByProcessId(
			GetProcessLogByProcessIdBean bean) {
		// A null bean, a blank id, an unknown record or a record without a creator all give an
		// empty list.
		if (null != bean && !StringUtil.isBlank(bean.getProcessId())) {
			TSysProcessApproval obj = processApprovalService.getProcessApprovalByProcessId(bean.getProcessId());
			if (null != obj) {
				if (StringUtil.isNotBlank(obj.getCreateUserId())) {
					// The caller's bean is changed: its userId is replaced by the record creator's
					// id before the log request (biz type "1899") is sent.
					bean.setUserId(obj.getCreateUserId());
					return processApprovalMQ.getProcessLogMsgSync(bean, "1899", null);
				}
			}
		}
		return new ArrayList<>();
	}

	/**
	 * 更新流程状态
	 * @param bean
	 * @return
	 */
	@Override
	public ReturnDto updateProcessByStatus(
			ProcessStatusExecuteRequestBean bean) {
		if (null == bean) {
			return null;
		}
		ReturnDto rs = new ReturnDto();
		
		if (StringUtil.isBlank(bean.getProcessId())) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18009", null));
			return rs;
		}
		
		if (StringUtil.isBlank(bean.getStatus())) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51007", null));
			return rs;
		}
		
		// Only status "99" is accepted here, so this method can only move a record to that one
		// state.
		if (!StringUtil.equals("99", bean.getStatus())) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51020", null));
			return rs;
		}
		
		TSysProcessApproval obj = processApprovalService.getProcessApprovalByProcessId(bean.getProcessId());
		// A missing record gives 51009, and a record in the wrong state gives 51021.
		if (null != obj) {
			//仅处理状态为0或2且业务状态为0的流程
			if (!(StringUtil.equals("0", obj.getStatus())
					|| StringUtil.equals("2", obj.getStatus())) 
					|| !StringUtil.equals("0", obj.getBizStatus())) {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51021", null));
			} else {
				//修改流程审批状态
				rs = processApprovalService.updateProcessApprovalByStatus(bean.getProcessId(), bean.getStatus(), null);
				
				//更新关联的审批
				if (StringUtil.equals("0", rs.getReturn_code()) && StringUtils.isNotBlank(obj.getRelatedProcessId())) {
					rs = processApprovalService.updateProcessApprovalByStatus(obj.getRelatedProcessId(), "0", null);
				}
			}
		} else {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51009", null));
		}
		
		return rs;
	}

	/**
	 * 权限内审批
	 * @param bean
	 * @return
	 */
	@Override
	public ReturnDto addProcessWithRightEnd(TSysProcessApproval bean) {
		// Only a record approved with a future end date (status "0", bizStatus "1", as set by
		// processStatusExecute) can get a follow-up; otherwise 51024.
		if (null == bean) {
			return null;
		}
		ReturnDto rs = new ReturnDto();
		
		if (StringUtil.isBlank(bean.getProcessId())) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18009", null));
			return rs;
		}
		
		TSysProcessApproval obj = processApprovalService.getProcessApprovalByProcessId(bean.getProcessId());
		if (null != obj) {
			//仅处理状态为0且业务状态为1的流程
			if (!(StringUtil.equals("0", obj.getStatus()))
					|| !StringUtil.equals("1", obj.getBizStatus())) {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51024", null));
				return rs;
			}
			
			TSysProcessApproval t = new TSysProcessApproval();
			//类型对应的业务线路
			String bizType = null;
			// Source types 2, 5, 6, 7 and 8 map to follow-up types 11 to 15 with biz types "1811"
			// to "1815". Any other type gives 51023.
			if (ProcessApprovalEnum.PROCESS_APPROVAL_2.getCode().equals(obj.getProcessType())) {
				t.setProcessType(ProcessApprovalEnum.PROCESS_APPROVAL_11.getCode());
				t.setProcessName(ProcessApprovalEnum.PROCESS_APPROVAL_11.getText());
				bizType = "1811";
			} else if (ProcessApprovalEnum.PROCESS_APPROVAL_5.getCode().equals(obj.getProcessType())) {
				t.setProcessType(ProcessApprovalEnum.PROCESS_APPROVAL_12.getCode());
				t.setProcessName(ProcessApprovalEnum.PROCESS_APPROVAL_12.getText());
				bizType = "1812";
			} else if (ProcessApprovalEnum.PROCESS_APPROVAL_6.getCode().equals(obj.getProcessType())) {
				t.setProcessType(ProcessApprovalEnum.PROCESS_APPROVAL_13.getCode());
				t.setProcessName(ProcessApprovalEnum.PROCESS_APPROVAL_13.getText());
				bizType = "1813";
			} else if (ProcessApprovalEnum.PROCESS_APPROVAL_7.getCode().equals(obj.getProcessType())) {
				t.setProcessType(ProcessApprovalEnum.PROCESS_APPROVAL_14.getCode());
				t.setProcessName(ProcessApprovalEnum.PROCESS_APPROVAL_14.getText());
				bizType = "1814";
			} else if (ProcessApprovalEnum.PROCESS_APPROVAL_8.getCode().equals(obj.getProcessType())) {
				t.setProcessType(ProcessApprovalEnum.PROCESS_APPROVAL_15.getCode());
				t.setProcessName(ProcessApprovalEnum.PROCESS_APPROVAL_15.getText());
				bizType = "1815";
			} else {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51023", null));
				return rs;
			}
			
			//组织参数
			t.setStatus("2");
			t.setBizStatus("0");
			t.setRelatedProcessId(obj.getProcessId());
			t.setRemark(bean.getRemark());
			t.setAttachment(bean.getAttachment());
			t.setAttachmentName(bean.getAttachmentName());
			t.setExecutionWay("1");
			t.setStartDate(0);
			t.setEndDate(0);
			t.setOperatorCode(bean.getOperatorCode());
			
			// Applicant, organisation, reason and data come from the original record, while
			// remark, attachment and operator come from the request.
			t.setReason(obj.getReason());
			t.setDataJson(obj.getDataJson());
			t.setCreateUserId(obj.getCreateUserId());
			t.setCreateUserName(obj.getCreateUserName());
			t.setProposerUserId(obj.getProposerUserId());
			t.setProposerUserName(obj.getProposerUserName());
			t.setOrgId(obj.getOrgId());
			t.setOrgName(obj.getOrgName());
			t.setIphone(obj.getIphone());
			t.setCreateTime(new Date());
			
			// The original is marked "8" only after the message send succeeds, so a failed send
			// leaves it open. Status "8" then blocks further execution of the original.
			rs = processApprovalMQ.startProcessMsgSync(t, bizType, bean.getOperatorCode());
			//更新原流程状态
			if (StringUtil.equals("0", rs.getReturn_code())) {
				rs = processApprovalService.updateProcessApprovalByStatus(obj.getProcessId(), "8", null);
			}
		} else {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51009", null));
		}
		
		return rs;
	}

	/**
	 * Works like getProcessApprovalListByPage but uses the service's "New" listing query; a null
	 * page gives an empty DataSet.
	 */
	@Override
	public DataSet<TSysProcessApproval> getProcessApprovalNewListByPage(
			ProcessApprovalBean bean) {
		PageInfo<TSysProcessApproval> pageInfo = processApprovalService.getProcessApprovalNewListByPage(bean);
		DataSet<TSysProcessApproval> dataSet = new DataSet<>();
		if (pageInfo != null) {
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

}
