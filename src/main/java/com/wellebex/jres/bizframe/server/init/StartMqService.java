/*
 * On every Spring ContextRefreshedEvent, checks two system parameters and, only when both match,
 * builds a push map from the MsgApprovalBizTypeEnum list. It stores that map as JSON in a new
 * TSysSendMsg row with the unhandled status, then passes the row and map to BizframeMQ.send. A
 * context that refreshes more than once repeats this, writing a new row with a fresh id each time.
 */
package com.wellebex.jres.bizframe.server.init;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.common.util.MsgApprovalBizTypeEnum;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jres.bizframe.server.BizframeMQ;
import com.wellebex.jres.bizframe.server.MsgEnum;
import com.wellebex.jrescloud.common.util.UUID;

import java.util.Date;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.stereotype.Service;

@Service
public class StartMqService implements ApplicationListener<ContextRefreshedEvent> {

    @Autowired
    private BizframeMQ bizframeMQ;

    @Autowired
    private TSysSendMsgMapper tSysSendMsgMapper;

    @Override
    public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent) {
        sendMsgType();
    }

    private void sendMsgType() {
        // A missing isSendMsg parameter defaults to false, which skips the whole send.
        boolean isSendMsg = SysParameterUtil.getBoolProperty("isSendMsg", false);
        // Calling equals on the literal avoids a null check; the "" default never matches, and the
        // comparison is case-sensitive.
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        if (isSendMsg && isUF3) {
            TSysSendMsg tSysSendMsg = new TSysSendMsg();
            // The same map object is both serialised into pushData and passed to send, so the
            // stored JSON matches what send receives.
            Map<String, Object> msgType = bizframeMQ.setPushMap(MsgApprovalBizTypeEnum.toList(), "0000", null);
            tSysSendMsg.setId(UUID.randomUUID().toString());
            tSysSendMsg.setPushDate(new Date());
            tSysSendMsg.setPushData(JSON.toJSONString(msgType));
            tSysSendMsg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
            tSysSendMsg.setRoutingKey("bizframeCommonInfo");
            // The row is written first, already marked unhandled, and only then handed to send.
            tSysSendMsgMapper.insertTSysSendMsg(tSysSendMsg);
            bizframeMQ.send(tSysSendMsg, msgType);
        }
    }
}
