/*
 * Tests how process approvals are executed. Most processes are inserted straight into
 * `tsys_process_approval`, waiting with status '2' and business status '0', and are then approved
 * ("0") or rejected ("1") through `processStatusExecute`. The effects are checked in the user,
 * role-right and role-user tables and in the stored "status/biz_status" pair. `processStart` is
 * called directly only for the refused start and for the incompatible-function check. The latter
 * sets and finally removes the `systemName` parameter around its requests.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * Process approvals. A process is started with the workflow system (message push); without push it is refused and
 * nothing stored. A stored process (as the workflow's answer stores it) is approved: a user stop stops the user's rights,
 * a role-right request adds and removes the role's rights (granting a function while revoking its incompatible one is
 * no conflict), a user-role request gives the user the role; a finished process can't be executed again; a rejection
 * is stored as 9 and sets the related process back to approved.
 */
class ProcessApprovalTest extends ProgramTestBase {

    /** A process waiting for approval (status 2), applied for by admin for the given user. */
    private String process(String type, String proposer, String dataJson, String related) {
        String id = unique("pa");
        // Every inserted process is created by 'admin' in organisation '0_000000' with execution
        // way '1'. `related` may be null when the process has no related one.
        jdbc.update("insert into tsys_process_approval(process_id, execution_way, create_user_id, proposer_user_id, data_json, status, biz_status,"
                + " start_date, end_date, process_type, org_id, related_process_id) values(?, '1', 'admin', ?, ?, '2', '0', 20200101, 0, ?, '0_000000', ?)",
                id, proposer, dataJson, type, related);
        return id;
    }

    private String execute(String processId, String status) {
        // The request is always sent with 'admin' as operator, and the answer's `return_code` is
        // returned.
        return JSON.parseObject(post("processStatusExecute", map("processId", processId, "status", status, "operatorCode", "admin"))).getString("return_code");
    }

    private String status(String processId) {
        // Status and business status are joined as "status/biz_status", for example "0/2" after an
        // approved user stop.
        return jdbc.queryForObject("select concat(status, '/', biz_status) from tsys_process_approval where process_id = ?", String.class, processId);
    }

    @Test
    void startWithoutMessagePushIsRefusedAndNothingStored() {
        String user = insertUser("pu");
        // The row count before the request is kept, so the check below proves that the refused
        // start stored nothing.
        int before = jdbc.queryForObject("select count(*) from tsys_process_approval", Integer.class);
        assertEquals("-1", JSON.parseObject(post("processStart", map("processType", "5", "executionWay", "1", "createUserId", "admin",
                "proposerUserId", user, "dataJson", "{\"userId\":\"" + user + "\"}", "operatorCode", "admin"))).getString("return_code"));
        assertEquals(before, jdbc.queryForObject("select count(*) from tsys_process_approval", Integer.class));
    }

    @Test
    void userStopApprovedStopsTheUserOnce() {
        String user = insertUser("pu");
        String process = process("5", user, "{\"userId\":\"" + user + "\"}", null);
        // After approval the process reads "0/2" and the user's `right_status` is '1'. Executing
        // it again, to approve or to reject, is refused with "-1".
        assertEquals("0", execute(process, "0"));
        assertEquals("0/2", status(process));
        assertEquals("1", jdbc.queryForObject("select right_status from tsys_user where user_id = ?", String.class, user));
        assertEquals("-1", execute(process, "0"));
        assertEquals("-1", execute(process, "1"));
    }

    @Test
    void roleRightApprovedAddsAndRemovesRights() {
        String role = unique("rr");
        // The role starts with the right t1/s1. The request adds t2/s2 (`changeType` "0") and
        // removes t1/s1 (`changeType` "1"), so exactly one row must remain. `queryForObject` fails
        // if more than one row does.
        jdbc.update("insert into tsys_role_right(trans_code, sub_trans_code, role_code, right_flag) values('t1', 's1', ?, '1')", role);
        String json = "{\"rightBeanList\":[{\"roleCode\":\"" + role + "\",\"transCode\":\"t2\",\"subTransCode\":\"s2\",\"changeType\":\"0\"},"
                + "{\"roleCode\":\"" + role + "\",\"transCode\":\"t1\",\"subTransCode\":\"s1\",\"changeType\":\"1\"}]}";
        assertEquals("0", execute(process("4", "admin", json, null), "0"));
        assertEquals("t2/s2", jdbc.queryForObject("select concat(trans_code, '/', sub_trans_code) from tsys_role_right where role_code = ?", String.class, role));
    }

    @Test
    void roleRightRequestGrantingAFunctionWhileRevokingItsIncompatibleOneIsNoConflict() {
        String k = unique("lf");
        // The incompatible pair is saved as A with limit B, and the check is run with `systemName`
        // set to "UF3".
        assertEquals("0", JSON.parseObject(post("saveLimitFunction", map("transCode", k + "A", "limitTransCode", k + "B"))).getString("return_code"));
        setParam("systemName", "UF3");
        try {
            for (String revoke : new String[] { "1", "0" }) {
                // Each pass uses a fresh role and grants A, with B's fourth rights field set to
                // `revoke`. The expected marker text must appear in the answer exactly when
                // `revoke` is "0", and must not appear when it is "1".
                String json = "{\"roleCode\":\"" + unique("rr") + "\",\"rights\":\"m$" + k + "A$1$0$0$0,m$" + k + "B$1$" + revoke + "$0$0\"}";
                String answer = post("processStart", map("processType", "4", "executionWay", "1", "createUserId", "admin", "proposerUserId", "admin",
                        "proposerUserName", "admin", "orgId", "0_000000", "orgName", "root", "dataJson", json, "operatorCode", "admin"));
                assertEquals("0".equals(revoke), answer.contains("不相容"), answer);
            }
        } finally {
            // The finally block resets the parameter and then deletes it, whether or not the
            // checks passed.
            setParam("systemName", "false");
            post("deleteParamterById", map("id", "systemName", "operatorCode", "admin"));
        }
    }

    @Test
    void positionRoleChangeWithABlankRoleAppliesNoEntry() {
        String pos = unique("pp");
        // The change list holds one entry with a role and one with a blank `roleCode`. The
        // execution is refused, and the count below shows that neither entry was applied.
        String json = "{\"positionCode\":\"" + pos + "\",\"changeRoleList\":[{\"orgId\":\"0_000000\",\"roleCode\":\"" + unique("pr")
                + "\",\"moveType\":\"0\"},{\"orgId\":\"0_000000\",\"roleCode\":\"\",\"moveType\":\"0\"}]}";
        assertEquals("-1", execute(process("2", "admin", json, null), "0"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_pos_org_role where position_code = ?", Integer.class, pos));
    }

    @Test
    void userRoleApprovedGivesTheRole() {
        String user = insertUser("pu");
        String role = unique("ur");
        String json = "{\"changeRoleOrgList\":[{\"userCode\":\"" + user + "\",\"roleCode\":\"" + role + "\",\"orgId\":\"0_000000\",\"rightFlag\":\"1\",\"moveType\":\"0\"}]}";
        assertEquals("0", execute(process("9", user, json, null), "0"));
        // The approval of type "9" writes the role into `tsys_role_org_user` for the proposing
        // user.
        assertEquals(role, jdbc.queryForObject("select role_code from tsys_role_org_user where user_code = ?", String.class, user));
    }

    @Test
    void rejectionIsStoredAsNineAndSetsTheRelatedProcessBack() {
        String user = insertUser("pu");
        String related = process("5", user, "{}", null);
        // A rejected type "13" process points at a waiting type "5" process through
        // `related_process_id`.
        String process = process("13", user, "{}", related);
        assertEquals("0", execute(process, "1"));
        // The rejection is stored as "9/0" and the related process becomes "0/0", while the user's
        // `right_status` stays null.
        assertEquals("9/0", status(process));
        assertEquals("0/0", status(related));
        assertEquals(null, jdbc.queryForObject("select right_status from tsys_user where user_id = ?", String.class, user));
        // A status of "3" is refused with "-1".
        assertEquals("-1", execute(process("5", user, "{}", null), "3"));
    }
}
