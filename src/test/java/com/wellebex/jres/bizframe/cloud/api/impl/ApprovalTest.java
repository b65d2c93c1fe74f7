/*
 * Each test runs between a setup that turns on five approval switches and then the isDataApproval
 * parameter, and a teardown that turns the parameter off first and then the switches, because the
 * program and its parameters are shared with every other test class. Adds are made with a normal
 * user as operator, and approvals are made by admin through handleApproval, which names modelType,
 * primaryValue, operateType and approvalResult. Statuses are read straight from each table: "1"
 * while an add waits, "0" once approved, and "9" while a user's assignments wait.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * Data approval: with approval switched on for adding custom groups, positions and users (switches a fresh installation holds,
 * turned on with 112502), a group, position or user a user adds waits for approval; approving it stores it as approved and
 * moves the approval into its history; a user whose adding is rejected is removed. Assignments of a user (organisations,
 * roles) wait the same way: an approved one is made, a rejected one is not, and the user can be assigned again.
 */
class ApprovalTest extends ProgramTestBase {

    /** Switches the approval of adding custom groups, positions or users, which a fresh installation holds switched off. */
    private String addSwitch(String id, String isEnable) {
        // Answers the return code; setup asserts it, while teardown ignores it so that one failing
        // switch does not stop the others.
        return JSON.parseObject(post("activeOrdisabledApprovalManager", map("id", id, "isEnable", isEnable, "operatorCode", "admin")))
                .getString("return_code");
    }

    @BeforeEach
    void approvalOnForAddingGroups() {
        // group_1, pos_1 and user_1 are the adding switches. user_4 and user_11 are switched on as
        // well, and the assignment tests approve operate types 4 and 11.
        assertEquals("0", addSwitch("group_1", "1"));
        assertEquals("0", addSwitch("pos_1", "1"));
        assertEquals("0", addSwitch("user_1", "1"));
        assertEquals("0", addSwitch("user_4", "1"));
        assertEquals("0", addSwitch("user_11", "1"));
        // setParam first tries to save and falls back to an update, so an isDataApproval left
        // stored by an earlier run is still set.
        setParam("isDataApproval", "true");
    }

    @AfterEach
    void approvalOff() {
        setParam("isDataApproval", "false");
        addSwitch("group_1", "0");
        addSwitch("pos_1", "0");
        addSwitch("user_1", "0");
        addSwitch("user_4", "0");
        addSwitch("user_11", "0");
    }

    @Test
    void positionAddedWaitsForApprovalAndIsApproved() {
        // A normal user stored directly is the operator of the add, and admin is the approver.
        String user = insertUser("au");
        String pos = unique("p");
        JSONObject saved = JSON.parseObject(post("savePosition", map("positionCode", pos, "positionName", "Position " + pos,
                "orgId", "0_000000", "parentCode", "bizroot", "operatorCode", user)));
        assertEquals("0", saved.getString("return_code"), saved.toJSONString());
        // Status "1" marks the position as waiting, although the save already answered "0".
        assertEquals("1", jdbc.queryForObject("select approval_status from tsys_position where position_code = ?", String.class, pos));

        // operateType "1" names the adding and approvalResult "0" approves it, after which the
        // status reads "0".
        assertEquals("0", JSON.parseObject(post("handleApproval", map("modelType", "pos", "primaryValue", pos, "operateType", "1",
                "approvalResult", "0", "operatorCode", "admin"))).getString("return_code"));
        assertEquals("0", jdbc.queryForObject("select approval_status from tsys_position where position_code = ?", String.class, pos));
    }

    @Test
    void groupAddedWaitsForApprovalAndIsApproved() {
        String user = insertUser("au");
        String group = unique("g");
        JSONObject saved = JSON.parseObject(post("saveCustomGroupConfig", map("groupId", group, "groupName", "Group " + group, "operType", "1",
                "groupType", "1", "creator", user, "operatorCode", user)));
        assertEquals("0", saved.getString("return_code"));
        assertEquals("1", jdbc.queryForObject("select approval_status from tsys_custom_group_config where group_id = ?", String.class, group));
        // The pending approval records the adding user as its creator.
        assertEquals(user, jdbc.queryForObject("select create_user_id from tsys_approval where model_type = 'group' and primary_value = ?", String.class, group));

        JSONObject approved = JSON.parseObject(post("handleApproval", map("modelType", "group", "primaryValue", group, "operateType", "1",
                "approvalResult", "0", "operatorCode", "admin")));
        assertEquals("0", approved.getString("return_code"));
        assertEquals("0", jdbc.queryForObject("select approval_status from tsys_custom_group_config where group_id = ?", String.class, group));
        // Once approved, the pending row is gone and the history names admin as approver.
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_approval where primary_value = ?", Integer.class, group));
        assertEquals("admin", jdbc.queryForObject("select approval_user_id from tsys_approval_history where primary_value = ?", String.class, group));

        JSONObject again = JSON.parseObject(post("handleApproval", map("modelType", "group", "primaryValue", group, "operateType", "1",
                "approvalResult", "0", "operatorCode", "admin")));
        // With the pending row gone, approving the same group again answers "-1".
        assertEquals("-1", again.getString("return_code"));
    }

    @Test
    void userAddedWaitsForApprovalAndIsApprovedOrRemoved() {
        String user = insertUser("au");
        String accepted = unique("ua");
        String rejected = unique("ur");
        // Both users are added in the same way and both wait with status "1" before one is
        // approved and the other rejected.
        for (String id : new String[] { accepted, rejected }) {
            JSONObject saved = JSON.parseObject(post("saveUser", map("userId", id, "userName", "User " + id, "orgId", "0_000000", "operatorCode", user)));
            assertEquals("0", saved.getString("return_code"), saved.toJSONString());
            assertEquals("1", jdbc.queryForObject("select approval_status from tsys_user where user_id = ?", String.class, id));
        }

        JSONObject approved = JSON.parseObject(post("handleApproval", map("modelType", "user", "primaryValue", accepted, "operateType", "1",
                "approvalResult", "0", "operatorCode", "admin")));
        assertEquals("0", approved.getString("return_code"), approved.toJSONString());
        assertEquals("0", jdbc.queryForObject("select approval_status from tsys_user where user_id = ?", String.class, accepted));
        // The approved user is active as well, with user_status "0".
        assertEquals("0", jdbc.queryForObject("select user_status from tsys_user where user_id = ?", String.class, accepted));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_approval where primary_value = ?", Integer.class, accepted));

        assertEquals("0", JSON.parseObject(post("handleApproval", map("modelType", "user", "primaryValue", rejected, "operateType", "1",
                "approvalResult", "1", "operatorCode", "admin"))).getString("return_code"));
        // Rejecting the add with approvalResult "1" deletes the user row together with its pending
        // approval.
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_user where user_id = ?", Integer.class, rejected));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_approval where primary_value = ?", Integer.class, rejected));
    }

    @Test
    void userAssignmentsWaitAndAreMadeWhenApprovedOnly() {
        String user = unique("au");
        String target = unique("at");
        // Both users go in with one two-row insert that leaves user_status out, so that column
        // takes the table's default.
        jdbc.update("insert into tsys_user (user_id, user_name, org_id) values (?, 'Approval user', '0_000000'), (?, 'Target', '0_000000')", user, target);
        // The role list is sent as a JSON string in userRoleJson, with one entry giving role RA in
        // the root organisation.
        String roles = JSON.toJSONString(Arrays.asList(map("userCode", target, "roleCode", "RA", "orgId", "0_000000", "rightFlag", "1",
                "checkedStr", "1")));
        assertEquals("0", JSON.parseObject(post("bindOrgUser", map("userId", target, "orgIds", "0_000000", "operatorCode", user))).getString("return_code"));
        assertEquals("0", JSON.parseObject(post("setUserRole", map("userCode", target, "userRoleJson", roles, "operatorCode", user))).getString("return_code"));
        // With both the organisation binding and the role setting waiting, the target's status is
        // "9".
        assertEquals("9", jdbc.queryForObject("select approval_status from tsys_user where user_id = ?", String.class, target));

        // operateType "11" approves the organisation binding. Its return_info is a JSON array of
        // the bound rows, and the first one's org_id is read.
        JSONObject approved = JSON.parseObject(post("handleApproval", map("modelType", "user", "primaryValue", target, "operateType", "11",
                "approvalResult", "0", "operatorCode", "admin")));
        assertEquals("0", approved.getString("return_code"), approved.toJSONString());
        assertEquals("0_000000", JSON.parseArray(approved.getString("return_info")).getJSONObject(0).getString("org_id"));
        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_org_user where user_id = ?", Integer.class, target));
        // operateType "4" with approvalResult "1" rejects the role assignment, so no role row is
        // made.
        assertEquals("0", JSON.parseObject(post("handleApproval", map("modelType", "user", "primaryValue", target, "operateType", "4",
                "approvalResult", "1", "operatorCode", "admin"))).getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_role_org_user where user_code = ?", Integer.class, target));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_approval where primary_value = ?", Integer.class, target));
        // Once both requests are settled nothing is pending, and the status is back to "0".
        assertEquals("0", jdbc.queryForObject("select approval_status from tsys_user where user_id = ?", String.class, target));
        // setUserRole accepts the same list again, which shows no leftover request blocks it.
        assertEquals("0", JSON.parseObject(post("setUserRole", map("userCode", target, "userRoleJson", roles, "operatorCode", user))).getString("return_code"));
    }

    @Test
    void approvedOrgRoleOfTheNewKindIsMade() {
        String user = insertUser("au");
        String target = unique("at");
        assertEquals("0", JSON.parseObject(post("saveUser", map("userId", target, "userName", "Target", "orgId", "0_000000", "operatorCode", "admin")))
                .getString("return_code"));
        // dataJson is a JSON array holding role RA with moveType "false"; the request is then
        // approved under operate type 4.
        assertEquals("0", JSON.parseObject(post("insertRoleOrgUserOfNew", map("userId", target, "dataJson", "[{\"roleCode\":\"RA\",\"moveType\":\"false\"}]",
                "operatorCode", user))).getString("return_code"));
        assertEquals("0", JSON.parseObject(post("handleApproval", map("modelType", "user", "primaryValue", target, "operateType", "4",
                "approvalResult", "0", "operatorCode", "admin"))).getString("return_code"));
        // The approval makes exactly one row for role RA.
        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_role_org_user where user_code = ? and role_code = 'RA'", Integer.class, target));
    }
}
