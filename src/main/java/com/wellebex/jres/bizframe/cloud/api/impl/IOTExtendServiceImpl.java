/*
 * Wraps the external-system user extension service for cloud callers. Status updates and
 * system-role assignments are first written through the service. Only when it reports return code
 * "0" is a user message published to the queue. The two role lookups pass straight through.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.wellebex.jres.bizframe.cloud.api.IOTExtendService;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysOTExtendService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/** 
* <p>外部系统用户信息扩展接口 </p> 
*/ 
@CloudComponent  
public class IOTExtendServiceImpl implements IOTExtendService{
	/**
	 * Message publisher, used only after a service call has succeeded.
	 */
	@Autowired
    private UserMsgMQ userMsgMq; 
    
	@Autowired
	private TSysOTExtendService tsysOTExtendService;
	
	@Override
	public ReturnDto updateOuterUserStatus(String status, String userId, String tenantIds, String operatorCode){
		ReturnDto rs = tsysOTExtendService.updateUserSystemStatus( status,  userId,  tenantIds,  operatorCode);
		//用户重新回调,发送外部用户status修改消息
		if("0".equals(rs.getReturn_code())){
			// tenantIds must be non-null once the update succeeds. One message is sent per
			// comma-separated entry, so "t1,t2" gives two sends, each with the same userId, status
			// and type "1003". The tenant value itself is not part of the message.
			String[] tenantId = tenantIds.split(",");
			for (int i = 0; i < tenantId.length; i++) {
				userMsgMq.outerUserStatusSendMsg(userId,status,"1003");
			}
		}
		return rs;
	}
	
	@Override
	public List<TSysRole> getTSysRoleSystemList(String tenantId){
		
		return tsysOTExtendService.getTSysRoleSystemList(tenantId);
	}

	@Override
	public List<TSysRoleUser> getSysRoleAndSystemRoleList(String userId){
		
		return tsysOTExtendService.getSysRoleAndSystemRoleList(userId);
	}

	@Override
	public ReturnDto distributionSystemRole(String userId, String tenantRoles, String operatorCode) {
		ReturnDto rs = tsysOTExtendService.insertDistributionSystemRole(userId,tenantRoles,operatorCode);
		//用户回调,外部用户分配角色回调
		if(rs.getReturn_code().equals("0")){ 
			userMsgMq.otUserRoleSendMsg(userId,tenantRoles,"1004");
		}
		return rs;
	}

}
