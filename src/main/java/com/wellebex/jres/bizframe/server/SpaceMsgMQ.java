/*
 * Records and dispatches change messages for TSysSpace records, with the same flow as the other
 * message classes. The flow only runs when the isSendMsg parameter is true: build a key map, wrap
 * it with setPushMap, insert a TSysSendMsg row with the "spaceInfo" routing key and unhandled
 * status, then call send. A save carries the full space fields, while a batch delete sends one
 * id-only message per id.
 */
package com.wellebex.jres.bizframe.server;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.domain.TSysSpace;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jrescloud.common.util.UUID;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SpaceMsgMQ extends BizframeMQ {
    @Autowired
    private TSysSendMsgMapper tSysSendMsgMapper;


    /**
     * @return void
     * @Description: 空间消息发送
     */
    public void saveSpaceSendMsg(TSysSpace tSysSpace, String bizType) {
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
        if (flag) {
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("id", tSysSpace.getId());
            dataMap.put("name", tSysSpace.getName());
            dataMap.put("parent_id", tSysSpace.getParentId());
            dataMap.put("state", tSysSpace.getState());
            // Defaults to an empty string, so a space with no creation time still has a
            // create_time key, holding "".
            String createTime = "";
            if (null != tSysSpace.getCreatetime()) {
                // Formats to eight digits, year then month then day, with no time part. A new
                // formatter is made on each call because SimpleDateFormat is not thread-safe and
                // this bean is a shared Spring singleton.
                SimpleDateFormat sim = new SimpleDateFormat("yyyyMMdd");
                createTime = sim.format(tSysSpace.getCreatetime());
            }
            dataMap.put("create_time", createTime);
            dataMap.put("description", tSysSpace.getDescription());
            dataMap.put("tenant_id", tSysSpace.getTenantId());
            dataMap.put("kind_code", tSysSpace.getKindCode());
            // The operator code comes from the space object itself rather than from a separate
            // parameter, unlike the delete method.
            Map<String, Object> pushMap = setPushMap(dataMap, bizType, tSysSpace.getOperatorCode());
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            msg.setRoutingKey("spaceInfo");
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            send(msg, pushMap);
        }
    }

    /**
     * @return void
     * @Description: 批量删除空间
     */
    public void delSpaceSendMsg(String[] spaceIds, String bizType, String operatorCode) {
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
        if (flag) {
            // Each id gets its own row, UUID and send call, so a delete of three ids stores and
            // sends three messages, and an empty array stores and sends none.
            for (int i = 0; i < spaceIds.length; i++) {
                TSysSendMsg msg = new TSysSendMsg();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("id", spaceIds[i]);
                Map<String, Object> pushMap = setPushMap(map, bizType, operatorCode);
                msg.setId(UUID.randomUUID().toString());
                msg.setPushDate(new Date());
                msg.setPushData(JSON.toJSONString(pushMap));
                msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
                msg.setRoutingKey("spaceInfo");
                tSysSendMsgMapper.insertTSysSendMsg(msg);
                send(msg, pushMap);
            }
        }
    }


}
