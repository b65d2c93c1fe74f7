/*
 * Builds outbound notifications about position changes (creation, update, deletion, user and role
 * assignment, type changes and role change applications), then records and sends them. Each
 * notification method follows the same sequence. When approval is requested, it first puts the
 * prompt for key 18003 into the result. Only when the isSendMsg parameter is true does it build a
 * flat data map for the position, filled in from the position, organization and dictionary caches,
 * and wrap it with setPushMap or an approval variant under routing key posInfo or posInfoApproval.
 * The wrapped map is serialized with fastjson into a TSysSendMsg with a random id, the current
 * time and UN_HANDLE status, inserted through the mapper and then passed to send. With approval,
 * columnsSwitchZh supplies a label per data key, and isTranslationApprovalData decides whether a
 * translated copy of the rows goes along.
 */
package com.wellebex.jres.bizframe.server;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.ApplyPosBean;
import com.wellebex.jres.bizframe.bean.ApplyPosRoleBean;
import com.wellebex.jres.bizframe.bean.TSysPositionRoleBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPositionCacheService;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionOrgRole;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jres.bizframe.service.TSysPositionService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.common.util.UUID;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so callers get it injected; its own fields are only injected
 * collaborators, so the notification methods share no per-call state through this class.
 */
@Component
public class PosMsgMQ extends BizframeMQ {

	/**
	 * Stores every outgoing TSysSendMsg; each method inserts the record before calling send.
	 */
	@Autowired
	private TSysSendMsgMapper tSysSendMsgMapper;

	/**
	 * Used only in the non-approval loops of posAllotUserSendMsg and positionAllotRoleSendMsg to
	 * read the tenant id; if getById returns null there, getTenantId throws NullPointerException.
	 */
	@Autowired
	private TSysPositionService tSysPositionService;
	
	/**
	 * Looks up positions by code; most callers handle a null result by sending only position_code
	 * instead of the full position data.
	 */
	@Autowired
	private BizPositionCacheService bizPositionCacheService;
	
	/**
	 * Resolves organization names and SSO org codes for manage_id and org_id values; a missing
	 * organization simply leaves those name keys out.
	 */
	@Autowired
	private BizOrgCacheService orgCacheService;
	
	/**
	 * Turns position kind, position type and role flag codes into display prompts from the BIZ
	 * dictionaries.
	 */
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	
	/**
	 * Loads roles by role code so rows can carry role name, role flag and, when systemName is UF3,
	 * the role's org id.
	 */
	@Autowired
    private TSysRoleMapper tSysRoleMapper;
	
	/**
	 * 保存岗位接口推送模型
	 * @param tSysPosition
	 * @param bizType
	 * @param approvalFlag
	 * @return
	 */
	public ReturnDto savePosSendMsg(TSysPosition tSysPosition ,String bizType,Boolean approvalFlag){
		// A fresh result per call; it is returned even when messaging is off, so callers still
		// receive the approval prompt set just below.
		ReturnDto rs = new ReturnDto();
    	// 如果需要审批，返回参数包含处理信息
		if (approvalFlag){
			// The enclosing check unboxes approvalFlag, so a null flag throws NullPointerException
			// before any work. The prompt is looked up under key 18003 with the operator code as
			// its argument.
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", tSysPosition.getOperatorCode()));
		}
		// isSendMsg gates all message work and defaults to false; with it unset the method only
		// returns rs.
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if(flag){
			TSysSendMsg msg = new TSysSendMsg();
			//设置业务数据
			Map<String, Object> dataMap = setDataMap(tSysPosition,false);
			// Placeholder only; one of the push-map builders below always replaces it before it is
			// serialized.
			Map<String, Object> pushMap = new HashMap<String, Object>();
			//如果开启审批流程
			if(approvalFlag){
				// The approval builders take a list of rows, so even a single position is wrapped
				// in a one-element list.
				List<Map<String,Object>> dataMapList = new ArrayList<Map<String, Object>>();
				dataMapList.add(dataMap);
				//设置审批中展示的数据
				Map<String, Object> fieldsMap= columnsSwitchZh(dataMap);
				//是否需要审批中翻译
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				//审批中翻译list
				List<Map<String,Object>> translationList = new ArrayList<Map<String, Object>>();
				// With translation on, a second copy built with isNeedTrans true carries
				// dictionary prompts instead of codes; otherwise the translation list is passed
				// empty.
				if(isTranslationApprovalData){
					translationList.add(setDataMap(tSysPosition,true));
				}
				// fieldsMap pairs each key of dataMap with its label, so the approval view can
				// label every column of the row.
				pushMap = setApprovalPushMap(dataMapList, bizType, tSysPosition.getOperatorCode(), fieldsMap, translationList);
				//设置审批流程
				handleIfApprovalCreateId(pushMap, rs,tSysPosition.getOperatorCode());
				// Approval requests and direct notifications use different routing keys; the key
				// must be set before the msg is persisted below.
				msg.setRoutingKey("posInfoApproval");
			}else{
				//没开启审批流程（非审批组件推送）
				pushMap = setPushMap(dataMap, bizType, tSysPosition.getOperatorCode());
				msg.setRoutingKey("posInfo");
			}
			// Each record gets a new random id, the current time and the unhandled status, and
			// pushData is the JSON of exactly the pushMap passed to send.
			msg.setId(UUID.randomUUID().toString());
			msg.setPushDate(new Date());
			msg.setPushData(JSON.toJSONString(pushMap));
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			// Insert comes before send, so the stored record exists by the time the message is
			// handed over.
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg, pushMap);
		}
		return rs;
	}

	/**
	 * 修改岗位接口推送模型
	 * @param newPosition
	 * @param oldPosition
	 * @param bizType
	 * @param approvalFlag
	 * @return
	 */
	public ReturnDto updatePosSendMsg(TSysPosition newPosition,TSysPosition oldPosition, String bizType,Boolean approvalFlag){
		// Returned to the caller whether or not a message is sent.
		ReturnDto rs = new ReturnDto();
		// 如果需要审批，返回参数包含处理信息
		if (approvalFlag){
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", newPosition.getOperatorCode()));
		}
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if(flag){
			Map<String, Object> pushMap = new HashMap<String, Object>();
			TSysSendMsg msg = new TSysSendMsg();
			// isMsgCompare decides whether the old position's data travels next to the new data,
			// so receivers get both the before and after state.
			boolean isMsgCompare = SysParameterUtil.getBoolProperty("isMsgCompare", false);
			//设置新岗位业务数据
			Map<String, Object> newDataMap = setDataMap(newPosition,false);
			//如果开启审批流程
			if(approvalFlag){
				//设置审批中展示的数据
				List<Map<String,Object>> dataMapList = new ArrayList<Map<String, Object>>();
				dataMapList.add(newDataMap);
				// Labels are taken from the new data's keys only; old rows are labeled with the
				// same map.
				Map<String, Object> fieldsMap= columnsSwitchZh(newDataMap);
				//是否需要审批中翻译
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				//开启消息比对
				if(isMsgCompare){
					List<Map<String,Object>> oldDataMapList = new ArrayList<Map<String, Object>>();
					// oldPosition is dereferenced only inside the comparison branches, so it may
					// be null when isMsgCompare is off.
					oldDataMapList.add(setDataMap(oldPosition,false));
					//审批中翻译list
					List<Map<String,Object>> newTranslationList = new ArrayList<Map<String, Object>>();
					List<Map<String,Object>> oldTranslationList = new ArrayList<Map<String, Object>>();
					if(isTranslationApprovalData){
						newTranslationList.add(setDataMap(newPosition,true));
						oldTranslationList.add(setDataMap(oldPosition,true));
					}
					// This overload carries the new rows, the old rows and a translation list for
					// each.
					pushMap = setApprovalPushMap(dataMapList, oldDataMapList, bizType,newPosition.getOperatorCode(), fieldsMap,newTranslationList,oldTranslationList);
				}else{
					//审批中翻译list
					List<Map<String,Object>> newTranslationList = new ArrayList<Map<String, Object>>();
					if(isTranslationApprovalData){
						newTranslationList.add(setDataMap(newPosition,true));
					}
					// Without comparison the payload has the same shape as in savePosSendMsg: one
					// new row plus its optional translation.
					pushMap = setApprovalPushMap(dataMapList, bizType, newPosition.getOperatorCode(), fieldsMap,newTranslationList);
				}
				//设置审批流程
				handleIfApprovalCreateId(pushMap, rs,newPosition.getOperatorCode());
				msg.setRoutingKey("posInfoApproval");
			}else{
				//没开启审批流程（非审批组件推送）
				if(isMsgCompare){
					//开启消息比对
					pushMap = setPushMap(newDataMap, setDataMap(oldPosition, false), bizType, newPosition.getOperatorCode());
				}else{
					//未开启消息比对
					pushMap = setPushMap(newDataMap, bizType, newPosition.getOperatorCode());
				}
				// The comparison choice only changes the payload; the routing key is posInfo
				// either way.
				msg.setRoutingKey("posInfo");
			}
			msg.setId(UUID.randomUUID().toString());
			msg.setPushDate(new Date());
			msg.setPushData(JSON.toJSONString(pushMap));
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg, pushMap);
		}
		return rs;
	}
	
	/**
	 * 删除岗位接口推送模型
	 * @param posIds
	 * @param bizType
	 * @param operatorCode
	 * @param approvalFlag
	 * @return
	 */
	public ReturnDto delPosSendMsg(String[] posIds, String bizType,String operatorCode, Boolean approvalFlag) {
		ReturnDto rs = new ReturnDto();
		// 如果需要审批，返回参数包含处理信息
		if (approvalFlag){
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
		}
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		
		if (flag){
			// One message per position id, in array order; an empty array sends nothing and a null
			// array throws here. With approval on, every iteration passes the same rs to
			// handleIfApprovalCreateId.
			for(int i=0;i<posIds.length;i++){
				TSysSendMsg msg = new TSysSendMsg();
				Map<String, Object> map = new HashMap<String, Object>();
				// The translation parameter is read again on each iteration.
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				//审批中翻译list
				List<Map<String,Object>> translationList = new ArrayList<Map<String, Object>>();
				// The position is read from the cache. If it is no longer there, only
				// position_code is sent and the translation list stays empty.
				TSysPosition position=bizPositionCacheService.getPosition(posIds[i]);
				if(null!=position){
					map=setDataMap(position,false);
					if(isTranslationApprovalData){
						translationList.add(setDataMap(position,true));
					}
				}else{
					// Minimal fallback row, so the message still identifies which position was
					// removed.
					map.put("position_code", posIds[i]);
				}
				Map<String, Object> pushMap = new HashMap<String, Object>();
				//如果开启审批流程
				if(approvalFlag){
					List<Map<String,Object>> dataMapList = new ArrayList<Map<String, Object>>();
					dataMapList.add(map);
					// Labels come from whichever key set this row has: the full setDataMap keys or
					// just position_code.
					Map<String, Object> fieldsMap= columnsSwitchZh(map);
					pushMap = setApprovalPushMap(dataMapList, bizType, operatorCode, fieldsMap, translationList);
					handleIfApprovalCreateId(pushMap, rs,operatorCode);
					
					msg.setRoutingKey("posInfoApproval");
				}else{
					//没开启审批流程（非审批组件推送）
					pushMap = setPushMap(map, bizType, operatorCode);
					msg.setRoutingKey("posInfo");
				}
				// Each iteration creates its own msg, so every deleted position gets a separate
				// record and id.
				msg.setId(UUID.randomUUID().toString());
				msg.setPushDate(new Date());
				msg.setPushData(JSON.toJSONString(pushMap));
				msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
				tSysSendMsgMapper.insertTSysSendMsg(msg);
				send(msg, pushMap);
			}
		}
		return rs;
}
	
	/**
	 * 删除岗位接口推送模型
	 * @param positionCode
	 * @param bizType
	 * @param operatorCode
	 * @param approvalFlag
	 * @param returnDto
	 * @return
	 */
	public ReturnDto delPositionSendMsg(String positionCode, String bizType,String operatorCode, Boolean approvalFlag,ReturnDto returnDto) {
		// 如果需要审批，返回参数包含处理信息
		if (approvalFlag){
			// Unlike delPosSendMsg, this fills and returns the caller-supplied returnDto instead
			// of a new one, so the caller's object receives the prompt and any approval data.
			returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
		}
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if (flag){
			TSysSendMsg msg = new TSysSendMsg();
			Map<String, Object> map = new HashMap<String, Object>();
			boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
			//审批中翻译list
			List<Map<String,Object>> translationList = new ArrayList<Map<String, Object>>();
			// Same single-position handling as one iteration of delPosSendMsg: full data when
			// cached, otherwise only position_code.
			TSysPosition position=bizPositionCacheService.getPosition(positionCode);
			if(null!=position){
				map=setDataMap(position,false);
				if(isTranslationApprovalData){
					translationList.add(setDataMap(position,true));
				}
			}else{
				map.put("position_code", positionCode);
			}
			Map<String, Object> pushMap = new HashMap<String, Object>();
			//如果开启审批流程
			if(approvalFlag){
				List<Map<String,Object>> dataMapList = new ArrayList<Map<String, Object>>();
				dataMapList.add(map);
				Map<String, Object> fieldsMap= columnsSwitchZh(map);
				pushMap = setApprovalPushMap(dataMapList, bizType, operatorCode, fieldsMap, translationList);
				handleIfApprovalCreateId(pushMap, returnDto,operatorCode);
				msg.setRoutingKey("posInfoApproval");
			}else{
				//没开启审批流程（非审批组件推送）
				pushMap = setPushMap(map, bizType, operatorCode);
				msg.setRoutingKey("posInfo");
			}
			msg.setId(UUID.randomUUID().toString());
			msg.setPushDate(new Date());
			msg.setPushData(JSON.toJSONString(pushMap));
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg, pushMap);
		}
		return returnDto;
	}
	
	/**
	 * 设置岗位接口推送数据
	 * @return
	 */
	public Map<String, Object> setDataMap(TSysPosition tSysPosition,Boolean isNeedTrans) {
		// Builds a flat snake_case map of the position. Every position yields the same keys,
		// except that manage_org_name and manage_sso_org_code appear only when the managing
		// organization is found.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("position_code", tSysPosition.getPositionCode());
		dataMap.put("position_name", tSysPosition.getPositionName());
		dataMap.put("parent_code", tSysPosition.getParentCode());
		dataMap.put("org_id", tSysPosition.getOrgId());
		// translate holds the latest dictionary prompt and is reused for the type after the kind,
		// so each branch assigns it before use.
		String translate="";
		// A blank kind is written as empty strings rather than left out, so receivers can rely on
		// both kind keys being present.
		if(StringUtils.isNotBlank(tSysPosition.getPositionKind())){
			translate=bizDictItemCacheService.getPrompt("POSITION_KIND",tSysPosition.getPositionKind(), "BIZ");
			// Example: kind code K whose prompt is P gives position_kind K and position_kind_name
			// P; with isNeedTrans true both keys hold P. isNeedTrans is unboxed here, so it must
			// not be null.
			dataMap.put("position_kind", isNeedTrans?translate:tSysPosition.getPositionKind());
			dataMap.put("position_kind_name", translate);
		}else{
			dataMap.put("position_kind", "");
			dataMap.put("position_kind_name", "");
		}
		if(StringUtils.isNotBlank(tSysPosition.getPositionType())){
			translate=bizDictItemCacheService.getPrompt("POSITION_TYPE",tSysPosition.getPositionType(), "BIZ");
			// Same rule as for the kind: the raw type code unless a translated copy is requested,
			// with the prompt always in the _name key.
			dataMap.put("position_type", isNeedTrans?translate:tSysPosition.getPositionType());
			dataMap.put("position_type_name", translate);
		}else{
			dataMap.put("position_type", "");
			dataMap.put("position_type_name", "");
		}
		// manage_id is resolved only when it is non-blank. An id with no cached organization keeps
		// manage_id but adds no name or SSO code.
		if(StringUtils.isNotBlank(tSysPosition.getManageId())){
			dataMap.put("manage_id", tSysPosition.getManageId());
			
			TSysOrganization organization=orgCacheService.getOrgById(tSysPosition.getManageId());
			if(null!=organization){
				dataMap.put("manage_org_name", organization.getOrgName());
				dataMap.put("manage_sso_org_code", organization.getSsoOrgCode());
			}
			
		}else{
			dataMap.put("manage_id", "");
		}
		dataMap.put("remark", tSysPosition.getRemark());
		dataMap.put("tenant_id", tSysPosition.getTenantId());
		dataMap.put("kind_code", tSysPosition.getKindCode());
		return dataMap;
	}
	
	
	/**
	 * 岗位分配用户接口推送模型
	 * @param positionCode
	 * @param userIds
	 * @param bizType
	 * @param operatorCode
	 * @param approvalFlag
	 * @return
	 */
	public ReturnDto posAllotUserSendMsg(String positionCode,
			String[] userIds, String bizType, String operatorCode,
			Boolean approvalFlag) {
		ReturnDto rs = new ReturnDto();
		// 如果需要审批，返回参数包含处理信息
		if (approvalFlag){
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
		}
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if (flag) {
			// One map is shared across loop iterations. Each pass overwrites user_id,
			// position_code and tenant_id in it, and sendMsg resets the id and date on the same
			// msg object before inserting it again.
			Map<String, Object> map = new HashMap<String, Object>();
			TSysSendMsg msg = new TSysSendMsg();
			Map<String, Object> pushMap = new HashMap<String, Object>();
			//如果开启审批流程
			if(approvalFlag){
				// With approval, all users go into a single message with one row per user. An
				// empty userIds array leaves listMap empty, and get(0) throws
				// IndexOutOfBoundsException.
				List<Map<String, Object>> listMap = setPosUserMQModel(positionCode,userIds,false);
				Map<String, Object> fieldsMap= columnsSwitchZh(listMap.get(0));
				//是否需要审批中翻译
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				if(isTranslationApprovalData){
					// The translated rows come from a second call with isNeedTrans true, which
					// reads the position from the cache again.
					pushMap = setApprovalPushMap(listMap, bizType, operatorCode, fieldsMap, setPosUserMQModel(positionCode,userIds,true));
				}else{
					pushMap = setApprovalPushMap(listMap, bizType, operatorCode, fieldsMap, new ArrayList<Map<String,Object>>());
				}
				handleIfApprovalCreateId(pushMap, rs,operatorCode);
				msg.setRoutingKey("posInfoApproval");
				// sendMsg persists and sends just this one approval message; the routing key was
				// set just above.
				sendMsg(pushMap, msg, bizType, operatorCode, approvalFlag);
			}else{
				msg.setRoutingKey("posInfo");
				// 分配用户，发送m条消息，m为userIds个数
				for (int i = 0; i < userIds.length; i++) {
					TSysPosition pos=tSysPositionService.getById(positionCode);
					map.put("user_id", userIds[i]);
					map.put("position_code", positionCode);
					map.put("tenant_id", pos.getTenantId());
					pushMap = setPushMap(map, bizType, operatorCode);
					sendMsg(pushMap, msg, bizType, operatorCode, approvalFlag);
				}
			}
		}
		return rs;
	}
	
	/**
	 * 设置岗位分配用户接口推送数据,多条数据
	 * @return
	 */
	private List<Map<String, Object>> setPosUserMQModel(String positionCode, String[] userIds,Boolean isNeedTrans) {
		// Returns one row per user id in input order. Example: position P with users u1 and u2
		// gives two rows with identical position keys and user_id u1 and u2.
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		//设置业务数据
		TSysPosition position=bizPositionCacheService.getPosition(positionCode);
		//查到岗位则取岗位数据，否则只设置岗位编码
		if(null!=position){
			dataMap=setDataMap(position,isNeedTrans);
		}else{
			// When the position is not cached, each row carries only position_code and user_id.
			dataMap.put("position_code", positionCode);
		}
		for (String userId : userIds) {
			Map<String, Object> map = new HashMap<String, Object>();
			// putAll copies the shared position data into a new map per row, so adding user_id to
			// one row does not touch the others.
			map.putAll(dataMap);
			map.put("user_id", userId);
			resultList.add(map);
		}
		return resultList;
	}
	
	

	/**
	 * 持久化消息并发送
	 */
	private void sendMsg(Map<String, Object> pushMap,TSysSendMsg msg,String bizType,String operatorCode,Boolean approbalFlag) {

		// Overwrites id, date, payload and status on the passed msg in place, then inserts it and
		// calls send. The caller must set the routing key beforehand.
		msg.setId(UUID.randomUUID().toString());
		msg.setPushDate(new Date());
		msg.setPushData(JSON.toJSONString(pushMap));
		msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
		tSysSendMsgMapper.insertTSysSendMsg(msg);
		send(msg, pushMap);
	}
	
	/**
	 * 岗位分配用户接口推送模型
	 * @param positionCode
	 * @param userId
	 * @param bizType
	 * @param operatorCode
	 * @param approvalFlag
	 * @param returnDto
	 * @return
	 */
	public ReturnDto posUserSendMsg(String positionCode, String userId,String bizType, String operatorCode, Boolean approvalFlag,ReturnDto returnDto) {
		// 如果需要审批，返回参数包含处理信息
		if (approvalFlag){
			returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
		}
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if (flag) {
			TSysSendMsg msg = new TSysSendMsg();
			Map<String, Object> map = new HashMap<String, Object>();
			// Only the position code and user id are sent; the position itself is not looked up.
			map.put("position_code", positionCode);
			map.put("user_id", userId);
			Map<String, Object> pushMap = new HashMap<String, Object>();
			//如果开启审批流程
			if(approvalFlag){
				List<Map<String,Object>> dataMapList = new ArrayList<Map<String, Object>>();
				dataMapList.add(map);
				Map<String, Object> fieldsMap= columnsSwitchZh(map);
				//是否需要审批中翻译
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				if(isTranslationApprovalData){
					// With translation on, the same list object serves as both data list and
					// translation list, so the translated view shows the raw values unchanged.
					pushMap = setApprovalPushMap(dataMapList, bizType, operatorCode, fieldsMap,dataMapList);
				}else{
					pushMap = setApprovalPushMap(dataMapList, bizType, operatorCode, fieldsMap,new ArrayList<Map<String,Object>>());
				}
				handleIfApprovalCreateId(pushMap, returnDto,operatorCode);
				msg.setRoutingKey("posInfoApproval");
			}else{
				//没开启审批流程（非审批组件推送）
				pushMap = setPushMap(map, bizType, operatorCode);
				msg.setRoutingKey("posInfo");
				
			}
			msg.setId(UUID.randomUUID().toString());
			msg.setPushDate(new Date());
			msg.setPushData(JSON.toJSONString(pushMap));
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg, pushMap);
		}
		return returnDto;
	}


	/**
	 * 功能:岗位分配角色推送消息
	 * 
	 * @param operatorCode
	 *            操作员
	 * @param bizType
	 *            消息类型
	 * @param posroleList
	 *            list<TSysPositionOrgRole> 岗位角色list集合
	 * @param approvalFlag
	 *            是否需要审批
	 * @return
	 */
	public ReturnDto posAllotRoleSendMsg(String operatorCode, String bizType,List<TSysPositionOrgRole> posroleList, Boolean approvalFlag) {
		ReturnDto rs = new ReturnDto();
		// 如果需要审批，返回参数包含处理信息
		if (approvalFlag){
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
		}
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		// 如果开启消息发送
		if (flag && !posroleList.isEmpty()) {
			List<Map<String, Object>> resultMap = new ArrayList<Map<String, Object>>();
			TSysSendMsg msg = new TSysSendMsg();
			// systemName defaults to empty and only decides whether role_org_id is added to each
			// row.
			String systemName = SysParameterUtil.getProperty("systemName", "");
			// The position used for position_name comes from the first entry only and is reused
			// for every row; kind, type and manage data are looked up per row below.
			TSysPosition position=bizPositionCacheService.getPosition(posroleList.get(0).getPositionCode());
			for(TSysPositionOrgRole p:posroleList){
				Map<String,Object> dataMap=new HashMap<String,Object>();
				dataMap.put("position_code", p.getPositionCode());
				if(null!=position){
					dataMap.put("position_name", position.getPositionName());	
				}
				dataMap.put("org_id", p.getOrgId());
				// The literal org id byAllottedUserOrg gets a fixed label instead of an
				// organization lookup.
				if(("byAllottedUserOrg").equals(p.getOrgId())){
					dataMap.put("org_name", "关联到被分配用户的组织");
				}else{
					TSysOrganization organization=orgCacheService.getOrgById(p.getOrgId());
					if(null!=organization){
						dataMap.put("org_name", organization.getOrgName());
					}
				}
				
				TSysPosition tSysPosition=bizPositionCacheService.getPosition(p.getPositionCode());
				// When the position is missing, the kind, type and manage keys are left out
				// entirely, unlike setDataMap, which always writes them.
				if(null!=tSysPosition){
					if(StringUtils.isNotBlank(tSysPosition.getPositionKind())){
						dataMap.put("position_kind", tSysPosition.getPositionKind());
						dataMap.put("position_kind_name", bizDictItemCacheService.getPrompt("POSITION_KIND",tSysPosition.getPositionKind(), "BIZ"));
					}else{
						dataMap.put("position_kind", "");
						dataMap.put("position_kind_name", "");
					}
					if(StringUtils.isNotBlank(tSysPosition.getPositionType())){
						dataMap.put("position_type", tSysPosition.getPositionType());
						dataMap.put("position_type_name", bizDictItemCacheService.getPrompt("POSITION_TYPE",tSysPosition.getPositionType(), "BIZ"));
					}else{
						dataMap.put("position_type", "");
						dataMap.put("position_type_name", "");
					}
					if(StringUtils.isNotBlank(tSysPosition.getManageId())){
						dataMap.put("manage_id", tSysPosition.getManageId());
						TSysOrganization tSysOrganization=orgCacheService.getOrgById(tSysPosition.getManageId());
						if(null!=tSysOrganization){
							dataMap.put("manage_org_name",tSysOrganization.getOrgName());
							dataMap.put("manage_sso_org_code", tSysOrganization.getSsoOrgCode());
							
						}
					}else{
						dataMap.put("manage_id", "");
					}
				}
				dataMap.put("role_code",p.getRoleCode());
				// An unknown role code still yields a row with role_code, but without role name or
				// flag keys.
				TSysRole role=tSysRoleMapper.selectByPrimaryKey(p.getRoleCode());
				if(null!=role){
					dataMap.put("role_name",role.getRoleName());
					dataMap.put("role_flag",role.getRoleFlag());
					// The role flag is converted to a string to look up its prompt in the
					// BIZ_ROLEFLAG dictionary.
					dataMap.put("role_flag_name",bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",String.valueOf(role.getRoleFlag()), "BIZ"));
					// uf3查询
					if("UF3".equals(systemName)){
						dataMap.put("role_org_id",role.getOrgId());
					}
					
				}
				dataMap.put("right_flag",p.getRightFlag());
				// is_delete carries getCheckedStr; in the translated rows, 0 reads as the delete
				// label and any other value as the add label.
				dataMap.put("is_delete",p.getCheckedStr());
				dataMap.put("creator",p.getCreator());
				
				resultMap.add(dataMap);
			}
			Map<String, Object> pushMap = new HashMap<String, Object>();
			//如果开启审批流程
			if(approvalFlag){
				// Labels come from the first row's keys. Rows can differ in keys when lookups
				// fail, so keys found only in later rows get no label.
				Map<String, Object> fieldsMap= columnsSwitchZh(resultMap.get(0));
				// result is serialized before the translation loop below rewrites the same row
				// maps, so it keeps the raw codes while result_data holds the translated values.
				pushMap.put("result", JSON.toJSONString(resultMap));
				//是否需要审批中翻译
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				if(isTranslationApprovalData){
					for(Map<String,Object> m :resultMap){
						m.put("position_kind", m.get("position_kind_name"));
						m.put("position_type", m.get("position_type_name"));
						m.put("role_flag", m.get("role_flag_name"));
						// The cast requires right_flag to be a String. 1 becomes the operate
						// label, 2 the authorize label, and anything else a single space.
						String rightFlag=(String) m.get("right_flag");
						if(StringUtil.equals(rightFlag,"1")){
							m.put("right_flag", "操作");
						}else if(StringUtil.equals(rightFlag,"2")){
							m.put("right_flag", "授权");
						}else{
							m.put("right_flag", " ");
						}
						m.put("is_delete",StringUtil.equals((String) m.get("is_delete"),"0")?"删除":"新增");
					}
					pushMap.put("result_data", JSON.toJSONString(resultMap));
				}
				// Here the approval payload is completed in place on pushMap, which already holds
				// result and possibly result_data, instead of being returned from a builder.
				setApprovalPushMapForList(pushMap, bizType, operatorCode, fieldsMap);
				handleIfApprovalCreateId(pushMap, rs,operatorCode);
				msg.setRoutingKey("posInfoApproval");
			}else{
				//没开启审批流程（非审批组件推送）
				pushMap = setPushMap(resultMap, bizType, operatorCode);
				msg.setRoutingKey("posInfo");
			}
			msg.setId(UUID.randomUUID().toString());
			msg.setPushDate(new Date());
			msg.setPushData(JSON.toJSONString(pushMap));
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg, pushMap);
		}
		return rs;
	}

	/**
	 * 岗位分配角色接口推送模型
	 * @param operatorCode
	 * @param bizType
	 * @param param
	 * @param approvalFlag
	 * @return
	 */
	public ReturnDto posRoleSendMsg(String operatorCode, String bizType,TSysPositionRoleBean param, Boolean approvalFlag) {
		ReturnDto rs = new ReturnDto();
		// 如果需要审批，返回参数包含处理信息
		if (approvalFlag){
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
		}
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		// 如果开启消息发送
		if (flag) {
			TSysSendMsg msg = new TSysSendMsg();
			Map<String, Object> dataMap = new HashMap<String, Object>();
			//设置业务数据
			TSysPosition position=bizPositionCacheService.getPosition(param.getPositionCode());
			//查到岗位则取岗位数据，否则只设置岗位编码
			if(null!=position){
				// Full position data when cached, otherwise only position_code; the role fields
				// are added on top in both cases.
				dataMap=setDataMap(position,false);
			}else{
				dataMap.put("position_code", param.getPositionCode());
			}
			// role_codes, right_flag and is_delete come straight from the bean, with is_delete
			// holding the allot type.
			dataMap.put("role_codes", param.getRoleCodes());
			dataMap.put("right_flag", param.getRightFlag());
			dataMap.put("is_delete", param.getAllotType());
			Map<String, Object> pushMap = new HashMap<String, Object>();
			//如果开启审批流程
			if(approvalFlag){
				List<Map<String,Object>> dataMapList = new ArrayList<Map<String, Object>>();
				dataMapList.add(dataMap);
				Map<String, Object> fieldsMap= columnsSwitchZh(dataMap);
				//是否需要审批中翻译
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				List<Map<String,Object>> translationList = new ArrayList<Map<String, Object>>();
				if(isTranslationApprovalData){
					// The translated row is built separately: the position part through setDataMap
					// with translation, plus right_flag and is_delete turned into labels.
					Map<String,Object> translationMap=new HashMap<String,Object>();
					//设置业务数据
					if(null!=position){
						translationMap=setDataMap(position,true);
					}else{
						translationMap.put("position_code", param.getPositionCode());
					}
					translationMap.put("role_codes", param.getRoleCodes());
					if(StringUtil.equals(param.getRightFlag(),"1")){
						translationMap.put("right_flag", "操作");
					}else if(StringUtil.equals(param.getRightFlag(),"2")){
						translationMap.put("right_flag", "授权");
					}else{
						translationMap.put("right_flag", " ");
					}
					// Allot type 0 reads as the delete label; any other value reads as the add
					// label.
					translationMap.put("is_delete",StringUtil.equals(param.getAllotType(),"0")?"删除":"新增");
					translationList.add(translationMap);
				}
				pushMap = setApprovalPushMap(dataMapList, bizType,operatorCode, fieldsMap, translationList);
				handleIfApprovalCreateId(pushMap, rs, operatorCode);
				msg.setRoutingKey("posInfoApproval");
			}else{
				//没开启审批流程（非审批组件推送）
				pushMap = setPushMap(dataMap, bizType,operatorCode);
				msg.setRoutingKey("posInfo");
			}
			msg.setId(UUID.randomUUID().toString());
			msg.setPushDate(new Date());
			msg.setPushData(JSON.toJSONString(pushMap));
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg, pushMap);
		}
		return rs;
	}
	
	/**
	 * 岗位分配角色接口推送模型
	 * @param positionCode
	 * @param roleCodes
	 * @param rightFlag
	 * @param bizType
	 * @param operatorCode
	 * @param approvalFlag
	 * @return
	 */
	public ReturnDto positionAllotRoleSendMsg(String positionCode, String[] roleCodes,String rightFlag,
			String bizType, String operatorCode, Boolean approvalFlag) {
		ReturnDto rs = new ReturnDto();
		// 如果需要审批，返回参数包含处理信息
		if (approvalFlag){
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
		}
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if (flag) {
			// Shared across iterations just as in posAllotUserSendMsg: each pass overwrites
			// role_code, position_code, right_flag and tenant_id in this one map.
			Map<String, Object> map = new HashMap<String, Object>();
			TSysSendMsg msg = new TSysSendMsg();
			Map<String, Object> pushMap = new HashMap<String, Object>();
			//如果开启审批流程
			if(approvalFlag){
				// With approval, all role codes go into one message. An empty roleCodes array
				// makes get(0) throw IndexOutOfBoundsException.
				List<Map<String, Object>> listMap = setPosRoleMQModel(positionCode,roleCodes,rightFlag,false);
				Map<String, Object> fieldsMap= columnsSwitchZh(listMap.get(0));
				//是否需要审批中翻译
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				if(isTranslationApprovalData){
					pushMap = setApprovalPushMap(listMap, bizType, operatorCode, fieldsMap, setPosRoleMQModel(positionCode,roleCodes,rightFlag,true));
				}else{
					pushMap = setApprovalPushMap(listMap, bizType, operatorCode, fieldsMap, new ArrayList<Map<String,Object>>());
				}
				handleIfApprovalCreateId(pushMap, rs,operatorCode);
				msg.setRoutingKey("posInfoApproval");
				sendMsg(pushMap, msg, bizType, operatorCode, approvalFlag);
			}else{
				msg.setRoutingKey("posInfo");
				// 分配角色，发送多条消息，多条roleCode个数
				for (int i = 0; i < roleCodes.length; i++) {
					TSysPosition pos=tSysPositionService.getById(positionCode);
					map.put("role_code", roleCodes[i]);
					map.put("position_code", positionCode);
					map.put("right_flag", rightFlag);
					map.put("tenant_id", pos.getTenantId());
					pushMap = setPushMap(map, bizType, operatorCode);
					sendMsg(pushMap, msg, bizType, operatorCode, approvalFlag);
				}
			}
			
		}
		return rs;
	}
	
	/**
	 * 设置岗位分配角色接口推送数据,多条数据
	 * @return
	 */
	private List<Map<String, Object>> setPosRoleMQModel(String positionCode,String[] roleCodes,String rightFlag,Boolean isNeedTrans) {
		List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		//设置业务数据
		TSysPosition position=bizPositionCacheService.getPosition(positionCode);
		//查到岗位则取岗位数据，否则只设置岗位编码
		if(null!=position){
			dataMap=setDataMap(position,isNeedTrans);
		}else{
			dataMap.put("position_code", positionCode);
		}
		// rightFlagName stays a single space for any flag other than 1 or 2.
		String rightFlagName=" ";
		if(StringUtil.equals(rightFlag,"1")){
			rightFlagName="操作角色";
		}else if(StringUtil.equals(rightFlag,"2")){
			rightFlagName="授权角色";
		}
		// 每个roleCode生成一条数据
		for (String roleCode : roleCodes) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.putAll(dataMap);
			map.put("role_code", roleCode);
			map.put("right_flag", isNeedTrans?rightFlagName:rightFlag);
			resultList.add(map);
		}
		return resultList;
	}
	
	/**
	 * 将map的key转为中文名
	 */
	private Map<String, Object> columnsSwitchZh(Map<String, Object> dataMap) {
		// Keeps every key of dataMap and replaces its value with the label from
		// CovertUtils.columnSwitchZh. The input values are ignored and the input map is left
		// unchanged.
		Map<String, Object> resultMap=new HashMap<String, Object>();
		Iterator<Map.Entry<String, Object>> it = dataMap.entrySet().iterator();
		 while (it.hasNext()) {
		   Map.Entry<String, Object> entry = it.next();
		   String column=entry.getKey();
		   resultMap.put(column, CovertUtils.columnSwitchZh(column));
		 }
		 return resultMap;
	}
	
	/**
	 * 岗位变更推送
	 * @param pos
	 * @param bizType
	 * @param operatorCode
	 * @param approvalFlag
	 * @return
	 */
	public ReturnDto posTypeSendMsg(ApplyPosBean pos,String bizType,String operatorCode,Boolean approvalFlag){
		ReturnDto rs = new ReturnDto();
		// 如果需要审批，返回参数包含处理信息
		if (approvalFlag){
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
		}
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if(flag){
			TSysSendMsg msg = new TSysSendMsg();
			//设置业务数据
			Map<String, Object> map = new HashMap<String, Object>();
			// Fields are copied one by one from the application bean with no cache lookups, so the
			// names must already be filled in by the caller.
			map.put("change_type", pos.getChangeType());
			map.put("change_type_name", pos.getChangeTypeName());
			map.put("position_code", pos.getPositionCode());
			map.put("position_name", pos.getPositionName());
			map.put("position_type", pos.getPositionType());
			map.put("position_type_name", pos.getPositionTypeName());
			map.put("new_position_type", pos.getNewPositionType());
			map.put("new_position_type_name", pos.getNewPositionTypeName());
			map.put("manage_id", pos.getManageId());
			map.put("manage_org_name", pos.getManageOrgName());
			map.put("pos_cate", pos.getPosCate());
			map.put("pos_cate_name", pos.getPosCateName());
			Map<String, Object> pushMap = new HashMap<String, Object>();
			//如果开启审批流程
			if(approvalFlag){
				List<Map<String,Object>> dataMapList = new ArrayList<Map<String, Object>>();
				dataMapList.add(map);
				//设置审批中展示的数据
				Map<String, Object> fieldsMap= columnsSwitchZh(map);
				//是否需要审批中翻译
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				//审批中翻译list
				List<Map<String,Object>> translationList = new ArrayList<Map<String, Object>>();
				if(isTranslationApprovalData){
					// The translation list holds the same map as the data list, so the approval
					// side sees identical rows in both.
					translationList.add(map);
				}
				pushMap = setApprovalPushMap(dataMapList, bizType, operatorCode, fieldsMap, translationList);
				//设置审批流程
				handleIfApprovalCreateId(pushMap, rs,operatorCode);
				msg.setRoutingKey("posInfoApproval");
			}else{
				//没开启审批流程（非审批组件推送）
				pushMap = setPushMap(map, bizType, operatorCode);
				msg.setRoutingKey("posInfo");
			}
			msg.setId(UUID.randomUUID().toString());
			msg.setPushDate(new Date());
			msg.setPushData(JSON.toJSONString(pushMap));
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg, pushMap);
		}
		return rs;
	}

	/**
	 * 岗位变更表单定制推送
	 * @param pos
	 * @param bizType
	 * @param operatorCode
	 * @param approvalFlag
	 * @return
	 */
	public ReturnDto posTypeSendMsgNew(ApplyPosBean pos,String bizType,String operatorCode,
			Boolean approvalFlag,String attachment,String attachmentName,String reason){
		ReturnDto rs = new ReturnDto();
		// 如果需要审批，返回参数包含处理信息
		if (approvalFlag){
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
		}
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if(flag){
			TSysSendMsg msg = new TSysSendMsg();
			//设置业务数据
			Map<String, Object> map = new HashMap<String, Object>();
			// Same fields as posTypeSendMsg, except that change_type and change_type_name are not
			// included.
			map.put("position_code", pos.getPositionCode());
			map.put("position_name", pos.getPositionName());
			map.put("position_type", pos.getPositionType());
			map.put("position_type_name", pos.getPositionTypeName());
			map.put("new_position_type", pos.getNewPositionType());
			map.put("new_position_type_name", pos.getNewPositionTypeName());
			map.put("manage_id", pos.getManageId());
			map.put("manage_org_name", pos.getManageOrgName());
			map.put("pos_cate", pos.getPosCate());
			map.put("pos_cate_name", pos.getPosCateName());
			Map<String, Object> pushMap = new HashMap<String, Object>();
			//如果开启审批流程
			if(approvalFlag){
				List<Map<String,Object>> dataMapList = new ArrayList<Map<String, Object>>();
				dataMapList.add(map);
				//设置审批中展示的数据
				Map<String, Object> fieldsMap= columnsSwitchZh(map);
				//是否需要审批中翻译
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				//审批中翻译list
				List<Map<String,Object>> translationList = new ArrayList<Map<String, Object>>();
				if(isTranslationApprovalData){
					translationList.add(map);
				}
				// Attachment, attachment name and reason go only to the approval payload; the
				// non-approval branch below does not send them.
				pushMap = setApprovalPushNewMap(dataMapList, bizType, operatorCode, fieldsMap, translationList, attachment, attachmentName, reason);
				//设置审批流程
				handleIfApprovalCreateId(pushMap, rs,operatorCode);
				msg.setRoutingKey("posInfoApproval");
			}else{
				//没开启审批流程（非审批组件推送）
				pushMap = setPushMap(map, bizType, operatorCode);
				msg.setRoutingKey("posInfo");
			}
			msg.setId(UUID.randomUUID().toString());
			msg.setPushDate(new Date());
			msg.setPushData(JSON.toJSONString(pushMap));
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg, pushMap);
		}
		return rs;
	}
	
	/**
	 * 岗位角色变更申请推送
	 * @param positionCode 岗位编码
	 * @param changeRoleList 岗位角色变更集合
	 * @param bizType 业务类型
	 * @param operatorCode 操作员
	 * @param approvalFlag 是否需要审批
	 * @return
	 */
	public ReturnDto posRoleApplySendMsg(String positionCode,List<ApplyPosRoleBean> changeRoleList,
			String bizType, String operatorCode, Boolean approvalFlag){
		ReturnDto rs = new ReturnDto();
    	// 如果需要审批，返回参数包含处理信息
		if (approvalFlag){
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
		}
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		// A null or empty changeRoleList skips messaging while still returning rs with any
		// approval prompt.
		if(flag && changeRoleList!=null && changeRoleList.size()>0){
			// The position is used only for its name; when it is not cached, every row carries a
			// null position_name.
			TSysPosition p=bizPositionCacheService.getPosition(positionCode);
			String positionName=null;
			if(p!=null){
				positionName=p.getPositionName();
			}
			TSysSendMsg msg = new TSysSendMsg();
			//设置业务数据
			List<Map<String, Object>> resultList = new ArrayList<Map<String, Object>>();
			Map<String, Object> tempMap=null;
			for(ApplyPosRoleBean a : changeRoleList){
				tempMap = new HashMap<String, Object>();
				tempMap.put("position_code", positionCode);
				tempMap.put("position_name", positionName);
				tempMap.put("role_code", a.getRoleCode());
				tempMap.put("role_name", a.getRoleName());
				tempMap.put("role_flag", a.getRoleFlag());
				tempMap.put("role_flag_name", a.getRoleFlagName());
				tempMap.put("org_id", a.getOrgId());
				tempMap.put("org_name", a.getOrgName());
				tempMap.put("use_scope", a.getUseScope());
				tempMap.put("use_scope_txt", a.getUseScopeTxt());
				tempMap.put("move_type", a.getMoveType());
				// move_type 0 is labeled as add and 1 as remove; any other value gets no
				// move_type_name key.
				if(StringUtils.equals("0", a.getMoveType())){
					tempMap.put("move_type_name", "添加");
				}else if(StringUtils.equals("1", a.getMoveType())){
					tempMap.put("move_type_name", "移除");
				}
				resultList.add(tempMap);
			}
			Map<String, Object> pushMap = new HashMap<String, Object>();
			//如果开启审批流程
			if(approvalFlag){
				//是否需要审批中翻译
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				//设置审批中展示的数据
				Map<String, Object> fieldsMap= columnsSwitchZh(tempMap);
				// fieldsMap was built from tempMap, which after the loop is the last row, so its
				// labels cover that row's keys. With translation on, the same rows serve as the
				// translated list.
				if(isTranslationApprovalData){
					pushMap = setApprovalPushMap(resultList, bizType, operatorCode, fieldsMap,resultList);
				}else{
					pushMap = setApprovalPushMap(resultList, bizType, operatorCode, fieldsMap,new ArrayList<Map<String,Object>>());
				}
				msg.setRoutingKey("posInfoApproval");
				//设置审批流程
				handleIfApprovalCreateId(pushMap, rs,operatorCode);
			}else{
				//没开启审批流程（非审批组件推送）
				Map<String, Object> dataMap = new HashMap<String, Object>();
				// Without approval, the rows are nested under change_role_list in a single data
				// map instead of being sent as separate rows.
				dataMap.put("change_role_list", resultList);
				pushMap = setPushMap(dataMap, bizType, operatorCode);
				msg.setRoutingKey("posInfo");
			}
			msg.setId(UUID.randomUUID().toString());
			msg.setPushDate(new Date());
			msg.setPushData(JSON.toJSONString(pushMap));
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg, pushMap);
		}
		return rs;
	}
	
	/**
	 * 岗位分配角色表单定制推送
	 * @param operatorCode
	 * @param bizType
	 * @param posroleList
	 * @param approvalFlag
	 * @return
	 */
	public ReturnDto posAllotRoleSendMsgNew(String operatorCode, String bizType,List<TSysPositionOrgRole> posroleList, Boolean approvalFlag,
			String attachment,String attachmentName,String reason) {
		ReturnDto rs = new ReturnDto();
		// 如果需要审批，返回参数包含处理信息
		if (approvalFlag){
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
		}
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		// 如果开启消息发送
		if (flag && posroleList!=null &&posroleList.size()>0) {
			List<Map<String, Object>> resultMap = new ArrayList<Map<String, Object>>();
			TSysSendMsg msg = new TSysSendMsg();
			String systemName = SysParameterUtil.getProperty("systemName", "");
			for(TSysPositionOrgRole p:posroleList){
				Map<String,Object> dataMap=new HashMap<String,Object>();
				dataMap.put("position_code", p.getPositionCode());
				// The position is looked up per entry, so position_name matches each row's own
				// position code rather than the first entry's.
				TSysPosition tSysPosition=bizPositionCacheService.getPosition(p.getPositionCode());
				if(null!=tSysPosition){
					dataMap.put("position_name", tSysPosition.getPositionName());	
				}
				dataMap.put("org_id", p.getOrgId());
				if(("byAllottedUserOrg").equals(p.getOrgId())){
					dataMap.put("org_name", "关联到被分配用户的组织");
				}else{
					TSysOrganization organization=orgCacheService.getOrgById(p.getOrgId());
					if(null!=organization){
						dataMap.put("org_name", organization.getOrgName());
					}
				}
				if(null!=tSysPosition){
					if(StringUtils.isNotBlank(tSysPosition.getPositionKind())){
						dataMap.put("position_kind", tSysPosition.getPositionKind());
						dataMap.put("position_kind_name", bizDictItemCacheService.getPrompt("POSITION_KIND",tSysPosition.getPositionKind(), "BIZ"));
					}else{
						dataMap.put("position_kind", "");
						dataMap.put("position_kind_name", "");
					}
					if(StringUtils.isNotBlank(tSysPosition.getPositionType())){
						dataMap.put("position_type", tSysPosition.getPositionType());
						dataMap.put("position_type_name", bizDictItemCacheService.getPrompt("POSITION_TYPE",tSysPosition.getPositionType(), "BIZ"));
					}else{
						dataMap.put("position_type", "");
						dataMap.put("position_type_name", "");
					}
					if(StringUtils.isNotBlank(tSysPosition.getManageId())){
						dataMap.put("manage_id", tSysPosition.getManageId());
						TSysOrganization tSysOrganization=orgCacheService.getOrgById(tSysPosition.getManageId());
						if(null!=tSysOrganization){
							dataMap.put("manage_org_name",tSysOrganization.getOrgName());
							dataMap.put("manage_sso_org_code", tSysOrganization.getSsoOrgCode());
						}
					}else{
						dataMap.put("manage_id", "");
					}
				}
				dataMap.put("role_code",p.getRoleCode());
				TSysRole role=tSysRoleMapper.selectByPrimaryKey(p.getRoleCode());
				if(null!=role){
					dataMap.put("role_name",role.getRoleName());
					dataMap.put("role_flag",role.getRoleFlag());
					dataMap.put("role_flag_name",bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG",String.valueOf(role.getRoleFlag()), "BIZ"));
					// uf3查询
					if("UF3".equals(systemName)){
						dataMap.put("role_org_id",role.getOrgId());
					}
					
				}
				dataMap.put("right_flag",p.getRightFlag());
				dataMap.put("is_delete",p.getCheckedStr());
				dataMap.put("creator",p.getCreator());
				
				resultMap.add(dataMap);
			}
			Map<String, Object> pushMap = new HashMap<String, Object>();
			//如果开启审批流程
			if(approvalFlag){
				Map<String, Object> fieldsMap= columnsSwitchZh(resultMap.get(0));
				// As in posAllotRoleSendMsg, result is serialized before the translation loop
				// rewrites the row maps, keeping raw codes in result and translated values in
				// result_data.
				pushMap.put("result", JSON.toJSONString(resultMap));
				//是否需要审批中翻译
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				if(isTranslationApprovalData){
					for(Map<String,Object> m :resultMap){
						m.put("position_kind", m.get("position_kind_name"));
						m.put("position_type", m.get("position_type_name"));
						m.put("role_flag", m.get("role_flag_name"));
						String rightFlag=(String) m.get("right_flag");
						if(StringUtil.equals(rightFlag,"1")){
							m.put("right_flag", "操作");
						}else if(StringUtil.equals(rightFlag,"2")){
							m.put("right_flag", "授权");
						}else{
							m.put("right_flag", " ");
						}
						m.put("is_delete",StringUtil.equals((String) m.get("is_delete"),"0")?"删除":"新增");
					}
					pushMap.put("result_data", JSON.toJSONString(resultMap));
				}
				// Attachment, attachment name and reason are placed on pushMap directly before
				// setApprovalPushMapForList completes it; the non-approval branch leaves them out.
				pushMap.put("attachment", attachment);
				pushMap.put("attachment_name", attachmentName);
				pushMap.put("reason", reason);
				setApprovalPushMapForList(pushMap, bizType, operatorCode, fieldsMap);
				handleIfApprovalCreateId(pushMap, rs,operatorCode);
				msg.setRoutingKey("posInfoApproval");
			}else{
				//没开启审批流程（非审批组件推送）
				pushMap = setPushMap(resultMap, bizType, operatorCode);
				msg.setRoutingKey("posInfo");
			}
			msg.setId(UUID.randomUUID().toString());
			msg.setPushDate(new Date());
			msg.setPushData(JSON.toJSONString(pushMap));
			msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
			tSysSendMsgMapper.insertTSysSendMsg(msg);
			send(msg, pushMap);
		}
		return rs;
	}

}
