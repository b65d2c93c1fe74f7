/*
 * Records and dispatches change messages for TSysTrans and TSysSubTrans records. Every public send
 * method reads the isSendMsg system parameter and does nothing unless it is true. Otherwise it
 * reduces the record, or just its codes for deletes, to a snake_case key map and wraps that map
 * with the business type and operator code through the inherited setPushMap. It then inserts a
 * TSysSendMsg row and passes that row and the map to the inherited send. Every row gets a fresh
 * UUID, the current time, the map as JSON, the unhandled status and the routing key
 * "resourceInfo".
 */
package com.wellebex.jres.bizframe.server;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.TSysTransBean;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jrescloud.common.util.UUID;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ResourceMsgMQ extends BizframeMQ {
    /**
     * Writes each outgoing message row, always before send is called for it.
     */
    @Autowired
    private TSysSendMsgMapper tSysSendMsgMapper;

    /**
     * @Description: 功能事务消息发送
     */
    public void saveTransSendMsg(TSysTransBean tSysTransBean, String bizType) {
        // Read on every call with false as the fallback, so the method writes and sends nothing
        // unless the parameter is switched on.
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
        if (flag) {
            TSysSendMsg msg = new TSysSendMsg();
            // The bean goes to setDataMap(TSysTrans), so TSysTransBean must be a TSysTrans type
            // for this overload to be chosen.
            Map<String, Object> dataMap = setDataMap(tSysTransBean);
            Map<String, Object> pushMap = setPushMap(dataMap, bizType, tSysTransBean.getOperatorCode());
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            // Every message starts as unhandled; the insert below comes before send, so the row
            // exists before any delivery is attempted.
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            msg.setRoutingKey("resourceInfo");
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            send(msg, pushMap);
        }
    }

    /**
     * Same steps as the save method, except that the payload may also carry the record's previous
     * values.
     */
    public void updateTransSendMsg(TSysTransBean tSysTransBean, TSysTrans oldTrans, String bizType) {
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
        if (flag) {
            Map<String, Object> newDataMap = setDataMap(tSysTransBean);
            Map<String, Object> pushMap = null;
            // Checked only after isSendMsg is true; it decides whether oldTrans is turned into a
            // map at all, so oldTrans is read only when comparison is enabled.
            boolean isMsgCompare = SysParameterUtil.getBoolProperty("isMsgCompare", false);
            if (isMsgCompare) {
                // The four-argument setPushMap gets the new and the old field maps built from the
                // same five keys, so entries line up key by key.
                pushMap = setPushMap(newDataMap, setDataMap(oldTrans), bizType, tSysTransBean.getOperatorCode());
            } else {
                pushMap = setPushMap(newDataMap, bizType, tSysTransBean.getOperatorCode());
            }
            TSysSendMsg msg = new TSysSendMsg();
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            msg.setRoutingKey("resourceInfo");
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            send(msg, pushMap);
        }
    }

    /**
     * A delete message carries only trans_code, because the record's other fields are not passed
     * in.
     */
    public void delTransSendMsg(String transCode, String bizType, String operatorCode) {
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
        if (flag) {
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("trans_code", transCode);
            Map<String, Object> pushMap = setPushMap(dataMap, bizType, operatorCode);

            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            msg.setRoutingKey("resourceInfo");
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            send(msg, pushMap);
        }
    }

    /**
     * Writes one row and sends one message per list element, each with its own UUID, so an empty
     * list writes and sends nothing.
     */
    public void delTransSendMsg(List<TSysTrans> transList, String bizType, String operatorCode) {
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
        if (flag) {
            for (int i = 0; i < transList.size(); i++) {
                TSysTrans trans = transList.get(i);
                TSysSendMsg msg = new TSysSendMsg();
                Map<String, Object> dataMap = new HashMap<String, Object>();
                dataMap.put("trans_code", trans.getTransCode());
                Map<String, Object> pushMap = setPushMap(dataMap, bizType, operatorCode);

                msg.setId(UUID.randomUUID().toString());
                msg.setPushDate(new Date());
                msg.setPushData(JSON.toJSONString(pushMap));
                msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
                msg.setRoutingKey("resourceInfo");
                tSysSendMsgMapper.insertTSysSendMsg(msg);
                send(msg, pushMap);
            }
        }
    }

    /**
     * @Description: 子功能事务消息发送
     */
    public void saveSubTransSendMsg(TSysSubTrans tSysSubTrans, String bizType) {
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
        if (flag) {
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> dataMap = setDataMap(tSysSubTrans);
            Map<String, Object> pushMap = setPushMap(dataMap, bizType, tSysSubTrans.getOperatorCode());
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            msg.setRoutingKey("resourceInfo");
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            send(msg, pushMap);
        }
    }

    /**
     * @Description: 子功能事务消息发送
     */
    public void updateSubTransSendMsg(TSysSubTrans tSysSubTrans, TSysSubTrans oldSubTrans, String bizType) {
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
        if (flag) {
            Map<String, Object> newDataMap = setDataMap(tSysSubTrans);
            Map<String, Object> pushMap = null;
            boolean isMsgCompare = SysParameterUtil.getBoolProperty("isMsgCompare", false);
            if (isMsgCompare) {
                pushMap = setPushMap(newDataMap, setDataMap(oldSubTrans), bizType, tSysSubTrans.getOperatorCode());
            } else {
                pushMap = setPushMap(newDataMap, bizType, tSysSubTrans.getOperatorCode());
            }
            TSysSendMsg msg = new TSysSendMsg();
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            msg.setRoutingKey("resourceInfo");
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            send(msg, pushMap);
        }
    }

    /**
     * Both codes are included, so the receiver gets the sub-function code together with the
     * function it belongs to.
     */
    public void delSubTransSendMsg(String transCode, String subTransCode, String bizType, String operatorCode) {
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
        if (flag) {
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("sub_trans_code", subTransCode);
            dataMap.put("trans_code", transCode);
            Map<String, Object> pushMap = setPushMap(dataMap, bizType, operatorCode);
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            msg.setRoutingKey("resourceInfo");
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            send(msg, pushMap);
        }
    }

    /**
     * Builds the five keys shared by save, update and old-value comparison; a field that is null
     * is stored as a null value, not left out.
     */
    public Map<String, Object> setDataMap(TSysTrans tSysTransBean) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("trans_code", tSysTransBean.getTransCode());
        dataMap.put("trans_name", tSysTransBean.getTransName());
        dataMap.put("parent_code", tSysTransBean.getParentCode());
        dataMap.put("model_code", tSysTransBean.getModelCode());
        dataMap.put("remark", tSysTransBean.getRemark());
        return dataMap;
    }

    /**
     * Builds the six keys used for sub-function messages, including trans_code, which links the
     * sub-function to its function.
     */
    public Map<String, Object> setDataMap(TSysSubTrans tSysSubTrans) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("sub_trans_code", tSysSubTrans.getSubTransCode());
        dataMap.put("sub_trans_name", tSysSubTrans.getSubTransName());
        dataMap.put("trans_code", tSysSubTrans.getTransCode());
        // The key here is rel_service even though the getter is getRelServ.
        dataMap.put("rel_service", tSysSubTrans.getRelServ());
        dataMap.put("rel_url", tSysSubTrans.getRelUrl());
        dataMap.put("kind_code", tSysSubTrans.getKindCode());
        return dataMap;
    }

}
