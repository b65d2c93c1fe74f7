/*
 * Publishes system parameter saves and deletes on the paramsInfo routing key when isSendMsg is on.
 * A save sends one message with eight parameter fields; a delete sends one message per parameter
 * code, holding only that code. Each payload goes through the inherited setPushMap, is inserted as
 * an unhandled TSysSendMsg row, then is passed to the inherited send.
 */
package com.wellebex.jres.bizframe.server;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysParameter;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jrescloud.common.util.UUID;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 参数数据推送
 */
@Component
public class ParamsMsgMQ extends BizframeMQ{


	@Autowired
	private TSysSendMsgMapper tSysSendMsgMapper;
	
	/**
	 * 保存参数信息数据推送
	 * @param tSysParameter    
	 * @param bizType
	 */
	public void saveSystemParamsSendMsg(TSysParameter tSysParameter,String bizType){
		// 判断是否发送消息，默认为不发送
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if (flag) {
			TSysSendMsg msg = new TSysSendMsg();
			// 获取到发送的数据dateMap
			Map<String, Object> dataMap = new HashMap<String, Object>();
			// rel_org_code takes getRelOrg and rel_org_name takes getOrgName. The operator code is
			// passed to setPushMap instead of being stored here.
			dataMap.put("param_code", tSysParameter.getParamCode());
			dataMap.put("param_name", tSysParameter.getParamName());
			dataMap.put("param_value", tSysParameter.getParamValue());
			dataMap.put("param_desc", tSysParameter.getParamDesc());
			dataMap.put("rel_org_code", tSysParameter.getRelOrg());
			dataMap.put("rel_org_name", tSysParameter.getOrgName());
			dataMap.put("kind_code", tSysParameter.getKindCode());
			dataMap.put("tenant_id", tSysParameter.getTenantId());
		
			// 封装消息体(每次发送将搜有的返回数据封装)
			Map<String, Object> pushMap = setPushMap(dataMap, bizType,tSysParameter.getOperatorCode());
			msg.setId(UUID.randomUUID().toString());
			// 当前时间
			msg.setPushDate(new Date());
			// 转JSON字符串
			msg.setPushData(JSON.toJSONString(pushMap));
			// 0为未处理的消息,1为处理完毕的消息
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			//系统参数操作的RoutingKey设置为paramsInfo
			msg.setRoutingKey("paramsInfo");
			// The row is stored with status "0" before send receives the same push map.
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg, pushMap);
		}
	}
	
	/**
	 * 删除参数信息数据推送
	 * @param tmpParamCodes    
	 * @param bizType
	 * @param operatorCode
	 */
	public void delSystemParamsSendMsg(String[] tmpParamCodes,String bizType,String operatorCode){
		// 判断是否发送消息，默认为不发送
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if (flag) {
			// tmpParamCodes must be non-null when sending is on, and an empty array sends nothing.
			// A duplicate code sends a second message with its own new id.
			for(int i=0;i< tmpParamCodes.length;i++){
				TSysSendMsg msg = new TSysSendMsg();
				Map<String,Object> map = new HashMap<String,Object>();
				map.put("param_code", tmpParamCodes[i]);
				// 封装消息体(每次发送将搜有的返回数据封装)
				Map<String,Object> pushMap = setPushMap(map, bizType, operatorCode);
				msg.setId(UUID.randomUUID().toString());
				// 当前时间
				msg.setPushDate(new Date());
				// 转JSON字符串
				msg.setPushData(JSON.toJSONString(pushMap));
				// 0为未处理的消息,1为处理完毕的（成功，失败）消息
				msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
				//系统参数操作的RoutingKey设置为paramsInfo
				msg.setRoutingKey("paramsInfo");
				tSysSendMsgMapper.insertTSysSendMsg(msg);
				send(msg,pushMap);
			}
		}
	}

}
