/*
 * Exercises the custom group service calls end to end: each test posts requests, reads the
 * return_code of the JSON answer through code(), and checks the tables directly with the jdbc
 * helper. The first test follows a shared group from save through adding, removing and listing
 * users to a batch delete that must also empty its member table. The second builds a pending
 * approval and checks how the approval view merges members with pending users. The third checks
 * that a personal group refuses a second copy of one user.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * Custom groups: a group is saved, users are put in it, listed and taken out, and deleting the group deletes its users;
 * my custom groups take a user once.
 */
class CustomGroupTest extends ProgramTestBase {

    /**
     * The assertions treat "0" as success and "-1" as refusal.
     */
    private String code(String answer) {
        return JSON.parseObject(answer).getString("return_code");
    }

    /**
     * The table name is concatenated into the SQL, so callers pass only the fixed member table
     * names of these tests.
     */
    private int members(String table, String group) {
        return jdbc.queryForObject("select count(*) from " + table + " where group_id = ?", Integer.class, group);
    }

    @Test
    void groupWithUsersIsSavedListedAndDeleted() {
        String group = unique("cg");
        String one = insertUser("gu");
        String two = insertUser("gu");
        // Without a creator the save is refused with -1; the same request with creator admin then
        // succeeds, and the creator is stored.
        assertEquals("-1", code(post("saveCustomGroupConfig", map("groupId", group, "groupName", "G", "groupType", "1", "operType", "1", "operatorCode", "admin"))));
        assertEquals("0", code(post("saveCustomGroupConfig", map("groupId", group, "groupName", "G", "groupType", "1", "operType", "1", "creator", "admin",
                "operatorCode", "admin"))));
        assertEquals("admin", jdbc.queryForObject("select creator from tsys_custom_group_config where group_id = ?", String.class, group));

        assertEquals("0", code(post("saveCustomGroupUser", map("groupId", group, "userIds", one + "," + two, "operatorCode", "admin"))));
        assertEquals("0", code(post("deleteCustomGroupUserByUserIds", map("groupId", group, "userIds", one, "operatorCode", "admin"))));
        // Removing one of the two users must leave exactly the other, checked as a one-element
        // list.
        assertEquals(Arrays.asList(two), jdbc.queryForList("select user_id from tsys_custom_group_user where group_id = ?", String.class, group));
        JSONObject page = JSON.parseObject(post("getCustomGroupUserListByPage", map("groupId", group, "userId", two, "operatorCode", "admin")));
        assertEquals(two, page.getJSONArray("rows").getJSONObject(0).getString("userId"));

        // The codes parameter takes group ids; deleting the group must also delete its member
        // rows, as members() then shows.
        assertEquals("0", code(post("deleteCustomGroupConfigBatchByIds", map("codes", group, "operatorCode", "admin"))));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_custom_group_config where group_id = ?", Integer.class, group));
        assertEquals(0, members("tsys_custom_group_user", group));
    }

    @Test
    void approvalViewListsEveryUserWithThePendingOnesMarked() {
        String group = unique("cg");
        String key = unique("ap");
        // Three users: m is already a member, p is named by the pending approval, and x is
        // neither.
        for (String u : new String[] { key + "m", key + "p", key + "x" }) {
            jdbc.update("insert into tsys_user(user_id, user_name, org_id, user_status) values(?, ?, '0_000000', '0')", u, u);
        }
        jdbc.update("insert into tsys_custom_group_user(group_id, user_id) values(?, ?)", group, key + "m");
        // The approval's data_json names user p, so the view must show p alongside the real member
        // m.
        jdbc.update("insert into tsys_approval(approval_id, model_type, primary_value, operate_type, data_json) values(?, 'group', ?, '4', ?)",
                key, group, "[{\"user_id\":\"" + key + "p\",\"opt_type\":\"1\"}]");
        JSONArray rows = JSON.parseObject(post("getCustomGroupUserListApproval", map("groupId", group, "approvalId", key, "userId", key,
                "operatorCode", "admin"))).getJSONArray("rows");
        // All three users come back: m and p first with groupStatus 1, then x with 0; the rows
        // string is the failure message.
        assertEquals(3, rows.size(), rows.toJSONString());
        assertEquals(key + "m", rows.getJSONObject(0).getString("userId"));
        assertEquals("1", rows.getJSONObject(0).getString("groupStatus"));
        assertEquals(key + "p", rows.getJSONObject(1).getString("userId"));
        assertEquals("1", rows.getJSONObject(1).getString("groupStatus"));
        assertEquals("0", rows.getJSONObject(2).getString("groupStatus"));
    }

    @Test
    void myGroupTakesAUserOnce() {
        String group = unique("mg");
        String one = insertUser("gu");
        assertEquals("0", code(post("saveMyCustomGroup", map("groupId", group, "groupName", "Mine", "operatorCode", "admin"))));
        assertEquals("0", code(post("saveMyCustomGroupUser", map("groupId", group, "userIds", one, "operatorCode", "admin"))));
        // A second add of the same user is refused with -1 and leaves a single member row.
        assertEquals("-1", code(post("saveMyCustomGroupUser", map("groupId", group, "userIds", one, "operatorCode", "admin"))));
        assertEquals(1, members("tsys_my_custom_group_user", group));
        assertEquals("0", code(post("deleteMyCustomGroupUserByUserIds", map("groupId", group, "userIds", one, "operatorCode", "admin"))));
        assertEquals(0, members("tsys_my_custom_group_user", group));
        assertEquals("0", code(post("deleteMyCustomGroupBatchByIds", map("codes", group, "operatorCode", "admin"))));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_my_custom_group where group_id = ?", Integer.class, group));
    }
}
