/*
 * Maintains the organizations a user is barred from. Save and delete go to the disabled-org
 * service, and only a result with return code "0" triggers a user-change message through
 * UserMsgMQ. A delete also writes an operation log entry whenever the result carries error info.
 * List queries replace a null filter with an empty one and copy a PageInfo into a DataSet.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.cloud.api.IUserDisabledOrgService;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.domain.TSysUserDisabledOrg;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysUserDisabledOrgService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 用户禁用组织维护
 * @类名称：@see UserDisabledOrgServiceImpl.java
 * @内容摘要：用户禁用组织维护
 */
@CloudComponent
public class UserDisabledOrgServiceImpl implements IUserDisabledOrgService{
	
	@Autowired 
	private TSysUserDisabledOrgService tSysUserDisabledOrgService;
	@Autowired
	private UserMsgMQ userMsgMQ;
	@Autowired
	private TSysLogService tSysLogService;


	/**
	 * The message uses the userId and operatorCode of the saved object and is sent only after the
	 * service reports code "0"; on any other code, the ReturnDto is simply returned.
	 */
	public ReturnDto saveUserDisabledOrg(TSysUserDisabledOrg u) {
		ReturnDto returnDto = tSysUserDisabledOrgService.saveUserDisabledOrg(u);
		if(StringUtil.equals(returnDto.getReturn_code(), "0")){
			userMsgMQ.forbidOrgChangeSendMsg(u.getUserId(), "9999", u.getOperatorCode(), "1026");
		}
		return returnDto;
	}

	/**
	 * userId, orgIds and ip are read null-safely, and the device details are copied into a
	 * LogExtBean. That same LogExtBean goes to both the delete call and any failure log, so both
	 * records carry the same machine data.
	 */
	public ReturnDto deletUserDisabledOrg(TSysUserDisabledOrg param) {
		String userId = (param == null) ? null : param.getUserId();
		String orgIds = (param == null) ? null : param.getOrgIds();
		String ip = (param == null) ? null : param.getIp();

		LogExtBean extInfo = new LogExtBean();
		if(param!=null){
			extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
			extInfo.setComputerName(param.getComputerName());
			extInfo.setCpu(param.getCpu());
			extInfo.setCurrMac(param.getCurrMac());
		}

		ReturnDto returnDto =  tSysUserDisabledOrgService.deletUserDisabledOrg(userId, orgIds,param.getOperatorCode(),ip,extInfo);
		// Same message call as on save; only the last literal argument differs.
		if(StringUtil.equals(returnDto.getReturn_code(), "0")){
			userMsgMQ.forbidOrgChangeSendMsg(userId, "9999", param.getOperatorCode(), "1027");
		}
		// The log is written whenever error_info is non-blank, whatever the return code. Its text
		// holds the userId and the service's error message.
		if(StringUtil.isNotBlank(returnDto.getError_info())){
			tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
					BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_DISABLEDORG.getCode(),
					"用户编号:"+userId+"用户禁用组织失败，失败原因:"+returnDto.getError_info(), null,extInfo);
		}
		return returnDto;
	}

	public DataSet<TSysUserDisabledOrg> getUserDisabledOrgListByPage(TSysUserDisabledOrg u) {
		if(u == null){
			u = new TSysUserDisabledOrg();
		}
	
		PageInfo<TSysUserDisabledOrg> pageInfo = tSysUserDisabledOrgService.getUserDisabledOrgListByPage(u);
		DataSet<TSysUserDisabledOrg> dataSet = new DataSet<TSysUserDisabledOrg>();
		if(pageInfo!=null){
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}
	
	
	/**
	 * The filter, including null, goes to the service unchanged.
	 */
	public List<TSysUserDisabledOrg> getUserDisabledOrgByUserId(TSysUserDisabledOrg u) {
		return tSysUserDisabledOrgService.getUserDisabledOrgByUserId(u);
	}
	
	/**
	 * Same null handling and DataSet conversion as the paged query above, but through the
	 * service's all-records query.
	 */
	public DataSet<TSysUserDisabledOrg> getAllUserDisabledOrgListByPage(TSysUserDisabledOrg u) {
		if(u == null){
			u = new TSysUserDisabledOrg();
		}
		PageInfo<TSysUserDisabledOrg> pageInfo = tSysUserDisabledOrgService.getAllUserDisabledOrgListByPage(u);
		DataSet<TSysUserDisabledOrg> dataSet = new DataSet<TSysUserDisabledOrg>();
		if(pageInfo!=null){
			dataSet.setRows(pageInfo.getList());
			dataSet.setTotal(pageInfo.getTotal());
		}
		return dataSet;
	}

}
