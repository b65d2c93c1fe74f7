/*
 * Turns organization changes (create, update, delete, enable or disable, user assignment,
 * restructuring, sync and push requests) into outgoing messages. Every path that sends is gated by
 * the isSendMsg system parameter, which defaults to false; when it is off no row is written and
 * nothing is sent. When it is on, a field map is built from the organization and wrapped by the
 * superclass's setPushMap or setApprovalPushMap. A TSysSendMsg row is then stored with the JSON
 * payload, a fresh UUID and the UN_HANDLE status, and only after that is the message handed to the
 * superclass's send, returnSend or pushAndReceive. The routing key is "orgInfoApproval" in
 * approval mode and "orgInfo" otherwise, and a systemName of "UF3" adds branch fields to the
 * payload.
 */
package com.wellebex.jres.bizframe.server;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jres.bizframe.service.TSysCityCodeService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysProvinceCodeService;
import com.wellebex.jres.bizframe.vo.MsgDto;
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

@Component
public class OrgMsgMQ extends BizframeMQ {

    /**
     * Every method inserts the message row through this mapper before calling any send method, so
     * the stored record always exists before a send is attempted.
     */
    @Autowired
    private TSysSendMsgMapper tSysSendMsgMapper;
    @Autowired
    private TSysOrganizationService tSysOrganizationService;
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;
    @Autowired
    private TSysProvinceCodeService tSysProvinceCodeService;
    @Autowired
    private TSysCityCodeService tSysCityCodeService;
    /**
     * Cache-backed organization lookup used by the UF3 branches of the single-id status method and
     * of setOrgUserMQModel; the array delete and the user-assignment loop read through
     * tSysOrganizationService instead.
     */
    @Autowired
    private BizOrgCacheService bizOrgCacheService;

    /**
     * 机构新增保存消息发送
     *
     * @param tSysOrganization
     * @param bizType
     * @param approvalFlag
     */
    public ReturnDto saveOrgSendMsg(TSysOrganization tSysOrganization, String bizType, Boolean approvalFlag) {
        ReturnDto rs = new ReturnDto();
        // approvalFlag is unboxed here, so a null Boolean throws a NullPointerException. In
        // approval mode message "18003" for the operator goes into return_info before the
        // isSendMsg check, so the caller gets it even when nothing is sent.
        if (approvalFlag) {
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003",tSysOrganization.getOperatorCode()));
        }
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> dataMap = setDataMap(tSysOrganization);
            Map<String, Object> pushMap = new HashMap<>();
            Map<String, Object> fieldsMap = new HashMap<>();
            String systemName = SysParameterUtil.getProperty("systemName","");
            // For UF3 the map grows from the 21 keys of setDataMap to 35: uf3OrgInfoDataSet puts
            // 16 entries, but sso_org_code and address already exist and are only overwritten.
            if ("UF3".equals(systemName)) {
                dataMap = uf3OrgInfoDataSet(tSysOrganization, dataMap);
            }
            if(approvalFlag){
                boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData",false);
                List<Map<String, Object>> resultList = new ArrayList<>();
                List<Map<String, Object>> translationDataMap = new ArrayList<>();
                //dataMap 转成集合
                resultList.add(dataMap);
                // With translation off, null is passed as the translation list here, while the
                // update, delete and status methods pass a list holding one null element.
                if(isTranslationApprovalData){
                    translationDataMap = orgTranslateFields(dataMap);
                }else{
                    translationDataMap=null;
                }
                //构造中文 字段映射关系
                fieldsMap = columnsSwitchZh(dataMap);
                pushMap = setApprovalPushMap(resultList,bizType,tSysOrganization.getOperatorCode(),fieldsMap,translationDataMap);
            } else {
                pushMap = setPushMap(dataMap, bizType, tSysOrganization.getOperatorCode());
            }


            // The approval step runs after pushMap is complete because handleIfApprovalCreateId
            // works on that map and is given rs, the object returned to the caller.
            if (approvalFlag) {
                msg.setRoutingKey("orgInfoApproval");
                handleIfApprovalCreateId(pushMap, rs, tSysOrganization.getOperatorCode());
            } else {
                msg.setRoutingKey("orgInfo");
            }
            // Each message gets a new UUID and the current time, and the row is inserted with
            // UN_HANDLE status before send is called.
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
     * 机构信息修改结果消息发送
     *
     * @param tSysOrganization
     * @param oldOrganization
     * @param bizType
     * @param approvalFlag
     */
    public ReturnDto updateOrgSendMsg(TSysOrganization tSysOrganization, TSysOrganization oldOrganization, String bizType, Boolean approvalFlag) {
        ReturnDto rs = new ReturnDto();
        // Same approval message as on save, set before the isSendMsg check.
        if (approvalFlag) {
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003",tSysOrganization.getOperatorCode()));
        }
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            Map<String, Object> newDataMap = setDataMap(tSysOrganization);
            Map<String, Object> pushMap = null ;
            String systemName = SysParameterUtil.getProperty("systemName","");
            if("UF3".equals(systemName)) {
                newDataMap = uf3OrgInfoDataSet(tSysOrganization,newDataMap);
            }
            //获取是否需要修改的结果对比
            boolean isMsgCompare = SysParameterUtil.getBoolProperty("isMsgCompare",false);
            if (approvalFlag) {
                boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData",false);
                List<Map<String, Object>> newResultList = new ArrayList<>();
                List<Map<String, Object>> oldResultList = new ArrayList<>();
                List<Map<String, Object>> newTranslationDataMap = new ArrayList<>();
                List<Map<String, Object>> oldTranslationDataMap = new ArrayList<>();
                //dataMap 转成集合
                newResultList.add(newDataMap);
                Map<String, Object> oldDataMap = setDataMap(oldOrganization);
                if("UF3".equals(systemName)) {
                    oldDataMap = uf3OrgInfoDataSet(oldOrganization,oldDataMap);
                }
                oldResultList.add(oldDataMap);
                // Old and new maps come from the same two builders, so their key sets match and
                // each can be translated in the same way.
                if(isTranslationApprovalData){
                    newTranslationDataMap = orgTranslateFields(newDataMap);
                    oldTranslationDataMap = orgTranslateFields(oldDataMap);
                }else{
                    // With translation off each list holds a single null, so every row list is
                    // still paired with a one-element translation list.
                    newTranslationDataMap.add(null);
                    oldTranslationDataMap.add(null);
                }
                //构造中文 字段映射关系
                Map<String, Object> fieldsMap = new HashMap<>();
                // Labels come from the new map only; that is enough because the old map has the
                // same keys.
                fieldsMap = columnsSwitchZh(newDataMap);
                if (isMsgCompare){
                    // The comparison overload receives the new and old rows with their two
                    // translation lists, in that order.
                    pushMap = setApprovalPushMap(newResultList,oldResultList,bizType,tSysOrganization.getOperatorCode(),fieldsMap,newTranslationDataMap,oldTranslationDataMap);
                }else{
                    pushMap = setApprovalPushMap(newResultList,bizType,tSysOrganization.getOperatorCode(),fieldsMap,newTranslationDataMap);
                }
            } else {
                if (isMsgCompare){
                    Map<String, Object> oldDataMap = setDataMap(oldOrganization);
                    if("UF3".equals(systemName)) {
                        oldDataMap = uf3OrgInfoDataSet(oldOrganization,oldDataMap);
                    }
                    // The non-approval comparison sends old and new plain maps without labels or
                    // translation.
                    pushMap = setPushMap(newDataMap,oldDataMap,bizType,tSysOrganization.getOperatorCode());
                }else{
                    pushMap = setPushMap(newDataMap,bizType,tSysOrganization.getOperatorCode());
                }
            }
            TSysSendMsg msg = new TSysSendMsg();
            if (approvalFlag) {
                msg.setRoutingKey("orgInfoApproval");
                handleIfApprovalCreateId(pushMap, rs, tSysOrganization.getOperatorCode());
            } else {
                msg.setRoutingKey("orgInfo");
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
     * 删除机构成功消息推送
     *
     * @param orgIds
     * @param bizType
     * @param operatorCode
     * @param approvalFlag
     */
    public ReturnDto delOrgSendMsg(String[] orgIds, String bizType, String operatorCode, Boolean approvalFlag) {
        // One message per id, each built, inserted and sent on its own; an empty array sends
        // nothing and returns rs untouched. No "18003" text is set here, and with several ids the
        // same rs is handed to handleIfApprovalCreateId once per id.
        ReturnDto rs = new ReturnDto();
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        String systemName = SysParameterUtil.getProperty("systemName","");
        if (flag) {
            for (int i = 0; i < orgIds.length; i++) {
                TSysSendMsg msg = new TSysSendMsg();
                Map<String, Object> map = new HashMap<>();
                map.put("org_id", orgIds[i]);
                //uf机构信息多传三个字段 UF机构信息必须：is_branch机构信息，sso_org_code机构号，branch_kind
                if("UF3".equals(systemName)){
                    // UF3 reads the organization by id; if none is found, the payload for that id
                    // carries only org_id.
                    TSysOrganization org = tSysOrganizationService.getById(orgIds[i]);
                    if(null != org){
                        map.put("is_branch",org.getIsBranch());
                        map.put("sso_org_code",org.getSsoOrgCode());
                        map.put("branch_kind",org.getBranchKind());
                    }
                }
                // Even in approval mode this method uses setPushMap, so there are no label or
                // translation lists.
                Map<String, Object> pushMap = setPushMap(map, bizType, operatorCode);
                if (approvalFlag) {
                    msg.setRoutingKey("orgInfoApproval");
                    handleIfApprovalCreateId(pushMap, rs, operatorCode);
                } else {
                    msg.setRoutingKey("orgInfo");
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
     *  uf3删除机构，参数为集合
     * @param orgList
     * @param bizType
     * @param operatorCode
     * @param approvalFlag
     * @return
     */
    public ReturnDto delOrgSendMsgUf3(List<TSysOrganization> orgList, String bizType, String operatorCode, Boolean approvalFlag) {
        // orgList must be non-null because the loop dereferences it; an empty list sends nothing.
        ReturnDto rs = new ReturnDto();
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {

            for (TSysOrganization org: orgList) {
                TSysSendMsg msg = new TSysSendMsg();
                Map<String, Object> map = new HashMap<>();
                map.put("org_id",org.getOrgId());
                //uf机构信息多传三个字段 UF机构信息必须：is_branch机构信息，sso_org_code机构号，branch_kind
                map.put("is_branch", org.getIsBranch());
                map.put("sso_org_code", org.getSsoOrgCode());
                map.put("branch_kind", org.getBranchKind());
                Map<String, Object> pushMap = setPushMap(map,bizType,operatorCode);
                if(approvalFlag) {
                    msg.setRoutingKey("orgInfoApproval");
                    handleIfApprovalCreateId(pushMap, rs, operatorCode);
                } else {
                    msg.setRoutingKey("orgInfo");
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
     * 删除机构成功消息推送
     *
     * @param org
     * @param bizType
     * @param operatorCode
     * @param approvalFlag
     */
    public ReturnDto delOrgSendMsg(TSysOrganization org, String bizType, String operatorCode, Boolean approvalFlag) {
        ReturnDto returnDto = new ReturnDto();
        // Delegates with a fresh ReturnDto; callers that collect results across calls use the
        // overload below and pass their own.
        return delOrgSendMsg(org,bizType,operatorCode, approvalFlag,returnDto);
    }

    /**
     * 删除机构成功消息推送
     *
     * @param org
     * @param bizType
     * @param operatorCode
     * @param approvalFlag
     */
    public ReturnDto delOrgSendMsg(TSysOrganization org, String bizType, String operatorCode, Boolean approvalFlag, ReturnDto returnDto) {
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (approvalFlag) {
            // The message text is written into the caller's returnDto, so that object can carry
            // results from several calls.
            returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("18003",operatorCode));
        }
        if (flag) {
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> map = new HashMap<>();
            map.put("org_id", org.getOrgId());
            String systemName = SysParameterUtil.getProperty("systemName","");
            //uf机构信息多传三个字段 UF机构信息必须：is_branch机构信息，sso_org_code机构号，branch_kind
            if("UF3".equals(systemName)){
                map.put("is_branch",org.getIsBranch());
                map.put("sso_org_code",org.getSsoOrgCode());
                map.put("branch_kind",org.getBranchKind());
            }
            Map<String, Object> pushMap = new HashMap<>();
            Map<String, Object> fieldsMap = new HashMap<>();
            if(approvalFlag){
                boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData",false);
                List<Map<String, Object>> resultList = new ArrayList<>();
                List<Map<String, Object>> translationDataMap = new ArrayList<>();
                //dataMap 转成集合
                resultList.add(map);
                if(isTranslationApprovalData){
                    // Translating this small map copies org_id and sso_org_code as text and
                    // replaces is_branch and branch_kind with their dictionary prompts; a key
                    // whose prompt is blank is dropped from the translated row.
                    translationDataMap = orgTranslateFields(map);
                }else{
                    translationDataMap.add(null);
                }
                //构造中文 字段映射关系
                fieldsMap = columnsSwitchZh(map);
                pushMap = setApprovalPushMap(resultList,bizType,operatorCode,fieldsMap,translationDataMap);
            } else {
                pushMap = setPushMap(map, bizType, operatorCode);
            }
            if (approvalFlag) {
                msg.setRoutingKey("orgInfoApproval");
                handleIfApprovalCreateId(pushMap,returnDto,operatorCode);
            } else {
                msg.setRoutingKey("orgInfo");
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
     * 机构停用、启用成功消息推送
     *
     * @param orgIds
     * @param status
     * @param bizType
     * @param operatorCode
     */
    public void statusOrgSendMsg(String[] orgIds, int status, String bizType, String operatorCode) {
        // This overload has no approval mode, always routes to "orgInfo" and returns nothing.
        // status is stored as an Integer, so fastjson writes it as a number, while the String
        // overload below writes it as text.
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            for (int i = 0; i < orgIds.length; i++) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", status);
                map.put("org_id", orgIds[i]);
                Map<String, Object> pushMap = setPushMap(map, bizType, operatorCode);
                TSysSendMsg msg = new TSysSendMsg();

                msg.setId(UUID.randomUUID().toString());
                msg.setPushDate(new Date());
                msg.setPushData(JSON.toJSONString(pushMap));
                msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
                msg.setRoutingKey("orgInfo");
                tSysSendMsgMapper.insertTSysSendMsg(msg);
                send(msg, pushMap);
            }
        }
    }


    /**
     * 机构停用、启用成功消息推送
     *
     * @param status
     * @param orgId
     * @param bizType
     * @param operatorCode
     */
    public ReturnDto statusOrgSendMsg(String status, String orgId, String bizType, String operatorCode, Boolean approvalFlag) {
        ReturnDto returnDto = new ReturnDto();
        // Delegates with a fresh ReturnDto, like the single-organization delete.
        return statusOrgSendMsg(status, orgId, bizType, operatorCode, approvalFlag,returnDto);
    }

    /**
     * 机构停用、启用成功消息推送
     *
     * @param status
     * @param orgId
     * @param bizType
     * @param operatorCode
     */
    public ReturnDto statusOrgSendMsg(String status, String orgId, String bizType, String operatorCode, Boolean approvalFlag, ReturnDto returnDto) {
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (approvalFlag) {
            returnDto.setReturn_info(ExceptionPropertiesUtil.getMessage("18003",operatorCode));
        }
        if (flag) {
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> map = new HashMap<>();
            map.put("status", status);
            map.put("org_id", orgId);
            String systemName = SysParameterUtil.getProperty("systemName","");
            if ("UF3".equals(systemName)) {
                // For UF3 only is_branch is added, read from the cache; an organization not found
                // there leaves the key out.
                TSysOrganization org = bizOrgCacheService.getOrgById(orgId);
                if (org != null) {
                    map.put("is_branch",org.getIsBranch());
                }
            }
            Map<String, Object> pushMap = new HashMap<>();
            Map<String, Object> fieldsMap = new HashMap<>();
            if(approvalFlag){
                boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData",false);
                List<Map<String, Object>> resultList = new ArrayList<>();
                List<Map<String, Object>> translationDataMap = new ArrayList<>();
                //dataMap 转成集合
                resultList.add(map);
                if(isTranslationApprovalData){
                    // Here status is translated through the BIZ_ORG_STATUS dictionary and
                    // is_branch through IS_BRANCH.
                    translationDataMap = orgTranslateFields(map);
                }else{
                    translationDataMap.add(null);
                }
                //构造中文 字段映射关系
                fieldsMap = columnsSwitchZh(map);
                pushMap = setApprovalPushMap(resultList,bizType,operatorCode,fieldsMap,translationDataMap);
            } else {
                pushMap = setPushMap(map, bizType, operatorCode);
            }
            if (approvalFlag) {
                msg.setRoutingKey("orgInfoApproval");
                handleIfApprovalCreateId(pushMap,returnDto,operatorCode);
            } else {
                msg.setRoutingKey("orgInfo");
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
     * 机构分配删除用户
     *
     * @param orgId
     * @param userIds
     */
    public ReturnDto orgAllotUserSendMsg(String orgId, String[] userIds, String bizType, String operatorCode, Boolean approvalFlag) {
        ReturnDto rs = new ReturnDto();
        if (approvalFlag) {
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003",operatorCode));
        }
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            Map<String, Object> map = new HashMap<>();
            TSysSendMsg msg = new TSysSendMsg();
            // Approval mode sends a single message covering all user ids, whereas the other branch
            // sends one message per user.
            if (approvalFlag) {
                Map<String, Object> pushMap = new HashMap<>();
                msg.setRoutingKey("orgInfoApproval");
                //构造模型数据
                List<Map<String, Object>> listMap = setOrgUserMQModel(orgId, userIds);
                List<Map<String, Object>> translationDataMap = new ArrayList<>();
                boolean isTranslationApprovalData = SysParameterUtil.getBoolProperty("isTranslationApprovalData",false);
                if(isTranslationApprovalData){
                    //构造模型数据
                    translationDataMap = setOrgUserMQModel(orgId, userIds);
                }else{
                    translationDataMap=null;
                }
                // 构造英文 中文 字段映射关系
                Map<String, Object> fieldsMap = new HashMap<>();
                // Labels are taken from the first row, so in approval mode userIds must be
                // non-empty or get(0) throws an IndexOutOfBoundsException. The removal drops the
                // serial_version_u_i_d label if present; rows built here hold only user_id, org_id
                // and, for UF3, is_branch.
                fieldsMap = columnsSwitchZh(listMap.get(0));
                fieldsMap.remove("serial_version_u_i_d");
                pushMap = setApprovalPushMap(listMap, bizType, operatorCode,fieldsMap,translationDataMap);
                // The approval step runs before sendMsg, which sets the routing key again from
                // approvalFlag.
                handleIfApprovalCreateId(pushMap, rs, operatorCode);
                msg.setRoutingKey("orgInfoApproval");
                sendMsg(pushMap,msg,bizType,operatorCode,approvalFlag);
            } else {
                // The same map and msg instances are reused on every pass. sendMsg gives msg a new
                // id, date and payload each time before inserting it, and user_id in map is
                // overwritten per user.
                msg.setRoutingKey("orgInfo");
                //遍历userIds
                for (int i = 0; i < userIds.length; i++) {
                    // The organization is read again on every pass with the same orgId; tenant_id
                    // is added only when it is found.
                    TSysOrganization org = tSysOrganizationService.getById(orgId);
                    map.put("user_id", userIds[i]);
                    map.put("org_id", orgId);
                    if (org != null) {
                        map.put("tenant_id", org.getTenantId());
                    }
                    Map<String, Object> pushMap = setPushMap(map, bizType, operatorCode);
                    sendMsg(pushMap,msg,bizType,operatorCode,approvalFlag);
                }
            }
        }
        return rs;
    }

    /**
     * 机构同步
     *
     * @param bizType
     * @param operatorCode
     * @param sendType
     * @return
     */
    public ReturnDto orgSyncSendMsg(String bizType, String operatorCode, String sendType) {
        ReturnDto rs = new ReturnDto();
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> dataMap = new HashMap<>();
            // The data map is empty, so the payload holds only what setPushMap adds for bizType
            // and the operator.
            Map<String, Object> pushMap = setPushMap(dataMap, bizType, operatorCode);
            msg.setRoutingKey("orgInfo");
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            // Only sendType "1" waits for the consumer's reply; any other value, including null,
            // takes the asynchronous path.
            if ("1".equals(sendType)) {//同步发送
                MsgDto msgDto = pushAndReceive("bizframeOutPut", pushMap, "orgInfo", msg, operatorCode);
                //判断是否消费者返回成功
                if (!"0".equals(msgDto.getCode())) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(msgDto.getMsg());
                    rs.setError_info(msgDto.getMsg());
                    return rs;
                }
            } else {//异步发送
                // rs is replaced by returnSend's result; if its code is not "0", error_info gets
                // message "62002" and the code from returnSend is kept.
                rs = returnSend(msg, pushMap);
                if (!"0".equals(rs.getReturn_code())) {
                    rs.setError_info(ExceptionPropertiesUtil.getMessage("62002",operatorCode));
                }
            }
        } else {
            // With sending disabled the caller gets -1 and message "19010"; no row is written.
            rs.setReturn_code("-1");
            rs.setError_info(ExceptionPropertiesUtil.getMessage("19010",operatorCode));
        }
        return rs;
    }

    /**
     * 机构推送
     *
     * @param bizType
     * @param operatorCode
     * @param orgIds
     * @param sendType
     * @return
     */
    public ReturnDto orgPropelSendMsg(String bizType, String operatorCode, String orgIds, String sendType) {
        ReturnDto rs = new ReturnDto();
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> dataMap = new HashMap<>();
            // orgIds is sent as one string under org_ids; it is not split into separate messages.
            dataMap.put("org_ids", orgIds);
            Map<String, Object> pushMap = setPushMap(dataMap, bizType, operatorCode);
            msg.setRoutingKey("orgInfo");
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            //发送机构监听推送
            if ("1".equals(sendType)) {//同步发送
                MsgDto msgDto = pushAndReceive("bizframeOutPut", pushMap, "orgInfo", msg, operatorCode);
                //判断是否消费者返回成功
                if (!"0".equals(msgDto.getCode())) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(msgDto.getMsg());
                    return rs;
                }
            } else {//异步发送
                rs = returnSend(msg, pushMap);
            }
        } else {
            // Disabled sending returns -1 with no message text, unlike the sync method.
            rs.setReturn_code("-1");
        }
        return rs;
    }


    /**
     * 机构重构成功推送
     */
    public void orgReorganizationSendMsg(String orgId, String targetOrgId, String bizType, String operatorCode) {
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            Map<String, Object> map = new HashMap<>();
            // The payload carries the source and the target organization id; the method always
            // routes to "orgInfo" and returns nothing.
            map.put("org_id", orgId);
            map.put("target_org_id", targetOrgId);
            Map<String, Object> pushMap = setPushMap(map,bizType,operatorCode);
            TSysSendMsg msg = new TSysSendMsg();
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            msg.setRoutingKey("orgInfo");
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            send(msg,pushMap);
        }
    }

    public ReturnDto sendOrgSyncInfoSendMsg(String bizType, String currUserId) {
        ReturnDto rs = new ReturnDto();
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            // Any exception while building, inserting or sending is caught, logged at info level
            // and turned into -1 with message "1024". The row may already be inserted when
            // returnSend is the step that fails.
            try {
                TSysSendMsg msg = new TSysSendMsg();
                Map<String, Object> map = new HashMap<>();
                Map<String, Object> pushMap = setPushMap(map, bizType, currUserId);

                msg.setId(UUID.randomUUID().toString());
                msg.setPushDate(new Date());
                msg.setPushData(JSON.toJSONString(pushMap));
                msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
                msg.setRoutingKey("orgInfo");
                tSysSendMsgMapper.insertTSysSendMsg(msg);
                //返回响应
                rs = returnSend(msg, pushMap);
            } catch (Exception e) {
                LoggerUtils.info(getClass(), "推送同步机构失败" + e);
                rs.setReturn_code("-1");
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1024",currUserId));
            }
        } else {
            // Disabled sending reports -1 with message "19010" in return_info, where the sync
            // method puts it in error_info.
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("19010",currUserId));
        }
        return rs;
    }

    /**
     * 机构信息推送补充信息设置
     *
     * @param tSysOrganization
     * @param dataMap
     * @return
     */
    private Map<String, Object> uf3OrgInfoDataSet(TSysOrganization tSysOrganization, Map<String, Object> dataMap) {
        // Mutates and returns the same map it is given, so callers may ignore the return value.
        // sso_org_code and address are put again with the same getters setDataMap already used.
        dataMap.put("branch_type", tSysOrganization.getBranchType());//机构分类
        dataMap.put("branch_zone", tSysOrganization.getBranchZone());//所属地区
        dataMap.put("company_no", tSysOrganization.getCompanyNo());//公司代码
        dataMap.put("local_no", tSysOrganization.getLocalNo());//本地代码
        dataMap.put("csrc_code",tSysOrganization.getCsrcCode());//证监会分类
        dataMap.put("contact",tSysOrganization.getContact());//联系人
        dataMap.put("telephone",tSysOrganization.getTelephone());//联系电话
        dataMap.put("zipcode",tSysOrganization.getZipcode());//邮政编码
        dataMap.put("address", tSysOrganization.getAddress());//地址
        //私有字段
        dataMap.put("branch_ctrlstr",tSysOrganization.getBranchCtrlstr());//控制串
        dataMap.put("e_email", tSysOrganization.geteMail());//电子邮件
        dataMap.put("branch_kind",tSysOrganization.getBranchKind());//机构性质
        dataMap.put("sso_org_code", tSysOrganization.getSsoOrgCode());//机构编码
        dataMap.put("province_code", tSysOrganization.getProvinceCode());//省份代码
        dataMap.put("city_code",tSysOrganization.getCityCode());//城市代码
        dataMap.put("is_branch", tSysOrganization.getIsBranch());//机构类型
        return dataMap;
    }

    /**
     * 机构dataMap设置
     *
     * @param tSysOrganization
     * @return
     */
    public Map<String, Object> setDataMap(TSysOrganization tSysOrganization) {
        // Builds the 21 base keys. A blank or null org_type becomes "", so that key never carries
        // null; every other field is passed through as is, null included.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("org_id", tSysOrganization.getOrgId());//机构id
        dataMap.put("org_code", tSysOrganization.getOrgCode());//机构代码
        dataMap.put("org_name", tSysOrganization.getOrgName());//机构名称
        dataMap.put("dimension", tSysOrganization.getDimension());//维度
        dataMap.put("parent_id", tSysOrganization.getParentId());//上级机构id
        dataMap.put("org_cate", tSysOrganization.getOrgCate());//机构分类
        dataMap.put("org_type", StringUtils.isBlank(tSysOrganization.getOrgType()) ? "" : tSysOrganization.getOrgType());//机构类型
        dataMap.put("org_level", tSysOrganization.getOrgLevel());//机构级别
        dataMap.put("remark", tSysOrganization.getRemark());//备注
        dataMap.put("status", tSysOrganization.getStatus());//状态
        dataMap.put("org_order", tSysOrganization.getOrgOrder());//排序
        dataMap.put("org_path", tSysOrganization.getOrgPath());//机构路径
        dataMap.put("sso_org_code", tSysOrganization.getSsoOrgCode());//批文机构代码
        dataMap.put("sso_parent_code", tSysOrganization.getSsoParentCode());//上级机构批文号
        dataMap.put("heads", tSysOrganization.getHeads());//机构领导
        dataMap.put("leader", tSysOrganization.getLeader());//分管领导
        dataMap.put("kind_code", tSysOrganization.getKindCode());//五级分类
        dataMap.put("tenant_id", tSysOrganization.getTenantId());//所属租户
        dataMap.put("manage_id", tSysOrganization.getManageId());//主管组织
        dataMap.put("position_code", tSysOrganization.getPositionCode());//负责岗位
        dataMap.put("address", tSysOrganization.getAddress());//机构地址
        return dataMap;
    }


    /**
     * 机构用户映射
     *
     * @param orgId
     * @param userIds
     */
    private List<Map<String, Object>> setOrgUserMQModel(String orgId, String[] userIds) {
        List<Map<String, Object>> resultList = new ArrayList<>();
        String systemName =  SysParameterUtil.getProperty("systemName","");
        String isBranch = null;
        // is_branch is read once from the cache before the loop, so every row gets the same value,
        // null when the organization is not found. For example, user ids u1 and u2 give two rows
        // with the same org_id and is_branch.
        if ("UF3".equals(systemName)) {
            TSysOrganization org = bizOrgCacheService.getOrgById(orgId);
            if (org != null) {
                isBranch = org.getIsBranch();
            }
        }
        for (String s : userIds) {
            Map<String, Object> map = new HashMap<>();
            map.put("user_id", s);
            map.put("org_id", orgId);
            // Non-UF3 rows hold only user_id and org_id.
            if ("UF3".equals(systemName)) {
                map.put("is_branch",isBranch);
            }
            resultList.add(map);
        }
        return resultList;
    }

    /**
     * 消息发送
     *
     * @param pushMap
     * @param msg
     * @param bizType
     * @param operatorCode
     * @param approvalFlag
     */
    private void sendMsg(Map<String, Object> pushMap, TSysSendMsg msg, String bizType, String operatorCode, Boolean approvalFlag) {

        // Overwrites id, date, payload and status on the given msg, so a reused instance still
        // yields a distinct row per call.
        msg.setId(UUID.randomUUID().toString());
        msg.setPushDate(new Date());
        msg.setPushData(JSON.toJSONString(pushMap));
        msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
        // The routing key is set from approvalFlag on every call, replacing any key the caller set
        // earlier.
        if (approvalFlag) {
            msg.setRoutingKey("orgInfoApproval");
        } else {
            msg.setRoutingKey("orgInfo");
        }
        tSysSendMsgMapper.insertTSysSendMsg(msg);
        send(msg, pushMap);
    }

    /**
     * Returns a one-element list holding a copy of dataMap in which coded fields are replaced by
     * display text from dictionaries (getPrompt with a dictionary code and "BIZ") or from the
     * province and city services.
     */
    private List<Map<String, Object>> orgTranslateFields(Map<String, Object> dataMap) {
        List<Map<String, Object>> resultList = new ArrayList<>();
        Map<String, Object> entry2 = new HashMap<>();

        for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
            String key = entry.getKey();
            // Values are turned to strings by concatenation, so a null value becomes the text
            // "null" and is looked up, or copied, in that form.
            String value = entry.getValue() + "";     // 根据key 获取value
            // 根据 key 去字典中取值
            if ("org_cate".equals(key)) {
                String orgCate = bizDictItemCacheService.getPrompt("BIZ_ORG_CATE", value, "BIZ");
                // When a lookup is blank the key is left out of the result entirely rather than
                // kept with its raw code; for example, a province_code with no name found is
                // absent from the translated row.
                if (StringUtils.isNotBlank(orgCate)) {
                    entry2.put(key, orgCate);
                }
            } else if ("org_type".equals(key)) {
                String orgType = bizDictItemCacheService.getPrompt("BIZ_ORG_TYPE", value, "BIZ");
                if (StringUtils.isNotBlank(orgType)) {
                    entry2.put(key, orgType);
                }
            } else if ("org_level".equals(key)) {
                String orgLevel = bizDictItemCacheService.getPrompt("BIZ_ORG_LEVEL", value, "BIZ");
                if (StringUtils.isNotBlank(orgLevel)) {
                    entry2.put(key, orgLevel);
                }
            } else if ("status".equals(key)) {
                String status = bizDictItemCacheService.getPrompt("BIZ_ORG_STATUS", value, "BIZ");
                if (StringUtils.isNotBlank(status)) {
                    entry2.put(key, status);
                }
            } else if ("branch_type".equals(key)) {
                String branchType = bizDictItemCacheService.getPrompt("BRANCH_TYPE", value, "BIZ");
                if (StringUtils.isNotBlank(branchType)) {
                    entry2.put(key, branchType);
                }
            } else if ("branch_kind".equals(key)) {
                String branchKind = bizDictItemCacheService.getPrompt("BRANCH_KIND", value, "BIZ");
                if (StringUtils.isNotBlank(branchKind)) {
                    entry2.put(key, branchKind);
                }
            } else if ("company_no".equals(key)) {
                String companyNo = bizDictItemCacheService.getPrompt("COMPANY_NO", value, "BIZ");
                if (StringUtils.isNotBlank(companyNo)) {
                    entry2.put(key, companyNo);
                }
            } else if ("branch_zone".equals(key)) {
                String branchZone = bizDictItemCacheService.getPrompt("BRANCH_ZONE", value, "BIZ");
                if (StringUtils.isNotBlank(branchZone)) {
                    entry2.put(key, branchZone);
                }
            } else if ("province_code".equals(key)) {
                String provinceCode = tSysProvinceCodeService.getProviceName(value);
                if (StringUtils.isNotBlank(provinceCode)) {
                    entry2.put(key, provinceCode);
                }
            } else if ("city_code".equals(key)) {
                String cityCode = tSysCityCodeService.getCityName(value);
                if (StringUtils.isNotBlank(cityCode)) {
                    entry2.put(key, cityCode);
                }
            } else if ("dimension".equals(key)) {
                String dimension = bizDictItemCacheService.getPrompt("BIZ_ORG_DIMEN", value, "BIZ");
                if (StringUtils.isNotBlank(dimension)) {
                    entry2.put(key, dimension);
                }
            }else if ("is_branch".equals(key)) {
                String isBranch = bizDictItemCacheService.getPrompt("IS_BRANCH", value, "BIZ");
                if (StringUtils.isNotBlank(isBranch)) {
                    entry2.put(key, isBranch);
                }
            }else {
                entry2.put(key, value);
            }
        }
        resultList.add(entry2);
        return resultList;
    }

    /**
     * 英文字段映射中文
     *
     * @param dataMap
     * @return Map<String,Object>
     */
    private Map<String, Object> columnsSwitchZh(Map<String, Object> dataMap) {
        Map<String, Object> resultMap = new HashMap<>();

        // Only the keys of dataMap are read; values are ignored, so the label map has exactly the
        // same keys as the data map.
        for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
            String column = entry.getKey();
            if (StringUtils.equals(column,"manage_id")){
                resultMap.put(column,"主管组织");
                continue;
            }
            if (StringUtils.equals(column,"position_code")){
                resultMap.put(column,"负责岗位");
                continue;
            }
            // These three columns get fixed labels; every other key is labelled by
            // CovertUtils.columnSwitchZh.
            if (StringUtils.equals(column,"status")){
                resultMap.put(column,"状态(0为正常，-1为注销)");
                continue;
            }
            resultMap.put(column, CovertUtils.columnSwitchZh(column));
        }
        return resultMap;
    }
    /**
     * 删除机构消息同步推送
     *
     * @param orgIds
     * @param bizType
     * @param operatorCode
     */
    public ReturnDto delOrgSendMsgSync(String[] orgIds, String bizType, String operatorCode) {
        ReturnDto rs = new ReturnDto();
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if (flag) {
            // Each id is sent synchronously and the loop stops at the first failed reply. For ids
            // a, b, c with b failing, rows exist for a and b, none for c, and the caller gets -1
            // with b's reply; ids before the failure stay sent. An empty array returns rs
            // unchanged.
            for (int i = 0; i < orgIds.length; i++) {
                TSysSendMsg msg = new TSysSendMsg();
                Map<String, Object> map = new HashMap<>();
                map.put("org_id", orgIds[i]);
                Map<String, Object> pushMap = setPushMap(map, bizType, operatorCode);
                msg.setRoutingKey("orgInfo");
                msg.setId(UUID.randomUUID().toString());
                msg.setPushDate(new Date());
                msg.setPushData(JSON.toJSONString(pushMap));
                msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
                tSysSendMsgMapper.insertTSysSendMsg(msg);
                //发送机构监听推送
                MsgDto msgDto = pushAndReceive("bizframeOutPut", pushMap, "orgInfo", msg, operatorCode);
                //判断是否消费者返回成功
                if (!"0".equals(msgDto.getCode())) {
                    rs.setReturn_code("-1");
                    rs.setReturn_info(msgDto.getMsg());
                    return rs;
                }
            }
            return rs;
        } else {
            // Disabled sending returns -1 with message "60017" in return_info, and no rows are
            // written.
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("60017",operatorCode));
            return rs;
        }
    }

}
