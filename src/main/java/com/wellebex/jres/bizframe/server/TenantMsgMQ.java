/*
 * Records and dispatches change messages for TSysTenant records, using the "tenantInfo" routing
 * key. Each method does nothing unless the isSendMsg parameter is true. Otherwise it builds a key
 * map, wraps it with the inherited setPushMap, inserts the TSysSendMsg row as unhandled, and only
 * then calls send. Saves and updates share one method that carries the tenant fields, and a batch
 * delete sends a single message for the whole batch.
 */
package com.wellebex.jres.bizframe.server;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jrescloud.common.util.UUID;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TenantMsgMQ extends BizframeMQ {
    @Autowired
    private TSysSendMsgMapper tSysSendMsgMapper;


    /**
     * 功能说明:保存或更新租户消息
     */
    public void saveTenantSendMsg(TSysTenant tSysTenant, String bizType) {
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
        if (flag) {
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> dataMap = new HashMap<>();
            // The tenant_id key holds the tenant code, not a separate numeric id.
            dataMap.put("tenant_id", tSysTenant.getTenantCode());
            dataMap.put("tenant_name", tSysTenant.getTenantName());
            dataMap.put("kind_code", tSysTenant.getKindCode());
            dataMap.put("kind_name", tSysTenant.getKindName());
            dataMap.put("parent_id", tSysTenant.getParentId());
            dataMap.put("is_local_lang", tSysTenant.getIsLocalLang());
            Map<String, Object> pushMap = setPushMap(dataMap, bizType, tSysTenant.getOperatorCode());
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            msg.setRoutingKey("tenantInfo");
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            send(msg, pushMap);
        }
    }

    /**
     * 功能说明:批量删除租户
     */
    public void deleteTenantSendMsg(String ids, String bizType, String operatorCode) {
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg", false);
        if (flag) {
            TSysSendMsg msg = new TSysSendMsg();
            Map<String, Object> map = new HashMap<>();
            // The ids string is passed through unsplit, so a whole batch delete yields exactly one
            // row and one send, unlike the per-id loop used for spaces.
            map.put("ids", ids);
            Map<String, Object> pushMap = setPushMap(map, bizType, operatorCode);
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            msg.setRoutingKey("tenantInfo");
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            send(msg, pushMap);
        }
    }
}
