/*
 * Stores and sends one message for a saved HS function record when the isSendMsg parameter is on.
 * It uses the inherited setPushMap and send under the "hsFunctionInfo" routing key, with no
 * approval path.
 */
package com.wellebex.jres.bizframe.server;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysHsFunction;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jrescloud.common.util.UUID;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HSFunctionMQ extends BizframeMQ{
    /**
     * Inserts the message row before it is sent.
     */
    @Autowired
    private TSysSendMsgMapper tSysSendMsgMapper;

    /**
     * Returns nothing; with isSendMsg at its default of false, the call has no effect.
     */
    public void saveHsFunctionSendMsg(TSysHsFunction tSysHsFunction, String bizType){

        //判断是否需要发送
        boolean flag = SysParameterUtil.getBoolProperty("isSendMsg",false);
        if(flag) {
            TSysSendMsg msg = new TSysSendMsg();
            // Eleven columns are copied from the getters, and null values are kept as entries.
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("function_str", tSysHsFunction.getFunctionStr());
            dataMap.put("function_name", tSysHsFunction.getFunctionName());
            dataMap.put("password_type", tSysHsFunction.getPasswordType());
            dataMap.put("access_level", tSysHsFunction.getAccessLevel());
            dataMap.put("func_busi_type", tSysHsFunction.getFuncBusiType());
            dataMap.put("func_busi_prop", tSysHsFunction.getFuncBusiProp());
            dataMap.put("func_flag_str", tSysHsFunction.getFuncFlagStr());
            dataMap.put("reststart_time", tSysHsFunction.getReststartTime());
            dataMap.put("restend_time", tSysHsFunction.getRestendTime());
            dataMap.put("en_sys_status", tSysHsFunction.getEnSysStatus());
            dataMap.put("right_type", tSysHsFunction.getRightType());
            //设置推送内容
            Map<String, Object> pushMap = setPushMap(dataMap, bizType, tSysHsFunction.getOperatorCode());
            //持久化
            msg.setId(UUID.randomUUID().toString());
            msg.setPushDate(new Date());
            msg.setPushData(JSON.toJSONString(pushMap));
            msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());

            // The routing key is set before the insert, so the stored row carries it.
            msg.setRoutingKey("hsFunctionInfo");
            tSysSendMsgMapper.insertTSysSendMsg(msg);
            //发送消息
            send(msg, pushMap);

        }

    }
}
