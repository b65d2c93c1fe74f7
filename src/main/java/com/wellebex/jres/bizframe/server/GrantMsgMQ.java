/*
 * Builds and sends messages about grant (permission) changes: saves, updates, deletions and right
 * assignments. Each public method checks the "isSendMsg" system parameter, which defaults to
 * false; when it is off, nothing is stored or sent, and at most the approval notice is set on the
 * returned ReturnDto. When it is on, the grant becomes a snake_case map, and inherited helpers
 * wrap it into a push payload. The payload is stored as a TSysSendMsg row and then passed to send.
 * The approval flag chooses between two paths: "grantInfo" with setPushMap, or "grantInfoApproval"
 * with setApprovalPushMap, which also takes getFiledMap labels and optional grantTranslateFields
 * values, followed by handleIfApprovalCreateId on the result.
 */
package com.wellebex.jres.bizframe.server;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUserRightExclude;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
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

/**
 * 权限
 * 创建权限后的推送消息
 */
@Component
public class GrantMsgMQ extends  BizframeMQ{
    /**
     * Inserts one row per outgoing message, always before send is called.
     */
    @Autowired
    private TSysSendMsgMapper tSysSendMsgMapper;
    /**
     * Queried only by assignGrantRight, to find the menu org and menu class for each
     * trans/sub-trans pair.
     */
    @Autowired
    private TSysSubTransMapper subTransMapper;

    /**
     * Dictionary cache that grantTranslateFields uses to turn menu_class codes into prompts.
     */
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    @Autowired
    private BizUserCacheService bizUserCacheService;
    /**
     * 保存权限
     */
    public ReturnDto saveGrantSendMsg(TsysGrant grant, String bizType, Boolean approvalFlag){
       // This rs collects the approval notice and whatever handleIfApprovalCreateId writes, and it
       // is returned even when sending is off. approvalFlag is unboxed, so a null value throws
       // NullPointerException.
       ReturnDto rs = new ReturnDto();
        //判断是否需要发送
        if(approvalFlag){
            // Set before isSendMsg is checked, so the caller gets the notice even when no message
            // goes out.
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", grant.getOperatorCode()));
        }
        // With the default of false, nothing is persisted or sent unless the parameter is set to
        // true.
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if(flag) {
            TSysSendMsg msg = new TSysSendMsg();
            // Holds the eight grant columns produced by setDataMap.
            Map<String, Object> dataMap = setDataMap(grant);
            Map<String,Object> pushMap = null;
            //判断是否转换字段
            Map<String,Object> fieldsMap = getFiledMap(dataMap);
            // Approval payloads carry a one-row list, its column labels and a translation list;
            // that list stays empty unless isTranslationApprovalData is on.
            if(approvalFlag){
                boolean isTranslationApprovalData=SysParameterUtil.getBoolProperty("isTranslationApprovalData",false);
                List<Map<String, Object>> resultList=new ArrayList<>();
                List<Map<String, Object>> translateResultList=new ArrayList<>();
                resultList.add(dataMap);
                //是否转译字段对应的值
                if(isTranslationApprovalData){
                     translateResultList.addAll(grantTranslateFields(dataMap));
                }
                pushMap =setApprovalPushMap(resultList, bizType, grant.getOperatorCode(),fieldsMap,translateResultList);
            }else {
                //设置推送内容
                pushMap = setPushMap(dataMap, bizType, grant.getOperatorCode());
            }
            //判断是否需要待审批
            if(approvalFlag){
                msg.setRoutingKey("grantInfoApproval");
                // Called after the payload is built and before it is serialized, with the same rs
                // this method returns.
                handleIfApprovalCreateId(pushMap,rs,grant.getOperatorCode());
            }else {
                msg.setRoutingKey("grantInfo");
            }
            //持久化
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            // The row keeps a JSON text of the payload, while the map itself is what gets passed
            // to send.
            msg.setPushData(JSON.toJSONString(pushMap));
            // Every new row starts with the unhandled status code.
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            // The row is written before send, so a stored record exists for each message that is
            // attempted.
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            //发送消息
            send(msg, pushMap);
        }
        return rs;
    }
    /**
     * 修改权限
     */
    public ReturnDto updateGrantSendMsg(TsysGrant newGrant, TsysGrant oldGrant, String bizType, Boolean approvalFlag){
        //如果orgId为空 则设置为0_000000
        newGrant.setOrgId(StringUtils.isBlank(newGrant.getOrgId()) ? "0_000000" : newGrant.getOrgId());
        // The blank-org default above writes "0_000000" into the caller's newGrant object itself,
        // before any map is built. Only the new grant gets this default; oldGrant is left as it
        // is.
        ReturnDto rs = new ReturnDto();
        //判断是否需要发送
        if(approvalFlag){
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", newGrant.getOperatorCode()));
        }
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if(flag) {
            Map<String,Object> newDataMap=setDataMap(newGrant);
            Map<String,Object> pushMap = null;
            // isMsgCompare decides whether the old values travel next to the new ones; oldDataMap
            // is built either way.
            boolean isMsgCompare=SysParameterUtil.getBoolProperty("isMsgCompare",false);
            Map<String,Object> oldDataMap=setDataMap(oldGrant);
            if(approvalFlag){
                //判断是否转换字段
                Map<String,Object> fieldsMap = getFiledMap(newDataMap);
                boolean isTranslationApprovalData=SysParameterUtil.getBoolProperty("isTranslationApprovalData",false);
                List<Map<String, Object>> newResultList=new ArrayList<>();
                List<Map<String, Object>> oldResultList=new ArrayList<>();
                List<Map<String, Object>> translateNewResultList=new ArrayList<>();
                List<Map<String, Object>> translateOldResultList=new ArrayList<>();
                newResultList.add(newDataMap);
                oldResultList.add(oldDataMap);
                //是否转译字段对应的值
                if(isTranslationApprovalData){
                    // These assignments replace the empty lists with the one-element lists that
                    // grantTranslateFields returns.
                    translateNewResultList= grantTranslateFields(newDataMap);
                    translateOldResultList= grantTranslateFields(oldDataMap);
                }
                if(isMsgCompare){
                    // In compare mode, the new and old row lists and their translations are passed
                    // side by side.
                    pushMap = setApprovalPushMap(newResultList,oldResultList, bizType, newGrant.getOperatorCode(),fieldsMap,translateNewResultList,translateOldResultList);
                }else{
                    pushMap = setApprovalPushMap(newResultList, bizType, newGrant.getOperatorCode(),fieldsMap,translateNewResultList);
                }

            }else{
                if (isMsgCompare) {
                    // Plain compare payload carrying both the new and the old map.
                    pushMap = setPushMap(newDataMap,oldDataMap, bizType, newGrant.getOperatorCode());
                } else {
                    pushMap = setPushMap(newDataMap, bizType, newGrant.getOperatorCode());
                }
            }
            //持久化
            TSysSendMsg msg=new TSysSendMsg();
            if(approvalFlag){
                msg.setRoutingKey("grantInfoApproval");
                handleIfApprovalCreateId(pushMap,rs,newGrant.getOperatorCode());
            }else {
                msg.setRoutingKey("grantInfo");
            }
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            // The row is stored and then sent in the same way as in saveGrantSendMsg.
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            //发送消息
            send(msg, pushMap);
        }
        return rs;
    }
    /**
     * 删除权限
     */
    public ReturnDto deleteGrantSendMsg(String[] grantIds, String bizType,String operatorCode,Boolean approvalFlag){
        // All messages of one call share this rs. An empty grantIds array returns it without
        // storing or sending anything.
        ReturnDto rs = new ReturnDto();
        //判断是否需要发送
        if(approvalFlag){
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
        }
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if(flag) {
            // One message per id, each stored and sent before the next; for example, two ids give
            // two rows and two send calls.
            for(int i = 0; i < grantIds.length; i++){
                TSysSendMsg msg = new TSysSendMsg();
                Map<String, Object> map = new HashMap<>();
                // A deletion payload carries only the grant id.
                map.put("grant_id",grantIds[i]);
                //设置推送内容
                Map<String,Object> pushMap = null;
                //判断是否转换字段
                Map<String,Object> fieldsMap = getFiledMap(map);
                if(approvalFlag){
                    // Read again on each pass of the loop.
                    boolean isTranslationApprovalData=SysParameterUtil.getBoolProperty("isTranslationApprovalData",false);
                    List<Map<String, Object>> resultList=new ArrayList<>();
                    List<Map<String, Object>> translateResultList=new ArrayList<>();
                    resultList.add(map);
                    //是否转译字段对应的值
                    if(isTranslationApprovalData){
                        translateResultList =grantTranslateFields(map);
                    }
                    pushMap =setApprovalPushMap(resultList, bizType, operatorCode,fieldsMap,translateResultList);
                }else {
                    pushMap = setPushMap(map, bizType, operatorCode);
                }
                //判断是否走待审JMS
                if(approvalFlag){
                    msg.setRoutingKey("grantInfoApproval");
                    // The same rs is handed over on every pass.
                    handleIfApprovalCreateId(pushMap,rs,operatorCode);
                }else {
                    msg.setRoutingKey("grantInfo");
                }
                //持久化
                msg.setId(UUID.randomUUID().toString());
                msg.setPushDate(new Date());
                msg.setPushData(JSON.toJSONString(pushMap));
                msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
                tSysSendMsgMapper.insertTSysSendMsg(msg);
                //发送消息
                send(msg, pushMap);
            }
        }
        return rs;
    }
    /**
     * 删除权限
     */
    public ReturnDto deleteGrantSendMsg(String grantId, String bizType,String operatorCode,Boolean approvalFlag,ReturnDto rs){
        //判断是否需要发送
        if(approvalFlag){
            // The caller supplies rs and must pass a non-null one when approvalFlag is true; it is
            // filled in place and returned.
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
        }
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if(flag) {
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> map = new HashMap<>();
            // As in the array version, only grant_id is carried.
            map.put("grant_id",grantId);
            //设置推送内容
            Map<String,Object> pushMap = null;
            //判断是否转换字段
            Map<String,Object> fieldsMap = getFiledMap(map);
            if(approvalFlag){
                boolean isTranslationApprovalData=SysParameterUtil.getBoolProperty("isTranslationApprovalData",false);
                List<Map<String, Object>> resultList=new ArrayList<>();
                List<Map<String, Object>> translateResultList=new ArrayList<>();
                resultList.add(map);
                //是否转译字段对应的值
                if(isTranslationApprovalData){
                    translateResultList =grantTranslateFields(map);
                }
                pushMap =setApprovalPushMap(resultList, bizType, operatorCode,fieldsMap,translateResultList);
            }else {
                pushMap = setPushMap(map, bizType, operatorCode);
            }
            //判断是否走待审JMS
            if(approvalFlag){
                msg.setRoutingKey("grantInfoApproval");
                handleIfApprovalCreateId(pushMap,rs,operatorCode);
            }else {
                msg.setRoutingKey("grantInfo");
            }
            //持久化
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            //发送消息
            send(msg, pushMap);
        }
        return rs;
    }

    /**
     * 设置map
     * @return
     */
    public Map<String,Object> setDataMap(TsysGrant grant){
        // Values come straight from the getters, and nulls are kept as entries, since HashMap
        // allows null values.
        Map<String,Object> dataMap=new HashMap<>();
        dataMap.put("grant_id", grant.getGrantId());
        dataMap.put("org_id", grant.getOrgId());
        dataMap.put("user_id", grant.getUserId());
        dataMap.put("grant_user_id", grant.getGrantUserId());
        dataMap.put("begin_date", grant.getBeginDate());
        dataMap.put("end_date", grant.getEndDate());
        dataMap.put("user_operate", grant.getUserOperate());
        dataMap.put("dtime_operate", grant.getDtimeOperate());
        return dataMap;
    }

    /**
     * 分配权限的消息
     * @param grantId
     * @param excludeRightList
     * @return
     */
    public ReturnDto assignGrantRight(String grantId, List<TSysUserRightExclude> excludeRightList, String bizType,String operatorCode,Boolean approvalFlag) {
        // The grantId parameter is not read here; grant ids reach the payload through each
        // exclusion row.
        ReturnDto rs = new ReturnDto();
        //判断是否需要发送
        if(approvalFlag){
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003", operatorCode));
        }
        //判断是否需要加上父菜单的权限类型
        String  systemName =SysParameterUtil.getProperty("systemName","");
        //查询已有的菜单
        List<TSysSubTrans> subTransList  = subTransMapper.getAllUF3SubTrans();
        //对菜单信息进行封装 k：菜单id+子菜单id  v：所属机构id+菜单类型
        HashMap<String,String> subTransHashMap =new HashMap<>();
        // The menu table is read and indexed before isSendMsg is checked, so the query runs even
        // when nothing is sent. The key is transCode#subTransCode and the value is
        // orgId#menuClass: trans "A", sub "B", org "O1" and class "2" give "A#B" → "O1#2". A later
        // row with the same key overwrites an earlier one.
        for (int i = 0; i < subTransList.size(); i++) {
            //只在UF3装载的时候做此处理
            if("UF3".equals(systemName)&&StringUtils.isBlank(subTransList.get(i).getTransCode())){
                // Rows with a blank trans code are skipped only under UF3; rows with a blank
                // sub-trans code are skipped in every system.
                continue;
            }
            if(!StringUtils.isBlank(subTransList.get(i).getSubTransCode())){
                String key = subTransList.get(i).getTransCode()+"#"+subTransList.get(i).getSubTransCode();
                String value = subTransList.get(i).getOrgId() +"#"+subTransList.get(i).getMenuClass();
                subTransHashMap.put(key, value);
            }
        }
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if(flag) {
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> dataMap = new HashMap<>();
            //查询是否需要转译字段名和字段值
            boolean isTranslationApprovalData=SysParameterUtil.getBoolProperty("isTranslationApprovalData",false);
            // After the loop, this holds the last row built, which supplies the labels; it stays
            // null when excludeRightList is empty.
            Map<String,Object> tempMap=null;
            List<Map<String, Object>> resultList=new ArrayList<>();
            List<Map<String, Object>> transResultList=new ArrayList<>();
            // Each exclusion becomes one row map in resultList.
            for(int i=0;i<excludeRightList.size();i++){
                tempMap = new HashMap<>();
                tempMap.put("user_id", excludeRightList.get(i).getUserId());
                tempMap.put("trans_code", excludeRightList.get(i).getTransCode());
                tempMap.put("sub_trans_code", excludeRightList.get(i).getSubTransCode());
                tempMap.put("create_by",  excludeRightList.get(i).getCreateBy());
                tempMap.put("create_date",  excludeRightList.get(i).getCreateDate());
                tempMap.put("begin_date", excludeRightList.get(i).getBeginDate());
                tempMap.put("end_date",  excludeRightList.get(i).getEndDate());
                tempMap.put("right_flag",  excludeRightList.get(i).getRightFlag());
                tempMap.put("right_enable",  excludeRightList.get(i).getRightEnable());
                tempMap.put("grant_user_id",  excludeRightList.get(i).getGrantUserId());
                tempMap.put("tenant_uuid",  excludeRightList.get(i).getTenantUuid());
                tempMap.put("kind_code",  excludeRightList.get(i).getKindCode());
                tempMap.put("tenant_id",  excludeRightList.get(i).getTenantId());
                tempMap.put("rights",  excludeRightList.get(i).getRights());
                tempMap.put("type",  excludeRightList.get(i).getType());
                tempMap.put("operator_code",  excludeRightList.get(i).getOperatorCode());
                tempMap.put("user_token",  excludeRightList.get(i).getUserToken());
                tempMap.put("system_no",  excludeRightList.get(i).getSystemNo());
                tempMap.put("ip",  excludeRightList.get(i).getIp());
                tempMap.put("target_user_tenant_id",  excludeRightList.get(i).getTargetUserTenantId());
                tempMap.put("target_user_kind_code",  excludeRightList.get(i).getTargetUserKindCode());
                tempMap.put("is_open_tenant",  excludeRightList.get(i).getIsOpenTenant());
                tempMap.put("grant_id",  excludeRightList.get(i).getGrantId());
                // Uses the same key format as subTransHashMap, so the lookup matches.
                String rightString = excludeRightList.get(i).getTransCode() + "#" + excludeRightList.get(i).getSubTransCode();
                //UF3时补充菜单所属机构和菜单类型
                if ("UF3".equals(systemName)) {
                    if (StringUtils.isNotBlank(subTransHashMap.get(rightString))) {
                        // The limit of -1 keeps trailing empty strings, so "O1#" splits into
                        // ["O1", ""] and index 1 exists.
                        String[] vulues = subTransHashMap.get(rightString).split("#", -1);
                        tempMap.put("menu_org_id", vulues[0]);
                        tempMap.put("menu_class", vulues[1]);
                    } else {
                        // Unmatched pairs get empty strings, so a UF3 row always has both menu
                        // keys.
                        tempMap.put("menu_org_id", "");
                        tempMap.put("menu_class", "");
                    }
                }
                //需要转译
                if(isTranslationApprovalData){
                    // Translation rows are appended in the same order as resultList.
                    transResultList.addAll(grantTranslateFields(tempMap));
                }
                resultList.add(tempMap);
            }
            //判断是否转换字段
            Map<String,Object> fieldsMap = getFiledMap(tempMap);
            // The non-approval payload carries the original TSysUserRightExclude list under
            // grant_rights; the row maps built above are used only by the approval payload.
            dataMap.put("grant_rights", excludeRightList);
            Map<String,Object> pushMap = null;
            if (approvalFlag) {
                // The whole list goes out as a single message.
                pushMap = setApprovalPushMap(resultList, bizType, operatorCode,fieldsMap,transResultList);
                msg.setRoutingKey("grantInfoApproval");
                handleIfApprovalCreateId(pushMap, rs, operatorCode);
            } else {
                pushMap = setPushMap(dataMap, bizType, operatorCode);
                msg.setRoutingKey("grantInfo");
            }
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            //发送消息
            send(msg, pushMap);
        }
        return rs;
    }

    /**
     * Maps each column name to a display label for approval payloads. Every key of the input gets
     * CovertUtils.columnSwitchZh(key), and then user_id and user_name are overridden with fixed
     * labels that differ between UF3 and other systems. A null input gives an empty result, and
     * the input's values are never read.
     */
    private Map<String,Object> getFiledMap(Map<String, Object> map){
        //判断是否转换字段
        map = map == null ? new HashMap<>(): map;
        Map<String,Object> resultMap = new HashMap<>();
        // systemName is read once per call and decides the label set for user_id and user_name.
        String systemName =SysParameterUtil.getProperty("systemName","" );
        for(Map.Entry<String,Object> entry : map.entrySet()) {
            String column = entry.getKey();
            resultMap.put(column, CovertUtils.columnSwitchZh(column));
            if(StringUtils.equals(column,"user_id")){
               if("UF3".equals(systemName)){
                   resultMap.put(column,"被兼岗人ID");
               }else{
                   resultMap.put(column,"离岗人ID");
               }
            }else if(StringUtils.equals(column,"user_name")){
                if("UF3".equals(systemName)){
                    resultMap.put(column,"被兼岗人名称");
                }else{
                    resultMap.put(column,"离岗人名称");
                }
            }
        }
        return resultMap;
    }

    /**
     * 转译grant_rights中的字段
     * @param userMap
     * @return
     */
    private List<Map<String, Object>> grantTranslateFields( Map<String, Object> userMap){
        // Works on a copy, so the caller's map keeps its raw codes. put only replaces values of
        // keys that already exist, so writing during the keySet loop adds no entries.
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.putAll(userMap);
        List<Map<String, Object>> mapList=new ArrayList<>();
        for(String key:hashMap.keySet()){
            // right_flag values "1" and "2" become labels. Any other value, including a non-String
            // such as Integer 1, is left as it is.
            if(StringUtils.equals("right_flag",key)){
                if("1".equals(hashMap.get(key))){
                    hashMap.put(key,"操作权限");
                }else if("2".equals(hashMap.get(key))){
                    hashMap.put(key,"授权权限");
                }
            }else if(StringUtils.equals("is_openTenant",key)){
                if("true".equals(hashMap.get(key))){
                    hashMap.put(key,"操作权限");
                }else if("false".equals(hashMap.get(key))){
                    hashMap.put(key,"授权权限");
                }
            }else if(StringUtils.equals("menu_class",key)){
                // Looks up menu_class in dictionary BIZ_MENU_CLASS under "BIZ"; String.valueOf
                // turns a null code into "null" before the lookup.
                hashMap.put(key,bizDictItemCacheService.getPrompt("BIZ_MENU_CLASS",String.valueOf(hashMap.get(key)),"BIZ"));
            }
        }
        // The result always holds exactly one map, so callers can either append it or assign it.
        mapList.add(hashMap);
        return mapList;
    }

    //流程提供接口
    public Map<String,Object> setDataMapForProcess(TsysGrant grant){
        // The process variant carries only the two user ids.
        Map<String,Object> dataMap=new HashMap<>();
        dataMap.put("user_id", grant.getUserId());
        dataMap.put("grant_user_id", grant.getGrantUserId());
        return dataMap;
    }

    public ReturnDto grantSendMsgForProcess(TsysGrant tSysGrant, String bizType, Boolean approvalFlag) {
        // Unlike saveGrantSendMsg, no 18003 notice is set; rs only gets what
        // handleIfApprovalCreateId writes in approval mode.
        ReturnDto rs = new ReturnDto();
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if(flag) {
            TSysSendMsg msg = new TSysSendMsg();
            // With this reduced map, labels and translation cover only user_id and grant_user_id.
            Map<String,Object> dataMap = setDataMapForProcess(tSysGrant);
            Map<String,Object> pushMap = null;
            //判断是否转换字段
            Map<String,Object> fieldsMap = getFiledMap(dataMap);
            if(approvalFlag){
                boolean isTranslationApprovalData=SysParameterUtil.getBoolProperty("isTranslationApprovalData",false);
                List<Map<String, Object>> resultList=new ArrayList<>();
                resultList.add(dataMap);
                List<Map<String, Object>> translateResultList=new ArrayList<>();
                //是否转译字段对应的值
                if(isTranslationApprovalData){
                    translateResultList.addAll(grantTranslateFields(dataMap));
                }
                pushMap =setApprovalPushMap(resultList, bizType, tSysGrant.getOperatorCode(),fieldsMap,translateResultList);
            }else {
                //设置推送内容
                pushMap = setPushMap(dataMap, bizType, tSysGrant.getOperatorCode());
            }
            //判断是否需要待审批
            if(approvalFlag){
                msg.setRoutingKey("grantInfoApproval");
                handleIfApprovalCreateId(pushMap, rs, tSysGrant.getOperatorCode());
            }else {
                msg.setRoutingKey("grantInfo");
            }
            //持久化
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            //发送消息
            send(msg, pushMap);
        }
        return rs;
    }
}
