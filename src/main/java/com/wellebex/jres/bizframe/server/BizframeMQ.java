/*
 * Builds payload maps for a message bus, publishes them, and records the outcome on the given
 * TSysSendMsg row. The setPushMap and setApprovalPushMap builders serialize business data to JSON
 * strings and attach operator details from getCurrOperatorInfo. handleIfApprovalCreateId can add
 * an approval_id to such a map, which returnSend or send later copy onto the record. returnSend
 * blocks and reports failure as code -1, while send runs asynchronously and only logs; both
 * publish to bizframeOutPut with the record's routing key as topic and update the record on
 * success. pushAndReceive instead waits for a reply from one instance and always writes success or
 * failure to the record.
 */
package com.wellebex.jres.bizframe.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.MsgRetrunStatusEnum;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserSiteInfo;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.service.TSysUserSiteInfoService;
import com.wellebex.jres.bizframe.vo.MsgDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.mq.exception.BaseMqException;
import com.wellebex.jrescloud.mq.message.DefaultMessage;
import com.wellebex.jrescloud.mq.message.Message;
import com.wellebex.jrescloud.mq.util.MessageUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BizframeMQ {

    /**同步标记*/
    public static final String SEND_TYPE_SYNC = "1";
    /**异步标记*/
    public static final String SEND_TYPE_ASYN = "2";

    /**
     * Reply timeout for pushAndReceive, in seconds, read from msg.sync.wait.time with a default of
     * 60. It is multiplied by 1000 there, so the default wait is 60000 ms.
     */
    @Value("${msg.sync.wait.time:60}")
    private Long msgSyncWaitTime;

    /**
     * Persists the outcome of each publish onto the TSysSendMsg record, either by primary key or
     * through updateSendMsg depending on systemName.
     */
    @Autowired
    private TSysSendMsgMapper tSysSendMsgMapper;

    @Autowired
    private TSysUserService tSysUserService;

    @Autowired
    private TSysUserSiteInfoService tSysUserSiteInfoService;

    @Autowired
    private BizOrgCacheService bizOrgCacheService;

    /**
     * Supplies the shared cache whose APPROVAL_KEY entry marks that some caller is generating an
     * approval id.
     */
    @Autowired
    private HSCacheManager cacheManager;

    private final static Logger log = LoggerFactory.getLogger(BizframeMQ.class);
    /**
     * 推送业务消息并返回发送结果
     * @param sendMsg 消息发送记录
     * @param pushMap 推送内容
     * @return 发送失败时返回码为 -1
     */
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = { Exception.class })
    public ReturnDto returnSend(TSysSendMsg sendMsg, Map<String, Object> pushMap) {
        // Returned unchanged on success; only the failure paths set its return code to -1.
        ReturnDto rs = new ReturnDto();
        try {
            boolean flag = false;
            // The payload is the whole push map and the topic is the record's routing key; the
            // bizframeOutPut argument below names the output channel.
            Message message = new DefaultMessage();
            message.setPayload(pushMap);
            message.setTopic(sendMsg.getRoutingKey());
            try {
                //是否启用业务消息可靠投递机制  true：开启可靠投递   false：不开启可靠投递
                boolean isReliableSendMsg = SysParameterUtil.getBoolProperty("isReliableSendMsg", false);
                // When isReliableSendMsg is true, the four-argument publish is used with partition
                // key 0 for every message; otherwise the two-argument form is used.
                if (isReliableSendMsg) {
                    //业务消息发布可靠投递，输入参数topic分区key
                    MessageUtil.publish("bizframeOutPut", message, Integer.valueOf(0), true);
                } else {
                    // 业务消息发布
                    MessageUtil.publish( "bizframeOutPut",message);
                }
                log.info(sendMsg.getRoutingKey() + ":数据推送成功");
                flag = true;
            } catch (BaseMqException e) {
                // Only BaseMqException counts as a publish failure here: the record is left
                // untouched and the result gets code -1. Any other exception falls to the outer
                // catch.
                log.error("MQ服务器连接失败！", e);
                flag = false;
            }
            // The record is marked HANDLE/SUCCESS only after the publish. If the database update
            // then fails, the outer catch still returns -1 even though the message was already
            // sent.
            if (flag) {
                sendMsg.setPushStatus(MsgEnum.HANDLE.getCode());
                sendMsg.setReturnCode(MsgEnum.SUCCESS.getCode());
                sendMsg.setReturnMsg("成功");
                // Copies the id that handleIfApprovalCreateId put into the map so the record can
                // be matched to its approval. A non-String value makes the cast throw into the
                // outer catch.
                if (pushMap.containsKey("approval_id")) {
                    sendMsg.setApprovalId((String) pushMap.get("approval_id"));
                }

                // Decided on each call from the systemName setting: exactly "UF3" updates by
                // primary key, and any other value, including the empty default, uses
                // updateSendMsg.
                boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
                //UF3 按主键更新，其他系统使用 updateSendMsg
                if (isUF3) {
                    this.tSysSendMsgMapper.updateByPrimaryKey(sendMsg);
                } else {
                    this.tSysSendMsgMapper.updateSendMsg(sendMsg);
                }
            } else {
                rs.setReturn_code("-1");
            }
        } catch (Exception e) {
            // Exceptions from the publish, the cast or the mapper end here as code -1 instead of
            // reaching the caller.
            rs.setReturn_code("-1");
            log.error("消息发送失败:", e);
        }

        return rs;
    }

    /**
     * 异步推送业务消息
     *
     * @param sendMsg 消息发送记录
     * @param pushMap 推送内容
     */
    @Transactional(propagation = Propagation.REQUIRED, rollbackFor = { Exception.class })
    @Async
    public void send(TSysSendMsg sendMsg, Map<String, Object> pushMap) {
        // Runs the same publish-and-record steps as returnSend, but through @Async and with no
        // result. A failure is only logged and leaves the record as it was.
        try {
            boolean flag = false;
            Message message = new DefaultMessage();
            message.setPayload(pushMap);
            message.setTopic(sendMsg.getRoutingKey());
            try {
                //是否启用业务消息可靠投递机制  true：开启可靠投递   false：不开启可靠投递
                boolean isReliableSendMsg = SysParameterUtil.getBoolProperty("isReliableSendMsg", false);
                if (isReliableSendMsg) {
                    //业务消息发布可靠投递，输入参数topic分区key
                    MessageUtil.publish("bizframeOutPut", message, Integer.valueOf(0), true);
                } else {
                    // 业务消息发布
                    MessageUtil.publish("bizframeOutPut", message);
                }
                log.info(sendMsg.getRoutingKey() + ":数据推送成功");
                flag = true;
            } catch (BaseMqException e) {
                log.error("MQ服务器连接失败！", e);
                flag = false;
            }
            if (flag) {
                sendMsg.setPushStatus(MsgEnum.HANDLE.getCode());
                sendMsg.setReturnCode(MsgEnum.SUCCESS.getCode());
                sendMsg.setReturnMsg("成功");
                if (pushMap.containsKey("approval_id")) {
                    sendMsg.setApprovalId((String) pushMap.get("approval_id"));
                }

                boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
                //UF3 按主键更新，其他系统使用 updateSendMsg
                if (isUF3) {
                    this.tSysSendMsgMapper.updateByPrimaryKey(sendMsg);
                } else {
                    this.tSysSendMsgMapper.updateSendMsg(sendMsg);
                }
            }
        } catch (Exception e) {
            // Nothing reports the failure back; the record keeps whatever status it had before the
            // call.
            log.error("消息发送失败:", e);
        }
    }

    /**
     * 普通推送-非审批推送
     * @param jsonStr 要推送的业务数据
     * @param bizType  业务类型
     * @param operatorCode 操作人编号
     * @return
     */
    public Map<String, Object> setPushMap(String jsonStr, String bizType, String operatorCode) {
        // jsonStr is stored as given, not re-serialized, so it should already be JSON text; the
        // other overloads serialize their data themselves.
        Map<String, Object> pushMap = new HashMap<>();
        pushMap.put("result", jsonStr);
        pushMap.put("biz_type", bizType);
        // WriteNullStringAsEmpty and WriteNullBooleanAsFalse emit null string fields as "" and
        // null Booleans as false. Those fields of the operator info therefore stay present instead
        // of being omitted when the lookups filled nothing.
        pushMap.put("curr_operator_info", JSON.toJSONString(getCurrOperatorInfo(operatorCode), SerializerFeature.WriteNullStringAsEmpty,SerializerFeature.WriteNullBooleanAsFalse));
        return pushMap;
    }

    /**
     * 普通推送-非审批推送
     * @param dataMap   要推送的业务数据
     * @param bizType 业务类型
     * @param operatorCode 操作人编号
     * @return
     */
    public Map<String, Object> setPushMap(Map<String, Object> dataMap, String bizType, String operatorCode) {
        Map<String, Object> pushMap = new HashMap<>();
        // The map becomes a JSON object string under result; a null dataMap is serialized by
        // fastjson as the text null.
        pushMap.put("result", JSON.toJSONString(dataMap));
        pushMap.put("biz_type", bizType);
        pushMap.put("curr_operator_info", JSON.toJSONString(getCurrOperatorInfo(operatorCode), SerializerFeature.WriteNullStringAsEmpty,SerializerFeature.WriteNullBooleanAsFalse));
        return pushMap;
    }

    /**
     * 普通推送-非审批推送
     * @param newDataMap  要推送的业务数据
     * @param oldDataMap  旧数据
     * @param bizType 业务类型
     * @param operatorCode 操作人编号
     * @return
     */
    public Map<String, Object> setPushMap(Map<String, Object> newDataMap, Map<String, Object> oldDataMap, String bizType, String operatorCode) {
        Map<String, Object> pushMap = new HashMap<>();
        Map<String, Object> map = new HashMap<String, Object>();
        // Wraps both versions as {"new": ..., "old": ...} so the receiver can compare them within
        // the single result string.
        map.put("new",newDataMap);
        map.put("old",oldDataMap);
        pushMap.put("result", JSON.toJSONString(map));
        pushMap.put("biz_type", bizType);
        pushMap.put("curr_operator_info", JSON.toJSONString(getCurrOperatorInfo(operatorCode), SerializerFeature.WriteNullStringAsEmpty,SerializerFeature.WriteNullBooleanAsFalse));
        return pushMap;
    }
    /**
     * 普通推送-非审批推送
     * @param resultMap  要推送的业务数据
     * @param bizType 业务类型
     * @param operatorCode 操作人编号
     * @return
     */
    public Map<String, Object> setPushMap(List<Map<String, Object>> resultMap, String bizType, String operatorCode) {
        Map<String, Object> pushMap = new HashMap<>();
        // A list of rows becomes a JSON array string; for example, two rows give "[{...},{...}]".
        pushMap.put("result", JSON.toJSONString(resultMap));
        pushMap.put("biz_type", bizType);
        pushMap.put("curr_operator_info", JSON.toJSONString(getCurrOperatorInfo(operatorCode), SerializerFeature.WriteNullStringAsEmpty,SerializerFeature.WriteNullBooleanAsFalse));
        return pushMap;
    }
    /**
     * 待审批数据推送
     * @param resultMap 要推送的业务数据
     * @param bizType  业务类型
     * @param operatorCode 操作员代码
     * @param fieldsMap 字段翻译信息
     * @param translationDataMap 翻译后的数据信息
     * @return
     */
    public Map<String, Object> setApprovalPushMap(List<Map<String, Object>> resultMap, String bizType, String operatorCode, Map<String, Object> fieldsMap, List<Map<String, Object>> translationDataMap) {
        Map<String, Object> pushMap = new HashMap<>();
        // Approval payloads carry the raw rows in result, their translated form in result_data and
        // the field translation map in fields, all as JSON strings.
        pushMap.put("result", JSON.toJSONString(resultMap));
        pushMap.put("result_data", JSON.toJSONString(translationDataMap));
        pushMap.put("biz_type", bizType);
        pushMap.put("fields", JSON.toJSONString(fieldsMap));
        pushMap.put("curr_operator_info", JSON.toJSONString(getCurrOperatorInfo(operatorCode), SerializerFeature.WriteNullStringAsEmpty,SerializerFeature.WriteNullBooleanAsFalse));
        return pushMap;
    }

    /**
     * 待审批数据推送
     * @param resultMap 要推送的业务数据
     * @param bizType  业务类型
     * @param operatorCode 操作员代码
     * @param fieldsMap 字段翻译信息
     * @param translationDataMap 翻译后的数据信息
     * @param attachment 保单函电文本
     * @param attachmentName 保单函电文件名
     * @param reason 申请原因
     * @return
     */
    public Map<String, Object> setApprovalPushMap(List<Map<String, Object>> resultMap, String bizType, String operatorCode, Map<String, Object> fieldsMap, List<Map<String, Object>> translationDataMap,String attachment,String attachmentName,String reason) {
        Map<String, Object> pushMap = new HashMap<>();
        pushMap.put("result", JSON.toJSONString(resultMap));
        pushMap.put("result_data", JSON.toJSONString(translationDataMap));
        pushMap.put("biz_type", bizType);
        pushMap.put("fields", JSON.toJSONString(fieldsMap));
        pushMap.put("curr_operator_info", JSON.toJSONString(getCurrOperatorInfo(operatorCode), SerializerFeature.WriteNullStringAsEmpty,SerializerFeature.WriteNullBooleanAsFalse));
        // 保单函电和申请原因
        pushMap.put("attachment",attachment);
        // attachment, attachment_name and reason are stored as plain values, not JSON-encoded.
        // Null arguments are kept as null entries, since HashMap accepts them.
        pushMap.put("attachment_name",attachmentName);
        pushMap.put("reason",reason);
        return pushMap;
    }

    /**
     * 待审批数据推送
     * @param resultMap 要推送的业务数据
     * @param bizType  业务类型
     * @param operatorCode 操作员代码
     * @param fieldsMap 字段翻译信息
     * @param translationDataMap 新数据翻译后的数据信息
     * @param attachment 保单函电文本
     * @param attachmentName 保单函电文件名
     * @param reason 申请原因
     * @return
     */
    public Map<String, Object> setApprovalPushNewMap(List<Map<String, Object>> resultMap, String bizType, String operatorCode, Map<String, Object> fieldsMap, List<Map<String, Object>> translationDataMap,String attachment,String attachmentName,String reason) {
        // Builds exactly the same keys and values as the eight-argument setApprovalPushMap.
        Map<String, Object> pushMap = new HashMap<>();
        pushMap.put("result", JSON.toJSONString(resultMap));
        pushMap.put("result_data", JSON.toJSONString(translationDataMap));
        pushMap.put("biz_type", bizType);
        pushMap.put("fields", JSON.toJSONString(fieldsMap));
        pushMap.put("curr_operator_info", JSON.toJSONString(getCurrOperatorInfo(operatorCode), SerializerFeature.WriteNullStringAsEmpty,SerializerFeature.WriteNullBooleanAsFalse));
        // 保单函电和申请原因
        pushMap.put("attachment",attachment);
        pushMap.put("attachment_name",attachmentName);
        pushMap.put("reason",reason);
        return pushMap;
    }

    /**
     * 待审批数据推送
     * @param newDataMap 新数据信息
     * @param oldDataMap 老数据信息
     * @param bizType  业务类型
     * @param operatorCode 操作员代码
     * @param fieldsMap 字段翻译信息
     * @param newTranslationData 新数据翻译后的数据信息
     * @param oldTranslationData 老数据翻译后的数据信息
     * @return
     */
    public Map<String, Object> setApprovalPushMap(List<Map<String, Object>> newDataMap, List<Map<String, Object>>oldDataMap, String bizType, String operatorCode, Map<String, Object> fieldsMap, List<Map<String, Object>> newTranslationData, List<Map<String, Object>> oldTranslationData) {
        Map<String, Object> pushMap = new HashMap<>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("new",newDataMap);
        map.put("old",oldDataMap);
        // result holds {"new": [...], "old": [...]} with the raw rows, mirroring the translated
        // structure stored in result_data below.
        pushMap.put("result", JSON.toJSONString(map));

        //result_data 为对象结构 { "new": [{},{}], "old": [{},{}]}，接收方按 new/old 解析
        Map<String, Object> transLationMap = new HashMap<String, Object>();
        transLationMap.put("new",newTranslationData);
        transLationMap.put("old",oldTranslationData);
        pushMap.put("result_data", JSON.toJSONString(transLationMap));
        pushMap.put("biz_type", bizType);
        pushMap.put("fields", JSON.toJSONString(fieldsMap));
        pushMap.put("curr_operator_info", JSON.toJSONString(getCurrOperatorInfo(operatorCode), SerializerFeature.WriteNullStringAsEmpty,SerializerFeature.WriteNullBooleanAsFalse));
        return pushMap;
    }

    /**
     * Fills biz_type, fields and curr_operator_info into a map the caller already owns,
     * overwriting any previous values. result and result_data are not set here and are left to the
     * caller.
     */
    public void setApprovalPushMapForList(Map<String, Object> pushMap,String bizType, String operatorCode, Map<String, Object> fieldsMap) {
        pushMap.put("biz_type", bizType);
        pushMap.put("fields", JSON.toJSONString(fieldsMap));
        pushMap.put("curr_operator_info", JSON.toJSONString(getCurrOperatorInfo(operatorCode), SerializerFeature.WriteNullStringAsEmpty,SerializerFeature.WriteNullBooleanAsFalse));
    }

    /**
     * 设置操作员信息
     * @param operatorCode
     * @return
     */
    public CurrOperatorInfo getCurrOperatorInfo(String operatorCode) {
        // A blank or null operatorCode returns this object with no fields set, so its serialized
        // form holds only defaults.
        CurrOperatorInfo currOperatorInfo = new CurrOperatorInfo();
        if(StringUtils.isNotBlank(operatorCode)){
            // Site info is collected for operatorCode even when this lookup finds no user.
            TSysUser user = tSysUserService.getUserByUserId(operatorCode);
            // 根据user_id获取multi_sites
            TSysUserSiteInfo userSiteInfo = new TSysUserSiteInfo();
            userSiteInfo.setUserId(operatorCode);
            List<TSysUserSiteInfo> siteInfoList = tSysUserSiteInfoService.getUserSiteInfoByUserId(userSiteInfo);
            // siteInfo stays unset, rather than becoming an empty list, when the service returns
            // null or no rows.
            if(null != siteInfoList && siteInfoList.size() > 0){
                List<CurrOperatorInfo.SiteInfo> siteList = new ArrayList<>();
                for(TSysUserSiteInfo tsysUserSiteInfo:siteInfoList){
                    // SiteInfo is an inner, non-static class, so each entry needs an enclosing
                    // CurrOperatorInfo. A throwaway one is created for that, and the entry is then
                    // added to currOperatorInfo through siteList.
                    CurrOperatorInfo.SiteInfo siteInfo = new CurrOperatorInfo().new SiteInfo();
                    siteInfo.setSite_id(tsysUserSiteInfo.getSiteId());
                    siteInfo.setSite_name(tsysUserSiteInfo.getSiteName());
                    siteInfo.setMac(tsysUserSiteInfo.getMac());
                    siteInfo.setVolserial_code(tsysUserSiteInfo.getVolserialNo());
                    siteInfo.setLogin_ip(tsysUserSiteInfo.getLoginIp());
                    siteList.add(siteInfo);
                }
                currOperatorInfo.setSiteInfo(siteList);
            }
            // operator_code is set from the argument even when no user exists for it.
            currOperatorInfo.setOperator_code(operatorCode);
            if (null != user) {
                currOperatorInfo.setOrg_id(user.getOrgId());
                // Organization and contact details are added only under systemName UF3, and only
                // when the organization is found by the user's org id; otherwise only org_id is
                // filled.
                boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
                if(isUF3){
                    TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
                    if(null != org){
                        currOperatorInfo.setSso_org_code(org.getSsoOrgCode());
                        currOperatorInfo.setOrg_name(org.getOrgName());
                        currOperatorInfo.setUser_name(user.getUserName());
                        currOperatorInfo.setMobile(user.getMobile());
                        currOperatorInfo.setEmail(user.getEmail());
                        currOperatorInfo.setPhone(user.getPhone());
                    }
                }
            }
        }
        return currOperatorInfo;
    }

    /**
     * 处理推送信息接口新增流程号信息
     * @param pushMap
     * @param rs
     * @param operatorCode
     * @return
     */
    public ReturnDto handleIfApprovalCreateId(Map<String, Object> pushMap, ReturnDto rs, String operatorCode) {
        // An id is generated only when systemName is UF3 and isApprovalCreateId is true. In every
        // other case return_info gets message 18003 and pushMap is unchanged.
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        boolean isApprovalCreateId = SysParameterUtil.getBoolProperty("isApprovalCreateId", false);
        if (isApprovalCreateId && isUF3) {
            HSCache hsCache = cacheManager.getCache();
            // Up to five passes: the first four wait 100 ms each while APPROVAL_KEY exists, and
            // the fifth generates an id regardless, so the longest wait is about 400 ms.
            int MAX_RETRY_TIMES = 5;

            try {
                for (int i = 0; i < MAX_RETRY_TIMES; i++) {
                    // The i < MAX_RETRY_TIMES-1 guard sends the last pass (i = 4) into the else
                    // branch even if the key still exists.
                    if (hsCache.exists(BizConstants.APPROVAL_KEY) && i < MAX_RETRY_TIMES-1 ) {
                        LoggerUtils.info(BizframeMQ.class, "当前其他服务正在生成流程号，线程暂停100毫秒后再试!");
                        Thread.sleep(100);
                    } else {
                        /**
                         * 生成审批的流程号
                         * 流程号规则：当前日期(yyyyMMdd) + 1000 + 当前时间(HHmmssSSS) + 随机数(100至999)
                         */
                        int randomNum = (int)(Math.random() * 900) + 100;
                        // Marks generation as in progress so other callers checking APPROVAL_KEY
                        // wait; the finally block removes the key.
                        hsCache.put(BizConstants.APPROVAL_KEY, "ApprovalIdCreating", 1L);
                        String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
                        String bizframeStr = "1000";
                        // The HHmmssSSS pattern yields nine characters, so the substring keeps all
                        // of them. The id is 8 + 4 + 9 + 3 = 24 characters long.
                        String currTimeStr = StringUtils.substring(new SimpleDateFormat("HHmmssSSS").format(Calendar.getInstance().getTime()), 0, 9);
                        String idStr = currDateStr + bizframeStr + currTimeStr + randomNum;
                        // 流程号
                        pushMap.put("approval_id", idStr);
                        // When return_info already names an approval id, the new id goes into the
                        // same paragraph: every "</p>" is removed and ",<id></p>" is appended. For
                        // example, "...：A</p>" becomes "...：A,B</p>".
                        if (rs.getReturn_info().contains("当前复核流程号")) {
                            // 已有流程号信息时追加到原信息末尾
                            rs.setReturn_info(rs.getReturn_info().replaceAll("</p>", "") + "," + idStr + "</p>");
                        } else {
                            rs.setReturn_info("<p style=\"word-wrap:break-word;word-break:break-all;\">当前复核流程号：" + idStr + "</p>");
                        }
                        if (i == MAX_RETRY_TIMES-1) {
                            LoggerUtils.info(BizframeMQ.class, "重试多次失败后，强制生成流程号：" + idStr);
                        }
                        // Returning from inside the try still runs the finally block, which clears
                        // the key.
                        return rs;
                    }
                }
            } catch (ParseException e) {
                LoggerUtils.info(BizframeMQ.class,"生成流程号异常!"+e);
                // Any failure replaces return_info with message 1000. approval_id stays in pushMap
                // only if it was put before the failure.
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1000",operatorCode));
            } catch (InterruptedException e) {
                LoggerUtils.info(BizframeMQ.class,"暂停线程异常!"+e);
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1000",operatorCode));
            } catch (Exception e) {
                LoggerUtils.info(BizframeMQ.class,"未知异常!"+e);
                rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1000",operatorCode));
            } finally {
                //如果存在APPROVAL_KEY 则删除他
                if(hsCache.exists(BizConstants.APPROVAL_KEY)){
                    hsCache.evict(BizConstants.APPROVAL_KEY);
                }
            }
        } else {
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("18003",operatorCode));
        }
        return rs;
    }

    /**
     * 同步推送消息并获取返回结果
     * @param outInstanceId  出口实例ID
     * @param data   消息体
     * @param topic  主题信息
     * @param sendMsg 消息发送记录
     * @param operatorCode 操作员
     * @return
     */
    public MsgDto pushAndReceive(String outInstanceId,Object data,String topic,TSysSendMsg sendMsg,String operatorCode){
        // The caller gets msgDto, and the record is updated on every path: SUCCESS for a non-null
        // reply, ERROR otherwise.
        MsgDto msgDto = new MsgDto();
        Message message = new DefaultMessage();
        message.setPayload(data);
        message.setTopic(topic);
        try {
            // Blocks until a reply arrives or msgSyncWaitTime seconds pass, converted to
            // milliseconds; the default 60 gives 60000 ms.
            Object obj = MessageUtil.publishAndReceive(outInstanceId, message, msgSyncWaitTime * 1000, TimeUnit.MILLISECONDS);
            // A null reply counts as failure and falls through to message 62001 and the ERROR
            // update below.
            if(null != obj){
                msgDto.setData(obj);
                msgDto.setCode(MsgRetrunStatusEnum.SUCCESS.getCode());
                sendMsg.setPushStatus(MsgEnum.HANDLE.getCode());
                sendMsg.setReturnCode(MsgEnum.SUCCESS.getCode());
                sendMsg.setReturnMsg("成功");
                // Success always uses updateSendMsg; there is no UF3 primary-key branch here as
                // there is in returnSend.
                this.tSysSendMsgMapper.updateSendMsg(sendMsg);
                return msgDto;
            }
            log.error("未获取到返回信息");
            msgDto.setMsg(ExceptionPropertiesUtil.getMessage("62001",operatorCode));
            msgDto.setCode(MsgRetrunStatusEnum.FAIL.getCode());
        } catch (Exception e) {
            log.error("MQ连接失败或处理异常",e.getMessage());
            // The exception's own message is passed back when it has text; otherwise message 62002
            // is used.
            if(StringUtils.isNotBlank(e.getMessage())){
                msgDto.setMsg(e.getMessage());
            }else{
                msgDto.setMsg(ExceptionPropertiesUtil.getMessage("62002",operatorCode));
            }
            msgDto.setCode(MsgRetrunStatusEnum.FAIL.getCode());
        }
        // Failure paths store ERROR as the return code, with the return message "失败".
        sendMsg.setPushStatus(MsgEnum.HANDLE.getCode());
        sendMsg.setReturnCode(MsgEnum.ERROR.getCode());
        sendMsg.setReturnMsg("失败");
        this.tSysSendMsgMapper.updateSendMsg(sendMsg);
        return msgDto;
    }

    public Long getMsgSyncWaitTime() {
        return msgSyncWaitTime;
    }

    /**
     * Replaces the timeout, in seconds, that later pushAndReceive calls multiply by 1000.
     */
    public void setMsgSyncWaitTime(Long msgSyncWaitTime) {
        this.msgSyncWaitTime = msgSyncWaitTime;
    }
}
