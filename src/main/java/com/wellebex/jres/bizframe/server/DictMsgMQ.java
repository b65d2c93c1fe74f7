/*
 * Builds change notices for dictionary entries and dictionary items, stores each one as a row
 * through TSysSendMsgMapper, and hands it to the inherited send or returnSend methods of
 * BizframeMQ. Every method first reads the isSendMsg system parameter, which defaults to false
 * when unset. When that parameter is off, sendDictEntryMsg reports an error code and the other
 * methods do nothing. Each notice follows the same path: a snake_case field map is wrapped by
 * setPushMap with the operation type and operator, then serialized to JSON. It is then stored with
 * a random id, the current time, unhandled status and the routing key dictInfo, and only then
 * sent.
 */
package com.wellebex.jres.bizframe.server;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysDictEntry;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.common.util.UUID;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 字典MQ推送
 */
@Component
public class DictMsgMQ extends BizframeMQ {
    /**
     * Mapper used by every method to insert the outgoing message row before it is sent.
     */
    @Autowired
    private TSysSendMsgMapper tSysSendMsgMapper;

    /**
     * 新增字典推送
     *
     * @param tSysDictEntry
     * @param bizType       操作类型
     */
    public void saveDictEntrySendMsg(TSysDictEntry tSysDictEntry, String bizType) {

        /*是否进行微服务推送*/
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
        // 当为 true 时推送微服务消息
        if (flag) {
            TSysSendMsg msg = new TSysSendMsg();
            // 设置推送参数
            Map<String, Object> dataMap = new HashMap<>();
            // The entity fields go in as they are, with no null checks; fastjson by default leaves
            // null-valued keys out of the JSON, so a null field simply does not appear in the
            // pushed data.
            dataMap.put("dict_entry_code", tSysDictEntry.getDictEntryCode());
            dataMap.put("dict_entry_name", tSysDictEntry.getDictEntryName());
            dataMap.put("kind_code", tSysDictEntry.getKindCode());
            dataMap.put("remark", tSysDictEntry.getRemark());
            dataMap.put("opt_status", tSysDictEntry.getOptStatus());
            dataMap.put("tenant_id", tSysDictEntry.getTenantId());

            // 数据集合封装 bizType 操作类型  operatorCode 操作员编码
            Map<String, Object> pushMap = super.setPushMap(dataMap, bizType, tSysDictEntry.getOperatorCode());

            // A fresh random id per call, so saving the same entry twice records two separate
            // message rows.
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            // The row is written as unhandled before send is called, so the record exists before
            // any publish attempt.
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            msg.setRoutingKey("dictInfo");
            // 推送消息表插入数据
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            // 推送消息
            super.send(msg, pushMap);

        }
    }


    /**
     * 字典推送
     */
    public ReturnDto sendDictEntryMsg(List<TSysDictEntry> list, String bizType, String currUserId) {
        // Starts as an empty result; when the flag is on but the list is null or empty, this
        // object is returned with no code or info set by this method.
        ReturnDto rs = new ReturnDto();
        /*是否进行微服务推送*/
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
        // Unlike the void methods, this one reports the disabled case to the caller instead of
        // returning quietly.
        if (flag) {
            if (list != null && list.size() > 0) {
                try {
                    // 设置推送参数
                    Map<String, Object> result = new HashMap<>();
                    // One message row is inserted and sent per entry; the same map is reused for
                    // every entry, and its six keys are overwritten on each pass.
                    for (TSysDictEntry sysDictEntry : list) {
                        result.put("dict_entry_code", sysDictEntry.getDictEntryCode());
                        result.put("dict_entry_name", sysDictEntry.getDictEntryName());
                        result.put("kind_code", sysDictEntry.getKindCode());
                        result.put("remark", sysDictEntry.getRemark());
                        result.put("opt_status", sysDictEntry.getOptStatus());
                        result.put("tenant_id", sysDictEntry.getTenantId());

                        TSysSendMsg data = new TSysSendMsg();
                        // 数据集合封装 bizType 操作类型  operatorCode 操作员编码
                        Map<String, Object> pushMap = super.setPushMap(result, bizType, currUserId);
                        data.setId(UUID.randomUUID().toString());
                        data.setPushDate(new Date());
                        data.setPushData(JSON.toJSONString(pushMap));
                        data.setPushStatus(MsgEnum.UN_HANDLE.getCode());

                        data.setRoutingKey("dictInfo");
                        // 推送消息表插入数据
                        tSysSendMsgMapper.insertTSysSendMsg(data);

                        // rs is replaced by each entry's send result, so the value returned comes
                        // from the last entry processed, or from the catch block.
                        rs = super.returnSend(data, pushMap);
                        // Any code other than "0" is rewritten to -1, with message 19012 looked up
                        // for currUserId.
                        if (!"0".equals(rs.getReturn_code())) {
                            rs.setReturn_code("-1");
                            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("19012", currUserId));
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the mapper, serialization or send ends the loop at that
                    // entry, so later entries are neither stored nor sent, and the result becomes
                    // -1 with message 19012.
                    LoggerUtils.info(this.getClass(), "推送字典条目失败" + e);
                    rs.setReturn_code("-1");
                    rs.setReturn_info(ExceptionPropertiesUtil.getMessage("19012", currUserId));
                }
            }
        } else {
            // Flag off: -1 with message 19010, and no rows are written.
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("19010", currUserId));
        }
        return rs;
    }

    /**
     * 删除字典推送
     *
     * @param ids           字典code  数组
     * @param bizType       操作类型
     * @param operationCode 操作员编码
     */
    public void delDictEntrySendMsg(String[] ids, String bizType, String operationCode) {
        /*是否进行微服务推送*/
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
        // 当为 true 时推送微服务消息
        if (flag) {
            // One message per code, and each payload carries only dict_entry_code; ids must not be
            // null, and an empty array sends nothing.
            for (int i = 0; i < ids.length; i++) {
                TSysSendMsg msg = new TSysSendMsg();
                // 设置推送参数
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("dict_entry_code", ids[i]);

                // 数据集合封装 bizType 操作类型  operatorCode 操作员编码
                Map<String, Object> pushMap = super.setPushMap(map, bizType, operationCode);

                msg.setId(UUID.randomUUID().toString());
                msg.setPushDate(new Date());
                msg.setPushData(JSON.toJSONString(pushMap));
                msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
                msg.setRoutingKey("dictInfo");
                // 推送消息表插入数据
                tSysSendMsgMapper.insertTSysSendMsg(msg);
                // 推送消息
                super.send(msg, pushMap);
            }

        }
    }

    /**
     * 新增字典项推送
     *
     * @param tSysDictItem
     * @param bizType      操作类型
     */
    public void saveDictItemSendMsg(TSysDictItem tSysDictItem, String bizType) {
        /*是否进行微服务推送*/
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
        // 当为 true 时推送微服务消息
        if (flag) {

            TSysSendMsg msg = new TSysSendMsg();

            // 设置推送参数
            Map<String, Object> dataMap = new HashMap<>();
            // The item payload carries its parent entry code with the item's code, name, order and
            // status; unlike the entry payload, it has no tenant_id or remark.
            dataMap.put("dict_entry_code", tSysDictItem.getDictEntryCode());
            dataMap.put("dict_item_code", tSysDictItem.getDictItemCode());
            dataMap.put("dict_item_name", tSysDictItem.getDictItemName());
            dataMap.put("dict_item_order", tSysDictItem.getDictItemOrder());
            dataMap.put("opt_status", tSysDictItem.getOptStatus());

            // 数据集合封装 bizType 操作类型  operatorCode 操作员编码
            Map<String, Object> pushMap = super.setPushMap(dataMap, bizType, tSysDictItem.getOperatorCode());

            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            // Items share the dictInfo routing key with entries, so the two kinds of notice go out
            // on the same key and differ only in their payload fields and bizType.
            msg.setRoutingKey("dictInfo");
            // 推送消息表插入数据
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            // 推送消息
            super.send(msg, pushMap);
        }
    }

    /**
     * 删除字典项推送
     *
     * @param id           项id
     * @param entryCode    所属字典条目
     * @param bizType      操作类型
     * @param operatorCode 操作员编码
     */
    public void delDictItemSendMsg(String id, String entryCode, String bizType, String operatorCode) {
        /*是否进行微服务推送*/
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
        // 当为 true 时推送微服务消息
        if (flag) {
            TSysSendMsg msg = new TSysSendMsg();
            // 设置推送参数
            Map<String, Object> map = new HashMap<String, Object>();
            // A delete notice carries just the two codes: id under dict_item_code and entryCode
            // under dict_entry_code.
            map.put("dict_item_code", id);
            map.put("dict_entry_code", entryCode);

            // 数据集合封装 bizType 操作类型  operatorCode 操作员编码
            Map<String, Object> pushMap = super.setPushMap(map, bizType, operatorCode);

            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            msg.setRoutingKey("dictInfo");
            // 推送消息表插入数据
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            // 推送消息
            super.send(msg, pushMap);

        }
    }
}
