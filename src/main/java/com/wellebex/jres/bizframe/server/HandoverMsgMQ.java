/*
 * Publishes user handover changes as messages when the isSendMsg system parameter is on. Each
 * sending method builds a flat field map, either from a TsysHandover via setDataMap or from a
 * status plus ids looked up by key. It wraps that map with the inherited setPushMap or
 * setApprovalPushMap, stores a TSysSendMsg row as unhandled, then passes the row to the inherited
 * send. With approval on, the routing key is handoverInfoApproval and the payload can carry
 * translated values and Chinese field labels; otherwise the key is handoverInfo. Each sending
 * method returns a ReturnDto whether or not anything was sent.
 */
package com.wellebex.jres.bizframe.server;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.domain.TsysHandover;
import com.wellebex.jres.bizframe.mapper.TSysHandoverMapper;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.common.util.UUID;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HandoverMsgMQ extends BizframeMQ{

	/**
	 * Each sending method inserts its message row through this mapper before calling send.
	 */
	@Autowired
	private TSysSendMsgMapper tSysSendMsgMapper;
	/**
	 * Used only by the status methods, to load a handover's user id and receiver id by primary
	 * key.
	 */
	@Autowired
	private TSysHandoverMapper tSysHandoverMapper;
	/**
	 * 用户交接新增
	 * @param tsysHandover
	 * @param bizType
	 * @param approvalFlag:Boolean true有审批，false无审批
	 */
	public ReturnDto saveHandoverSendMsg(TsysHandover tsysHandover,String bizType,Boolean approvalFlag){
		ReturnDto rs = new ReturnDto();
		// approvalFlag is a Boolean and is unboxed here, so a null throws NullPointerException.
		// The 18003 info is set whenever approval is on, even if isSendMsg then turns sending off.
		if(approvalFlag){
    		rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", tsysHandover.getOperatorCode()));
    	}
		// 判断是否发送消息，默认为不发送
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if (flag) {
			TSysSendMsg msg = new TSysSendMsg();
			
			// 获取到发送的数据
			Map<String, Object> dataMap = setDataMap(tsysHandover);
			Map<String,Object> pushMap = new HashMap<String,Object>();
			Map<String,Object> fieldsMap = new HashMap<String, Object>();
			// On the approval path the single data map is wrapped in a one-element list. The
			// approval builder also gets the Chinese field labels and a parallel translation list.
			if(approvalFlag){
				//是否翻译保留字段
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				
				List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
				List<Map<String, Object>> translationDataMap = new ArrayList<Map<String, Object>>();
				resultList.add(dataMap);
				//字段值翻译
				if(isTranslationApprovalData){
					translationDataMap = handoverTranslateFields(dataMap);
				}else{
					// Without translation the list still gets one null entry, so its length (one)
					// matches resultList.
					translationDataMap.add(null);
				}
				//字段名翻译
				fieldsMap = columnsSwitchZh(dataMap);
				pushMap = setApprovalPushMap(resultList, bizType, tsysHandover.getOperatorCode(),fieldsMap,translationDataMap);
			}else{
				// 封装消息体(每次发送将搜有的返回数据封装)
				pushMap = setPushMap(dataMap, bizType, tsysHandover.getOperatorCode());
			}
			
			if(approvalFlag){
				msg.setRoutingKey("handoverInfoApproval");
				// This runs after pushMap is built and before it is serialised below, so anything
				// it adds to pushMap ends up in the stored and sent data.
				handleIfApprovalCreateId(pushMap, rs,tsysHandover.getOperatorCode());
			}else{
				msg.setRoutingKey("handoverInfo");
			}
			msg.setId(UUID.randomUUID().toString());
			// 当前时间
			msg.setPushDate(new Date());
			// 转JSON字符串
			msg.setPushData(JSON.toJSONString(pushMap));
			// 0为未处理的消息,1为处理完毕的消息
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			// The row is stored with status UN_HANDLE ("0") before send is called with the same
			// push map.
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg, pushMap);
			
		}
		return rs;
	}
	
	/**
	 * 用户交接修改
	 * @param newHandover 修改后交接数据
	 * @param oldHandover 修改前交接数据
	 * @param bizType
	 * @param approvalFlag:Boolean true有审批，false无审批
	 */
	public ReturnDto updateHandoverSendMsg(TsysHandover newHandover,TsysHandover oldHandover,String bizType,Boolean approvalFlag){
		ReturnDto rs = new ReturnDto();
		// As in saveHandoverSendMsg, a null approvalFlag throws on unboxing, and the 18003 info is
		// set regardless of isSendMsg.
		if(approvalFlag){
    		rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", newHandover.getOperatorCode()));
    	}
		// 判断是否发送消息，默认为不发送
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if (flag) {
			// 获取到新交接数据dateMap
			Map<String, Object> newDataMap = setDataMap(newHandover);
			Map<String,Object> pushMap = null;
			
			//是否启用修改前后数据对比
			boolean isMsgCompare = SysParameterUtil.getBoolProperty("isMsgCompare", false);
			if(approvalFlag){
				//是否翻译保留字段
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				
				List<Map<String, Object>> newResultList = new ArrayList<Map<String, Object>>();
				List<Map<String, Object>> oldResultList = new ArrayList<Map<String, Object>>();
				List<Map<String, Object>> newTranslationDataMap = new ArrayList<Map<String, Object>>();
				List<Map<String, Object>> oldTranslationDataMap = new ArrayList<Map<String, Object>>();
				newResultList.add(newDataMap);
				// The old handover goes through the same setDataMap, so the old and new maps have
				// identical keys.
				oldResultList.add(setDataMap(oldHandover));
				
				//字段值翻译
				if(isTranslationApprovalData){
					newTranslationDataMap = handoverTranslateFields(newDataMap);
					// The old record is translated separately; each call returns a one-element
					// list.
					oldTranslationDataMap = handoverTranslateFields(setDataMap(oldHandover));
				}else{
					newTranslationDataMap.add(null);
					oldTranslationDataMap.add(null);
				}
				
				//字段名翻译
				Map<String,Object> fieldsMap = new HashMap<String, Object>();
				// Labels are taken from the new map only; since both maps share keys, they cover
				// the old data too.
				fieldsMap = columnsSwitchZh(newDataMap);
				if(isMsgCompare){
					pushMap = setApprovalPushMap(newResultList, oldResultList, bizType, newHandover.getOperatorCode(),fieldsMap,newTranslationDataMap,oldTranslationDataMap);
				}else{
					pushMap = setApprovalPushMap(newResultList, bizType, newHandover.getOperatorCode(),fieldsMap,newTranslationDataMap);
				}
			}else if(isMsgCompare){
				// 封装消息体(每次发送将搜有的返回数据封装)
				pushMap = setPushMap(newDataMap,setDataMap(oldHandover), bizType, newHandover.getOperatorCode());
			}else{
				pushMap = setPushMap(newDataMap, bizType, newHandover.getOperatorCode());
			}
			// 创建一张消息表
			TSysSendMsg msg = new TSysSendMsg();
			if(approvalFlag){
				msg.setRoutingKey("handoverInfoApproval");
				// As in the save method, this runs before pushMap is serialised into the row.
				handleIfApprovalCreateId(pushMap, rs,newHandover.getOperatorCode());
			}else{
				msg.setRoutingKey("handoverInfo");
			}
			msg.setId(UUID.randomUUID().toString());
			// 当前时间
			msg.setPushDate(new Date());
			// 转JSON字符串
			msg.setPushData(JSON.toJSONString(pushMap));
			// 0为未处理的消息,1为处理完毕的（成功，失败）消息
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg, pushMap);
		}
		return rs;
		
	}
	/**
	 * 用户交接更改状态
	 * @param status
	 * @param handoverId
	 * @param bizType
	 * @param operatorCode
	 * @param approvalFlag:Boolean true有审批，false无审批
	 */
	public ReturnDto statusHandoverSendMsg(String status, String handoverId,String bizType,String operatorCode,Boolean approvalFlag){
		ReturnDto returnDto = new ReturnDto();
		// Delegates with a fresh ReturnDto, so the result holds only what the six-argument
		// overload sets on it.
		return statusHandoverSendMsg( status, handoverId,bizType,operatorCode,approvalFlag,returnDto);
		
	}
	
	/**
	 * 用户交接更改状态(直接传returnDto)
	 * @param status
	 * @param handoverId
	 * @param bizType
	 * @param operatorCode
	 * @param approvalFlag:Boolean true有审批，false无审批
	 * @param returnDto 传入一个returnDto对象
	 */
	public ReturnDto statusHandoverSendMsg(String status, String handoverId,String bizType,String operatorCode,Boolean approvalFlag,ReturnDto returnDto){
		// 判断是否发送消息，默认为不发送
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		// The 18003 info is set whenever approval is on, even when flag is false and nothing is
		// sent.
		if(approvalFlag){
			returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
    	}
		if (flag) {
			TSysSendMsg msg = new TSysSendMsg();
			// 获取到发送的数据
			TsysHandover tSysHandover = tSysHandoverMapper.selectByPrimaryKey(handoverId);
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("status", status);
			map.put("handover_id", handoverId);
			// If no handover exists for the id, the map carries only status and handover_id, and
			// the message is still built and sent.
			if(null!=tSysHandover){
				map.put("user_id", tSysHandover.getUserId());
				map.put("handover_user_id", tSysHandover.getHandoverUserId());
			}
			Map<String, Object> pushMap = new HashMap<String,Object>();
			// 封装消息体(每次发送将搜有的返回数据封装)
			//审批数据
			Map<String,Object> fieldsMap = new HashMap<String, Object>();
			if(approvalFlag){
				//是否翻译保留字段
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				
				List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
				List<Map<String, Object>> translationDataMap = new ArrayList<Map<String, Object>>();
				resultList.add(map);
				//字段值翻译
				if(isTranslationApprovalData){
					// Here the status key is translated: -1 and 1 get text labels, and any other
					// status value leaves the key out of the translated map.
					translationDataMap = handoverTranslateFields(map);
				}else{
					translationDataMap.add(null);
				}
				//字段名翻译
				fieldsMap = columnsSwitchZh(map);
				pushMap = setApprovalPushMap(resultList, bizType, operatorCode,fieldsMap,translationDataMap);
			}else{
				pushMap = setPushMap(map, bizType, operatorCode);
			}
			if(approvalFlag){
				msg.setRoutingKey("handoverInfoApproval");
				handleIfApprovalCreateId(pushMap, returnDto,operatorCode);
			}else{
				msg.setRoutingKey("handoverInfo");
			}
			msg.setId(UUID.randomUUID().toString());
			// 当前时间
			msg.setPushDate(new Date());
			// 转JSON字符串
			msg.setPushData(JSON.toJSONString(pushMap));
			// 0为未处理的消息,1为处理完毕的（成功，失败）消息
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg, pushMap);
		}
		return  returnDto;
	}
	
	
	
	/**
	 * 更改交接状态
	 * @param handoverIds 
	 * @param useFlag 状态
	 * @param bizType
	 * @param operatorCode
	 * @param approvalFlag 
	 */
	public ReturnDto statusHandoverSendMsg(String[] handoverIds,int useFlag,String bizType,String operatorCode,Boolean approvalFlag){
		ReturnDto rs = new ReturnDto();
		if(approvalFlag){
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
    	}
		// 判断是否发送消息，默认为不发送
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if (flag) {
			// 获取到发送的数据
			for (int i = 0; i < handoverIds.length; i++) {
				TsysHandover tSysHandover = tSysHandoverMapper.selectByPrimaryKey(handoverIds[i]);
				Map<String,Object> map = new HashMap<String,Object>();
				// useFlag is stored as an Integer. Translation converts it with value + "", so 1
				// still matches "1".
				map.put("status", useFlag);
				map.put("handover_id", handoverIds[i]);
				if(null!=tSysHandover){
					map.put("user_id", tSysHandover.getUserId());
					map.put("handover_user_id", tSysHandover.getHandoverUserId());
				}
				// 封装消息体(每次发送将搜有的返回数据封装)
				Map<String,Object> pushMap = null;
				if(approvalFlag){
					//是否翻译保留字段
					boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
					List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
					List<Map<String, Object>> translationDataMap = new ArrayList<Map<String, Object>>();
					resultList.add(map);
					//字段值翻译
					if(isTranslationApprovalData){
						translationDataMap = handoverTranslateFields(map);
					}else{
						translationDataMap.add(null);
					}
					//字段名翻译
					pushMap = setApprovalPushMap(resultList, bizType, operatorCode,columnsSwitchZh(map),translationDataMap);
				}else{
					pushMap = setPushMap(map, bizType, operatorCode);
				}
				TSysSendMsg msg = new TSysSendMsg();
				if(approvalFlag){
					msg.setRoutingKey("handoverInfoApproval");
					handleIfApprovalCreateId(pushMap, rs,operatorCode);
				}else{
					msg.setRoutingKey("handoverInfo");
				}
				msg.setId(UUID.randomUUID().toString());
				// 当前时间
				msg.setPushDate(new Date());
				// 转JSON字符串
				msg.setPushData(JSON.toJSONString(pushMap));
				// 0为未处理的消息,1为处理完毕的（成功，失败）消息
				msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
				tSysSendMsgMapper.insertTSysSendMsg(msg);
				send(msg, pushMap);
			}
		}
		return rs;
		
	}
	
	
	
	/**
	 * 组装需要发送的数据集合
	 * @param handover
	 * @return
	 */
	public Map<String,Object> setDataMap(TsysHandover handover) {
		// Copies ten handover fields under snake_case keys, nulls included; handover must not be
		// null.
		Map<String,Object> dataMap = new HashMap<String,Object>();
		
		dataMap.put("handover_id", handover.getHandoverId());
		dataMap.put("org_id", handover.getOrgId());
		dataMap.put("user_id", handover.getUserId());
		dataMap.put("handover_user_id", handover.getHandoverUserId());
		dataMap.put("begin_date", handover.getBeginDate());
		dataMap.put("confirm_date", handover.getConfirmDate());
		dataMap.put("end_date", handover.getEndDate());
		dataMap.put("handover_state", handover.getHandoverState());
		dataMap.put("user_operate", handover.getUserOperate());
		dataMap.put("dtime_operate", handover.getDtimeOperate());
		return dataMap;
	}
	
	/**
	 * 交接字段值翻译
	 * @param dataMap
	 * @return
	 */
	private List<Map<String, Object>> handoverTranslateFields(Map<String, Object> dataMap) {
		// Returns a list holding exactly one map. In that map, state and status codes become text,
		// and every other value becomes its string form, so a null becomes "null".
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		Map<String, Object> entry2 = new HashMap<String, Object>();
		// begin_date is read before the loop because the state "0" case needs it while other keys
		// are being visited.
		Object beginDate = dataMap.get("begin_date");
		
		for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue() + "";
			// An unrecognised handover_state (anything but 0, -1 or 1) adds no entry, so that key
			// is missing from the result.
			if ("handover_state".equals(key)) {
				if ("0".equals(value)) {// 状态
					int todayInt = DateUtil.getYearMonthDay(new Date());// 获取当前日期
					// begin_date must be a plain integer string in the same form as
					// DateUtil.getYearMonthDay's result. A null or non-numeric value makes
					// parseInt throw NumberFormatException. An equal or earlier begin gives the
					// in-progress label.
					int beginInt = Integer.parseInt(beginDate+"");// 开始日期
					if (todayInt >= beginInt) {
						entry2.put(key, "进行中");
					} else if(todayInt < beginInt) {
						entry2.put(key, "未开始");
					}
				} else if ("-1".equals(value)) {
					entry2.put(key, "撤销");
				} else if ("1".equals(value)) {
					entry2.put(key, "已完成");
				}
			} else if ("status".equals(key)) {// 审批状态
				if ("-1".equals(value)) {
					entry2.put(key, "撤销");
				} else if ("1".equals(value)) {
					entry2.put(key, "确认完成");
				}
			} else {
				entry2.put(key, value);
			}
		}
		resultList.add(entry2);
		return resultList;
	}
	
	/**
	 * 字段名英文翻译成中文
	 * @param dataMap
	 * @return
	 */
	private Map<String,Object> columnsSwitchZh(Map<String, Object> dataMap){
		// Maps each key to a Chinese label from CovertUtils.
		Map<String, Object> resultMap = new HashMap<String, Object>();
		
		for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
			String column = entry.getKey();
			resultMap.put(column, CovertUtils.columnSwitchZh(column));
		}
		// These puts run after the loop, so they override CovertUtils for these keys and add them
		// even when absent. For example, a map from setDataMap has no status key, yet the result
		// gains a status label.
		resultMap.put("user_id", "交接人ID");
		resultMap.put("status", "状态(-1:撤销,1:确认完成)");
		resultMap.put("handover_id", "主键");
		resultMap.put("handover_user_id", "接收人ID");
		return resultMap;
	}
}
