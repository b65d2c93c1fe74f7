/*
 * Checks BizframeMQ from two sides: jobs called through post with isSendMsg on, and direct calls
 * to its send, pushAndReceive and setPushMap. Each case is judged by the tsys_send_msg row it
 * leaves behind. records() finds rows by routing key and by a text inside push_data, a JSON object
 * whose result field is itself a JSON string, hence the nested parsing. Parameters are turned on
 * with setParam and turned off through dropParam in finally, so a failed assertion does not leave
 * sending on for later tests. stored() makes a bare unhandled record for the direct calls.
 */
package com.wellebex.jres.bizframe.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.event.ContextRefreshedEvent;

import com.alibaba.fastjson.JSON;
import com.wellebex.bizframe.cloud.ProgramTestBase;
import com.wellebex.jres.bizframe.domain.TSysSendMsg;
import com.wellebex.jres.bizframe.mapper.TSysSendMsgMapper;
import com.wellebex.jres.bizframe.server.init.StartMqService;
import com.wellebex.jrescloud.mq.exception.BaseMqException;
import com.wellebex.jrescloud.mq.message.DefaultMessage;
import com.wellebex.jrescloud.mq.util.MessageUtil;

/**
 * The MQ senders of bizframe.server: every change publishes on bizframeOutPut through BizframeMQ and keeps a
 * tsys_send_msg record; nothing in this program binds bizframeOutPut, but a broker takes what is
 * published for the other systems, so the send succeeds and marks the record handled ("1"); only a
 * publish that waits for a reply fails where nobody here answers.
 */
class BizframeMqTest extends ProgramTestBase {

    @Autowired
    private BizframeMQ bizframeMQ;

    @Autowired
    private TSysSendMsgMapper sendMsgMapper;

    @Autowired
    private StartMqService startMqService;

    @Autowired
    private ApplicationContext context;

    /**
     * Switches the parameter off again and removes it. The cache keeps a removed code's last value
     * (the local cache reads no whole map), so it is set to "false" first.
     */
    private void dropParam(String code) {
        setParam(code, "false");
        Map<String, Object> p = new HashMap<>();
        p.put("id", code);
        p.put("operatorCode", "admin");
        post("deleteParamterById", p);
    }

    /** An organisation for the users the tests save. */
    private String org() {
        // System.nanoTime keeps the org id apart from earlier ones. The path lists bizroot and the
        // org itself between '#' signs.
        String orgId = "OMQ" + System.nanoTime();
        insertOrg(orgId, "mq org", "#bizroot#" + orgId + "#");
        return orgId;
    }

    private List<Map<String, Object>> records(String routingKey, String text) {
        // The LIKE pattern wraps the text in %, so it matches anywhere in push_data. Tests pass a
        // user id, a name, or a quoted biz_type pair to pick out their own rows.
        return jdbc.queryForList("select * from tsys_send_msg where routing_key = ? and push_data like ?",
                routingKey, "%" + text + "%");
    }

    private TSysSendMsg stored(String routingKey) {
        TSysSendMsg msg = new TSysSendMsg();
        // A random UUID id lets the test read this exact row back after the call.
        msg.setId(UUID.randomUUID().toString());
        msg.setRoutingKey(routingKey);
        msg.setPushDate(new Date());
        msg.setPushData("{}");
        // The record starts as UN_HANDLE, so a later HANDLE status can only come from the call
        // under test.
        msg.setPushStatus(MsgEnum.UN_HANDLE.getCode());
        sendMsgMapper.insertTSysSendMsg(msg);
        return msg;
    }

    @Test
    void savingAUserPublishesItsMessageAndStoresTheSendRecord() {
        String userId = "mq" + System.nanoTime();
        // The save publishes only while isSendMsg is on. The parameter is dropped in finally even
        // when the save fails.
        setParam("isSendMsg", "true");
        try {
            Map<String, Object> user = new HashMap<>();
            user.put("userId", userId);
            user.put("userName", "mq user");
            user.put("orgId", org());
            user.put("userType", "0");
            user.put("userStatus", "0");
            user.put("operatorCode", "admin");
            assertEquals("0", JSON.parseObject(post("saveUser", user)).getString("return_code"));
        } finally {
            dropParam("isSendMsg");
        }
        // This query runs after the finally, when the parameter is already off; the row was
        // written during the save.
        List<Map<String, Object>> rows = records("userInfo", userId);
        assertEquals(1, rows.size());
        // push_data is a JSON object whose result field holds the user as a further JSON string
        // with column-style names such as user_name.
        Map<String, Object> pushed = JSON.parseObject((String) rows.get(0).get("push_data"));
        assertEquals("1001", pushed.get("biz_type"));
        assertEquals("mq user", JSON.parseObject((String) pushed.get("result")).getString("user_name"));
        // no binding takes bizframeOutPut here, yet the message is published for the other systems
        assertEquals(MsgEnum.HANDLE.getCode(), rows.get(0).get("push_status"));
        // The record keeps push_status and return_code in separate columns, so both are checked.
        assertEquals(MsgEnum.SUCCESS.getCode(), rows.get(0).get("return_code"));
    }

    @Test
    void lockingUsersStoresAStatusMessageNamingEachUser() {
        String first = insertUser("ml");
        String second = insertUser("ml");
        setParam("isSendMsg", "true");
        try {
            Map<String, Object> p = new HashMap<>();
            // Both ids go in one comma-separated userIds value, yet the loop below expects one
            // record per user, not one for the whole batch.
            p.put("userIds", first + "," + second);
            p.put("operatorCode", "admin");
            assertEquals("0", JSON.parseObject(post("batchLockUserByIds", p)).getString("return_code"));
        } finally {
            dropParam("isSendMsg");
        }
        for (String userId : new String[] { first, second }) {
            List<Map<String, Object>> rows = records("userInfo", userId);
            assertEquals(1, rows.size());
            Map<String, Object> pushed = JSON.parseObject((String) rows.get(0).get("push_data"));
            // The lock carries biz type 1003, unlike the 1001 of the save test, and each record's
            // result names its own user_id.
            assertEquals("1003", pushed.get("biz_type"));
            assertEquals(userId, JSON.parseObject((String) pushed.get("result")).getString("user_id"));
        }
    }

    @Test
    void aComparedUserUpdateCarriesTheStoredExtField4AsOld() {
        String userId = insertUser("mx");
        // ext_field_4 is set by SQL only and the update request does not carry it, so the 'old'
        // part of the message can only take it from the stored row.
        jdbc.update("update tsys_user set ext_field_4 = 'stored4' where user_id = ?", userId);
        setParam("isSendMsg", "true");
        // isMsgCompare turns on the compared message that carries an 'old' object. Both parameters
        // are dropped in finally, in reverse order.
        setParam("isMsgCompare", "true");
        try {
            Map<String, Object> user = new HashMap<>();
            user.put("userId", userId);
            user.put("orgId", "0_000000");
            user.put("userName", "renamed " + userId);
            user.put("userType", "0");
            user.put("userStatus", "0");
            user.put("operatorCode", "admin");
            assertEquals("0", JSON.parseObject(post("updateUser", user)).getString("return_code"));
        } finally {
            dropParam("isMsgCompare");
            dropParam("isSendMsg");
        }
        // The new name is unique to this test, so searching push_data for it finds only the
        // update's record.
        List<Map<String, Object>> rows = records("userInfo", "renamed " + userId);
        assertEquals(1, rows.size());
        Map<String, Object> pushed = JSON.parseObject((String) rows.get(0).get("push_data"));
        assertEquals("stored4", JSON.parseObject((String) pushed.get("result")).getJSONObject("old").getString("ext_field_4"));
    }

    @Test
    void positionsAssignedForApprovalAreEachTranslated() {
        String operator = insertUser("mo");
        String target = insertUser("mt");
        // Two positions whose codes are the target id plus A and plus B, both under org 0_000000.
        for (String pos : new String[] { target + "A", target + "B" }) {
            Map<String, Object> p = new HashMap<>();
            p.put("positionCode", pos);
            p.put("positionName", "pos " + pos);
            p.put("orgId", "0_000000");
            p.put("operatorCode", "admin");
            assertEquals("0", JSON.parseObject(post("savePosition", p)).getString("return_code"));
        }
        Map<String, Object> on = new HashMap<>();
        // user_12 is switched on here and switched off again in finally, with isEnable going from
        // '1' to '0'.
        on.put("id", "user_12");
        on.put("isEnable", "1");
        on.put("operatorCode", "admin");
        post("activeOrdisabledApprovalManager", on);
        // With data approval, translation and sending on, the bind is expected to publish on
        // userInfoApproval, which is the routing key the query below reads.
        setParam("isDataApproval", "true");
        setParam("isTranslationApprovalData", "true");
        setParam("isSendMsg", "true");
        try {
            Map<String, Object> p = new HashMap<>();
            p.put("userId", target);
            p.put("posIds", target + "A," + target + "B");
            // The acting operator is a different user from the target.
            p.put("operatorCode", operator);
            assertEquals("0", JSON.parseObject(post("bindPosUser", p)).getString("return_code"));
        } finally {
            dropParam("isSendMsg");
            dropParam("isTranslationApprovalData");
            dropParam("isDataApproval");
            on.put("isEnable", "0");
            post("activeOrdisabledApprovalManager", on);
        }
        List<Map<String, Object>> rows = records("userInfoApproval", target);
        assertEquals(1, rows.size());
        Map<String, Object> pushed = JSON.parseObject((String) rows.get(0).get("push_data"));
        // result_data is a JSON array string with one translated entry per bound position, so two
        // positions give size 2.
        assertEquals(2, JSON.parseArray((String) pushed.get("result_data")).size());
    }

    @Test
    void aPublishNothingTakesIsAcceptedButAReplyNobodyGivesFails() {
        String name = "nobody" + System.nanoTime();
        DefaultMessage message = new DefaultMessage();
        message.setTopic(name);
        // A plain publish to a topic nobody takes returns without error. The publish-and-receive
        // after it waits 1 second for a reply and throws BaseMqException.
        MessageUtil.publish(name, message);
        assertThrows(BaseMqException.class, () -> MessageUtil.publishAndReceive(name, message, 1, TimeUnit.SECONDS));

        // the bank user sync sends on userInfo and answers the send's result
        int before = records("userInfo", "\"biz_type\":\"1016\"").size();
        setParam("isSendMsg", "true");
        try {
            // The job is addressed by code 120208 and is sent only operatorCode; its return_code
            // must be '0'.
            assertEquals("0", JSON.parseObject(post("120208", Collections.singletonMap("operatorCode", "admin")))
                    .getString("return_code"));
        } finally {
            dropParam("isSendMsg");
        }
        List<Map<String, Object>> rows = records("userInfo", "\"biz_type\":\"1016\"");
        // Records with biz_type 1016 were counted before the call, so exactly one new record is
        // expected from it.
        assertEquals(before + 1, rows.size());
        // Every 1016 record, older ones included, must have both push_status and return_code '1'.
        assertTrue(rows.stream().allMatch(r -> "1".equals(r.get("push_status")) && "1".equals(r.get("return_code"))));
    }

    @Test
    void aSynchronousPushWithoutAReplyStoresAFailedRecord() {
        TSysSendMsg msg = stored("orgInfo");
        String name = "nobody" + System.nanoTime();
        // With a topic nobody answers, pushAndReceive returns a result coded '9'. The stored
        // record then gets the ERROR return code and the fixed return_msg checked below.
        assertEquals("9", bizframeMQ.pushAndReceive(name, new HashMap<String, Object>(), name, msg, "admin").getCode());
        Map<String, Object> row = jdbc.queryForMap("select * from tsys_send_msg where id = ?", msg.getId());
        assertEquals(MsgEnum.ERROR.getCode(), row.get("return_code"));
        assertEquals("失败", row.get("return_msg"));
    }

    @Test
    void aSendThatABindingTakesMarksTheRecordHandled() throws InterruptedException {
        // licenceInput is bound by the client's PermitListener; called from outside, send runs on the task executor
        TSysSendMsg msg = stored("licenceInput");
        // setPushMap fills the map with the base fields for biz type 1001 and operator admin and
        // returns it. approval_id is added to check that it reaches the record.
        Map<String, Object> pushMap = bizframeMQ.setPushMap(new HashMap<String, Object>(), "1001", "admin");
        pushMap.put("approval_id", "ap" + System.nanoTime());
        bizframeMQ.send(msg, pushMap);
        Map<String, Object> row = null;
        // send completes on another thread, so the row is polled up to 100 times at 50 ms, about 5
        // seconds, until push_status turns HANDLE. If it never does, the assertions after the loop
        // report the last row read.
        for (int i = 0; i < 100; i++) {
            row = jdbc.queryForMap("select * from tsys_send_msg where id = ?", msg.getId());
            if (MsgEnum.HANDLE.getCode().equals(row.get("push_status"))) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals(MsgEnum.HANDLE.getCode(), row.get("push_status"));
        assertEquals(MsgEnum.SUCCESS.getCode(), row.get("return_code"));
        assertEquals("成功", row.get("return_msg"));
        // The approval_id from the push map must be copied into the record's own approval_id
        // column.
        assertEquals(pushMap.get("approval_id"), row.get("approval_id"));
    }

    @Test
    void atStartTheTypeListIsSentOnlyWhenSendingAndUf3AreSet() {
        // Records already on bizframeCommonInfo with 0000 in their data are counted first, so the
        // test holds on a database shared with other runs.
        int before = records("bizframeCommonInfo", "0000").size();
        setParam("isSendMsg", "true");
        try {
            // The start handler is fired by hand with a refresh event of the running context. With
            // isSendMsg on but systemName not UF3, it must add no record.
            startMqService.onApplicationEvent(new ContextRefreshedEvent(context));
            assertEquals(before, records("bizframeCommonInfo", "0000").size());
            setParam("systemName", "UF3");
            try {
                // The second run has UF3 set, so this one must add exactly one record.
                startMqService.onApplicationEvent(new ContextRefreshedEvent(context));
            } finally {
                dropParam("systemName");
            }
        } finally {
            dropParam("isSendMsg");
        }
        List<Map<String, Object>> rows = records("bizframeCommonInfo", "0000");
        assertEquals(before + 1, rows.size());
        // Every matching record, earlier ones included, must be marked handled.
        assertTrue(rows.stream().allMatch(r -> "1".equals(r.get("push_status"))));
    }
}
