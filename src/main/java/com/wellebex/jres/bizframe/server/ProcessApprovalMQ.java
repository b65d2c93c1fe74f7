/*
 * Sends process-approval requests and process-log queries over the message channel and waits for
 * the reply, but only when the isSendMsg system parameter is true. Both methods wrap the caller's
 * bean as JSON under msg_data, with biz_type beside it. They record a TSysSendMsg row as
 * unhandled, then pass the same map and row to the inherited pushAndReceive. A reply code of "0"
 * counts as success, and the reply's data is read as the result.
 */
package com.wellebex.jres.bizframe.server;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.GetProcessLogByProcessIdBean;
import com.wellebex.jres.bizframe.bean.ProcessApprovalLog;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.mapper.TSysProcessApprovalMapper;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jres.bizframe.vo.MsgDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.common.util.UUID;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProcessApprovalMQ extends BizframeMQ{
	private static final Logger log = LoggerFactory.getLogger(ProcessApprovalMQ.class);
	@Autowired
	private TSysSendMsgMapper tSysSendMsgMapper;
	@Autowired
	private TSysProcessApprovalMapper tSysProcessApprovalMapper;
	
	/**
	 * Returns rs with return_code "-1" and a localized message in three cases: sending is off
	 * (60017), the reply code is not "0" (51001), or the reply carries a blank process id (18009).
	 * On success rs comes back with no code set here.
	 */
	public ReturnDto startProcessMsgSync(TSysProcessApproval bean, String bizType, String operatorCode) {
		ReturnDto rs = new ReturnDto();
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if (flag) {
			TSysSendMsg msg = new TSysSendMsg();
			Map<String, Object> pushMap = new HashMap<String, Object>();
			pushMap.put("biz_type", bizType);
			pushMap.put("msg_data", JSON.toJSONString(bean));
			msg.setRoutingKey("processApprovaleInfo");
			msg.setId(UUID.randomUUID().toString());
			msg.setPushDate(new Date());
			msg.setPushData(JSON.toJSONString(pushMap));
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			// The row is inserted before the push, so it already exists under msg's id when msg is
			// handed to pushAndReceive.
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			MsgDto msgDto = pushAndReceive("bizframeProcessApprovalOutPut", pushMap, "processApprovaleInfo", msg, operatorCode);
			if(msgDto.getCode().equals("0")) {
				// The reply data is cast to String. The approval record is stored only after the
				// remote process id is copied onto bean, so a saved row never lacks its process
				// id.
				String processId = (String) msgDto.getData();
				if(StringUtils.isNotBlank(processId)) {
					bean.setProcessId(processId);
					tSysProcessApprovalMapper.insert(bean);
				}else {
					rs.setReturn_code("-1");
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18009", operatorCode));
					return rs;
				} 
			}else {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("51001", operatorCode));
				return rs;
			}
		}else {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("60017", operatorCode));
			return rs;
		}
		return rs;
	}
	
	/**
	 * Returns an empty list when sending is off or the reply code is not "0"; only the second case
	 * is logged. Otherwise it returns the reply data as the log list. The whole request bean goes
	 * out as msg_data.
	 */
	public List<ProcessApprovalLog> getProcessLogMsgSync(GetProcessLogByProcessIdBean bean, String bizType, String operatorCode) {
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		List<ProcessApprovalLog> logList = new ArrayList<ProcessApprovalLog>();
		if (flag) {
			TSysSendMsg msg = new TSysSendMsg();
			Map<String, Object> pushMap = new HashMap<String, Object>();
			TSysProcessApproval approval = new TSysProcessApproval();
			approval.setProcessId(bean.getProcessId());
			approval.setCreateUserId(bean.getUserId());
			pushMap.put("biz_type", bizType);
			pushMap.put("msg_data", JSON.toJSONString(bean));
			msg.setRoutingKey("processApprovaleInfo");
			msg.setId(UUID.randomUUID().toString());
			msg.setPushDate(new Date());
			msg.setPushData(JSON.toJSONString(pushMap));
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			MsgDto msgDto = pushAndReceive("bizframeProcessApprovalOutPut", pushMap, "processApprovaleInfo", msg, operatorCode);
			if(msgDto.getCode().equals("0")) {
				// The reply data is cast straight to the list type, so its elements are whatever
				// the reply deserialized into.
				logList = (List<ProcessApprovalLog>) msgDto.getData();
			}else {
				log.error("从OA获取流程日志信息出错");
			}
		}
		return logList;
	}
}
