/*
 * Builds change notices for dictionary tree nodes and sends them through the inherited BizframeMQ
 * methods, using the same steps as the dictionary entry notices but the routing key dictTreeInfo.
 * Both methods do nothing unless the isSendMsg system parameter is true; it defaults to false.
 * Each method wraps a field map with setPushMap using the operation type and operator, then
 * serializes it with fastjson. It next inserts a TSysSendMsg row with a random id, the current
 * time and unhandled status, and only after that calls send.
 */
package com.wellebex.jres.bizframe.server;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysDictTree;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jrescloud.common.util.UUID;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 字典树MQ推送
 */
@Component
public class DictTreeMsgMQ extends BizframeMQ {

    /**
     * Mapper that stores each tree notice row before it is sent.
     */
    @Autowired
    private TSysSendMsgMapper tSysSendMsgMapper;

    /**
     * 字典树推送
     *
     * @param tSysDictTree
     * @param bizType      操作类型
     */
    public void saveDictTreeSendMsg(TSysDictTree tSysDictTree, String bizType) {
        /*是否进行微服务推送*/
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
        // 当为 true 时推送微服务消息
        if (flag) {

            TSysSendMsg msg = new TSysSendMsg();

            // 设置推送参数
            Map<String, Object> dataMap = new HashMap<>();
            // The save notice carries a full node snapshot: its place in the tree (parent code,
            // level, leaf flag, order number) as well as its name, use flag, remark and tenant.
            dataMap.put("dict_entry_code", tSysDictTree.getDictEntryCode());
            dataMap.put("parent_code", tSysDictTree.getParentCode());
            dataMap.put("dict_item_code", tSysDictTree.getDictItemCode());
            dataMap.put("dict_item_name", tSysDictTree.getDictItemName());
            dataMap.put("node_level", tSysDictTree.getNodeLevel());
            dataMap.put("isleaf", tSysDictTree.getIsleaf());
            dataMap.put("isuse", tSysDictTree.getIsuse());
            dataMap.put("order_no", tSysDictTree.getOrderNo());
            dataMap.put("remark", tSysDictTree.getRemark());
            dataMap.put("tenant_id", tSysDictTree.getTenantId());

            // 数据集合封装 bizType 操作类型  operatorCode 操作员编码
            Map<String, Object> pushMap = super.setPushMap(dataMap, bizType, tSysDictTree.getOperatorCode());

            // Every call creates a new row with a fresh id, so pushing the same node twice records
            // two messages.
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            // Tree notices use their own routing key, separate from the dictInfo key that
            // DictMsgMQ uses for entries and items.
            msg.setRoutingKey("dictTreeInfo");
            // 推送消息表插入数据
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            // 推送消息
            super.send(msg, pushMap);

        }
    }

    /**
     * 删除字典树节点推送
     *
     * @param tenantId      租户id
     * @param dictEntryCode 所属字典条目
     * @param dictItemCode  项id
     * @param bizType       操作类型
     * @param operatorCode  操作员编码
     */
    public void delDictTreeSendMsg(String tenantId, String dictEntryCode, String dictItemCode, String bizType,
            String operatorCode) {
        /*是否进行微服务推送*/
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
        // 当为 true 时推送微服务消息
        if (flag) {
            TSysSendMsg msg = new TSysSendMsg();
            // 设置推送参数
            Map<String, Object> map = new HashMap<String, Object>();
            // A delete notice carries only the three keys that locate the node: entry code, item
            // code and tenant id; the other node fields are not sent.
            map.put("dict_entry_code", dictEntryCode);
            map.put("dict_item_code", dictItemCode);
            map.put("tenant_id", tenantId);

            // 数据集合封装 bizType 操作类型  operatorCode 操作员编码
            Map<String, Object> pushMap = super.setPushMap(map, bizType, operatorCode);

            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            // The row is stored as unhandled before send is called, matching the save path.
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            msg.setRoutingKey("dictTreeInfo");
            // 推送消息表插入数据
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            // 推送消息
            super.send(msg, pushMap);

        }
    }

}
