/*
 * Builds and dispatches branch change notifications, but only when the isSendMsg system parameter
 * is true. Each method turns branch data into a field map and wraps it with the inherited
 * setPushMap, adding the business type and operator. The result is stored as a TSysSendMsg row
 * with a fresh UUID, unhandled status and routing key branchOrgInfo, then handed to the inherited
 * send.
 */
package com.wellebex.jres.bizframe.server;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysBranch;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jrescloud.common.util.UUID;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BranchOrgMQ extends BizframeMQ{
	@Autowired
	private TSysSendMsgMapper tSysSendMsgMapper;
	
	/**
	 * Carries seven branch columns; the operator code is read from the branch itself, whereas the
	 * delete path receives it as an argument.
	 */
	public void saveBranchOrgSendMsg(TSysBranch tSysBranch, String bizType) {
		// The parameter defaults to false, so with no setting nothing is built, stored or sent.
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
		if(flag) {
			TSysSendMsg msg = new TSysSendMsg();
			Map<String,Object> dataMap = new HashMap<>() ;
			dataMap.put("branch_id",tSysBranch.getBranchId());
			dataMap.put("org_id",tSysBranch.getOrgId());
			dataMap.put("branch_name",tSysBranch.getBranchName());
			dataMap.put("address",tSysBranch.getAddress());
			dataMap.put("currency",tSysBranch.getCurrency());
			dataMap.put("cust_code",tSysBranch.getCustCode());
			dataMap.put("logo",tSysBranch.getLogo());
			Map<String,Object> pushMap=setPushMap(dataMap, bizType, tSysBranch.getOperatorCode());
			msg.setId(UUID.randomUUID().toString());
			msg.setPushDate(new Date());
			msg.setPushData(JSON.toJSONString(pushMap));
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			msg.setRoutingKey("branchOrgInfo");
			// The row is inserted before send is invoked, so the stored record exists by the time
			// send runs with the same push map.
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg,pushMap);
		}
	}

  
	public void deleteBranchOrgSendMsg(String branchIds, String bizType, String operationCode) {
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
		if(flag){
			// Each comma-separated id yields its own message carrying only branch_id, so "B1,B2"
			// produces two rows and two sends; branchIds must be non-null here.
			String[] branchs = branchIds.split(",");
			for(int i=0;i<branchs.length;i++){
				TSysSendMsg msg = new TSysSendMsg();
				Map<String,Object> map = new HashMap<>() ;
				map.put("branch_id",branchs[i]);
				Map<String,Object> pushMap=setPushMap(map, bizType, operationCode);
				msg.setId(UUID.randomUUID().toString());
				msg.setPushDate(new Date());
				msg.setPushData(JSON.toJSONString(pushMap));
				msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
				msg.setRoutingKey("branchOrgInfo");
				tSysSendMsgMapper.insertTSysSendMsg(msg);
				send(msg,pushMap);
			}
		}
	}

}
