/*
 * Drives the message jobs through post and checks both the JSON answers and the message tables by
 * SQL. Each test makes its own sender and receiver rows with user(), so counts such as total 1
 * hold only for users made in that test. The first test follows one message through the send, the
 * sender's outbox page, the receiver's inbox page, the unread list and the read update. The second
 * reads the stored msg_id back by SQL and asks the cascade lookup for it. The third checks that a
 * refused send leaves the inbox empty.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * Messages between users: sent from the sender's outbox into the receiver's inbox, counted unread, marked read;
 * a message without title is refused.
 */
class NoticeMessageTest extends ProgramTestBase {

    /**
     * Inserts a user row straight into tsys_user under org '0_000000' and returns its id. The name
     * matters because the outbox page reports receivers by name, as the first test checks with
     * 'Receiver'.
     */
    private String user(String name) {
        String id = unique("mu");
        jdbc.update("insert into tsys_user (user_id, user_name, org_id) values (?, ?, '0_000000')", id, name);
        return id;
    }

    @Test
    void messageSentReachesTheInboxAndIsRead() {
        String sender = user("Sender");
        String receiver = user("Receiver");
        // return_code '0' marks success and '-1' a refusal, the convention every JSON check in
        // this file uses.
        assertEquals("0", JSON.parseObject(post("sendOutboxMsg", map("msgTitle", "Hi", "content", "hello", "receiveUserIds", receiver,
                "msgType", "1", "operatorCode", sender))).getString("return_code"));

        // Page 1 with size 10 covers everything, since the sender is new and has sent exactly one
        // message.
        JSONObject sent = JSON.parseObject(post("getOutboxMsgListByPage", map("operatorCode", sender, "pageNo", 1, "pageSize", 10)));
        assertEquals(1, sent.getIntValue("total"));
        assertEquals("Receiver", sent.getJSONArray("rows").getJSONObject(0).getString("receiveUserNames"));

        JSONObject inbox = JSON.parseObject(post("getInboxMsgListByPage", map("operatorCode", receiver, "pageNo", 1, "pageSize", 10)));
        assertEquals(1, inbox.getIntValue("total"));
        JSONObject msg = inbox.getJSONArray("rows").getJSONObject(0);
        assertEquals("hello", msg.getString("content"));
        assertEquals(sender, msg.getString("sendUserId"));
        // The unread count is 1 before the update and must drop to 0 after it, so the read flag
        // has to be stored for this receiver's message.
        assertEquals(1, JSON.parseObject(post("getInboxNoReadMsgList", map("operatorCode", receiver))).getIntValue("total"));

        // msgIds takes the id read from the inbox row, and isRead is passed as a boolean true
        // rather than a string.
        assertEquals("0", JSON.parseObject(post("updateIsReadSataus", map("msgIds", msg.getString("msgId"), "isRead", true, "operatorCode", receiver)))
                .getString("return_code"));
        assertEquals(0, JSON.parseObject(post("getInboxNoReadMsgList", map("operatorCode", receiver))).getIntValue("total"));
    }

    @Test
    void cascadeLookupAnswersTheSentMessage() {
        String sender = user("Sender");
        post("sendOutboxMsg", map("msgTitle", "Cascade", "content", "c", "receiveUserIds", user("Receiver"), "msgType", "1", "operatorCode", sender));
        // The id is read by SQL because the send answer is checked only for return_code; the query
        // finds one row because the sender is new.
        String msgId = jdbc.queryForObject("select msg_id from tsys_msg_outbox where send_user_id = ?", String.class, sender);
        // This job answers a JSON array rather than a page object, hence parseArray.
        JSONArray list = JSON.parseArray(post("getCascadeOutboxMsgById", map("msgId", msgId, "operatorCode", sender)));
        assertEquals(1, list.size());
        assertEquals("Cascade", list.getJSONObject(0).getString("msgTitle"));
    }

    @Test
    void messageWithoutTitleIsRefused() {
        String sender = user("Sender");
        String receiver = user("Receiver");
        JSONObject rs = JSON.parseObject(post("sendOutboxMsg", map("msgTitle", "", "content", "x", "receiveUserIds", receiver, "msgType", "1",
                "operatorCode", sender)));
        assertEquals("-1", rs.getString("return_code"));
        // The refusal is checked in the table too, so a send that wrote inbox rows before
        // answering '-1' would still fail the test.
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_msg_inbox where receive_user_id = ?", Integer.class, receiver));
    }
}
