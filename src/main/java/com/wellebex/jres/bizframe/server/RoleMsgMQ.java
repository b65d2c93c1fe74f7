/*
 * Builds role-related change messages and dispatches them through helpers inherited from
 * BizframeMQ. The messages cover role create, update, delete, status change, user binding, right
 * assignment and copy. Every sending method reads the isSendMsg parameter, which defaults to
 * false; when it is off, no row is written and only a ReturnDto comes back. When it is on, the
 * method builds a data map or bean list and wraps it with setPushMap under routing key roleInfo.
 * When approvalFlag is true, it instead uses setApprovalPushMap or setApprovalPushMapForList plus
 * column labels under roleInfoApproval, then stores a TSysSendMsg row and calls send. The
 * isTranslationApprovalData, isMsgCompare, isOpenTenant and systemName "UF3" parameters switch on
 * extra fields and display-text copies of the data.
 */
package com.wellebex.jres.bizframe.server;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.bean.mq.RoleUserMqBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.server.bean.RoleRightMQModel;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.common.util.UUID;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @Description: 角色加用户消息mq
 */
@Component
public class RoleMsgMQ extends BizframeMQ {

	/**
	 * Writes one TSysSendMsg row for every outgoing message, always before that message is handed
	 * to send.
	 */
	@Autowired
	private TSysSendMsgMapper tSysSendMsgMapper;

	/**
	 * Queried per user in setBindUserData for the org ids that user may operate in, which decides
	 * org_flag.
	 */
	@Autowired
	private TSysRoleOrgUserMapper tsysRoleOrgUserMapper;

	/**
	 * Supplies the cached trans and sub-trans lists used to resolve names in setRoleRightMQModel.
	 */
	@Autowired
	private BizTransCacheService transCacheService;

	/**
	 * Resolves org name and SSO org code for UF3 user-binding beans.
	 */
	@Autowired
	private BizOrgCacheService orgCacheService;

	/**
	 * Reloads a role by its code when a method is given only the code: delete, binding and right
	 * assignment.
	 */
	@Autowired
	private TSysRoleMapper tSysRoleMapper;

	/**
	 * Looks up user names for UF3 binding beans.
	 */
	@Autowired
	private BizUserCacheService userCacheService;

	/**
	 * Turns dictionary codes such as role flag, use scope and menu class into display prompts for
	 * translated approval data.
	 */
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;

	/**
	 * Loads the UF3 sub-trans rows whose org id and menu class are attached to each right in
	 * setRoleRightMQModel.
	 */
	@Autowired
	private TSysSubTransMapper subTransMapper;

	/**
	 * rabbit消息推送
	 *
	 */
	public ReturnDto saveSysRoleSendMsg(TSysRole role, String bizType, Boolean approvalFlag) {
		// approvalFlag is unboxed here, so a null Boolean throws NullPointerException. The
		// approval prompt is set even when isSendMsg is off and nothing is sent.
		ReturnDto rs = new ReturnDto();
		if(approvalFlag){
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", role.getOperatorCode()));	
		}
		
		// Sending is opt-in: with isSendMsg absent or false, the method returns rs carrying at
		// most the approval prompt and writes no row.
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if (flag) {
			// Raw, untranslated role fields, used both as the single approval result row and as
			// the direct payload.
			Map<String, Object> dataMap = setDataMap(role, false);
			Map<String, Object> pushMap = new HashMap<String, Object>();
			TSysSendMsg msg = new TSysSendMsg();
			
			if(approvalFlag){
				List<Map<String,Object>> dataMapList = new ArrayList<Map<String, Object>>();
				dataMapList.add(dataMap);
				// Labels are derived from the keys of the raw map, so any optional tenant or UF3
				// key that setDataMap added also gets a label.
				Map<String, Object> fieldsMap = columnsSwitchZh(dataMap);
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				List<Map<String,Object>> translationList = new ArrayList<Map<String, Object>>();
				// The translated copy comes from a second setDataMap call with isNeedTrans true;
				// that call also stores a role type name on the passed role object.
				if (isTranslationApprovalData) { 
					translationList.add(setDataMap(role, true));
				}
				// This overload additionally carries attachment, attachment name and reason from
				// the role into the approval payload.
				pushMap = setApprovalPushMap(dataMapList, bizType, role.getOperatorCode(), fieldsMap, translationList, role.getAttachment(), role.getAttachmentName(), role.getReason());
				// Given rs so the inherited helper can adjust the result for the approval; its
				// return value is not used here.
				handleIfApprovalCreateId(pushMap, rs, role.getOperatorCode());
				msg.setRoutingKey("roleInfoApproval");
			}else{
				msg.setRoutingKey("roleInfo");
				pushMap = setPushMap(dataMap, bizType, role.getOperatorCode());
			}
			// Common tail: a fresh UUID id, the current time, the JSON of the whole push map and
			// the unhandled status. The row is inserted first, and only then is send called with
			// the same msg and map.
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
	 * rabbit修改消息推送
	 */
	public ReturnDto updateSysRoleSendMsg(TSysRole role, TSysRole oldRole, String bizType, Boolean approvalFlag) {
		ReturnDto rs = new ReturnDto();
		if(approvalFlag){
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", role.getOperatorCode()));	
		}
		
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if (flag) {
			Map<String, Object> newDataMap = setDataMap(role, false);
			Map<String, Object> pushMap = new HashMap<String, Object>();
			TSysSendMsg msg = new TSysSendMsg();
			// Decides whether the old role snapshot travels alongside the new one, in both the
			// approval and the direct message.
			boolean isMsgCompare = SysParameterUtil.getBoolProperty("isMsgCompare", false);
			
			if(approvalFlag){
				List<Map<String,Object>> dataMapList = new ArrayList<Map<String, Object>>();
				dataMapList.add(newDataMap);
				// Labels are taken from the new role's keys only.
				Map<String, Object> fieldsMap = columnsSwitchZh(newDataMap);
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				
				if (isMsgCompare) { //新旧数据都需要推送
					List<Map<String,Object>> oldDataMapList = new ArrayList<Map<String, Object>>();
					// oldRole must be non-null on this path, since setDataMap reads its fields
					// directly.
					oldDataMapList.add(setDataMap(oldRole, false));
					List<Map<String,Object>> newTranslationList = new ArrayList<Map<String, Object>>();
					List<Map<String,Object>> oldTranslationList = new ArrayList<Map<String, Object>>();
					if (isTranslationApprovalData) {
						newTranslationList.add(setDataMap(role, true));
						oldTranslationList.add(setDataMap(oldRole, true));
					}
					// The seven-argument overload pairs the new and old rows with their
					// translations; both translation lists stay empty when
					// isTranslationApprovalData is off.
					pushMap = setApprovalPushMap(dataMapList, oldDataMapList, bizType, role.getOperatorCode(), fieldsMap, newTranslationList, oldTranslationList);
				}else { //只推送新数据
					List<Map<String,Object>> newTranslationList = new ArrayList<Map<String, Object>>();
					if (isTranslationApprovalData) {
						newTranslationList.add(setDataMap(role, true));
					}
					// Same five-argument overload family as the save path, but without attachment
					// or reason fields.
					pushMap = setApprovalPushMap(dataMapList, bizType, role.getOperatorCode(), fieldsMap, newTranslationList);
				}
				handleIfApprovalCreateId(pushMap, rs, role.getOperatorCode());
				msg.setRoutingKey("roleInfoApproval");
			}else{
				if (isMsgCompare) {
					// oldRole is read only here and on the compare approval branch, so a null
					// oldRole is tolerated only when isMsgCompare is off.
					pushMap = setPushMap(newDataMap, setDataMap(oldRole, false), bizType, role.getOperatorCode());
				}else {
					pushMap = setPushMap(newDataMap, bizType, role.getOperatorCode());
				}
				msg.setRoutingKey("roleInfo");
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
	 * rabbit删除消息推送
	 *
	 */
	public ReturnDto delRoleSendMsg(String[] roleIds, String bizType, String operatorCode, Boolean approvalFlag) {

		 	// Sends one message per role code, so an empty array sends nothing; a null array
		 	// throws once isSendMsg is on.
		 	ReturnDto rs = new ReturnDto();
	    	if(approvalFlag){
	    		rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));	
	    	}
		
			boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
			if (flag) {
				for (int i = 0; i < roleIds.length; i++) {
					TSysSendMsg msg = new  TSysSendMsg();
					Map<String, Object> map = new HashMap<String, Object>();
					// Only the code is sent; no other role field is looked up for the payload.
					map.put("role_code", roleIds[i]);
					Map<String, Object> pushMap = new HashMap<String, Object>();
					if(approvalFlag){
						List<Map<String,Object>> dataMapList = new ArrayList<Map<String, Object>>();
						dataMapList.add(map);
						// With a single key, the label map holds exactly one entry, for role_code.
						Map<String, Object> fieldsMap = columnsSwitchZh(map);
						boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
						if (isTranslationApprovalData) {
							// With translation on, the raw list itself is passed as the translated
							// list, since a bare role code has no display text to substitute.
							pushMap = setApprovalPushMap(dataMapList, bizType, operatorCode, fieldsMap, dataMapList);
						}else {
							pushMap = setApprovalPushMap(dataMapList, bizType, operatorCode, fieldsMap, new ArrayList<Map<String, Object>>());
						}
						// Called once per role, so with several codes the same rs is handed to the
						// helper once for each message.
						handleIfApprovalCreateId(pushMap, rs, operatorCode);
						msg.setRoutingKey("roleInfoApproval");
					}else{
						pushMap = setPushMap(map, bizType, operatorCode);
						msg.setRoutingKey("roleInfo");
					}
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
	 * 删除角色
	 * @param roleId
	 * @param bizType
	 * @param operatorCode
	 * @param approvalFlag
	 * @return
	 */
	public ReturnDto delRoleSendMsg(String roleId, String bizType, String operatorCode, Boolean approvalFlag){
		// Starts from a new ReturnDto and returns whatever the five-argument version returns.
		ReturnDto returnDto = new ReturnDto();
		return this.delRoleSendMsg(roleId, bizType, operatorCode, approvalFlag, returnDto);
	}

	/**
	 * 删除角色
	 * @param roleId
	 * @param bizType
	 * @param operatorCode
	 * @param approvalFlag
	 * @param returnDto
	 * @return
	 */
	public ReturnDto delRoleSendMsg(String roleId, String bizType, String operatorCode, Boolean approvalFlag, ReturnDto returnDto){

		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);

		// Unlike the array version, the prompt is written into the caller's ReturnDto, which is
		// also the object returned.
		if (approvalFlag) {
			returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
		}

		if (flag) {
			TSysSendMsg msg = new TSysSendMsg();
			Map<String, Object> map = new HashMap<>();
			map.put("role_code", roleId);
			Map<String, Object> pushMap = new HashMap<>();
			if (approvalFlag) {

				String systemName = SysParameterUtil.getProperty("systemName", "");
				String roleOrgId = null, useScope = null;
				// UF3 deployments reload the role to attach its org and use scope. A missing role
				// still adds both keys, with null values.
				if ("UF3".equals(systemName)) {
					TSysRole role = tSysRoleMapper.selectByPrimaryKey(roleId);

					if (role != null) {
						roleOrgId = role.getOrgId();
						useScope = role.getUseScope();
					}
					map.put("role_org_id", roleOrgId);

					map.put("use_scope", useScope);

				}
				List<Map<String, Object>> dataMapList = new ArrayList<Map<String, Object>>();
				dataMapList.add(map);
				// Labels are built after the UF3 keys are added, so for UF3 they cover role_org_id
				// and use_scope as well.
				Map<String, Object> fieldsMap = columnsSwitchZh(map);
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);

				if (isTranslationApprovalData) {
					// The translated row mirrors the raw map but replaces use-scope codes with
					// dictionary prompts.
					Map<String, Object> translateMap = new HashMap<String, Object>();
					translateMap.put("role_code", roleId);

					if ("UF3".equals(systemName)) {
						translateMap.put("role_org_id", roleOrgId);
						if (StringUtil.isNotBlank(useScope)) {
							// Example: use scope "1,3" splits into two codes. Each code whose
							// BIZ_USE_SCOPE prompt is non-null contributes that prompt, codes
							// without one are dropped, and the prompts are rejoined with commas.
							String[] useScopeArr = useScope.split(",");
							List<String> useScopeList = new ArrayList<>();

							for (String useScopeStr : useScopeArr) {
								if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null) {
									useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
								}
							}
							translateMap.put("use_scope", StringUtils.join(useScopeList, ","));
						} else {
							// A single space, not null or empty, stands for a blank use scope in
							// translated data; setDataMap does the same.
							translateMap.put("use_scope", " ");
						}
					}

					List<Map<String, Object>> translateList = new ArrayList<Map<String, Object>>();
					translateList.add(translateMap);
					pushMap = setApprovalPushMap(dataMapList, bizType, operatorCode, fieldsMap, translateList);
				} else {
					pushMap = setApprovalPushMap(dataMapList, bizType, operatorCode, fieldsMap, new ArrayList<Map<String, Object>>());
				}
				// Receives the caller's dto, so any change the helper makes reaches the caller
				// through the returned object.
				handleIfApprovalCreateId(pushMap, returnDto, operatorCode);
				msg.setRoutingKey("roleInfoApproval");
			} else {
				pushMap = setPushMap(map, bizType, operatorCode);
				msg.setRoutingKey("roleInfo");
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
	 * 角色绑定用户
	 *
	 */
	public ReturnDto roleAllotUserSendMsg(String orgId,String roleCode,String rightFlag,String[] userIds, String bizType, String operatorCode, Boolean approvalFlag) {

		// Unlike the other approval methods, no approval prompt is written into rs here before the
		// message is built.
		ReturnDto rs = new ReturnDto();	
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);

		if (flag) {

			// Approval sends one message for the whole user list, whereas the direct branch below
			// sends one message per user.
			if(approvalFlag){
				TSysSendMsg msg = new TSysSendMsg();
				// One bean per user id; the UF3 fields are filled only when systemName is UF3.
				List<RoleUserMqBean> data = setBindUserData(orgId, roleCode, rightFlag, userIds);
				RoleUserMqBean o = new RoleUserMqBean();			
				// Labels come from an empty bean converted to a map, so every bean property gets a
				// label even though all values are null.
				Map<String, Object> fieldsMap = columnsSwitchZh(CovertUtils.dataSet2ObjectByCamel(o, RoleUserMqBean.class));
				// Drops the serialization-id entry produced by the bean-to-map conversion, keeping
				// it out of the field labels.
				fieldsMap.remove("serial_version_u_i_d");
				Map<String, Object> pushMap = new HashMap<>();
				// The raw list is serialized before the loop below overwrites fields on the same
				// beans, so result keeps codes and result_data gets display values.
				pushMap.put("result", JSON.toJSONString(data));
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);	
				if (isTranslationApprovalData) {
					// The dictionary list is fetched once and reused for every bean and every code
					// through getPromptFromList.
					List<TSysDictItem> useScopeDictList = bizDictItemCacheService.getSysDictItemList("BIZ_USE_SCOPE", "BIZ");
					for (RoleUserMqBean d : data) {
						// Replaces the role flag code with the name already resolved in
						// setBindUserData.
						d.setRole_flag(d.getRole_flag_name());
						// org_flag "1" means the bound org is among the user's operable orgs; any
						// other value, including the empty string set outside UF3, gets the
						// negative label.
						d.setOrg_flag(StringUtil.equals("1", d.getOrg_flag()) ? "是（当前组织机构是用户的可操作员营业部）" : "否（当前组织机构不是用户的可操作员营业部）");

						if (StringUtil.isNotBlank(d.getUse_scope())) {
							String[] useScopeArr = d.getUse_scope().split(",");
							List<String> useScopeList = new ArrayList<>();

							for (String useScopeStr : useScopeArr) {
								String str = bizDictItemCacheService.getPromptFromList(useScopeStr, "BIZ", useScopeDictList);
								if (StringUtil.isNotBlank(str)) {
									useScopeList.add(str);
								}
							}
							d.setUse_scope(StringUtils.join(useScopeList, ","));
						}

					}
					pushMap.put("result_data", JSON.toJSONString(data));
				}
				// The list overload is given pushMap and its return value is not used, so any
				// fields it adds must land in this map.
				setApprovalPushMapForList(pushMap, bizType, operatorCode, fieldsMap);
				handleIfApprovalCreateId(pushMap, rs, operatorCode);
				msg.setId(UUID.randomUUID().toString());
				msg.setPushDate(new Date());
				msg.setPushData(JSON.toJSONString(pushMap));
				msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
				msg.setRoutingKey("roleInfoApproval");
				tSysSendMsgMapper.insertTSysSendMsg(msg);
				send(msg, pushMap);

			}else {
				// A plain map of role code, user id and right flag per user, without the
				// setBindUserData lookups; a null userIds throws here.
				for (int i = 0; i < userIds.length; i++) {
					TSysSendMsg msg = new TSysSendMsg();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("role_code", roleCode);
					map.put("user_id", userIds[i]);
					map.put("right_flag", rightFlag);
					Map<String, Object> pushMap = setPushMap(map, bizType, operatorCode);
					msg.setId(UUID.randomUUID().toString());
					msg.setPushDate(new Date());
					msg.setPushData(JSON.toJSONString(pushMap));
					msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
					msg.setRoutingKey("roleInfo");
					tSysSendMsgMapper.insertTSysSendMsg(msg);
					send(msg, pushMap);
				}
			}
		}
		return rs;
	}
	
	/**
	 * 角色绑定用户-----UF3
	 *
	 */
	public ReturnDto roleAllotUserSendMsgUF3(String orgId,String roleCode,String rightFlag,String[] userIds, String bizType, String operatorCode, Boolean approvalFlag) {
		ReturnDto rs = new ReturnDto();
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if(approvalFlag){
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));	
		}
		if (flag) {		
			TSysSendMsg msg = new TSysSendMsg();
			Map<String, Object> map = new HashMap<String, Object>();
			List<RoleUserMqBean> data = new ArrayList<RoleUserMqBean>();		
			// Example: orgId "A,B" with users {u1,u2} pairs u1 with A and u2 with B. "A" alone, or
			// "A,B" with three users, falls back to the single-org builder, which gets the whole
			// orgId string unchanged.
			String []orgArrays=null;
			if (StringUtil.isNotBlank(orgId)) {
				orgArrays=orgId.split(",");
			}
			if(null!=orgArrays && orgArrays.length>1 && userIds.length==orgArrays.length) {
				data = setBindUserData(orgArrays, roleCode, rightFlag, userIds);
			}else {
				data = setBindUserData(orgId, roleCode, rightFlag, userIds);
			}
	
			// The direct message carries the whole bean list under role_users as one message,
			// unlike roleAllotUserSendMsg, which sends one per user.
			map.put("role_users", data);		
			Map<String, Object> pushMap = new HashMap<String, Object>();
			if(approvalFlag){
				RoleUserMqBean o1 = new RoleUserMqBean();			
				Map<String, Object> fieldsMap = columnsSwitchZh(CovertUtils.dataSet2ObjectByCamel(o1, RoleUserMqBean.class));
				fieldsMap.remove("serial_version_u_i_d");
				// Serialized before translation, so result keeps the raw codes while the loop
				// rewrites the beans for result_data.
				pushMap.put("result", JSON.toJSONString(data));		
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				if(isTranslationApprovalData) {
					List<TSysDictItem> useScopeDictList = bizDictItemCacheService.getSysDictItemList("BIZ_USE_SCOPE", "BIZ");
					for(RoleUserMqBean d : data) {
						d.setRole_flag(d.getRole_flag_name());
						// right_flag "1" and "2" get display labels; any other value, including
						// null, becomes a single space.
						if(StringUtil.equals(d.getRight_flag(),"1")) {
							d.setRight_flag("操作");
						}else if(StringUtil.equals(d.getRight_flag(),"2")) {
							d.setRight_flag("授权");
						}else {
							d.setRight_flag(" ");
						}
				
						d.setOrg_flag(StringUtil.equals("1",d.getOrg_flag()) ? "是（当前组织机构是用户的可操作员营业部）" : "否（当前组织机构不是用户的可操作员营业部）");
						
						if (StringUtil.isNotBlank(d.getUse_scope())) {
							String[] useScopeArr = d.getUse_scope().split(",");
							List<String> useScopeList = new ArrayList<>();		
							for (String useScopeStr : useScopeArr) {
								String str = bizDictItemCacheService.getPromptFromList(useScopeStr, "BIZ", useScopeDictList);
								if(StringUtil.isNotBlank(str)) {
									useScopeList.add(str);
								}
							}
							d.setUse_scope(StringUtils.join(useScopeList, ","));
						}		
					}
					pushMap.put("result_data", JSON.toJSONString(data));
				}	
				setApprovalPushMapForList(pushMap, bizType, operatorCode, fieldsMap);
				handleIfApprovalCreateId(pushMap, rs, operatorCode);
				msg.setRoutingKey("roleInfoApproval");
				
			}else{
				pushMap = setPushMap(map, bizType, operatorCode);
				msg.setRoutingKey("roleInfo");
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
	 * rabbit 修改角色状态（多个角色编码以逗号分隔）
	 *
	 */
	public ReturnDto updateRoleStatusSendMsg(TSysRoleBean role, String bizType, Boolean approvalFlag) {
		ReturnDto rs = new ReturnDto();
		String operatorCode = role.getOperatorCode();
		// roleCodes must be non-null. "R1,R2" yields two messages, and a trailing comma adds no
		// entry because String.split drops trailing empty strings.
		String[] roleIds = role.getRoleCodes().split(",");
		if(approvalFlag){
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));	
		}
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if (flag) {
			for(int i = 0; i < roleIds.length; i++) {
				TSysSendMsg msg = new  TSysSendMsg();
				Map<String, Object> map = new HashMap<String, Object>();
				// Only role_code goes into the map; no other field of the bean is read for the
				// payload.
				map.put("role_code", roleIds[i]);
				Map<String, Object> pushMap = new HashMap<String, Object>();
				if(approvalFlag){
					List<Map<String,Object>> dataMapList = new ArrayList<Map<String, Object>>();
					dataMapList.add(map);
					Map<String, Object> fieldsMap = columnsSwitchZh(map);
					boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
					if (isTranslationApprovalData) {
						// The raw list doubles as the translated list, as in the array delete.
						pushMap = setApprovalPushMap(dataMapList, bizType, operatorCode, fieldsMap, dataMapList);
					}else {
						pushMap = setApprovalPushMap(dataMapList, bizType, operatorCode, fieldsMap, new ArrayList<Map<String, Object>>());
					}
					handleIfApprovalCreateId(pushMap, rs, operatorCode);
					msg.setRoutingKey("roleInfoApproval");
				}else{
					pushMap = setPushMap(map, bizType, operatorCode);
					msg.setRoutingKey("roleInfo");
				}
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
	 * 角色绑定用户---审批
	 *
	 */
	public ReturnDto roleAllotUserApprovalSendMsg(String roleCode, List<RoleUserMqBean> list, String bizType, String operatorCode) {


		// Always treated as an approval: the prompt is set unconditionally and there is no
		// approvalFlag parameter.
		ReturnDto rs = new ReturnDto();
		rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));		
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		// Nothing is sent for a null or empty list, though rs still carries the prompt.
		if (flag && null != list && list.size() > 0) {

				TSysSendMsg msg = new TSysSendMsg();
				RoleUserMqBean o = new RoleUserMqBean();
				Map<String, Object> fieldsMap = columnsSwitchZh(CovertUtils.dataSet2ObjectByCamel(o, RoleUserMqBean.class));
				fieldsMap.remove("serial_version_u_i_d");
				Map<String, Object> pushMap = new HashMap<>();
				// Serialized before the loop overwrites flags on the caller's own beans, so after
				// this method the caller's list holds display labels when translation is on.
				pushMap.put("result", JSON.toJSONString(list));
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				if (isTranslationApprovalData) {
					for (RoleUserMqBean d: list) {
						// right_flag "1" maps to the operate-role label and anything else to the
						// grant-role label; opt_type "1" maps to assign and anything else to
						// cancel.
						d.setRight_flag(StringUtil.equals("1", d.getRight_flag()) ? "操作角色": "授权角色");
						d.setOpt_type(StringUtil.equals("1", d.getOpt_type()) ? "分配": "取消分配");
					}					
					pushMap.put("result_data", JSON.toJSONString(list));
				}	
				setApprovalPushMapForList(pushMap, bizType, operatorCode, fieldsMap);
				// Only this method keeps the helper's returned dto, which may differ from the
				// object passed in.
				rs = handleIfApprovalCreateId(pushMap, rs, operatorCode);
				msg.setId(UUID.randomUUID().toString());
				msg.setPushDate(new Date());
				msg.setPushData(JSON.toJSONString(pushMap));
				msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
				msg.setRoutingKey("roleInfoApproval");
				tSysSendMsgMapper.insertTSysSendMsg(msg);
				send(msg, pushMap);

		}
		return rs;
	}

	/**
	 * 角色分配权限
	 *
	 */
	public ReturnDto assignRoleRight(String roleId, List<TSysRoleRight> roleRightList, String bizType, String operatorCode, Boolean approvalFlag) {
		ReturnDto rs = new ReturnDto();
		if(approvalFlag){
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));	
		}
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if (flag) {
			// Built before the approval check because both branches send the same model list.
			List<RoleRightMQModel> mqList = setRoleRightMQModel(roleId, roleRightList);

			TSysSendMsg msg = new TSysSendMsg();
			Map<String, Object> pushMap = new HashMap<String, Object>();
			if(approvalFlag){
				RoleRightMQModel o = new RoleRightMQModel();
				Map<String, Object> fieldsMap = columnsSwitchZh(CovertUtils.dataSet2ObjectByCamel(o, RoleRightMQModel.class));
				fieldsMap.remove("serial_version_u_i_d");
				// The raw list is serialized before translation rewrites the same model objects
				// for result_data.
				pushMap.put("result", JSON.toJSONString(mqList));
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
				if (isTranslationApprovalData) {
					List<TSysDictItem> useScopeDictList = bizDictItemCacheService.getSysDictItemList("BIZ_USE_SCOPE", "BIZ");
					for (RoleRightMQModel d: mqList) {
						d.setRole_flag(d.getRole_flag_name());
						// is_delete was already inverted by setRoleRightMQModel, so "1" (a right
						// not marked deleted) shows as the add label and "0" as the delete label.
						d.setIs_delete(StringUtil.equals(d.getIs_delete(), "1") ? "新增": "删除");

						if (StringUtil.equals(d.getRight_flag(),"1")) {
							d.setRight_flag("操作");
						}else if (StringUtil.equals(d.getRight_flag(),"2")) {
							d.setRight_flag("授权");
						}else {
							d.setRight_flag(" ");
						}

						if (StringUtil.isNotBlank(d.getUse_scope())) {
							String[] useScopeArr = d.getUse_scope().split(",");
							List<String> useScopeList = new ArrayList<>();
							for (String useScopeStr : useScopeArr) {
								String str = bizDictItemCacheService.getPromptFromList(useScopeStr, "BIZ", useScopeDictList);
								if(StringUtil.isNotBlank(str)) {
									useScopeList.add(str);
								}
							}
							d.setUse_scope(StringUtils.join(useScopeList, ","));
						}		

						// Translated only when setRoleRightMQModel filled a non-blank menu class,
						// which happens on its UF3 path for rights found in the sub-trans map.
						if (StringUtil.isNotBlank(d.getMenu_class())) {
							d.setMenu_class(bizDictItemCacheService.getPrompt("BIZ_MENU_CLASS", d.getMenu_class(), "BIZ"));
						}
					}
					pushMap.put("result_data", JSON.toJSONString(mqList));
				}	
				setApprovalPushMapForList(pushMap, bizType, operatorCode, fieldsMap);
				handleIfApprovalCreateId(pushMap, rs, operatorCode);
				msg.setRoutingKey("roleInfoApproval");
			}else{
				Map<String, Object> dataMap = new HashMap<String, Object>();
				// The direct message wraps the list under role_rights.
				dataMap.put("role_rights", mqList);
				pushMap = setPushMap(dataMap, bizType, operatorCode);
				msg.setRoutingKey("roleInfo");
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
	 * 角色分配功能点--UF3接口
	 */
	public ReturnDto assignRoleRightForUf3(String roleId, List<TSysRoleRight> roleRightList, String bizType,
			String operatorCode, Boolean approvalFlag,String attachment,String attachmentName,String reason) {
		// Same flow as assignRoleRight, with attachment, attachment name and reason added to the
		// approval payload.
		ReturnDto rs = new ReturnDto();
		if(approvalFlag){
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
		}
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if (flag) {
			List<RoleRightMQModel> mqList = setRoleRightMQModel(roleId, roleRightList);

			TSysSendMsg msg = new TSysSendMsg();
			Map<String, Object> pushMap = new HashMap<String, Object>();
			if (approvalFlag) {
				RoleRightMQModel o = new RoleRightMQModel();
				Map<String, Object> fieldsMap = columnsSwitchZh(
						CovertUtils.dataSet2ObjectByCamel(o, RoleRightMQModel.class));
				fieldsMap.remove("serial_version_u_i_d");
				pushMap.put("result", JSON.toJSONString(mqList));
				boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData",
						false);
				if (isTranslationApprovalData) {
					List<TSysDictItem> useScopeDictList = bizDictItemCacheService.getSysDictItemList("BIZ_USE_SCOPE",
							"BIZ");
					for (RoleRightMQModel d : mqList) {
						d.setRole_flag(d.getRole_flag_name());
						d.setIs_delete(StringUtil.equals(d.getIs_delete(), "1") ? "新增" : "删除");

						if (StringUtil.equals(d.getRight_flag(), "1")) {
							d.setRight_flag("操作");
						} else if (StringUtil.equals(d.getRight_flag(), "2")) {
							d.setRight_flag("授权");
						} else {
							d.setRight_flag(" ");
						}

						if (StringUtil.isNotBlank(d.getUse_scope())) {
							String[] useScopeArr = d.getUse_scope().split(",");
							List<String> useScopeList = new ArrayList<>();
							for (String useScopeStr : useScopeArr) {
								String str = bizDictItemCacheService.getPromptFromList(useScopeStr, "BIZ",
										useScopeDictList);
								if (StringUtil.isNotBlank(str)) {
									useScopeList.add(str);
								}
							}
							d.setUse_scope(StringUtils.join(useScopeList, ","));
						}

						if (StringUtil.isNotBlank(d.getMenu_class())) {
							d.setMenu_class(
									bizDictItemCacheService.getPrompt("BIZ_MENU_CLASS", d.getMenu_class(), "BIZ"));
						}
					}
					pushMap.put("result_data", JSON.toJSONString(mqList));
				}
				// Put before setApprovalPushMapForList runs and only on the approval branch; the
				// direct message does not carry these keys.
				pushMap.put("attachment", attachment);
				pushMap.put("attachment_name", attachmentName);
				pushMap.put("reason", reason);
				setApprovalPushMapForList(pushMap, bizType, operatorCode, fieldsMap);
				handleIfApprovalCreateId(pushMap, rs, operatorCode);

				msg.setRoutingKey("roleInfoApproval");
			} else {
				Map<String, Object> dataMap = new HashMap<String, Object>();
				dataMap.put("role_rights", mqList);
				pushMap = setPushMap(dataMap, bizType, operatorCode);
				msg.setRoutingKey("roleInfo");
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
	 * 将角色信息封装成map
	 *
	 */
	public Map<String, Object> setDataMap(TSysRole role, Boolean isNeedTrans) {
		// Shared by every role-level message. isNeedTrans false keeps raw codes; true swaps codes
		// for display text.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("role_code",role.getRoleCode());
		dataMap.put("role_name", role.getRoleName());
		dataMap.put("remark", role.getRemark());
		dataMap.put("creator", role.getCreator());
		
		if (isNeedTrans) {
			//角色类型
			if(StringUtils.equals("1", role.getRoleType() + "")) {
				role.setRoleTypeName("临时");
			}else if(StringUtils.equals("0", role.getRoleType() + "")) {
				role.setRoleTypeName("永久");
			}else {
				role.setRoleTypeName(" ");
			}
			
			dataMap.put("role_type", role.getRoleTypeName());
			// Looked up through BIZ_ROLEFLAG; String.valueOf of a null flag passes the text "null"
			// as the code.
			dataMap.put("role_flag", bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", String.valueOf(role.getRoleFlag()), "BIZ"));
			
			//角色类别 (1:公共角色 ,0:私有角色)
			String roleClassName = null; 
			// Same text comparison as role type, but the label is kept local rather than stored on
			// the role.
			if(StringUtils.equals("1", role.getRoleClass() + "")) {
				roleClassName = "公共";
			}else if(StringUtils.equals("0", role.getRoleClass() + "")) {
				roleClassName = "私有";
			}else {
				roleClassName = " ";
			}
			dataMap.put("role_class", roleClassName);
		
			
			// 适用范围
			if (!StringUtils.isBlank(role.getUseScope())) {
				// Same split, lookup, drop and rejoin as the delete path: each use-scope code with
				// a non-null prompt contributes its prompt, and a blank scope becomes a single
				// space.
				String[] useScopeArr = role.getUseScope().split(",");
				List<String> useScopeList = new ArrayList<>();

				for (String useScopeStr : useScopeArr) {
					if (bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ") != null) {
						useScopeList.add(bizDictItemCacheService.getPrompt("BIZ_USE_SCOPE", useScopeStr, "BIZ"));
					}
				}
				dataMap.put("use_scope", StringUtils.join(useScopeList, ","));
			}else {
				dataMap.put("use_scope", " ");
			}
		}else {
			// The raw branch copies the four fields as they are, nulls included.
			dataMap.put("role_type", role.getRoleType());
			dataMap.put("role_flag", role.getRoleFlag());
			dataMap.put("role_class", role.getRoleClass());
			dataMap.put("use_scope", role.getUseScope());
		}

		// UF3 adds role_flag_name in both modes, so a translated UF3 map carries the flag prompt
		// under both role_flag and role_flag_name.
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
		if (isUF3) {
			dataMap.put("role_flag_name",bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", String.valueOf(role.getRoleFlag()), "BIZ"));
		}
		// Dates, path, parent and org are added whatever the translation, tenant or system
		// settings.
		dataMap.put("begin_date", role.getBeginDate());
		dataMap.put("end_date", role.getEndDate());
		
		dataMap.put("role_path", role.getRolePath());
		dataMap.put("parent_id", role.getParentId());
		dataMap.put("role_org_id", role.getOrgId());


		// With tenant mode on and role class equal to "0", role_class is rewritten and kind_code
		// and tenant_id are added, preferring a non-blank tenant code over tenant id. Other
		// classes get neither key; without tenant mode, only kind_code is added.
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		if (isOpenTenant) {
			if("0".equals(role.getRoleClass())) {
				dataMap.put("role_class", isNeedTrans ? "私有" : role.getRoleClass());
				dataMap.put("kind_code", role.getKindCode());
				if (StringUtils.isNotBlank(role.getTenantCode())) {
					dataMap.put("tenant_id", role.getTenantCode());
				}else {
					dataMap.put("tenant_id", role.getTenantId());
				}
			}
		} else{
			dataMap.put("kind_code",role.getKindCode());
		}
		return dataMap;
	}

	/**
	 * 转换角色权限mq model
	 * 
	 */
	public List<RoleRightMQModel> setRoleRightMQModel(String roleId, List<TSysRoleRight> roleRightList) {
		
		// One model per right. The role is loaded once by roleId and its data is copied into every
		// model.
		String systemName = SysParameterUtil.getProperty("systemName", "");	
		List<RoleRightMQModel> resultList = new ArrayList<RoleRightMQModel>();
		TSysRole role = tSysRoleMapper.selectByPrimaryKey(roleId);
		String roleFlagName = null, roleOrgId = null, useScope = null;
		// A missing role leaves role name, flag and UF3 fields unset on every model, but the
		// models are still produced.
		if (null != role) {
			roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", String.valueOf(role.getRoleFlag()), "BIZ");	
			roleOrgId=role.getOrgId();
			useScope=role.getUseScope();
		}		
		List<TSysTrans> allTrans = transCacheService.getAllTransList();
		List<TSysSubTrans> allSubTrans = transCacheService.getAllSubTransList();
		// Index of UF3 sub-trans rows keyed "transCode#subTransCode", with "orgId#menuClass" as
		// the value; a later row with the same key overwrites an earlier one.
		List<TSysSubTrans> subTransList = subTransMapper.getAllUF3SubTrans();
		HashMap<String, String> subTransHashMap = new HashMap<String, String>();
		for(int i =0;i< subTransList.size();i++) {			
			String key = subTransList.get(i).getTransCode()+"#"+subTransList.get(i).getSubTransCode();
			// A null org id or menu class is concatenated as the text "null", which the UF3 block
			// below treats as blank.
			String value = subTransList.get(i).getOrgId()+"#"+subTransList.get(i).getMenuClass();
			subTransHashMap.put(key, value);
		}		
		for (TSysRoleRight right : roleRightList) {
			String subTransName = "";
			// The pseudo-right common/common gets a fixed label. Otherwise the name is the
			// sub-trans name, else the parent trans name, else a fixed unknown label.
			if ("common".equals(right.getTransCode()) && "common".equals(right.getSubTransCode())) {
				subTransName = "非菜单功能集";	
			}else {
				TSysSubTrans subTrans = transCacheService.getSysSubTransFromList(right.getTransCode(), right.getSubTransCode(), allSubTrans);
				if (null == subTrans) {
					TSysTrans trans = transCacheService.getSysTransFromList(right.getTransCode(), allTrans);
					subTransName = trans != null ? trans.getTransName() : "未知";
				} else {
					subTransName = subTrans.getSubTransName();
				}
			}			
			RoleRightMQModel v = new RoleRightMQModel();					
			v.setRole_code(roleId);			
			if (null != role) {
				v.setRole_name(role.getRoleName());
				v.setRole_flag(role.getRoleFlag() + "");
				v.setRole_flag_name(roleFlagName);
				
				//UF3
				if ("UF3".equals(systemName)) {
					v.setRole_org_id(roleOrgId);
					v.setUse_scope(useScope);
				}
				
			}		
			v.setTrans_code(right.getTransCode());
			// trans_name stays unset when the trans code is not in the cached list.
			TSysTrans trans = transCacheService.getSysTransFromList(right.getTransCode(), allTrans);
			if (null != trans) {
				v.setTrans_name(trans.getTransName());
			}
			v.setSub_trans_code(right.getSubTransCode());
			v.setSub_trans_name(subTransName);
			v.setCreate_date(right.getCreateDate());
			v.setCreate_code(right.getCreateBy());
			v.setBegin_date(right.getBeginDate());
			v.setEnd_date(right.getEndDate());
			v.setRight_flag(right.getRightFlag());
			// Inverts the flag: a right whose is_delete is "1" gets "0", and any other value, null
			// included, gets "1".
			String is_delete = "1".equals(right.getIsDelete()) ? "0" : "1";
			v.setIs_delete(is_delete);
			
			if ("UF3".equals(systemName)) {
				String rightString=right.getTransCode()+"#"+right.getSubTransCode();
				// Example: "null#M1" gives menu_org_id "" and menu_class "M1". "O1#" splits to
				// just ["O1"] because split drops trailing empties, so menu_class becomes "". With
				// no map entry, both fields stay unset.
				if(StringUtils.isNotBlank(subTransHashMap.get(rightString))) {
					String vulues[]=subTransHashMap.get(rightString).split("#");
					if(vulues!=null && vulues.length>0 && StringUtil.isNotBlank(vulues[0]) && !StringUtil.equals("null", vulues[0])) {
						v.setMenu_org_id(vulues[0]);
					}else {				
						v.setMenu_org_id("");
					}
					if(vulues!=null && vulues.length>1 && StringUtil.isNotBlank(vulues[1]) && !StringUtil.equals("null", vulues[1])) {
						v.setMenu_class(vulues[1]);
					}else {	
						v.setMenu_class("");
					}					
				}			
			}
			
			resultList.add(v);
		}
		return resultList;
	}

	/**
	 * 组装绑定用户数据
	 * 
	 */
	private List<RoleUserMqBean> setBindUserData(String orgId,  String roleCode, String rightFlag, String[] userIds) {
		// Org and role lookups run once for the whole list and only for UF3; other systems get
		// beans with just role code, user id and right flag.
		String systemName = SysParameterUtil.getProperty("systemName", "");
		String ssoOrgCode = "";
		Integer roleFlag = null;
		String roleFlagName = "";
		String roleOrgId = "";
		String useScope = "";
		String roleName = "";
		String userName = "";
		String orgName = "";
		if ("UF3".equals(systemName)) {

			if (StringUtils.isNotBlank(orgId)) {
				TSysOrganization org = orgCacheService.getOrgById(orgId);
				if (null != org) {
					ssoOrgCode = org.getSsoOrgCode();
					orgName = org.getOrgName();
				}
			}
			if (StringUtils.isNotBlank(roleCode)) {
				TSysRole role = tSysRoleMapper.selectByPrimaryKey(roleCode);
				if (null != role) {
					roleFlag = role.getRoleFlag();
					roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", String.valueOf(roleFlag), "BIZ");
					roleOrgId = role.getOrgId();
					useScope = role.getUseScope();
					roleName = role.getRoleName();
				}
			}
		}
		List<RoleUserMqBean> resultList = new ArrayList<RoleUserMqBean>();
		for (int i = 0; i < userIds.length; i++) {
			RoleUserMqBean obj = new RoleUserMqBean();
			
			obj.setRole_code(roleCode);
			obj.setUser_id(userIds[i]);
			obj.setRight_flag(rightFlag);
			// The orgs this user may operate in, compared with orgId below to set org_flag.
			List<String> optOrgIds = tsysRoleOrgUserMapper.getRightOrgList(userIds[i]);
			// UF3
			if ("UF3".equals(systemName)) {
				TSysUser userBean = userCacheService.getUserInfoByUserId(userIds[i]);
				if (null != userBean) {
					userName = userBean.getUserName();
				}
				obj.setOrg_id(orgId);
				obj.setSso_org_code(ssoOrgCode);
				// A role that was not found leaves roleFlag null, which becomes the text "null"
				// here.
				obj.setRole_flag(roleFlag + "");
				obj.setRole_flag_name(roleFlagName);
				obj.setOrg_flag("");
				obj.setRole_org_id(roleOrgId);
				obj.setUse_scope(useScope);
				// org_flag is "1" when orgId is among the user's operable orgs, else "0"; it
				// overwrites the empty value set just above.
				if(optOrgIds.contains(orgId)){
					obj.setOrg_flag("1");
				}else{
					obj.setOrg_flag("0");
				}
				obj.setUser_name(userName);
				obj.setOrg_name(orgName);
				obj.setRole_name(roleName);
			}
			resultList.add(obj);
		}
		return resultList;
	}
	
	/**
	 * 组装绑定用户数据（每个用户对应一个组织机构）
	 * 
	 */
	private List<RoleUserMqBean> setBindUserData(String[] orgIds,  String roleCode, String rightFlag, String[] userIds) {
		// Same as the single-org builder, except the org is looked up per user from orgIds[i], so
		// orgIds needs at least as many entries as userIds.
		String systemName = SysParameterUtil.getProperty("systemName", "");
		String ssoOrgCode = "";
		Integer roleFlag = null;
		String roleFlagName = "";
		String roleOrgId = "";
		String useScope = "";
		String roleName = "";
		String userName = "";
		String orgName = "";
		if ("UF3".equals(systemName)) {

			if (StringUtils.isNotBlank(roleCode)) {
				TSysRole role = tSysRoleMapper.selectByPrimaryKey(roleCode);
				if (null != role) {
					roleFlag = role.getRoleFlag();
					roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", String.valueOf(roleFlag), "BIZ");
					roleOrgId = role.getOrgId();
					useScope = role.getUseScope();
					roleName = role.getRoleName();
				}
			}
		}
		List<RoleUserMqBean> resultList = new ArrayList<RoleUserMqBean>();
		for (int i = 0; i < userIds.length; i++) {
			RoleUserMqBean obj = new RoleUserMqBean();
			
			obj.setRole_code(roleCode);
			obj.setUser_id(userIds[i]);
			obj.setRight_flag(rightFlag);
			List<String> optOrgIds = tsysRoleOrgUserMapper.getRightOrgList(userIds[i]);
			// UF3
			if ("UF3".equals(systemName)) {
				TSysUser userBean = userCacheService.getUserInfoByUserId(userIds[i]);
				if (null != userBean) {
					userName = userBean.getUserName();
				}
			
				// Each user's own org supplies its SSO code and name; a blank org id skips the
				// lookup.
				if (StringUtils.isNotBlank(orgIds[i])) {
					TSysOrganization org = orgCacheService.getOrgById(orgIds[i]);
					if (null != org) {
						ssoOrgCode = org.getSsoOrgCode();
						orgName = org.getOrgName();
					}
				}
				obj.setOrg_id(orgIds[i]);
				obj.setSso_org_code(ssoOrgCode);
				obj.setRole_flag(roleFlag + "");
				obj.setRole_flag_name(roleFlagName);
				obj.setOrg_flag("");
				obj.setRole_org_id(roleOrgId);
				obj.setUse_scope(useScope);
				// Compared against this user's own org rather than a shared one.
				if(optOrgIds.contains(orgIds[i])){
					obj.setOrg_flag("1");
				}else{
					obj.setOrg_flag("0");
				}
				obj.setUser_name(userName);
				obj.setOrg_name(orgName);
				obj.setRole_name(roleName);
			}
			resultList.add(obj);
		}
		return resultList;
	}


	/**
	 * 表字段转中文 例 role_name:角色名称
	 */
	private Map<String, Object> columnsSwitchZh(Map<String, Object> dataMap){
		// Only the keys matter: each key maps to its label from CovertUtils.columnSwitchZh and the
		// values are ignored, so an empty input yields an empty label map.
		Map<String, Object> resultMap = new HashMap<String,Object>();
		for (Map.Entry<String,Object> entry : dataMap.entrySet()) {
			String column=entry.getKey();
			resultMap.put(column,CovertUtils.columnSwitchZh(column));		
		}
		return resultMap;
	}
	
	
	/**
	 * 角色复制消息推送
	 * @param roleCode
	 * @param targetRoleCode
	 * @param copyType
	 * @param bizType
	 * @param operatorCode
	 * @return
	 */
	public ReturnDto roleCoypSendMsg(String roleCode,String targetRoleCode,String copyType, String bizType, String operatorCode){
		// Copy messages never go through approval: there is no approvalFlag, the routing key is
		// always roleInfo, and rs is returned as created.
		ReturnDto rs = new ReturnDto();
		boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
		if (flag) {
			Map<String, Object> map = new HashMap<String, Object>();
			TSysSendMsg msg = new TSysSendMsg();
			// Source role, target role and copy type are sent as given, with no lookup of either
			// role.
			map.put("role_code", roleCode);
			map.put("target_role_code", targetRoleCode);
			map.put("copy_type", copyType);
			Map<String, Object> pushMap = setPushMap(map, bizType, operatorCode);
			msg.setRoutingKey("roleInfo");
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
