package com.wellebex.jres.bizframe.cloud.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The user jobs as users call them: save, query one, query a page, update, status changes, delete, and assigning a
 * user to organisations, roles and positions. Each test lays its own root organisation and operator.
 */
class UserJobsTest extends InstallationTestBase {

    private Map<String, Object> user(String id, String by) {
        Map<String, Object> u = new HashMap<>();
        u.put("userId", id);
        u.put("userName", "user " + id);
        u.put("orgId", root);
        u.put("operatorCode", by);
        return u;
    }

    private String saveUser(String id) {
        Map<String, Object> u = user(id, operator);
        u.put("userPwd", "secret1");
        assertEquals("0", ret(post("saveUser", u)));
        return id;
    }

    private String status(String id) {
        return jdbc.queryForObject("select user_status from tsys_user where user_id = ?", String.class, id);
    }

    @Test
    void saveUserStoresAnActiveUserWithAHashedPasswordAndItsOrganisation() {
        String id = saveUser("s" + key);
        Map<String, Object> row = jdbc.queryForMap("select * from tsys_user where user_id = ?", id);
        assertEquals("0", row.get("user_status"));
        assertEquals("0", row.get("lock_status"));
        assertEquals(root, row.get("org_id"));
        assertNotEquals("secret1", row.get("user_pwd"));
        assertEquals(32, ((String) row.get("user_pwd")).length());
        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_org_user where user_id = ? and org_id = ?", Integer.class, id, root));
    }

    @Test
    void aDuplicateUserIdOrAMissingOrganisationIsRefused() {
        String id = saveUser("d" + key);
        Map<String, Object> again = user(id, operator);
        again.put("userName", "another");
        assertEquals("-1", ret(post("saveUser", again)));
        Map<String, Object> orphan = user("o" + key, operator);
        orphan.put("orgId", "none" + key);
        assertEquals("-1", ret(post("saveUser", orphan)));
        assertEquals("user " + id, jdbc.queryForObject("select user_name from tsys_user where user_id = ?", String.class, id));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_user where user_id = ?", Integer.class, "o" + key));
    }

    @Test
    void getUserByIdAnswersTheStoredUser() {
        String id = saveUser("g" + key);
        JSONObject u = JSON.parseObject(post("getUserById", params("id", id)));
        assertEquals("user " + id, u.getString("userName"));
        assertEquals(root, u.getString("orgId"));
    }

    @Test
    void getUserListByPageAnswersOnePageAndTheTotal() {
        for (int i = 0; i < 3; i++) {
            saveUser("p" + i + key);
        }
        Map<String, Object> q = params("userId", key, "userName", "user p");
        q.put("pageNo", 1);
        q.put("pageSize", 2);
        JSONObject page = JSON.parseObject(post("getUserListByPage", q));
        assertEquals(3, page.getIntValue("total"));
        assertEquals(2, page.getJSONArray("rows").size());
    }

    @Test
    void updateUserChangesTheDataAndKeepsThePassword() {
        String id = saveUser("u" + key);
        String pwd = jdbc.queryForObject("select user_pwd from tsys_user where user_id = ?", String.class, id);
        Map<String, Object> u = user(id, operator);
        u.put("userName", "renamed " + key);
        u.put("mobile", "13800000000");
        assertEquals("0", ret(post("updateUser", u)));
        Map<String, Object> row = jdbc.queryForMap("select * from tsys_user where user_id = ?", id);
        assertEquals("renamed " + key, row.get("user_name"));
        assertEquals("13800000000", row.get("mobile"));
        assertEquals(pwd, row.get("user_pwd"));
    }

    @Test
    void loginTypeIsKeptWithTheUserAndAnsweredByGetUserLoginType() {
        Map<String, Object> u = user("l" + key, operator);
        u.put("loginType", "2");
        assertEquals("0", ret(post("saveUser", u)));
        assertEquals("2", JSON.parseObject(post("getUserLoginType", params("operatorCode", "l" + key))).getString("loginType"));
        u.put("loginType", "1");
        assertEquals("0", ret(post("updateUser", u)));
        assertEquals("1", JSON.parseObject(post("getUserLoginType", params("operatorCode", "l" + key))).getString("loginType"));
    }

    @Test
    void statusJobsFreezeUnfreezeCancelAndActivate() {
        String id = saveUser("t" + key);
        assertEquals("0", ret(post("batchLockUserByIds", params("userIds", id))));
        assertEquals("2", status(id));
        assertEquals("0", ret(post("batchUnlockUserByIds", params("userIds", id))));
        assertEquals("0", status(id));
        assertEquals("0", ret(post("batchRemoveUserByIds", params("userIds", id))));
        assertEquals("1", status(id));
        assertEquals("0", ret(post("batchActiveUserByIds", params("userIds", id))));
        assertEquals("0", status(id));
    }

    @Test
    void deleteUserBatchByIdsCancelsTheUserAndDropsItsLinks() {
        String id = saveUser("x" + key);
        assertEquals("0", ret(post("deleteUserBatchByIds", params("ids", id))));
        assertEquals("1", status(id));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_org_user where user_id = ?", Integer.class, id));
    }

    @Test
    void bindOrgUserLinksTheUserNotTheOperator() {
        String id = saveUser("bo" + key);
        String child = "C" + key;
        jdbc.update("insert into tsys_organization(org_id,org_code,org_name,parent_id,org_path,status,dimension,org_cate,org_level)"
                + " values(?,?,?,?,?,0,'0','1','2')", child, child, "child", root, "#bizroot#" + root + "#" + child + "#");
        assertEquals("0", ret(post("bindOrgUser", params("userId", id, "orgIds", child))));
        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_org_user where user_id = ? and org_id = ?", Integer.class, id, child));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_org_user where user_id = ? and org_id = ?", Integer.class, operator, child));
        JSONObject orgs = JSON.parseObject(post("getUserAssociateOrg", params("userId", id)));
        assertEquals(2, orgs.getIntValue("total"));
        assertEquals("0", ret(post("unBindOrgUser", params("userId", id, "orgIds", child))));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_org_user where user_id = ? and org_id = ?", Integer.class, id, child));
    }

    @Test
    void bindRoleUserGivesTheUserTheRoleOnce() {
        String id = saveUser("br" + key);
        String role = "role" + key;
        assertEquals("0", ret(post("saveRole", params("roleCode", role, "roleName", "role " + key))));
        Map<String, Object> bind = params("userId", id, "roleCodes", role, "rightFlags", "1");
        assertEquals("0", ret(post("bindRoleUser", bind)));
        assertEquals("0", ret(post("bindRoleUser", bind)));
        List<Map<String, Object>> rows = jdbc.queryForList("select * from tsys_role_user where role_code = ?", role);
        assertEquals(1, rows.size());
        assertEquals(id, rows.get(0).get("user_code"));
        JSONArray roles = JSON.parseArray(post("getUserAssociateRole", params("userId", id)));
        assertEquals(1, roles.size());
        assertEquals(role, roles.getJSONObject(0).getString("roleCode"));
        assertEquals("0", ret(post("unBindRoleUser", bind)));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_role_user where role_code = ?", Integer.class, role));
    }

    @Test
    void bindPosUserPutsTheUserOnThePosition() {
        String id = saveUser("bp" + key);
        String pos = "pos" + key;
        assertEquals("0", ret(post("savePosition", params("positionCode", pos, "positionName", "pos " + key, "orgId", root))));
        assertEquals("0", ret(post("bindPosUser", params("userId", id, "posIds", pos))));
        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_pos_user where user_id = ? and position_code = ?", Integer.class, id, pos));
        JSONObject list = JSON.parseObject(post("getUserAssociatePos", params("userId", id)));
        assertEquals(pos, list.getJSONArray("rows").getJSONObject(0).getString("positionCode"));
        JSONArray mine = JSON.parseArray(post("getPositionListByUserId", params("userId", id)));
        assertEquals(pos, mine.getJSONObject(0).getString("positionCode"));
        assertEquals("0", ret(post("unBindPosUser", params("userId", id, "posIds", pos))));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_pos_user where user_id = ?", Integer.class, id));
    }

    @Test
    void allotRolesOfAUserAreFilteredByTheRightFlag() {
        String user = "ar" + key;
        jdbc.update("insert into tsys_role(role_code, role_name) values(?, 'operate'), (?, 'grant')", "RO" + key, "RG" + key);
        jdbc.update("insert into tsys_role_user(user_code, role_code, right_flag) values(?, ?, '1'), (?, ?, '2')", user, "RO" + key, user, "RG" + key);
        Map<String, Object> q = new HashMap<>();
        q.put("user_list", Collections.singletonList(Collections.singletonMap("userId", user)));
        q.put("right_flag", "2");
        JSONArray roles = JSON.parseArray(call("getAllotRoleByCondition", q));
        assertEquals(1, roles.size(), roles.toJSONString());
        assertEquals("RG" + key, roles.getJSONObject(0).getString("roleCode"));
    }
}
