/*
 * Integration tests for handovers, built on the login test base and using DictEntryTest.map for
 * request bodies. Roles and positions are inserted straight into the tables for the giver, and a
 * handover is saved and confirmed through the service. The tables then show which user holds them.
 * One test confirms with data approval on and the handover approval entry enabled, then approves.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.login.LoginSupport;

/**
 * Handover of a user's job to another: created unconfirmed, found by the query, and on confirmation the roles and
 * positions of the one handing over pass to the receiver; a confirmation waiting for approval passes them only once approved.
 */
class HandoverTest extends LoginSupport {

    @Test
    void confirmedHandoverPassesRolesAndPositionsToTheReceiver() {
        String giver = insertUser("hg");
        String receiver = insertUser("hr");
        String role = unique("hrole");
        String pos = unique("hpos");
        jdbc.update("insert into tsys_role(role_code, role_name, kind_code) values(?, ?, 'BIZ')", role, role);
        jdbc.update("insert into tsys_role_user(user_code, role_code, right_flag, status) values(?, ?, '1', '1')", giver, role);
        jdbc.update("insert into tsys_pos_user(position_code, user_id) values(?, ?)", pos, giver);

        // The date strings are sent with dashes, and the row read below stores the begin date as
        // an eight-digit number without them.
        JSONObject saved = JSON.parseObject(post("saveHandover", DictEntryTest.map("userId", giver, "handoverUserId", receiver,
                "beginDateTime", "2026-01-01", "endDateTime", "2099-12-31", "operatorCode", OPERATOR)));
        assertEquals("0", saved.getString("return_code"), saved.toJSONString());
        Map<String, Object> row = jdbc.queryForMap("select handover_id, handover_user_id, begin_date, end_date, confirm_date, handover_state"
                + " from tsys_handover where user_id = ?", giver);
        assertEquals(receiver, row.get("handover_user_id"));
        assertEquals(20260101, row.get("begin_date"));
        // A confirm_date of 0 means the handover is not yet confirmed.
        assertEquals(0, row.get("confirm_date"));
        // The id is turned into text because the later calls send it as a string value.
        String id = String.valueOf(row.get("handover_id"));

        JSONObject page = JSON.parseObject(post("getHandoverListByPage", DictEntryTest.map("userId", giver, "pageNo", 1, "pageSize", 10)));
        assertEquals(1, page.getIntValue("total"));
        assertEquals(receiver, page.getJSONArray("rows").getJSONObject(0).getString("handoverUserName"));
        assertEquals(giver, JSON.parseObject(post("getHandoverById", DictEntryTest.map("id", id))).getString("userId"));

        // The handover id is sent under the key userIds, which this call reads as handover ids.
        assertEquals("0", JSON.parseObject(post("batchActiveHandoverByIds", DictEntryTest.map("userIds", id, "operatorCode", OPERATOR))).getString("return_code"));
        assertEquals(1, jdbc.queryForObject("select handover_state from tsys_handover where handover_id = ?", Integer.class, id));
        // queryForObject fails unless exactly one row matches, so these checks also show the
        // giver's rows were moved, not copied.
        assertEquals(receiver, jdbc.queryForObject("select user_code from tsys_role_user where role_code = ?", String.class, role));
        assertEquals(receiver, jdbc.queryForObject("select user_id from tsys_pos_user where position_code = ?", String.class, pos));
    }

    @Test
    void confirmWaitingForApprovalMovesRolesOnlyWhenApproved() {
        String giver = insertUser("hg");
        String receiver = insertUser("hr");
        String role = unique("hrole");
        jdbc.update("insert into tsys_role(role_code, role_name, kind_code) values(?, ?, 'BIZ')", role, role);
        jdbc.update("insert into tsys_role_user(user_code, role_code, right_flag, status) values(?, ?, '1', '1')", giver, role);
        assertEquals("0", JSON.parseObject(post("saveHandover", DictEntryTest.map("userId", giver, "handoverUserId", receiver,
                "beginDateTime", "2026-01-01", "endDateTime", "2099-12-31", "operatorCode", OPERATOR))).getString("return_code"));
        String id = jdbc.queryForObject("select handover_id from tsys_handover where user_id = ?", String.class, giver);
        // This enables the handover_4 approval entry before data approval is turned on. The
        // finally block undoes both so that later tests confirm handovers directly.
        post("activeOrdisabledApprovalManager", DictEntryTest.map("id", "handover_4", "isEnable", "1", "operatorCode", OPERATOR));
        setParam("isDataApproval", "true");
        try {
            // The confirmation comes from a fresh user, while OPERATOR handles the approval later.
            assertEquals("0", JSON.parseObject(post("batchActiveHandoverByIds", DictEntryTest.map("userIds", id, "operatorCode", insertUser("ho"))))
                    .getString("return_code"));
            // While the approval is pending, the role stays with the giver.
            assertEquals(giver, jdbc.queryForObject("select user_code from tsys_role_user where role_code = ?", String.class, role));
            // Handling the approval with these values applies the held confirmation. That moves
            // the role and sets state 1, as checked after the finally block.
            assertEquals("0", JSON.parseObject(post("handleApproval", DictEntryTest.map("modelType", "handover", "primaryValue", id,
                    "operateType", "4", "approvalResult", "0", "operatorCode", OPERATOR))).getString("return_code"));
        } finally {
            setParam("isDataApproval", "false");
            post("activeOrdisabledApprovalManager", DictEntryTest.map("id", "handover_4", "isEnable", "0", "operatorCode", OPERATOR));
        }
        assertEquals(receiver, jdbc.queryForObject("select user_code from tsys_role_user where role_code = ?", String.class, role));
        assertEquals(1, jdbc.queryForObject("select handover_state from tsys_handover where handover_id = ?", Integer.class, id));
    }

    @Test
    void handoverWithoutAReceiverIsRefused() {
        String giver = insertUser("hg");
        // Without handoverUserId the save is refused and no row is written for the giver.
        assertEquals("-1", JSON.parseObject(post("saveHandover", DictEntryTest.map("userId", giver, "operatorCode", OPERATOR))).getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_handover where user_id = ?", Integer.class, giver));
    }
}
