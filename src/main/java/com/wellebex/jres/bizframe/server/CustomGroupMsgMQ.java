/*
 * Publishes custom group changes (create, update, delete, user assignment) as queued messages,
 * each gated by the isSendMsg system parameter. Each public path turns the group data into a map
 * or JSON string and wraps it through inherited setPushMap or setApprovalPushMap variants. It then
 * persists a TSysSendMsg with unhandled status and a fresh UUID and calls the inherited send. With
 * approvalFlag true the message goes to routing key customGroupInfoApproval and carries
 * field-label maps; if isTranslationApprovalData is set it also carries dictionary-translated
 * copies from translateFields. Otherwise it goes to customGroupInfo with plain data.
 */
package com.wellebex.jres.bizframe.server;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.mq.GroupUserMqBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupConfig;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.common.util.UUID;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CustomGroupMsgMQ extends BizframeMQ {
	@Autowired
	private TSysSendMsgMapper tSysSendMsgMapper;

	/**
	 * Resolves oper_type and group_type codes to display prompts inside translateFields.
	 */
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;


	/**
	 * approvalFlag is unboxed, so a null value throws NullPointerException before anything else
	 * runs.
	 */
	public ReturnDto saveGroupSendMsg(TSysCustomGroupConfig customGroup, String bizType,Boolean approvalFlag) {
		ReturnDto rs = new ReturnDto();
		// The 18003 message text is set before the isSendMsg check, so an approval call returns it
		// even when sending is disabled.
		if (approvalFlag) {
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", customGroup.getOperatorCode()));
		}
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
		if(flag) {
			TSysSendMsg msg = new TSysSendMsg();
			Map<String,Object> dataMap = setDataMap(customGroup);
			Map<String,Object> pushMap=null;
			// Labels are built from the same keys as dataMap, e.g. group_name maps to
			// CovertUtils.columnSwitchZh("group_name").
			Map<String,Object> fieldsMap = getFiledMap(dataMap);
			if(approvalFlag) {
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
				List<Map<String, Object>> translateResultList = new ArrayList<Map<String, Object>>();
				resultList.add(dataMap);
				if (isTranslationApprovalData) {
					// Translation is optional; when it is off, an empty list is passed rather than
					// null.
					translateResultList.addAll(translateFields(dataMap));
				}
				pushMap = setApprovalPushMap(resultList, bizType, customGroup.getOperatorCode(),fieldsMap,translateResultList);
			}else{
				List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
                resultList.add(dataMap);
				pushMap=setPushMap(dataMap, bizType, customGroup.getOperatorCode());
			}
			
			if(approvalFlag) {
				msg.setRoutingKey("customGroupInfoApproval");
				// This runs after the push map is complete and before it is serialised, so any
				// change the handler makes to pushMap is included in the stored JSON.
				handleIfApprovalCreateId(pushMap, rs, customGroup.getOperatorCode());
			}else {
				msg.setRoutingKey("customGroupInfo");
			}
			msg.setId(UUID.randomUUID().toString());
			msg.setPushDate(new Date());
			msg.setPushData(JSON.toJSONString(pushMap));
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			// The stored PushData is the JSON form of the same pushMap that send receives as a
			// map.
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg,pushMap);
		}
		return rs;
	}

	/**
	 * Both groups are flattened with the same eight keys; isMsgCompare decides whether the old
	 * values travel with the new ones, giving four push-map shapes across the approval and compare
	 * flags.
	 */
	public ReturnDto updateGroupSendMsg(TSysCustomGroupConfig newGroup, TSysCustomGroupConfig oldGroup, String bizType,Boolean approvalFlag) {
		ReturnDto rs = new ReturnDto();
		if (approvalFlag) {
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", newGroup.getOperatorCode()));
		}
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
		if(flag) {
			Map<String,Object> newDataMap = setDataMap(newGroup);
			Map<String,Object> pushMap = null;
			boolean isMsgCompare = SysParameterUtil.getBoolProperty("isMsgCompare",false);
			Map<String,Object> oldDataMap = setDataMap(oldGroup);
			if(approvalFlag) {
				// Labels come from the new group's keys only; setDataMap gives old and new the
				// same keys anyway.
				Map<String,Object> fieldsMap = getFiledMap(newDataMap);
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				List<Map<String, Object>> newResultList = new ArrayList<Map<String, Object>>();
				List<Map<String, Object>> oldResultList = new ArrayList<Map<String, Object>>();
				List<Map<String, Object>> translateNewResultList = new ArrayList<Map<String, Object>>();
				List<Map<String, Object>> translateOldResultList = new ArrayList<Map<String, Object>>();
				newResultList.add(newDataMap);
				oldResultList.add(oldDataMap);
				if (isTranslationApprovalData) {
					// Each translated list holds one map: the group with oper_type and group_type
					// replaced by dictionary prompts.
					translateNewResultList = translateFields(newDataMap);
					translateOldResultList = translateFields(oldDataMap);
				}
				if(isMsgCompare) {
					pushMap = setApprovalPushMap(newResultList, oldResultList, bizType, newGroup.getOperatorCode(),fieldsMap,translateNewResultList,translateOldResultList);
				}else {
					pushMap = setApprovalPushMap(newResultList, bizType, newGroup.getOperatorCode(),fieldsMap,translateNewResultList);
				}
			}else {
				if(isMsgCompare) {
					// Without approval, the compare overload of setPushMap takes both snapshots
					// directly as maps rather than as lists.
					pushMap=setPushMap(newDataMap, oldDataMap, bizType, newGroup.getOperatorCode());	
				}else {
					pushMap=setPushMap(newDataMap, bizType, newGroup.getOperatorCode());
				}
			}
			TSysSendMsg msg = new TSysSendMsg();
			if(approvalFlag) {
				msg.setRoutingKey("customGroupInfoApproval");
				handleIfApprovalCreateId(pushMap, rs, newGroup.getOperatorCode());
			}else {
				msg.setRoutingKey("customGroupInfo");
			}
			msg.setId(UUID.randomUUID().toString());
			msg.setPushDate(new Date());
			msg.setPushData(JSON.toJSONString(pushMap));
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg,pushMap);
		}
		return rs;
	}

	/**
	 * Array form: one message per group id, each map holding only group_id, so {"G1","G2"} yields
	 * two rows and two sends, all sharing the single rs created here.
	 */
	public ReturnDto deleteSendMsg(String [] groupIds, String bizType,String operatorCode,Boolean approvalFlag) {
		ReturnDto rs = new ReturnDto();
		if (approvalFlag) {
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
		}
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
		if(flag){
			for(int i=0;i<groupIds.length;i++){
				TSysSendMsg msg = new TSysSendMsg();
				Map<String,Object> map = new HashMap<>() ;
				map.put("group_id",groupIds[i]);
				Map<String,Object> pushMap=null;
				// With only group_id present, the label map has that one key.
				Map<String,Object> fieldsMap = getFiledMap(map);
				if(approvalFlag) {
					boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
					List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
					List<Map<String, Object>> translateResultList = new ArrayList<Map<String, Object>>();
					resultList.add(map);
					if (isTranslationApprovalData) {
						translateResultList = translateFields(map);
					}
					pushMap = setApprovalPushMap(resultList, bizType, operatorCode,fieldsMap,translateResultList);
				}else {
					pushMap=setPushMap(map, bizType, operatorCode);
				}

				if(approvalFlag) {
					msg.setRoutingKey("customGroupInfoApproval");
					handleIfApprovalCreateId(pushMap, rs, operatorCode);
				}else {
					msg.setRoutingKey("customGroupInfo");
				}
				msg.setId(UUID.randomUUID().toString());
				msg.setPushDate(new Date());
				msg.setPushData(JSON.toJSONString(pushMap));
				msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
				tSysSendMsgMapper.insertTSysSendMsg(msg);
				send(msg,pushMap);
			}
		}
		return rs;
	}

	/**
	 * Single-id form writes into the caller's rs instead of creating one, so several calls can
	 * share one result; rs must be non-null when approvalFlag is true, since setReturn_info is
	 * called on it.
	 */
	public ReturnDto deleteSendMsg(String groupId, String bizType,String operatorCode,Boolean approvalFlag,ReturnDto rs) {
		if (approvalFlag) {
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
		}
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
		if(flag){
			TSysSendMsg msg = new TSysSendMsg();
			Map<String,Object> map = new HashMap<>() ;
			map.put("group_id",groupId);
			Map<String,Object> pushMap=null;
			Map<String,Object> fieldsMap = getFiledMap(map);
			if(approvalFlag) {
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
				List<Map<String, Object>> translateResultList = new ArrayList<Map<String, Object>>();
				resultList.add(map);
				if (isTranslationApprovalData) {
					translateResultList = translateFields(map);
				}
				pushMap = setApprovalPushMap(resultList, bizType, operatorCode,fieldsMap,translateResultList);
			}else {
				pushMap=setPushMap(map, bizType, operatorCode);
			}

			if(approvalFlag) {
				msg.setRoutingKey("customGroupInfoApproval");
				handleIfApprovalCreateId(pushMap, rs, operatorCode);
			}else {
				msg.setRoutingKey("customGroupInfo");
			}
			msg.setId(UUID.randomUUID().toString());
			msg.setPushDate(new Date());
			msg.setPushData(JSON.toJSONString(pushMap));
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg,pushMap);
		}
		return rs;
	}
	
	
	/**
	 * Sends the whole assignment list as one message rather than one per entry; the list is
	 * serialised to a single JSON string in both branches.
	 */
	public ReturnDto assingUserSendMsg(List<GroupUserMqBean> data,String bizType, String operatorCode,Boolean approvalFlag) {
		ReturnDto rs = new ReturnDto();
		if (approvalFlag) {
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
		}
		 boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
	     if(flag){
	    	 if(approvalFlag) {
				 TSysSendMsg msg = new TSysSendMsg();
				 GroupUserMqBean o = new GroupUserMqBean();
				 // Labels are taken from the keys of a blank GroupUserMqBean converted by
				 // CovertUtils, so they describe the bean's columns, not the values in data.
				 Map<String,Object> fieldsMap = columnsSwitchZh(CovertUtils.dataSet2ObjectByCamel(o,GroupUserMqBean.class));
				 Map<String,Object> pushMap = new HashMap<>() ;
				 pushMap.put("result",JSON.toJSONString(data));
				 boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData",false);
				 if(isTranslationApprovalData) {
					 // result_data holds the same untranslated JSON as result; no dictionary
					 // lookup is done for user assignments.
					 pushMap.put("result_data",JSON.toJSONString(data));
				 }
				 // Its return value is not kept; what gets serialised is pushMap as left after
				 // this call and handleIfApprovalCreateId.
				 setApprovalPushMapForList(pushMap,bizType,operatorCode,fieldsMap);
				 handleIfApprovalCreateId(pushMap, rs, operatorCode);
				 msg.setId(UUID.randomUUID().toString());
				 msg.setPushDate(new Date());
				 msg.setPushData(JSON.toJSONString(pushMap));
				 msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
				 msg.setRoutingKey("customGroupInfoApproval");
				 tSysSendMsgMapper.insertTSysSendMsg(msg);
				 send(msg,pushMap);
			 }else {
					TSysSendMsg msg = new TSysSendMsg();
					Map<String, Object> pushMap = new HashMap<>();
					// The string overload of setPushMap receives the JSON text, and its result
					// replaces the empty map created just above.
					pushMap = setPushMap(JSON.toJSONString(data), bizType, operatorCode);
					msg.setId(UUID.randomUUID().toString());
					msg.setPushDate(new Date());
					msg.setPushData(JSON.toJSONString(pushMap));
					msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
					msg.setRoutingKey("customGroupInfo");
					tSysSendMsgMapper.insertTSysSendMsg(msg);
					send(msg,pushMap);
			 }
       }
	     return rs;
	}
	
	
	
	
	
	/**
	 * Public so that new and old snapshots share one key set of eight columns; a null getter still
	 * yields its key with a null value.
	 */
	public Map<String,Object> setDataMap(TSysCustomGroupConfig customGroup) {
		Map<String,Object> dataMap = new HashMap<>() ;
		dataMap.put("group_id",customGroup.getGroupId());
		dataMap.put("group_name",customGroup.getGroupName());
		dataMap.put("oper_type",customGroup.getOperType());
		dataMap.put("group_type",customGroup.getGroupType());
		dataMap.put("creator",customGroup.getCreator());
		dataMap.put("create_date",customGroup.getCreateDate());
		dataMap.put("last_modify_date",customGroup.getLastModifyDate());
		dataMap.put("remark",customGroup.getRemark());
		return dataMap;
	}

	private Map<String,Object>  getFiledMap(Map<String,Object> map) {
		// A null map is treated as empty, giving an empty label map.
		map= map==null?new HashMap<>():map;
		Map<String, Object> resultMap = new HashMap<String, Object>();
		for(Map.Entry<String, Object> entry : map.entrySet()) {
			String column  = entry.getKey();
			resultMap.put(column , CovertUtils.columnSwitchZh(column));
		}
		return resultMap;
	}

	/**
	 * Works on a raw HashMap copy so the caller's map keeps its codes, and returns a one-element
	 * list to match the list shape of the approval payload; keys other than oper_type and
	 * group_type keep their values.
	 */
	private List<Map<String,Object>>  translateFields(Map<String,Object> userMap) {
		HashMap hashMap = new HashMap();
		String fieldVal;
		hashMap.putAll(userMap);
		List<Map<String,Object>> mapList = new ArrayList<>();
		for(Object key:hashMap.keySet()){
			if(StringUtils.equals("oper_type",(String)key)){
				// Codes go through String.valueOf, so a null code is looked up as the text "null".
				fieldVal = bizDictItemCacheService.getPrompt("BIZ_GROUP_OPER",String.valueOf(hashMap.get(key)),"BIZ");
				hashMap.put(key,fieldVal);
			}else if(StringUtils.equals("group_type",(String)key)){
				fieldVal = bizDictItemCacheService.getPrompt("BIZ_GROUP_TYPE",String.valueOf(hashMap.get(key)),"BIZ");
				hashMap.put(key,fieldVal);

			}

		}
		mapList.add(hashMap);
		return mapList;
	}

	/**
	 * Same key-to-label mapping as getFiledMap but without a null guard, so dataMap must be
	 * non-null.
	 */
	private Map<String, Object> columnsSwitchZh(Map<String, Object> dataMap) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		for(Map.Entry<String, Object> entry : dataMap.entrySet()) {
			String column  = entry.getKey();
			resultMap.put(column , CovertUtils.columnSwitchZh(column));
		}
		return resultMap;
	}


}
