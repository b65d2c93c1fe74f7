/*
 * Turns user-administration events into outbound message records. The events are user creation and
 * edits, status and password changes, role, organization, position and menu-right grants, logins,
 * bans, menu favorites and session clears. Most public methods follow one path. They check the
 * isSendMsg switch and build a snake_case data map. They wrap that map with the inherited
 * setPushMap, or, when approvalFlag is set, with setApprovalPushMap or setApprovalPushNewMap
 * together with a column-label map and optional translated rows. They then serialize the result
 * into a TSysSendMsg, insert it with UN_HANDLE status and pass it to the inherited send or
 * returnSend. Ordinary pushes use routing key userInfo and approval pushes use userInfoApproval,
 * while the systemName property adds OT- or UF3-specific fields to user data.
 */
package com.wellebex.jres.bizframe.server;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.ApplyPosRoleBean;
import com.wellebex.jres.bizframe.bean.ApplyUserBanBean;
import com.wellebex.jres.bizframe.bean.ManualDistributionRole;
import com.wellebex.jres.bizframe.bean.UserMenuFavoriteBean;
import com.wellebex.jres.bizframe.bean.UserOnlineBo;
import com.wellebex.jres.bizframe.bean.UserRightStatusApprovalBean;
import com.wellebex.jres.bizframe.bean.UserRoleBean;
import com.wellebex.jres.bizframe.bean.mq.OrgUserMqBean;
import com.wellebex.jres.bizframe.bean.mq.PosUserMqBean;
import com.wellebex.jres.bizframe.bean.mq.RoleUserMqBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPositionCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.common.util.BizSecurity;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.server.bean.UserOrgRoleMQModel;
import com.wellebex.jres.bizframe.server.bean.UserRightMQModel;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.MsgDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.common.util.UUID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Description:用户相关消息提醒
 */
@Component
public class UserMsgMQ extends BizframeMQ {
	/**
	 * Stores each built TSysSendMsg row; every sending path in this class inserts the row through
	 * this mapper before calling send, returnSend or pushAndReceive.
	 */
	@Autowired
	private TSysSendMsgMapper tSysSendMsgMapper;
	/**
	 * Looks users up by record id in userStatusSendMsg and by user id elsewhere; the user it finds
	 * supplies the shared user name for role models and the creator name for process messages.
	 */
	@Autowired
	private TSysUserService tSysUserService;
	/**
	 * Resolves sub-transaction names for right models, with the transaction itself as the fallback
	 * when no sub-transaction is cached for the code pair.
	 */
	@Autowired
	private BizTransCacheService transCacheService;
	/**
	 * Supplies organization names and SSO org codes; uf3UserInfoDataSet needs the user's org to be
	 * found, since it reads getSsoOrgCode directly from the lookup result.
	 */
	@Autowired
	private BizOrgCacheService orgCacheService;
	@Autowired
	private TSysRoleMapper tSysRoleMapper;
	/**
	 * getRightOrgList gives the org ids the given user holds rights in; a role row whose org is in
	 * that list gets org_flag 1.
	 */
	@Autowired
	private TSysRoleOrgUserMapper tsysRoleOrgUserMapper;
	/**
	 * Dictionary lookups under the BIZ group turn stored codes such as user status, identity type,
	 * role flag, menu class, position kind and type, and right status into prompt text.
	 */
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
    /**
     * Looks positions up by code when approval rows for position assignments are built.
     */
    @Autowired
    private BizPositionCacheService bizPositionCacheService;
    /**
     * getAllUF3SubTrans feeds the index from trans and sub-trans code to org and menu class that
     * assignUserSpecialRight attaches to each right.
     */
    @Autowired
    private TSysSubTransMapper subTransMapper;
    /**
     * Reused for its setDataMap(position, false), so position-user approval rows are built from
     * the position's own data map.
     */
    @Autowired
	private PosMsgMQ posMsgMQ;
    /**
     * getUserPwdInfo supplies the stored password value that UF3 systems add to messages as
     * user_pwd_db.
     */
    @Autowired
    private TSysUserMapper tSysUserMapper;

    /**
     * Description:新增用户发送消息
     */
    public ReturnDto saveSysUserSendMsg(TSysUser user,String bizType,Boolean approvalFlag) {
        // Builds one message for a new user. The approval notice (message 18003) is put into the
        // result before the isSendMsg check, so callers receive it even when sending is switched
        // off; nothing is stored or sent unless isSendMsg is true.
        ReturnDto rs = new ReturnDto();
        if(approvalFlag){
//            设置审批提醒-消息提醒
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", user.getOperatorCode()));
        }
        // isSendMsg is read on every call with default false, so a missing property disables this
        // sender; the text-valued reads in the password, outer-status and OT methods default the
        // other way.
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> dataMap = setDataMap(user);
            // systemName picks extra content. OT adds a roles list expanded from the user's tenant
            // roles. UF3 adds the SSO org code, the domain-creation flag, the ban value and, on
            // save, the stored password value. Any other name leaves the base map from setDataMap.
            String systemName = SysParameterUtil.getProperty("systemName", "");
            // OT项目推送日志补充角色编码和权限标识
            if ("OT".equals(systemName)) {
                dataMap = otUserInfoDataSet(user, dataMap);
            }else if ("UF3".equals(systemName)) {
                // ifSave true is what lets is_create_domain become true; the update path passes
                // false.
                dataMap = uf3UserInfoDataSet(user, dataMap, true);
                String pwd = tSysUserMapper.getUserPwdInfo(user.getUserId());
                dataMap.put("user_pwd_db",pwd);
            }
			// The label map is taken before the ordinary-push extras are added, and only the
			// approval branch uses it, where those extras are never added.
			Map<String, Object> fieldsMap = getFiledMap(dataMap);
            Map<String, Object> pushMap = null;
            if(approvalFlag){
                // With isTranslationApprovalData off, the translated list is passed as null rather
                // than empty; with it on, userTranslateFields yields a single display-text copy of
                // the data map.
                boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
                List<Map<String, Object>> translateResultList = new ArrayList<>();
                List<Map<String, Object>> resultList = new ArrayList<>();
                resultList.add(dataMap);
                if (isTranslationApprovalData) {
                    translateResultList = userTranslateFields(dataMap);
                }else {
                    translateResultList =null;
                }
                pushMap = setApprovalPushMap(resultList,bizType, user.getOperatorCode(),fieldsMap,translateResultList);
            }else {
                // The ordinary push carries five extra user fields (employee number, work status,
                // superior, ext field 4, address) that the approval push does not include.
                dataMap.put("employee_no",user.getEmployeeNo());
                dataMap.put("work_status",user.getWorkStatus());
                dataMap.put("superior_user_id",user.getSuperiorUserId());
                dataMap.put("ext_field_4", user.getExtField_4());
                dataMap.put("address", user.getAddress());
                pushMap = setPushMap(dataMap, bizType, user.getOperatorCode());
            }

            // Approval messages go to userInfoApproval, and pushMap and the result are first
            // handed to handleIfApprovalCreateId; because that call runs before serialization, any
            // change it makes to pushMap ends up in the stored pushData.
            if(approvalFlag){
                msg.setRoutingKey("userInfoApproval");
                handleIfApprovalCreateId(pushMap,rs,user.getOperatorCode());
            }else{
                msg.setRoutingKey("userInfo");
            }
            // Each message gets a fresh UUID and timestamp, is serialized with fastjson, and is
            // stored with UN_HANDLE status; only after the insert is it passed to send.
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
     * Sends a user sync request with an empty data map. sendType 1 pushes synchronously through
     * pushAndReceive on bizframeOutPut and treats any reply code other than 0 as failure, copying
     * the reply text into return_info and error_info. Any other sendType uses returnSend and adds
     * message 62002 as error_info when its return_code is not 0. With isSendMsg off nothing is
     * stored, and the result is -1 with message 19010.
     */
    public ReturnDto userSyncSendMsg(String bizType, String operatorCode,String sendType) {
        ReturnDto rs = new ReturnDto();
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            TSysSendMsg msg = new TSysSendMsg();
            Map<String,Object> dataMap = new HashMap<>();
            Map<String, Object> pushMap =setPushMap(dataMap, bizType, operatorCode);
            msg.setRoutingKey("userInfo");
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            tSysSendMsgMapper.insertTSysSendMsg(msg);

            // Example: a synchronous reply with code 3 returns -1 with the reply text, while reply
            // code 0 leaves the freshly created result untouched.
            if ("1".equals(sendType)) {
                MsgDto msgDto = pushAndReceive("bizframeOutPut", pushMap, "userInfo", msg, operatorCode);
                if (!"0".equals(msgDto.getCode())) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(msgDto.getMsg());
                    rs.setError_info(msgDto.getMsg());
                    return rs;
                }
            }else {
                // The result returned by returnSend becomes this method's result; on failure only
                // error_info is added to it.
                rs = returnSend(msg, pushMap);
                if (!"0".equals(rs.getReturn_code())) {
                    rs.setError_info(ExceptionPropertiesUtil.getMessage("62002", operatorCode));
                }
            }
        }else {
            rs.setReturn_code("-1");
            rs.setError_info(ExceptionPropertiesUtil.getMessage("19010", operatorCode));
        }

        return rs;
    }

    /**
     * Same flow as userSyncSendMsg, but the data carries the caller's user_ids string as given. A
     * failed synchronous reply sets only return_code and return_info, and a disabled isSendMsg
     * yields -1 with no message text.
     */
    public ReturnDto userPropelSendMsg(String bizType, String operatorCode,String userIds,String sendType) {
        ReturnDto rs = new ReturnDto();
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            TSysSendMsg msg = new TSysSendMsg();
            Map<String,Object> dataMap = new HashMap<>();
            dataMap.put("user_ids",userIds);
            Map<String, Object> pushMap =setPushMap(dataMap, bizType, operatorCode);
            msg.setRoutingKey("userInfo");
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            tSysSendMsgMapper.insertTSysSendMsg(msg);

            if ("1".equals(sendType)) {
                MsgDto msgDto = pushAndReceive("bizframeOutPut", pushMap, "userInfo", msg, operatorCode);
                if (!"0".equals(msgDto.getCode())) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(msgDto.getMsg());
                    return rs;
                }
            }
            else {
                // Here the result of returnSend is returned as it is, with no extra error message.
                rs = returnSend(msg, pushMap);
            }
        }else {
            rs.setReturn_code("-1");
        }
        return rs;
    }

    /**
     * Description:修改用户信息
     */
    public ReturnDto updateSysUserSendMsg(TSysUser newUser, TSysUser oldUser, String bizType,Boolean approvalFlag) {
        // Builds one message for an edited user from the new and old user records; as in
        // saveSysUserSendMsg, the approval notice is set even when sending is off.
        ReturnDto rs = new ReturnDto();
        if(approvalFlag){
//            设置审批提醒-消息提醒
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", newUser.getOperatorCode()));
        }
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            Map<String, Object> newDataMap = setDataMap(newUser);
            Map<String, Object> pushMap = null;

            String systemName = SysParameterUtil.getProperty("systemName", "");
            // OT项目推送日志补充角色编码和权限标识
            if ("OT".equals(systemName)) {
                newDataMap = otUserInfoDataSet(newUser, newDataMap);
            }else if ("UF3".equals(systemName)) {
                // Passing ifSave false makes is_create_domain false for every edit, whatever the
                // user type or domain request.
                newDataMap = uf3UserInfoDataSet(newUser, newDataMap, false);
            }
            
            // isMsgCompare switches to the two-sided push maps that carry the old values next to
            // the new ones. The old map comes straight from setDataMap, so OT or UF3 additions
            // appear only on the new side.
            boolean isMsgCompare = SysParameterUtil.getBoolProperty("isMsgCompare",false);
            Map<String, Object> oldDataMap = setDataMap(oldUser);

            if (approvalFlag){
                // Field labels come from the enriched new map, so they also cover any OT or UF3
                // keys.
                Map<String, Object> fieldsMap = getFiledMap(newDataMap);
                boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
                List<Map<String, Object>> newResultList = new ArrayList<>();
                List<Map<String, Object>> oldResultList = new ArrayList<>();
                List<Map<String, Object>> newTranslateResultList = new ArrayList<>();
                List<Map<String, Object>> oldTranslateResultList = new ArrayList<>();
                newResultList.add(newDataMap);
                oldResultList.add(oldDataMap);
                // Unlike the save path, with translation off the translated lists stay empty
                // rather than null.
                if (isTranslationApprovalData) {
                    newTranslateResultList = userTranslateFields(newDataMap);
                    oldTranslateResultList = userTranslateFields(oldDataMap);
                }
                if (isMsgCompare) {
                    // The compare form takes both rows and both translated lists; the plain form
                    // drops the old side entirely.
                    pushMap = setApprovalPushMap(newResultList, oldResultList,bizType, newUser.getOperatorCode(),fieldsMap,newTranslateResultList,oldTranslateResultList);
                }else {
                    pushMap = setApprovalPushMap(newResultList,bizType, newUser.getOperatorCode(),fieldsMap,newTranslateResultList);
                }
            }else {
                newDataMap.put("employee_no",newUser.getEmployeeNo());
                newDataMap.put("work_status",newUser.getWorkStatus());
                newDataMap.put("superior_user_id",newUser.getSuperiorUserId());
                newDataMap.put("ext_field_4", newUser.getExtField_4());
                newDataMap.put("address", newUser.getAddress());

                // The old map receives the same five extras, so both sides of a compare push have
                // matching keys for these fields.
                oldDataMap.put("employee_no",oldUser.getEmployeeNo());
                oldDataMap.put("work_status",oldUser.getWorkStatus());
                oldDataMap.put("superior_user_id",oldUser.getSuperiorUserId());
                oldDataMap.put("ext_field_4", oldUser.getExtField_4());
                oldDataMap.put("address", oldUser.getAddress());
                if (isMsgCompare) {
                    pushMap = setPushMap(newDataMap, oldDataMap,bizType, newUser.getOperatorCode());
                }else {
                    pushMap = setPushMap(newDataMap, bizType, newUser.getOperatorCode());
                }
            }
            TSysSendMsg msg = new TSysSendMsg();
            if(approvalFlag){
                msg.setRoutingKey("userInfoApproval");
                handleIfApprovalCreateId(pushMap,rs,newUser.getOperatorCode());
            }else{
                msg.setRoutingKey("userInfo");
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
     * 登录信息上送
     * @param isSendMsg 是否走MQ推送 true-走MQ
     */
    public ReturnDto userLoginSendMsg(String bizType, String operatorCode, boolean isSendMsg) {
        // Login reporting is gated by the caller's isSendMsg argument, not by the system property.
        // The data holds only the operator as user_id, and the result is whatever returnSend
        // reports; with the flag false the result is -1 and nothing is stored.
        ReturnDto rs = new ReturnDto();
        if (isSendMsg) {
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("user_id", operatorCode);
            Map<String, Object> pushMap = setPushMap(dataMap, bizType, operatorCode);
            msg.setRoutingKey("userInfo");
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            rs = returnSend(msg, pushMap);
        }else {
            rs.setReturn_code("-1");
        }
        return rs;
    }
    /**
     * Description:修改用户状态
     */
    public ReturnDto userStatusSendMsg(String[] userIds, int status, String bizType, String operatorCode,Boolean approvalFlag) {
        // Sends one message per entry in userIds; ids that getById does not find are skipped
        // silently. The new status name is looked up once before the loop, and it is added to each
        // map only when it is non-blank.
        ReturnDto rs = new ReturnDto();
        if(approvalFlag){
//            设置审批提醒-消息提醒
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
        }
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
        if (flag) {
            // 用户状态inner_code
            String userStatusName = bizDictItemCacheService.getPrompt("BIZ_USER_STATUS", status + "", "BIZ");
            for (int i = 0; i < userIds.length; i++) {
                // Entries are resolved with getById rather than getUserByUserId, and user_id in
                // the map is the found user's getId value.
                TSysUser user = tSysUserService.getById(userIds[i]);
                if (user != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("user_status", status);
                    map.put("user_id", user.getId());
                    if (StringUtil.isNotBlank(userStatusName)) {
                        map.put("user_status_name", userStatusName);
                    }
                    // Approval rows also carry the current stored status and its dictionary name
                    // under old_ keys; userTranslateFields translates old_user_status as well.
                    if(approvalFlag){
                        String oldUserStatusName = bizDictItemCacheService.getPrompt("BIZ_USER_STATUS", user.getUserStatus() + "", "BIZ");
                        map.put("old_user_status",user.getUserStatus());
                        map.put("old_user_status_name",oldUserStatusName);
                    }
                    Map<String, Object> pushMap = null;
                    TSysSendMsg msg = new TSysSendMsg();
                    // Labels are taken from this user's own map, so the old_ keys get labels only
                    // in approval mode.
                    Map<String, Object> fieldsMap =getFiledMap(map);
                    if (approvalFlag){
                        boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);

                        List<Map<String, Object>> resultList = new ArrayList<>();
                        resultList.add(map);
                        List<Map<String, Object>> translateResultList = new ArrayList<>();
                        if (isTranslationApprovalData) {
                            translateResultList = userTranslateFields(map);
                        } else {

                        translateResultList = null;
                    }
                    pushMap = setApprovalPushMap(resultList,bizType,operatorCode,fieldsMap, translateResultList);
                    }else {
                        pushMap = setPushMap(map,bizType,operatorCode);
                    }

                    // Every message in the batch shares one result object, so any value
                    // handleIfApprovalCreateId writes into it is replaced for each user, and the
                    // value from the last user remains.
                    if(approvalFlag){
                        msg.setRoutingKey("userInfoApproval");
                        handleIfApprovalCreateId(pushMap,rs,operatorCode);
                    }else{
                        msg.setRoutingKey("userInfo");
                    }
                    msg.setId(UUID.randomUUID().toString());
                    msg.setPushDate(new Date());
                    msg.setPushData(JSON.toJSONString(pushMap));
                    msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
                    tSysSendMsgMapper.insertTSysSendMsg(msg);
                    // Each found user produces its own stored row and its own send call.
                    send(msg, pushMap);

                }
            }
        }
        return   rs  ;
    }


	/**
     * 修改用户密码，发送消息提醒
     */
    public void updatePwdSendMsg(String userId, String oldPassword, String newPassword, String bizType) {
        // This gate reads isSendMsg as raw text with default true: a missing property sends, and
        // only the exact lowercase text true enables sending, so TRUE or yes would not.
        String flag = SysParameterUtil.getProperty("isSendMsg","true");
        if ("true".equals(flag)) {
            Map<String, Object> map = new HashMap<>();
            // reset_flag 0 separates this path from resetPwdSendMsg, which sends 1; both the old
            // and the new password are passed through as received.
            map.put("user_id", userId);
            map.put("old_password",oldPassword);
            map.put("new_password",newPassword);
            map.put("reset_flag","0");
            //  UF3项目补充用户密码信息
            boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
            if (isUF3) {
                String pwd = tSysUserMapper.getUserPwdInfo(userId);
                map.put("user_pwd_db",pwd);
            }
            TSysSendMsg msg = new TSysSendMsg();
            // The user whose password changes is also passed as the operator code.
            Map<String, Object> pushMap = setPushMap(map,bizType,userId);
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            msg.setRoutingKey("userInfo");
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            send(msg, pushMap);

        }

    }

    /**
     * Description:重置多个用户密码
     */
    public void resetPwdSendMsg(String[] userIds, String defaultUserPwd, String operatorCode, String bizType) {
        String  flag = SysParameterUtil.getProperty("isSendMsg","true");
        if ("true".equals(flag)) {
            // Works out one plain default password for all listed users. A non-blank
            // defaultUserPwd is DES-decrypted with the BizSecurity keys and used if the result is
            // non-blank; otherwise defPwd stays empty. A blank argument falls back to the
            // defaultUserPassword property with a built-in default. The plain value is then
            // encrypted once, so every user's message carries the same new_password ciphertext.
            String defPwd = "";
            if (StringUtils.isNotBlank(defaultUserPwd)) {
                String tmppassword = BizSecurity.desDecrypt(defaultUserPwd, BizSecurity.key1, BizSecurity.key2,
                        BizSecurity.key3);
                if (StringUtils.isNotBlank(tmppassword)) {
                    defPwd = tmppassword;
                }
            } else {
                defPwd = SysParameterUtil.getProperty("defaultUserPassword", "111111");
            }
            String encryptpwd = BizSecurity.desEncrypt(defPwd, BizSecurity.key1, BizSecurity.key2, BizSecurity.key3);

        	for (String userId : userIds) {
        		Map<String, Object> map = new HashMap<>();
                map.put("user_id", userId);
                map.put("new_password",encryptpwd);
                map.put("reset_flag","1");
                //  UF3项目补充用户密码信息
                boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
                if (isUF3) {
                    String pwd = tSysUserMapper.getUserPwdInfo(userId);
                    map.put("user_pwd_db",pwd);
                }
                TSysSendMsg msg = new TSysSendMsg();
                Map<String, Object> pushMap = setPushMap(map, bizType, operatorCode);
                msg.setId(UUID.randomUUID().toString());
                msg.setPushDate(new Date());
                msg.setPushData(JSON.toJSONString(pushMap));
                msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
                msg.setRoutingKey("userInfo");
                tSysSendMsgMapper.insertTSysSendMsg(msg);
                send(msg, pushMap);
            }
        }

    }

    /**
     * 外围系统调用实时修改用户状态，发送消息提醒
     */
    public void outerUserStatusSendMsg(String userId, String status, String bizType) {
        // Uses the same text-valued isSendMsg gate as updatePwdSendMsg. The status is passed as
        // received, with no dictionary name, and the operator code is empty.
        String flag = SysParameterUtil.getProperty("isSendMsg","true");
        if ("true".equals(flag)) {
            Map<String, Object> map = new HashMap<>();
            map.put("user_status", status);
            map.put("user_id", userId);
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> pushMap = setPushMap(map,bizType,"");
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            msg.setRoutingKey("userInfo");
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            send(msg, pushMap);
        }
    }

	/**
     * OT用户角色推送，每个角色编码发送一条消息
     */
    public void otUserRoleSendMsg(String userId, String roles, String bizType) {
        // Splits roles on commas and sends one message per code with right_flag 1, so roles R1,R2
        // yields two messages for the same user.
        String flag = SysParameterUtil.getProperty("isSendMsg","true");
        if ("true".equals(flag)) {
            String[] roleCodes = roles.split(",");
            for (int i = 0; i < roleCodes.length; i++) {
                TSysSendMsg msg = new TSysSendMsg();
                Map map = new HashMap<>();
                map.put("role_code", roleCodes[i]);
                map.put("right_flag",1);
                map.put("user_id", userId);
                Map<String, Object> pushMap = setPushMap(map,bizType,"");
                msg.setId(UUID.randomUUID().toString());
                msg.setPushDate(new Date());
                msg.setPushData(JSON.toJSONString(pushMap));
                msg.setRoutingKey("userInfo");
                tSysSendMsgMapper.insertTSysSendMsg(msg);
                send(msg, pushMap);
            }
        }

    }

    /**
     * Description:用户权限信息提醒
     */
    @SuppressWarnings("unchecked")
    public ReturnDto userResourceSendMsg(Object obj ,String bizType,String operatorCode,Boolean approvalFlag) {
        // Dispatches on bizType. 1004/1005 treat obj as role-user entries, 1006/1007 as org-user
        // entries and 1008/1009 as position-user entries; any other code sends nothing. Approval
        // mode folds the whole list into one message, while ordinary mode sends one message per
        // element. The approval notice uses message 18003 without an operator code.
        ReturnDto rs = new ReturnDto();
        if(approvalFlag){
            //            设置审批提醒-消息提醒
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", null));
        }
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if(flag){
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> pushMap = null;
            Map<String,Object> map = new HashMap<>();
            // Blank or null bean values become empty strings, so every approval row carries all
            // ten keys, and each row's translation is appended as soon as the row is built.
            if ("1004".equals(bizType) || "1005".equals(bizType)) {
            	if(approvalFlag){
            	    boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);

            	    List<Map<String, Object>> resultList = new ArrayList<>();

            	    List<Map<String, Object>> translateResultList = new ArrayList<>();

            	    Map<String, Object> tempMap = null;

                    List<RoleUserMqBean> roleUserList = (List<RoleUserMqBean>) obj;

            	    for (int i = 0; i < roleUserList.size(); i++) {

            	        List<UserRoleBean> tempList = new ArrayList<>();

            	        tempMap = new HashMap<>();
            	        tempMap.put("right_flag", StringUtils.isNotBlank(roleUserList.get(i).getRight_flag())? roleUserList.get(i).getRight_flag():"");
            	        tempMap.put("role_code", StringUtils.isNotBlank(roleUserList.get(i).getRole_code())? roleUserList.get(i).getRole_code():"");
            	        tempMap.put("user_id", StringUtils.isNotBlank(roleUserList.get(i).getUser_id())? roleUserList.get(i).getUser_id():"");
                        tempMap.put("opt_type", StringUtils.isNotBlank(roleUserList.get(i).getOpt_type())? roleUserList.get(i).getOpt_type():"");
                        tempMap.put("org_id", StringUtils.isNotBlank(roleUserList.get(i).getOrg_id())? roleUserList.get(i).getOrg_id():"");
                        tempMap.put("sso_org_code", StringUtils.isNotBlank(roleUserList.get(i).getSso_org_code())? roleUserList.get(i).getSso_org_code():"");
                        tempMap.put("role_flag", StringUtils.isNotBlank(roleUserList.get(i).getRole_flag())? roleUserList.get(i).getRole_flag():"");
                        tempMap.put("role_flag_name", StringUtils.isNotBlank(roleUserList.get(i).getRole_flag_name())? roleUserList.get(i).getRole_flag_name():"");
                        tempMap.put("org_flag", StringUtils.isNotBlank(roleUserList.get(i).getOrg_flag())? roleUserList.get(i).getOrg_flag():"");
                        tempMap.put("role_org_id", StringUtils.isNotBlank(roleUserList.get(i).getRole_org_id())? roleUserList.get(i).getRole_org_id():"");

            	        if (isTranslationApprovalData) {
                            translateResultList.addAll(userTranslateFields(tempMap));
                        }

            	        // The untranslated row is kept next to its translation, so with
            	        // translation on resultList and translateResultList line up one to one.
            	        resultList.add(tempMap);  ///翻译前的list
            	    }
            	    // Labels come from the last row only; with an empty list tempMap stays null
            	    // and getFiledMap returns an empty map.
            	    Map<String, Object> fieldsMap = getFiledMap(tempMap);
            	 	pushMap = setApprovalPushMap(resultList,bizType, operatorCode,fieldsMap,translateResultList);
            	 	// The whole list goes out as one approval message through sendApprovalMsg,
            	 	// using the single msg object created above.
            	 	sendApprovalMsg(pushMap,msg,bizType,operatorCode,approvalFlag,rs);
                } else {
            		// The element type is decided from the first element only. TSysRoleUser
            		// entries take the user from getUserCode, and RoleUserMqBean entries from
            		// getUser_id. A list of any other type sends nothing, and an empty list makes
            		// get(0) throw IndexOutOfBoundsException.
            		List temList =  new ArrayList();
            		temList = (List<RoleUserMqBean>) obj;
            		if (temList.get(0) instanceof TSysRoleUser) {
            		    List<TSysRoleUser> roleUserList = (List<TSysRoleUser>) obj;
            		    // One map and one TSysSendMsg are refilled for each element; sendMsg sets
            		    // a new id before each insert, so every element is stored as a separate
            		    // row.
            		    for (TSysRoleUser roleUser : roleUserList) {
                            map.put("right_flag", roleUser.getRightFlag());
                            map.put("role_code", roleUser.getRoleCode());
                            map.put("user_id", roleUser.getUserCode());
                            sendMsg(map,msg,bizType,operatorCode,approvalFlag,rs);
                        }
            		}else if (temList.get(0) instanceof RoleUserMqBean) {
                        List<RoleUserMqBean> orgUserList = (List<RoleUserMqBean>) obj;
                        for (RoleUserMqBean roleUser : orgUserList) {
                            map.put("right_flag", roleUser.getRight_flag());
                            map.put("role_code", roleUser.getRole_code());
                            map.put("user_id", roleUser.getUser_id());
                            sendMsg(map,msg,bizType,operatorCode,approvalFlag,rs);
                        }
                    }
                }
            }

            if ("1006".equals(bizType) || "1007".equals(bizType)) {
                if(approvalFlag){
                    // Org-user approval rows hold org_id, user_id and flag, with blanks mapped to
                    // empty strings; when translated, flag 0 and 1 become the cancel and assign
                    // labels.
                    List<OrgUserMqBean> orgUserList = (List<OrgUserMqBean>) obj;

                    List<Map<String, Object>> resultList = new ArrayList<>();

                    List<Map<String, Object>> translateResultList = new ArrayList<>();

                    boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);

                    Map<String, Object> tempMap = null;

                    for (int i = 0; i < orgUserList.size(); i++) {

                        List<UserRoleBean> tempList = new ArrayList<>();

                        tempMap = new HashMap<>();
                        tempMap.put("org_id", StringUtils.isNotBlank(orgUserList.get(i).getOrg_id())? orgUserList.get(i).getOrg_id():"");
                        tempMap.put("user_id", StringUtils.isNotBlank(orgUserList.get(i).getUser_id())? orgUserList.get(i).getUser_id():"");
                        tempMap.put("flag", StringUtils.isNotBlank(orgUserList.get(i).getFlag())? orgUserList.get(i).getFlag():"");

                        if (isTranslationApprovalData) {
                            translateResultList.addAll(userTranslateFields(tempMap));
                        }

                        resultList.add(tempMap);  ///翻译前的list
                    }
                    Map<String, Object> fieldsMap = getFiledMap(tempMap);
                    pushMap = setApprovalPushMap(resultList,bizType, operatorCode,fieldsMap,translateResultList);
                    sendApprovalMsg(pushMap,msg,bizType,operatorCode,approvalFlag,rs);
                }else {
                    // Uses the same first-element type test as the role branch, here for
                    // TSysOrgUser and OrgUserMqBean; these messages carry only org_id and user_id.
                    List temList = new ArrayList();
            		temList = (List<OrgUserMqBean>) obj;
                    if (temList.get(0) instanceof TSysOrgUser) {
                        List<TSysOrgUser> orgUserList = (List<TSysOrgUser>) obj;
                        for (TSysOrgUser orgUser : orgUserList) {
                            map.put("org_id", orgUser.getOrgId());
                            map.put("user_id", orgUser.getUserId());
                            sendMsg(map,msg,bizType,operatorCode,approvalFlag,rs);
                        }
                    }else if (temList.get(0) instanceof OrgUserMqBean) {
                        List<OrgUserMqBean> orgUserList = (List<OrgUserMqBean>) obj;
                        for (OrgUserMqBean orgUser : orgUserList) {
                            map.put("org_id", orgUser.getOrg_id());
                            map.put("user_id", orgUser.getUser_id());
                            sendMsg(map,msg,bizType,operatorCode,approvalFlag,rs);
                        }
                    }
                }
    		}

            if ("1008".equals(bizType) || "1009".equals(bizType)) {
                if(approvalFlag){
                    List<PosUserMqBean> orgUserList = (List<PosUserMqBean>) obj;
                    boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
                    List<Map<String, Object>> resultList = new ArrayList<>();
                    for (PosUserMqBean posUserMqBean : orgUserList) {
                        // A known position contributes its full data map from posMsgMQ, while an
                        // unknown code falls back to a map with just position_code; in both cases
                        // user_id is then added.
                        TSysPosition position = bizPositionCacheService.getPosition(posUserMqBean.getPosition_code());
                        if(null != position){
                            map = posMsgMQ.setDataMap(position,false);
                        }else {
                            map = new HashMap<>();
                            map.put("position_code", posUserMqBean.getPosition_code());
                        }
                        map.put("user_id", posUserMqBean.getUser_id());
                        resultList.add(map);
                    }
                    List<Map<String, Object>> translateResultList = new ArrayList<>();
                    // Translation runs after all rows are built, giving one translated copy per
                    // row in the same order.
                    if (isTranslationApprovalData) {
                        for (Map<String, Object> resultMap : resultList) {
                            translateResultList.addAll(userTranslateFields(resultMap));
                        }
                    }
                    // Labels come from the map of the last entry. If that entry fell back to
                    // position_code only, labels cover just two keys even when earlier rows had
                    // full position data, and an empty list leaves the initial empty map.
                    Map<String, Object> fieldsMap = getFiledMap(map);
                    pushMap = setApprovalPushMap(resultList,bizType, operatorCode,fieldsMap,translateResultList);
                    sendApprovalMsg(pushMap,msg,bizType,operatorCode,approvalFlag,rs);
                }else {
                    List temList = new ArrayList();
            		temList = (List<PosUserMqBean>) obj;
                    // Uses the same first-element test again, here for TSysPositionUser and
                    // PosUserMqBean.
                    if (temList.get(0) instanceof TSysPositionUser) {
                        List<TSysPositionUser> posUserList = (List<TSysPositionUser>) obj;
                        for (TSysPositionUser posUser : posUserList) {
                            map.put("position_code", posUser.getPositionCode());
                            map.put("user_id", posUser.getUserId());
                            sendMsg(map,msg,bizType,operatorCode,approvalFlag,rs);
                        }
                    }else if (temList.get(0) instanceof PosUserMqBean) {
                        List<PosUserMqBean> posUserList = (List<PosUserMqBean>) obj;
                        for (PosUserMqBean posUser : posUserList) {
                            map.put("position_code", posUser.getPosition_code());
                            map.put("user_id", posUser.getUser_id());
                            sendMsg(map,msg,bizType,operatorCode,approvalFlag,rs);
                        }
                    }

            	}
            }
        }
        return rs;
    }

    /**
     * Description:用户角色授权
     */
    public ReturnDto assignUserOrgRole(String userId, List<UserRoleBean> userRoleList, String bizType, String operatorCode,Boolean approvalFlag) {
        // Sends one message for a batch of role grants and removals for one user. The list must be
        // non-null because isEmpty is called on it, and an empty list sends nothing.
        ReturnDto rs = new ReturnDto();
        if(approvalFlag){
            //  设置审批提醒-消息提醒
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003",operatorCode));
        }
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag && !userRoleList.isEmpty()) {
            // The model list is used twice: as org_roles in the ordinary push, and flattened into
            // one map per entry for the approval push.
            List<UserOrgRoleMQModel> mqList = setUserOrgRoleMQModel(userId, userRoleList);
            TSysSendMsg msg = new TSysSendMsg();
            Map<String,Object> dataMap = new HashMap<>();
            dataMap.put("org_roles",mqList);

            Map<String, Object> tempMap = null;

            List<Map<String, Object>> resultList = new ArrayList<>();

            List<Map<String, Object>> translateResultList = new ArrayList<>();

            for (int i = 0; i < mqList.size(); i++) {
                tempMap = new HashMap<>();
                tempMap.put("user_id", mqList.get(i).getUser_id());
                tempMap.put("user_name", mqList.get(i).getUser_name());
                tempMap.put("role_code", mqList.get(i).getRole_code());
                tempMap.put("role_name", mqList.get(i).getRole_name());
                tempMap.put("role_flag", mqList.get(i).getRole_flag());
                tempMap.put("role_flag_name", mqList.get(i).getRole_flag_name());
                tempMap.put("org_id", mqList.get(i).getOrg_id());
                tempMap.put("org_name", mqList.get(i).getOrg_name());
                tempMap.put("org_flag", mqList.get(i).getOrg_flag());
                tempMap.put("sso_org_code", mqList.get(i).getSso_org_code());
                tempMap.put("right_flag", mqList.get(i).getRight_flag());
                tempMap.put("is_delete", mqList.get(i).getIs_delete());
                tempMap.put("role_org_id", mqList.get(i).getRole_org_id());
                // The translation switch is read again for every entry; it only decides whether a
                // translated copy of each row is collected.
                boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
                if (isTranslationApprovalData) {
                    translateResultList.addAll(userTranslateFields(tempMap));
                }
                resultList.add(tempMap);
            }
            Map<String, Object> pushMap = null;
            // Labels are taken from the last flattened row and feed only the approval map, since
            // every row has the same thirteen keys.
            Map<String,Object> fieldsMap = getFiledMap(tempMap);
            if(approvalFlag){
                pushMap = setApprovalPushMap(resultList,bizType,operatorCode,fieldsMap,translateResultList);

            }else {
                pushMap = setPushMap(dataMap,bizType,operatorCode);
            }
            if(approvalFlag){
                msg.setRoutingKey("userInfoApproval");
                handleIfApprovalCreateId(pushMap,rs,operatorCode);
            }else{
                msg.setRoutingKey("userInfo");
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
     * Same flow as assignUserOrgRole for manually distributed roles. Models come from
     * setUserOrgRoleMQModelNew, and the approval map is built by setApprovalPushNewMap, which also
     * receives the attachment, its name and the reason.
     */
    public ReturnDto assignUserOrgRoleNew(String userId, List<ManualDistributionRole> userRoleList, String bizType, String operatorCode,Boolean approvalFlag,String attachment,String attachmentName,String reason) {
        ReturnDto rs = new ReturnDto();
        if(approvalFlag){
            //  设置审批提醒-消息提醒
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003",operatorCode));
        }
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag && !userRoleList.isEmpty()) {
            List<UserOrgRoleMQModel> mqList = setUserOrgRoleMQModelNew(userId, userRoleList);
            TSysSendMsg msg = new TSysSendMsg();
            Map<String,Object> dataMap = new HashMap<>();
            dataMap.put("org_roles",mqList);

            Map<String, Object> tempMap = null;

            List<Map<String, Object>> resultList = new ArrayList<>();

            List<Map<String, Object>> translateResultList = new ArrayList<>();

            for (int i = 0; i < mqList.size(); i++) {
                tempMap = new HashMap<>();
                tempMap.put("user_id", mqList.get(i).getUser_id());
                tempMap.put("user_name", mqList.get(i).getUser_name());
                tempMap.put("role_code", mqList.get(i).getRole_code());
                tempMap.put("role_name", mqList.get(i).getRole_name());
                tempMap.put("role_flag", mqList.get(i).getRole_flag());
                tempMap.put("role_flag_name", mqList.get(i).getRole_flag_name());
                tempMap.put("org_id", mqList.get(i).getOrg_id());
                tempMap.put("org_name", mqList.get(i).getOrg_name());
                tempMap.put("org_flag", mqList.get(i).getOrg_flag());
                tempMap.put("sso_org_code", mqList.get(i).getSso_org_code());
                tempMap.put("right_flag", mqList.get(i).getRight_flag());
                tempMap.put("is_delete", mqList.get(i).getIs_delete());
                tempMap.put("role_org_id", mqList.get(i).getRole_org_id());
                boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
                if (isTranslationApprovalData) {
                    translateResultList.addAll(userTranslateFields(tempMap));
                }
                resultList.add(tempMap);
            }
            Map<String, Object> pushMap = null;
            Map<String,Object> fieldsMap = getFiledMap(tempMap);
            if(approvalFlag){
                pushMap = setApprovalPushNewMap(resultList,bizType,operatorCode,fieldsMap,translateResultList,attachment,attachmentName,reason);

            }else {
                pushMap = setPushMap(dataMap,bizType,operatorCode);
            }
            if(approvalFlag){
                msg.setRoutingKey("userInfoApproval");
                handleIfApprovalCreateId(pushMap,rs,operatorCode);
            }else{
                msg.setRoutingKey("userInfo");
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
     * @description :申请岗位角色转换
     */
    public List<UserOrgRoleMQModel> userOrgRoleMQModelNew(String userId, List<ApplyPosRoleBean> userRoleList) {
        // Converts applied position-role rows into role models. The user name comes from the user
        // found for userId, so every row shares it, while user_id comes from each row's user code.
        // org_flag is 1 only when the row's org is among that user's right orgs. The user must
        // exist, since its name is read directly.
        List<UserOrgRoleMQModel> resultList = new ArrayList<>();
        TSysUser user =  tSysUserService.getUserByUserId(userId);
        List<String> optOrgIds = tsysRoleOrgUserMapper.getRightOrgList(userId);
        for(ApplyPosRoleBean u : userRoleList){
           UserOrgRoleMQModel v = new UserOrgRoleMQModel();
            v.setUser_id(u.getUserCode());
            v.setUser_name(user.getUserName());
            v.setOrg_id(u.getOrgId());
            if (optOrgIds.contains(u.getOrgId())) {
                v.setOrg_flag("1");
            }else {
                v.setOrg_flag("0");
            }
            v.setRole_code(u.getRoleCode());
            v.setRight_flag(u.getRightFlag());
            // moveType 0 maps to is_delete 1 and any other value to 0, matching the convention
            // documented on assignUserRight where 1 means add and 0 means delete.
            v.setIs_delete(StringUtil.equals("0",u.getMoveType())?"1":"0");
            // Role name, flag, flag name and owning org come from the role record; an unknown role
            // code leaves those fields unset.
            TSysRole role = tSysRoleMapper.selectByPrimaryKey(u.getRoleCode());
            if (null != role) {
                v.setRole_name(role.getRoleName());
                v.setRole_flag(role.getRoleFlag());
                v.setRole_flag_name(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", String.valueOf(role.getRoleFlag()), "BIZ"));
                v.setRole_org_id(role.getOrgId());
            }
            // The org id -1 is carried through as name and SSO code -1 without a cache lookup;
            // other ids that the cache does not know leave both fields unset.
            if(StringUtil.equals("-1",u.getOrgId())) {
                v.setOrg_name("-1");
                v.setSso_org_code("-1");
            }else {
                TSysOrganization organization = orgCacheService.getOrgById(u.getOrgId());
                if (null != organization) {
                    v.setOrg_name(organization.getOrgName());
                    v.setSso_org_code(organization.getSsoOrgCode());
                }
            }
           resultList.add(v);
       }
       return resultList;
    }

    /**
     * Same flow as assignUserOrgRole for applied position roles, using userOrgRoleMQModelNew for
     * the models and the plain setApprovalPushMap for approval.
     */
    public ReturnDto assignApplyUserOrgRoleNew(String userId, List<ApplyPosRoleBean> userRoleList, String bizType, String operatorCode,Boolean approvalFlag) {
        ReturnDto rs = new ReturnDto();
        if(approvalFlag){
            //  设置审批提醒-消息提醒
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003",operatorCode));
        }
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag && !userRoleList.isEmpty()) {
            List<UserOrgRoleMQModel> mqList = userOrgRoleMQModelNew(userId, userRoleList);
            TSysSendMsg msg = new TSysSendMsg();
            Map<String,Object> dataMap = new HashMap<>();
            dataMap.put("org_roles",mqList);

            Map<String, Object> tempMap = null;

            List<Map<String, Object>> resultList = new ArrayList<>();

            List<Map<String, Object>> translateResultList = new ArrayList<>();

            for (int i = 0; i < mqList.size(); i++) {
                tempMap = new HashMap<>();
                tempMap.put("user_id", mqList.get(i).getUser_id());
                tempMap.put("user_name", mqList.get(i).getUser_name());
                tempMap.put("role_code", mqList.get(i).getRole_code());
                tempMap.put("role_name", mqList.get(i).getRole_name());
                tempMap.put("role_flag", mqList.get(i).getRole_flag());
                tempMap.put("role_flag_name", mqList.get(i).getRole_flag_name());
                tempMap.put("org_id", mqList.get(i).getOrg_id());
                tempMap.put("org_name", mqList.get(i).getOrg_name());
                tempMap.put("org_flag", mqList.get(i).getOrg_flag());
                tempMap.put("sso_org_code", mqList.get(i).getSso_org_code());
                tempMap.put("right_flag", mqList.get(i).getRight_flag());
                tempMap.put("is_delete", mqList.get(i).getIs_delete());
                tempMap.put("role_org_id", mqList.get(i).getRole_org_id());
                boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
                if (isTranslationApprovalData) {
                    translateResultList.addAll(userTranslateFields(tempMap));
                }
                resultList.add(tempMap);
            }
            Map<String, Object> pushMap = null;
            Map<String,Object> fieldsMap = getFiledMap(tempMap);
            if(approvalFlag){
                pushMap = setApprovalPushMap(resultList,bizType,operatorCode,fieldsMap,translateResultList);

            }else {
                pushMap = setPushMap(dataMap,bizType,operatorCode);
            }
            if(approvalFlag){
                msg.setRoutingKey("userInfoApproval");
                handleIfApprovalCreateId(pushMap,rs,operatorCode);
            }else{
                msg.setRoutingKey("userInfo");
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
     * 权限(菜单和用户组织权限)变更推送
     * is_delete 1-新增  0-删除
     * @param userId 					用户ID
     * @param userRightList 	    权限菜单信息
     * @param bizType 				业务类型
     * @param operatorCode 			操作用户
     * @param approvalFlag 			true：走审批流程
     */
    public ReturnDto assignUserRight(String userId, List<TSysUserRight> userRightList, String bizType, String operatorCode,Boolean approvalFlag) {
        // Unlike the role methods, this sends even when the right list is empty, producing an
        // empty user_rights list; a null list fails inside setUserRightMQModel.
        ReturnDto rs = new ReturnDto();
        if(approvalFlag){
//            设置审批提醒-消息提醒
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
        }
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            // Models come from setUserRightMQModel, which inverts the stored delete flag before it
            // reaches the message.
            List<UserRightMQModel> mqList = setUserRightMQModel(userRightList);
            Map<String, Object> tempMap = null;
            boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
            List<Map<String, Object>> resultList = new ArrayList<>();
            List<Map<String, Object>> translateResultList = new ArrayList<>();
            for (int i = 0; i < mqList.size(); i++) {
                tempMap = new HashMap<>();
                // A non-blank userId overrides each right's own user, and a non-blank operatorCode
                // overrides its creator, but only in the approval rows; the ordinary push sends
                // the unmodified models.
                tempMap.put("user_id", StringUtils.isNotBlank(userId)? userId : mqList.get(i).getUser_id());
                tempMap.put("trans_code", mqList.get(i).getTrans_code());
                tempMap.put("sub_trans_code", mqList.get(i).getSub_trans_code());
                tempMap.put("sub_trans_name", mqList.get(i).getSub_trans_name());
                tempMap.put("create_code",  StringUtils.isNotBlank(operatorCode) ? operatorCode : mqList.get(i).getCreate_code());
                tempMap.put("begin_date", mqList.get(i).getBegin_date());
                tempMap.put("end_date", mqList.get(i).getEnd_date());
                tempMap.put("right_flag", StringUtils.isNotBlank(mqList.get(i).getRight_flag())? mqList.get(i).getRight_flag():"");
                tempMap.put("is_delete", StringUtils.isNotBlank(mqList.get(i).getIs_delete())? mqList.get(i).getIs_delete():"");
                tempMap.put("org_id", StringUtils.isNotBlank(mqList.get(i).getOrg_id())? mqList.get(i).getOrg_id():"");
                if (isTranslationApprovalData) {
                    translateResultList.addAll(userTranslateFields(tempMap));
                }
                resultList.add(tempMap);
            }
            // With an empty list tempMap stays null, so the approval map gets empty labels.
            Map<String,Object> fieldsMap = getFiledMap(tempMap);
            TSysSendMsg msg = new TSysSendMsg();
            Map<String,Object> dataMap = new HashMap<>();
            dataMap.put("user_rights",mqList);

            Map<String, Object> pushMap = null;
            if(approvalFlag){
                pushMap = setApprovalPushMap(resultList,bizType,operatorCode,fieldsMap,translateResultList);
            }else {
                pushMap = setPushMap(dataMap,bizType,operatorCode);
            }
            if(approvalFlag){
                msg.setRoutingKey("userInfoApproval");
                handleIfApprovalCreateId(pushMap,rs,operatorCode);
            }else{
                msg.setRoutingKey("userInfo");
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
     * 特殊权限变更推送
     * is_delete 1-新增  0-删除
     * is_menu    1-菜单 0-功能
     */
    public ReturnDto assignUserSpecialRight(String userId, List<TSysUserOrgRight> userRightList, String bizType, String operatorCode, Boolean approvalFlag,String attachment,String attachmentName,String reason) {
        // Sends one message for special menu or function rights. Before the isSendMsg check it
        // loads all UF3 sub-transactions and indexes them by trans code and sub-trans code,
        // skipping rows with either code blank; a later duplicate key overwrites an earlier one.
        ReturnDto rs = new ReturnDto();
        if(approvalFlag){
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
        }
        List<TSysSubTrans> subTransList = subTransMapper.getAllUF3SubTrans();
        HashMap<String, String> subTransHashMap = new HashMap<String, String>();
        for (int i = 0; i < subTransList.size(); i++) {
            if (StringUtils.isBlank(subTransList.get(i).getTransCode()) || StringUtils.isBlank(subTransList.get(i).getSubTransCode())) {
                continue;
            }
            // Example: trans T1, sub-trans S1, org O1 and menu class 3 give the key T1#S1 and the
            // value O1#3.
            String key = subTransList.get(i).getTransCode() + "#" + subTransList.get(i).getSubTransCode();
            String value = subTransList.get(i).getOrgId() + "#" + subTransList.get(i).getMenuClass();
            subTransHashMap.put(key, value);
        }
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);
        if (flag) {
            // Models come from setUserOrgRightMQModel, which passes is_delete through unchanged
            // and fills sso_org_code and is_menu.
            List<UserRightMQModel> mqList = setUserOrgRightMQModel(userRightList);
            Map<String, Object> tempMap = null;
            List<Map<String, Object>> resultList = new ArrayList<>();
            List<Map<String, Object>> transResultList = new ArrayList<>();
            for (int i = 0; i < mqList.size(); i++) {
                tempMap = new HashMap<>();
                tempMap.put("user_id", StringUtils.isNotBlank(userId) ? userId : mqList.get(i).getUser_id());
                tempMap.put("trans_code", StringUtils.isNotBlank(mqList.get(i).getTrans_code())? mqList.get(i).getTrans_code():"");
                tempMap.put("sub_trans_code", StringUtils.isNotBlank(mqList.get(i).getSub_trans_code())? mqList.get(i).getSub_trans_code():"");
                tempMap.put("sub_trans_name", StringUtils.isNotBlank(mqList.get(i).getSub_trans_name())? mqList.get(i).getSub_trans_name():"");
                tempMap.put("create_code", StringUtils.isNotBlank(operatorCode) ? operatorCode : mqList.get(i).getCreate_code());
                tempMap.put("create_date", mqList.get(i).getCreate_date());
                tempMap.put("begin_date", mqList.get(i).getBegin_date());
                tempMap.put("end_date", mqList.get(i).getEnd_date());
                tempMap.put("right_flag", StringUtils.isNotBlank(mqList.get(i).getRight_flag())? mqList.get(i).getRight_flag():"");
                tempMap.put("is_delete", StringUtils.isNotBlank(mqList.get(i).getIs_delete())? mqList.get(i).getIs_delete():"");
                tempMap.put("org_id", StringUtils.isNotBlank(mqList.get(i).getOrg_id())? mqList.get(i).getOrg_id():"");
                tempMap.put("sso_org_code", StringUtils.isNotBlank(mqList.get(i).getSso_org_code())? mqList.get(i).getSso_org_code():"");
                tempMap.put("is_menu", StringUtils.isNotBlank(mqList.get(i).getIs_menu())? mqList.get(i).getIs_menu():"");

                // Each right looks up its own code pair. With the index entry T1#S1 to O1#3, the
                // row gets menu_org_id O1 and menu_class 3; a pair not in the index gives empty
                // strings for both.
                String rightString =  mqList.get(i).getTrans_code()+ "#" + mqList.get(i).getSub_trans_code();
                if (StringUtils.isNotBlank(subTransHashMap.get(rightString))) {
                    // keep trailing empty parts so an empty menu class still yields two values
                    String[] values = subTransHashMap.get(rightString).split("#", -1);
                    if (null != values && values.length > 0) {
                        tempMap.put("menu_org_id",values[0]);
                        tempMap.put("menu_class",values[1]);
                    }else {
                        tempMap.put("menu_org_id","");
                        tempMap.put("menu_class","");
                    }
                }else {
                    tempMap.put("menu_org_id","");
                    tempMap.put("menu_class","");
                }

                // When translation is on, menu_class goes through the BIZ_MENU_CLASS dictionary
                // and is_menu becomes the menu or function label.
                if (isTranslationApprovalData) {
                    transResultList.addAll(userTranslateFields(tempMap));
                }
                resultList.add(tempMap);
            }

            // As in assignUserRight, the ordinary push carries the raw models, without
            // menu_org_id, menu_class or the user and creator overrides.
            TSysSendMsg msg = new TSysSendMsg();
            Map<String,Object> dataMap = new HashMap<>();
            dataMap.put("user_rights",mqList);

            Map<String, Object> pushMap = null;
            Map<String,Object> fieldsMap = getFiledMap(tempMap);
            if(approvalFlag){
                pushMap = setApprovalPushNewMap(resultList,bizType,operatorCode,fieldsMap,transResultList,attachment,attachmentName,reason);
            }else {
                pushMap = setPushMap(dataMap,bizType,operatorCode);
            }
            if(approvalFlag){
                msg.setRoutingKey("userInfoApproval");
                handleIfApprovalCreateId(pushMap,rs,operatorCode);
            }else{
                msg.setRoutingKey("userInfo");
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
     * 用户角色拷贝
     */
    public void copyUserRoles(String targetUserId, String userIds, String copyType, String deleteType, String bizType, String currUserId) {
        // Sends one message describing a role copy. The target, the source ids string and both
        // type codes are passed through unchanged, with currUserId as the operator.
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            Map<String,Object> map = new HashMap<>();
            map.put("user_ids", userIds);
            map.put("target_user_id", targetUserId);
            map.put("copy_type", copyType);
            map.put("delete_type", deleteType);
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> pushMap = setPushMap(map,bizType,currUserId);
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            msg.setRoutingKey("userInfo");
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            send(msg, pushMap);

        }

    }

    /**
     * Wraps a raw data map with setPushMap and sends it. The caller's msg is reused, so each call
     * overwrites its id, date, payload and routing key before the insert. Approval calls pass
     * through handleIfApprovalCreateId before serialization.
     */
    private void sendMsg(Map<String, Object> map ,TSysSendMsg msg, String bizType, String operatorCode, Boolean approvalFlag,ReturnDto rs){
        Map<String, Object> pushMap = setPushMap(map,bizType,operatorCode);
        if(approvalFlag){
            handleIfApprovalCreateId(pushMap,rs,operatorCode);
        }
        msg.setId(UUID.randomUUID().toString());
        msg.setPushDate(new Date());
        msg.setPushData(JSON.toJSONString(pushMap));
        msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
        if(approvalFlag){
            msg.setRoutingKey("userInfoApproval");
        }else{
            msg.setRoutingKey("userInfo");
        }
        tSysSendMsgMapper.insertTSysSendMsg(msg);
        send(msg, pushMap);

    }

    /**
     * Like sendMsg, but takes an already built push map, such as one produced by
     * setApprovalPushMap, instead of wrapping a raw map.
     */
    private void sendApprovalMsg(Map<String, Object> map ,TSysSendMsg msg, String bizType, String operatorCode, Boolean approvalFlag,ReturnDto rs){

        if(approvalFlag){
            handleIfApprovalCreateId(map,rs,operatorCode);
        }

        msg.setId(UUID.randomUUID().toString());
        msg.setPushDate(new Date());
        msg.setPushData(JSON.toJSONString(map));
        msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
        if(approvalFlag){
            msg.setRoutingKey("userInfoApproval");
        }else{
            msg.setRoutingKey("userInfo");
        }
        tSysSendMsgMapper.insertTSysSendMsg(msg);
        send(msg, map);

    }

    /**
     * Expands the user's tenant roles into a roles list. The text is split on $ into entries and
     * each entry on commas; only entries with exactly two parts are used, and each adds two rows
     * for its second part, with right_flag 1 and 2. Example: A,R1$B,R2$C gives four rows, R1 and
     * R2 each with flags 1 and 2, and C is skipped. getTenantRoles must be non-null.
     */
    private Map<String, Object> otUserInfoDataSet(TSysUser user, Map<String, Object> dataMap) {
        List<Map<String, String>> list = new ArrayList<>();
        String[] userSystemRole = user.getTenantRoles().split("\\$");
        if(userSystemRole!=null && userSystemRole.length>0){
            for (int i = 0; i < userSystemRole.length; i++) {
                String[] systemRole = userSystemRole[i].split(",");
                if(systemRole!=null && systemRole.length==2){
                    for (int j = 1; j <= 2; j++) {
                        Map map = new HashMap<>();
                        map.put("role_code", systemRole[1]);
                        map.put("right_flag", j);
                        map.put("user_id", user.getUserId());
                        list.add(map);
                    }
                }

            }
        }
        dataMap.put("roles", list);
        return dataMap;
    }

    /**
     * Adds the SSO org code of the user's org, the domain-creation flag and the ban value.
     * is_create_domain is true only on save, and only when the user asks for a domain or its type
     * is in the comma-separated createDomainUserType list. With the list a,b, a type-b user gets
     * true on save and false on update.
     */
    private Map<String, Object> uf3UserInfoDataSet(TSysUser user, Map<String, Object> dataMap, boolean ifSave) {
        dataMap.put("sso_org_code", orgCacheService.getOrgById(user.getOrgId()).getSsoOrgCode());
        String createDomainUserType = SysParameterUtil.getProperty("createDomainUserType", "a");
        if ((user.isCreateDomain() || Arrays.asList(createDomainUserType.split(",")).contains(user.getUserType())) && ifSave) {
            dataMap.put("is_create_domain", true);
        }else {
            dataMap.put("is_create_domain", false);
        }
        dataMap.put("user_ban", user.getUserBan());
        return dataMap;

    }




    /**
     * 组装推送消息内容
     */
    public Map<String,Object> setDataMap(TSysUser user) {
        // Copies the base user fields into snake_case keys, which also serve as the column names
        // that getFiledMap labels; null fields are kept as null values in the map.
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("user_id", user.getUserId());
        dataMap.put("user_name", user.getUserName());
        dataMap.put("org_id", user.getOrgId());
        dataMap.put("mobile", user.getMobile());
        dataMap.put("email", user.getEmail());
        dataMap.put("user_type", user.getUserType());
        dataMap.put("user_status", user.getUserStatus());
        dataMap.put("user_img_path",user.getUserImgPath());
        dataMap.put("phone",user.getPhone());
        dataMap.put("fax",user.getFax());
        dataMap.put("user_resource",user.getUserResource());
        dataMap.put("c_identitytype",user.getcIdentitytype());
        dataMap.put("c_identityno",user.getcIdentityno());
        dataMap.put("c_credentials",user.getcCredentials());
		dataMap.put("operator_no",user.getOperatorNo());
        dataMap.put("tenant_id", user.getTenantId());
        dataMap.put("kind_code",user.getKindCode());
        dataMap.put("tenant_ids",user.getTenantIds());


        return  dataMap;
    }

    /**
     * List<TSysUserOrgRight>--->List<UserRightMQModel>组装用户组织消息内容
     */
    public List<UserRightMQModel> setUserOrgRightMQModel(List<TSysUserOrgRight> userRightList) {
        // Converts org-scoped rights to models; a null or empty list gives an empty list. The
        // sub-transaction name is a fixed label for the common/common pair, else the cached
        // sub-transaction name, else the transaction name, else empty with an info log entry.
        List<UserRightMQModel> resultList = new ArrayList<>();
        if (userRightList != null && userRightList.size() > 0){
            for(TSysUserOrgRight right :userRightList){
                String subTransName="";
                if("common".equals(right.getTransCode())&&"common".equals(right.getSubTransCode())){
                    subTransName="非菜单功能集";
                }else {
                    TSysSubTrans subTrans = transCacheService.getSysSubTrans(right.getTransCode(),right.getSubTransCode());
                    if(null == subTrans){
                        TSysTrans trans = transCacheService.getSysTrans(right.getTransCode());
                        if (null != trans) {
                            subTransName = trans.getTransName();
                        } else {
                            LoggerUtils.info(getClass(), "菜单编号为" + right.getTransCode() + "的菜单没有对应的权限，请检查数据！");
                        }

                    }else {
                        subTransName = subTrans.getSubTransName();
                    }
                }
                // The SSO org code stays empty when the org id is blank or the org is not cached.
                String ssoOrgCode = "";
                if (StringUtil.isNotBlank(right.getOrgId())) {
                    TSysOrganization org = orgCacheService.getOrgById(right.getOrgId());
                    if (null != org) {
                        ssoOrgCode = org.getSsoOrgCode();
                    }
                }
                UserRightMQModel v = new UserRightMQModel();
                v.setUser_id(right.getUserId());
                v.setTrans_code(right.getTransCode());
                v.setSub_trans_code(right.getSubTransCode());
                v.setSub_trans_name(subTransName);
                v.setCreate_date(right.getCreateDate());
                v.setCreate_code(right.getCreateBy());
                v.setBegin_date(right.getBeginDate());
                v.setEnd_date(right.getEndDate());
                v.setRight_flag(right.getRightFlag());
                v.setIs_delete(right.getIsDelete());
                v.setOrg_id(right.getOrgId());
                v.setSso_org_code(ssoOrgCode);
                //功能标识 1-菜单 0-功能
                if (StringUtil.equals(right.getTransCode(), right.getSubTransCode())) {
                    v.setIs_menu("1");
                } else {
                    v.setIs_menu("0");
                }
                resultList.add(v);
            }
        }
        return resultList;
    }

    /**
     * List<TSysUserRight>--->List<UserRightMQModel>组装用户权限消息内容
     */
    public List<UserRightMQModel> setUserRightMQModel(List<TSysUserRight> userRightList) {
        // Uses the same name resolution as setUserOrgRightMQModel, without the log entry and
        // without org or menu fields; unlike it, a null list throws when iterated.
        List<UserRightMQModel> resultList = new ArrayList<>();
            for(TSysUserRight right :userRightList){
                String subTransName="";
                if("common".equals(right.getTransCode())&&"common".equals(right.getSubTransCode())){
                    subTransName="非菜单功能集";
                }else {
                    TSysSubTrans subTrans = transCacheService.getSysSubTrans(right.getTransCode(),right.getSubTransCode());
                    if(null == subTrans){
                        TSysTrans trans = transCacheService.getSysTrans(right.getTransCode());
                        if(null!=trans) {
                            subTransName=trans.getTransName();
                        }

                    }else {
                        subTransName = subTrans.getSubTransName();
                    }
                }
                UserRightMQModel v = new UserRightMQModel();
                v.setUser_id(right.getUserId());
                v.setTrans_code(right.getTransCode());
                v.setSub_trans_code(right.getSubTransCode());
                v.setSub_trans_name(subTransName);
                v.setCreate_date(right.getCreateDate());
                v.setCreate_code(right.getCreateBy());
                v.setBegin_date(right.getBeginDate());
                v.setEnd_date(right.getEndDate());
                v.setRight_flag(right.getRightFlag());
                // The stored flag is inverted for the message: stored 1 becomes is_delete 0, and
                // stored 0, null or any other value becomes 1.
                String is_delete="1".equals(right.getIsDelete())?"0":"1";
                v.setIs_delete(is_delete);
                resultList.add(v);
            }

        return resultList;
    }

    /**
     * List<UserRoleBean>--->List<UserOrgRoleMQModel>组装用户组织角色消息内容
     */
    public List<UserOrgRoleMQModel> setUserOrgRoleMQModel(String userId, List<UserRoleBean> userRoleList) {
        // Like userOrgRoleMQModelNew, except that is_delete is taken straight from getCheckedStr
        // and every org, including -1, is looked up in the cache.
        List<UserOrgRoleMQModel> resultList = new ArrayList<>();
        TSysUser user =  tSysUserService.getUserByUserId(userId);
        List<String> optOrgIds = tsysRoleOrgUserMapper.getRightOrgList(userId);
       for(UserRoleBean u : userRoleList){
           UserOrgRoleMQModel v = new UserOrgRoleMQModel();
           v.setUser_id(u.getUserCode());
           v.setUser_name(user.getUserName());
           v.setOrg_id(u.getOrgId());
           if (optOrgIds.contains(u.getOrgId())) {
               v.setOrg_flag("1");
               }else {
                   v.setOrg_flag("0");
               }
           v.setRole_code(u.getRoleCode());
           v.setRight_flag(u.getRightFlag());
           v.setIs_delete(u.getCheckedStr());
           TSysRole role = tSysRoleMapper.selectByPrimaryKey(u.getRoleCode());
           if (null != role) {
               v.setRole_name(role.getRoleName());
               v.setRole_flag(role.getRoleFlag());
               v.setRole_flag_name(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", String.valueOf(role.getRoleFlag()), "BIZ"));
               v.setRole_org_id(role.getOrgId());
           }
           TSysOrganization organization = orgCacheService.getOrgById(u.getOrgId());
           if(null != organization){
               v.setOrg_name(organization.getOrgName());
               v.setSso_org_code(organization.getSsoOrgCode());
           }
           resultList.add(v);
       }
       return resultList;
    }

    /**
     * List<ManualDistributionRole>--->List<UserOrgRoleMQModel>组装用户组织角色消息内容
     */
    public List<UserOrgRoleMQModel> setUserOrgRoleMQModelNew(String userId, List<ManualDistributionRole> userRoleList) {
        // Same conversion as userOrgRoleMQModelNew for manually distributed roles, including the
        // -1 org shortcut; only the moveType rule differs.
        List<UserOrgRoleMQModel> resultList = new ArrayList<>();
        TSysUser user =  tSysUserService.getUserByUserId(userId);
        List<String> optOrgIds = tsysRoleOrgUserMapper.getRightOrgList(userId);
        for(ManualDistributionRole u : userRoleList){
            UserOrgRoleMQModel v = new UserOrgRoleMQModel();
            v.setUser_id(u.getUserCode());
            v.setUser_name(user.getUserName());
            v.setOrg_id(u.getOrgId());
            if (optOrgIds.contains(u.getOrgId())) {
                v.setOrg_flag("1");
            }else {
                v.setOrg_flag("0");
            }
            v.setRole_code(u.getRoleCode());
            v.setRight_flag(u.getRightFlag());
            // Here moveType is compared with the text false: false gives is_delete 1, and anything
            // else, including null, gives 0.
            v.setIs_delete(StringUtil.equals(u.getMoveType(),"false")?"1":"0");
            TSysRole role = tSysRoleMapper.selectByPrimaryKey(u.getRoleCode());
            if (null != role) {
                v.setRole_name(role.getRoleName());
                v.setRole_flag(role.getRoleFlag());
                v.setRole_flag_name(bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", String.valueOf(role.getRoleFlag()), "BIZ"));
                v.setRole_org_id(role.getOrgId());
            }
            if(StringUtil.equals("-1",u.getOrgId())) {
                v.setOrg_name("-1");
                v.setSso_org_code("-1");
            }else {
                TSysOrganization organization = orgCacheService.getOrgById(u.getOrgId());
                if (null != organization) {
                    v.setOrg_name(organization.getOrgName());
                    v.setSso_org_code(organization.getSsoOrgCode());
                }
            }
            resultList.add(v);
        }
        return resultList;
    }

    /**
     * Description:根据用户列表发布消息
     */
    public ReturnDto sendUserListsSendMsg(List<TSysUser> list,String bizTypeUserBlankEmail,String currUserId){
        // Sends all listed users in one message whose data maps each user id to that user's
        // setDataMap fields; a repeated id keeps only the last user. A null or empty list sends
        // nothing and returns the default result. Any exception while building or sending is
        // logged and reported as -1 with message 19011.
        ReturnDto rs = new ReturnDto();
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            if(list!=null && list.size()>0){
                try {
                    Map<String, Object> result = new HashMap<>();
                    for (TSysUser user : list) {
                        Map<String, Object> map = setDataMap(user);
                        result.put(user.getUserId(), map);
                    }
                    TSysSendMsg msg = new TSysSendMsg();
                    Map<String, Object> pushMap = setPushMap(result, bizTypeUserBlankEmail, currUserId);
                    msg.setId(UUID.randomUUID().toString());
                    msg.setPushDate(new Date());
                    msg.setPushData(JSON.toJSONString(pushMap));
                    msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
                    msg.setRoutingKey("userInfo");
                    tSysSendMsgMapper.insertTSysSendMsg(msg);
                    send(msg, pushMap);
                } catch (Exception e) {
                    LoggerUtils.info(getClass(),"推送查询用户失败"+e);
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("19011", currUserId));
                }
            }
        }else {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("19010", currUserId));

        }
        return rs;
    }

    /**
     * List<TSysRoleUser>--->List<RoleUserMqBean>转换
     */
    private List<RoleUserMqBean> setRoleUserMQModel(List<TSysRoleUser> roleUserList) {
        // Copies the user code, role code and right flag of each role-user row into a
        // RoleUserMqBean, keeping list order.
        List<RoleUserMqBean> resultList = new ArrayList<>();
        for(TSysRoleUser roleUser :roleUserList){
            RoleUserMqBean obj = new RoleUserMqBean();
            obj.setUser_id(roleUser.getUserCode());
            obj.setRole_code(roleUser.getRoleCode());
            obj.setRight_flag(roleUser.getRightFlag());
            resultList.add(obj);
        }
        return resultList;
    }

    /**
     * List<TSysPositionUser>--->List<PosUserMqBean>转换
     */
    private List<PosUserMqBean> setPosUserMQModel(List<TSysPositionUser> posUserList) {
        // Copies the user id and position code of each row into a PosUserMqBean, keeping list
        // order.
        List<PosUserMqBean> resultList = new ArrayList<>();
        for(TSysPositionUser posUser :posUserList){
            PosUserMqBean obj = new PosUserMqBean();
            obj.setUser_id(posUser.getUserId());
            obj.setPosition_code(posUser.getPositionCode());
            resultList.add(obj);
        }
        return resultList;
    }

    /**
     * 字段内容翻译
     *
     */
    private List<Map<String, Object>> userTranslateFields(Map<String, Object> userMap) {
        // Returns a one-element list holding a copy of the map in which known coded keys are
        // replaced by display text; the caller's map is left unchanged. Dictionary keys go through
        // the BIZ dictionary, two-valued flags map to fixed labels, and values outside those pairs
        // are left as they are. Empty strings are skipped.
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.putAll(userMap);
        List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
        // Calling put for a key that is already present does not structurally change a HashMap, so
        // replacing values while iterating keySet does not throw ConcurrentModificationException.
        for(String key : hashMap.keySet()){
            if(StringUtils.equals(key, "user_type")&& !"".equals(hashMap.get(key))){
                hashMap.put(key,bizDictItemCacheService.getPrompt("BIZ_USER_CATE", String.valueOf(hashMap.get(key)), "BIZ"));
            }else if(StringUtils.equals(key, "user_status")&& !"".equals(hashMap.get(key))){
                hashMap.put(key,bizDictItemCacheService.getPrompt("BIZ_USER_STATUS", String.valueOf(hashMap.get(key)), "BIZ"));
            }else if(StringUtils.equals(key, "old_user_status")&& !"".equals(hashMap.get(key))){
                hashMap.put(key,bizDictItemCacheService.getPrompt("BIZ_USER_STATUS", String.valueOf(hashMap.get(key)), "BIZ"));
            }else if(StringUtils.equals(key, "c_identitytype")&& !"".equals(hashMap.get(key))){
                hashMap.put(key,bizDictItemCacheService.getPrompt("BIZ_CIDENTTYPE", String.valueOf(hashMap.get(key)), "BIZ"));
            }else if(StringUtils.equals("right_flag",key)&&!"".equals(hashMap.get(key))){
                // Example: right_flag 1 becomes the operation-permission label, 2 the
                // grant-permission label, and 3 stays 3. Only String values match these
                // comparisons, so a numeric right_flag is not relabelled.
                if("1".equals(hashMap.get(key))){
                    hashMap.put(key, "操作权限");
                }else if("2".equals(hashMap.get(key))){
                    hashMap.put(key, "授权权限");
                }
            }else if(StringUtils.equals("is_openTenant",key)&&!"".equals(hashMap.get(key))){
                // is_openTenant reuses the two permission labels from right_flag, with true mapped
                // to the first and false to the second.
                if("true".equals(hashMap.get(key))){
                    hashMap.put(key, "操作权限");
                }else if("false".equals(hashMap.get(key))){
                    hashMap.put(key, "授权权限");
                }
            }else if(StringUtils.equals("menu_class",key)&&!"".equals(hashMap.get(key))){
                hashMap.put(key,bizDictItemCacheService.getPrompt("BIZ_MENU_CLASS", String.valueOf(hashMap.get(key)), "BIZ"));
            }else if(StringUtils.equals("is_delete",key)&&!"".equals(hashMap.get(key))){
                if("0".equals(hashMap.get(key))){
                    hashMap.put(key, "删除");
                }else if("1".equals(hashMap.get(key))){
                    hashMap.put(key, "新增");
                }
            }else if(StringUtils.equals("org_flag",key)&&!"".equals(hashMap.get(key))){
                if("0".equals(hashMap.get(key))){
                    hashMap.put(key, "否");
                }else if("1".equals(hashMap.get(key))){
                    hashMap.put(key, "是");
                }
            }else if(StringUtils.equals("opt_type",key)&&!"".equals(hashMap.get(key))){
                if("0".equals(hashMap.get(key))){
                    hashMap.put(key, "取消");
                }else if("1".equals(hashMap.get(key))){
                    hashMap.put(key, "分配");
                }
            } else if(StringUtils.equals("flag",key)&&!"".equals(hashMap.get(key))){
                if("0".equals(hashMap.get(key))){
                    hashMap.put(key, "取消");
                }else if("1".equals(hashMap.get(key))){
                    hashMap.put(key, "分配");
                }
            }  else if(StringUtils.equals("role_flag",key)&&!"".equals(hashMap.get(key))){
                hashMap.put(key,bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", String.valueOf(hashMap.get(key)), "BIZ"));
            }else if(StringUtils.equals("is_create_domain",key)&&!"".equals(hashMap.get(key))){
                // is_create_domain matches both the text and the Boolean forms, since
                // uf3UserInfoDataSet stores a Boolean there.
                if("true".equals(hashMap.get(key))||hashMap.get(key).equals(true)){
                    hashMap.put(key, "是");
                }else if("false".equals(hashMap.get(key))||hashMap.get(key).equals(false)){
                    hashMap.put(key, "否");
                }
            } else if(StringUtils.equals("position_kind",key)&&!"".equals(hashMap.get(key))){
                hashMap.put(key,bizDictItemCacheService.getPrompt("POSITION_KIND", String.valueOf(hashMap.get(key)), "BIZ"));
            } else if(StringUtils.equals("position_type",key)&&!"".equals(hashMap.get(key))){
                hashMap.put(key,bizDictItemCacheService.getPrompt("POSITION_TYPE", String.valueOf(hashMap.get(key)), "BIZ"));
            } else if(StringUtils.equals("is_menu",key)&&!"".equals(hashMap.get(key))){
                if("0".equals(hashMap.get(key))){
                    hashMap.put(key, "功能");
                }else if("1".equals(hashMap.get(key))){
                    hashMap.put(key, "菜单");
                }
            }
        }
        mapList.add(hashMap);
        return mapList;
    }
    /**
     * 获取字段数据集
     *
     */
    private Map<String, Object> getFiledMap(Map<String, Object> map) {
        // Maps every key of the given row to its Chinese column label via
        // CovertUtils.columnSwitchZh, overriding user_org_id with a fixed label; a null row gives
        // an empty map. Callers with several rows pass only the last one, so keys missing from it
        // get no label.
        Map<String, Object> resultMap = new HashMap<>();

        if(map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String column = entry.getKey();
                resultMap.put(column, CovertUtils.columnSwitchZh(column));
                if(StringUtils.equals(column,"user_org_id")){
                    resultMap.put(column, "用户所属组织");
                }
            }
        }

        return resultMap;
    }

    /**
     * Builds a two-field map for the process creator. When the creator id is non-blank and the
     * user exists, the name is written back onto tpa itself before being read, so the caller's
     * object changes; otherwise tpa's own creator name is used.
     */
    public Map<String, Object> setDataMapForProcess(TSysProcessApproval tpa) {
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("user_id", tpa.getCreateUserId());
        if(StringUtil.isNotBlank(tpa.getCreateUserId())) {
            TSysUser user = tSysUserService.getUserByUserId(tpa.getCreateUserId());
            if(user != null) {
                tpa.setCreateUserName(user.getUserName());
            }
        }
        dataMap.put("user_name", tpa.getCreateUserName());
        return dataMap;
    }

    /**
     * 流程提交时用户发布消息
     */
    public ReturnDto userSendMsgForProcess(TSysProcessApproval tpa, String bizType, Boolean approvalFlag) {
        // Same shape as saveSysUserSendMsg for a submitted process: only the creator id and name,
        // no OT or UF3 additions, and no extra fields on the ordinary push.
        ReturnDto rs = new ReturnDto();
        if(approvalFlag){
//            设置审批提醒-消息提醒
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", tpa.getOperatorCode()));
        }
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> dataMap = setDataMapForProcess(tpa);
            Map<String, Object> fieldsMap = getFiledMap(dataMap);
            Map<String, Object> pushMap = null;
            if(approvalFlag){
                boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);

                List<Map<String, Object>> translateResultList = new ArrayList<>();

                List<Map<String, Object>> resultList = new ArrayList<>();
                resultList.add(dataMap);
                if (isTranslationApprovalData) {
                    // With translation off, null is passed instead of the translated list, as in
                    // saveSysUserSendMsg.
                    translateResultList = userTranslateFields(dataMap);
                }else {
                    translateResultList =null;
                }
                pushMap = setApprovalPushMap(resultList,bizType, tpa.getOperatorCode(),fieldsMap,translateResultList);
            }else {
                pushMap = setPushMap(dataMap, bizType, tpa.getOperatorCode());
            }

            if(approvalFlag){
                msg.setRoutingKey("userInfoApproval");
                handleIfApprovalCreateId(pushMap,rs,tpa.getOperatorCode());
            }else{
                msg.setRoutingKey("userInfo");
            }
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            send(msg, pushMap);
        }
        return  rs  ;
    }

    /**
     * Sends a right-status change for one user, with both status codes and their
     * BIZ_USER_RIGHT_STATUS names. Name and org fields are added only when the user is found, and
     * org_name only when the org is cached.
     */
    public ReturnDto userRightStatusSendMsg(String userId,String rightStatus,String currRightStatus, String bizType, String operatorCode,Boolean approvalFlag) {
        ReturnDto rs = new ReturnDto();
        if(approvalFlag){
//            设置审批提醒-消息提醒
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
        }
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            Map<String, Object> map = new HashMap<>();
            map.put("user_id", userId);
            TSysUser user = tSysUserService.getUserByUserId(userId);
            if(user!=null){
                map.put("user_name", user.getUserName());
                map.put("org_id", user.getOrgId());
                TSysOrganization org = orgCacheService.getOrgById(user.getOrgId());
                if(null != org){
                    map.put("org_name",org.getOrgName());
                }
            }
            map.put("right_status", rightStatus);
            // Both status names are looked up whether or not approval mode is on, so the ordinary
            // push carries them too.
            map.put("right_status_name", bizDictItemCacheService.getPrompt("BIZ_USER_RIGHT_STATUS", rightStatus, "BIZ"));
            map.put("curr_right_status", currRightStatus);
            map.put("curr_right_status_name", bizDictItemCacheService.getPrompt("BIZ_USER_RIGHT_STATUS", currRightStatus, "BIZ"));

            Map<String, Object> pushMap = null;
            TSysSendMsg msg = new TSysSendMsg();
            if(approvalFlag){
                Map<String, Object> fieldsMap = getFiledMap(map);
                boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);

                List<Map<String, Object>> resultList = new ArrayList<>();
                resultList.add(map);
                List<Map<String, Object>> translateResultList = new ArrayList<>();
                if (isTranslationApprovalData) {
                    // The translated list reuses the same map, whose status names were already
                    // resolved above, instead of running userTranslateFields.
                    translateResultList.add(map);
                }
                pushMap = setApprovalPushMap(resultList,bizType,operatorCode,fieldsMap, translateResultList);
            }else {
                pushMap = setPushMap(map,bizType,operatorCode);
            }

            if(approvalFlag){
                msg.setRoutingKey("userInfoApproval");
                handleIfApprovalCreateId(pushMap,rs,operatorCode);
            }else{
                msg.setRoutingKey("userInfo");
            }
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            send(msg, pushMap);
        }
        return  rs  ;
    }

    /**
     * Same payload as userRightStatusSendMsg, but every value, names included, comes from the bean
     * without lookups; approval pushes use setApprovalPushNewMap with the attachment and the
     * reason.
     */
    public ReturnDto userRightStatusSendMsgNew(UserRightStatusApprovalBean ur,String bizType, String operatorCode,Boolean approvalFlag,String attachment,String attachmentName,String reason) {
        ReturnDto rs = new ReturnDto();
        if(approvalFlag){
//            设置审批提醒-消息提醒
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
        }
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            Map<String, Object> map = new HashMap<>();
            map.put("user_id", ur.getUserId());
            map.put("user_name", ur.getUserName());
            map.put("org_id", ur.getOrgId());
            map.put("org_name",ur.getOrgName());
            map.put("right_status", ur.getRightStatus());
            map.put("right_status_name", ur.getRightStatusName());
            map.put("curr_right_status", ur.getCurrRightStatus());
            map.put("curr_right_status_name", ur.getCurrRightStatusName());

            Map<String, Object> pushMap = null;
            TSysSendMsg msg = new TSysSendMsg();
            if(approvalFlag){
                Map<String, Object> fieldsMap = getFiledMap(map);
                boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData", false);

                List<Map<String, Object>> resultList = new ArrayList<>();
                resultList.add(map);
                List<Map<String, Object>> translateResultList = new ArrayList<>();
                if (isTranslationApprovalData) {
                    translateResultList.add(map);
                }
                pushMap = setApprovalPushNewMap(resultList,bizType,operatorCode,fieldsMap, translateResultList,attachment,attachmentName,reason);
                // handleIfApprovalCreateId is called inside the approval branch here, still before
                // pushMap is serialized.
                handleIfApprovalCreateId(pushMap,rs,operatorCode);
                msg.setRoutingKey("userInfoApproval");
            }else {
                pushMap = setPushMap(map,bizType,operatorCode);
                msg.setRoutingKey("userInfo");
            }

            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            send(msg, pushMap);
        }
        return  rs  ;
    }

    /**
     * @Description 手动触发用户同步信息上送
     */
    public ReturnDto sendUserSyncInfoSendMsg(String bizType, String currUserId) {
        // Sends a sync request with an empty data map and returns what returnSend reports.
        // Exceptions are logged and turned into -1 with message 1024, and a disabled isSendMsg
        // gives -1 with message 19010.
        ReturnDto rs = new ReturnDto();
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            try {
                TSysSendMsg msg = new TSysSendMsg();
                Map<String,Object> map = new HashMap<>();
                Map<String, Object> pushMap = setPushMap(map, bizType, currUserId);
                msg.setId(UUID.randomUUID().toString());
                msg.setPushDate(new Date());
                msg.setPushData(JSON.toJSONString(pushMap));
                msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
                msg.setRoutingKey("userInfo");
                tSysSendMsgMapper.insertTSysSendMsg(msg);
                rs = returnSend(msg, pushMap);
            } catch (Exception e) {
                LoggerUtils.info(getClass(),"推送同步用户失败"+e);
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1024", currUserId));
            }
        }else {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("19010", currUserId));
        }
        return rs;
    }

    /**
     * Description:发送用户密码信息
     */
    public ReturnDto sendUserPwdSendMsg(String bizType, String userId,String userName,String password,String currUserId) {
        // Sends the user id, name and password value as passed. The result stays the default one
        // unless an exception occurs (-1, message 1024) or sending is off (-1, message 19010),
        // because the outcome of send is not read.
        ReturnDto rs = new ReturnDto();
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            try {
                TSysSendMsg msg = new TSysSendMsg();
                Map<String,Object> map = new HashMap<>();
                map.put("user_id", userId);
                map.put("user_name", userName);
                map.put("password", password);
                Map<String, Object> pushMap = setPushMap(map, bizType, currUserId);
                msg.setId(UUID.randomUUID().toString());
                msg.setPushDate(new Date());
                msg.setPushData(JSON.toJSONString(pushMap));
                msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
                msg.setRoutingKey("userInfo");
                tSysSendMsgMapper.insertTSysSendMsg(msg);
                send(msg, pushMap);
            } catch (Exception e) {
                LoggerUtils.info(getClass(),"推送用户密码失败"+e);
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1024", currUserId));
            }
        }else {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("19010", currUserId));
        }
        return rs;
    }



    /**
     * Sends one message naming every affected user, together with the operator biz type. A null or
     * empty list sends nothing, and every path returns the default result.
     */
    public ReturnDto permissionChangeSendMsg(List<String> userIds,String bizType, String operatorCode,String operatorBizType) {
        ReturnDto rs = new ReturnDto();
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if(flag && null != userIds &&userIds.size()>0) {
            Map<String, Object> map = new HashMap<>();
            TSysSendMsg msg = new TSysSendMsg();
            // Ids are joined with commas, so u1 and u2 become u1,u2.
            map.put("user_ids", StringUtils.join(userIds, ","));
            map.put("operator_biz_type",operatorBizType);
            Map<String, Object> pushMap = setPushMap(map,bizType, operatorCode);
            msg.setRoutingKey("userInfo");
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
     * Nests the user id, the SSO org code and the comma-joined ban codes under user_ban. Codes C1
     * and C2 give C1,C2, and a null or empty ban list sends codes as an empty string.
     */
    public ReturnDto userBanSendMsg(String userId,String ssoOrgCode,List<ApplyUserBanBean> newUserBanList,String bizType, String operatorCode) {
        ReturnDto rs = new ReturnDto();
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if(flag) {
            Map<String, Object> dataMap = new HashMap<>();
            Map<String, Object> map = new HashMap<>();

            map.put("user_id", userId);
            map.put("sso_org_code", ssoOrgCode);
            if(null != newUserBanList &&newUserBanList.size()>0) {
                List<String> codeList = new ArrayList<>();
                for (ApplyUserBanBean n : newUserBanList) {
                    codeList.add(n.getCode());
                }
                map.put("codes", StringUtils.join(codeList, ","));
            }else {
                map.put("codes", "");
            }

            dataMap.put("user_ban",map);
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> pushMap = setPushMap(dataMap,bizType, operatorCode);
            msg.setRoutingKey("userInfo");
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
     * Uses the same user_ids and operator_biz_type layout as permissionChangeSendMsg for a single
     * non-blank user id; a blank id sends nothing.
     */
    public ReturnDto forbidOrgChangeSendMsg(String userId,String bizType, String operatorCode, String operatorBizType) {
        ReturnDto rs = new ReturnDto();
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if(flag && StringUtil.isNotBlank(userId)){
            Map<String, Object> map = new HashMap<>();
            TSysSendMsg msg = new TSysSendMsg();
            map.put("user_ids", userId);
            map.put("operator_biz_type",operatorBizType);
            Map<String, Object> pushMap = setPushMap(map,bizType, operatorCode);
            msg.setRoutingKey("userInfo");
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
     * Sends a favorite-menu change. The favoriting user is both user_id and operator, and
     * is_children carries getHasChildren as returned.
     */
    public void userMenuFavoriteSendMsg(UserMenuFavoriteBean param, String optType, String bizType) {
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if(flag){
            Map<String, Object> map = new HashMap<>();
            map.put("user_id", param.getOperatorCode());
            map.put("opt_type", optType);
            map.put("menu_code", param.getMenuCode());
            map.put("is_children", param.getHasChildren());
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> pushMap = setPushMap(map,bizType, param.getOperatorCode());
            msg.setRoutingKey("userInfo");
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            send(msg, pushMap);
        }

    }

    /**
     * Sends the user, the session id as token and the host as ip for a session to clear; the
     * operator code comes from the same bean.
     */
    public void userSessionClearMsg(UserOnlineBo param, String bizType) {
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if(flag){
            Map<String, Object> map = new HashMap<>();
            map.put("user_id", param.getUserId());
            map.put("token", param.getSessionId());
            map.put("ip", param.getHost());
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> pushMap = setPushMap(map,bizType, param.getOperatorCode());
            msg.setRoutingKey("userInfo");
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            send(msg, pushMap);
        }

    }

}
