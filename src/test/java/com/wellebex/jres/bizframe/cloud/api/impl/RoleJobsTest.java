/*
 * Tests the role jobs from InstallationTestBase, with params building each request and ret giving
 * the return code that is compared with '0' or '-1'. key is appended to the role codes, and the
 * page test relies on a query by key seeing only its own three roles. Each test saves its roles
 * through saveRole, then checks both the table by SQL and the jobs' answers. The right tests grant
 * and revoke through processRoleRight with a '$'-separated rights entry and follow the right to a
 * user through bindRoleUser and getUserPermissionsByUserId. The tenant test turns isOpenTenant on,
 * calls the mapper directly, and turns it off in finally.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;

/**
 * The role jobs as users call them: save, query one, query a page, update, delete; granting a role a right and
 * seeing it among the rights of a user who holds the role.
 */
class RoleJobsTest extends InstallationTestBase {

    /**
     * Only the tenant test uses this, to run batchUpdateTenantUuid directly while tenants are on.
     */
    @Autowired
    private TSysRoleRightMapper roleRightMapper;

    /**
     * Saves a role named 'role ' plus its code and fails the test at once if the save is refused,
     * so later steps never run against a missing role.
     */
    private String saveRole(String code) {
        assertEquals("0", ret(post("saveRole", params("roleCode", code, "roleName", "role " + code))));
        return code;
    }

    @Test
    void saveRoleStoresTheRoleAndAnswersItById() {
        String role = saveRole("s" + key);
        assertEquals("role " + role, jdbc.queryForObject("select role_name from tsys_role where role_code = ?", String.class, role));
        // The id parameter carries the role code.
        JSONObject r = JSON.parseObject(post("getRoleById", params("id", role)));
        assertEquals("role " + role, r.getString("roleName"));
    }

    @Test
    void aDuplicateRoleCodeIsRefused() {
        String role = saveRole("d" + key);
        // The second save reuses the code with a new name. The name check below shows the first
        // row was not overwritten.
        assertEquals("-1", ret(post("saveRole", params("roleCode", role, "roleName", "other"))));
        assertEquals("role " + role, jdbc.queryForObject("select role_name from tsys_role where role_code = ?", String.class, role));
    }

    @Test
    void getRoleListByPageAnswersOnePageAndTheTotal() {
        for (int i = 0; i < 3; i++) {
            saveRole("p" + i + key);
        }
        // roleCode set to key alone is expected to match all three codes p0, p1 and p2 followed by
        // key. With pageSize 2, the first page holds 2 rows while total counts all 3.
        Map<String, Object> q = params("roleCode", key);
        q.put("pageNo", 1);
        q.put("pageSize", 2);
        JSONObject page = JSON.parseObject(post("getRoleListByPage", q));
        assertEquals(3, page.getIntValue("total"));
        assertEquals(2, page.getJSONArray("rows").size());
    }

    @Test
    void updateRoleChangesTheName() {
        String role = saveRole("u" + key);
        assertEquals("0", ret(post("updateRole", params("roleCode", role, "roleName", "renamed " + key))));
        assertEquals("renamed " + key, jdbc.queryForObject("select role_name from tsys_role where role_code = ?", String.class, role));
    }

    @Test
    void deleteRoleByIdRemovesTheRole() {
        String role = saveRole("x" + key);
        assertEquals("0", ret(post("deleteRoleById", params("roleCode", role))));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_role where role_code = ?", Integer.class, role));
    }

    @Test
    void aRightGrantedToARoleReachesTheUserWhoHoldsItAndGoesWhenRevoked() {
        String user = "ru" + key;
        // The user is saved under the root organisation.
        assertEquals("0", ret(post("saveUser", params("userId", user, "userName", "u", "orgId", root))));
        String role = saveRole("g" + key);
        // The single rightFlags value '1' pairs with the single role code in roleCodes.
        assertEquals("0", ret(post("bindRoleUser", params("userId", user, "roleCodes", role, "rightFlags", "1"))));

        String trans = "T" + key;
        // The entry is the trans code, sub code S1, then four flags. With the fourth flag '0', the
        // right is stored for S1 with right_flag '1', as the count checks.
        assertEquals("0", ret(post("processRoleRight", params("roleCode", role, "rights", trans + "$S1$1$0$0$0"))));
        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_role_right where role_code = ? and trans_code = ? and sub_trans_code = 'S1' and right_flag = '1'",
                Integer.class, role, trans));
        JSONArray roleRights = JSON.parseArray(post("getRoleRightByRoleCode", params("roleCode", role)));
        assertEquals(trans, roleRights.getJSONObject(0).getString("transCode"));
        // User permissions are keyed by trans code and sub code joined with '$', so the granted
        // right shows as T plus key, then $S1.
        JSONObject userRights = JSON.parseObject(post("getUserPermissionsByUserId", params("operatorCode", user)));
        assertTrue(userRights.containsKey(trans + "$S1"), userRights.toJSONString());

        // Only the fourth flag changes, from '0' to '1', and this removes the same right. The role
        // then has no rows left and the user loses the key.
        assertEquals("0", ret(post("processRoleRight", params("roleCode", role, "rights", trans + "$S1$1$1$0$0"))));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_role_right where role_code = ?", Integer.class, role));
        userRights = JSON.parseObject(post("getUserPermissionsByUserId", params("operatorCode", user)));
        assertFalse(userRights.containsKey(trans + "$S1"));
    }

    @Test
    void grantingTheSameRightTwiceStoresItOnce() {
        String role = saveRole("t" + key);
        String rights = "T" + key + "$S2$1$0$0$0";
        assertEquals("0", ret(post("processRoleRight", params("roleCode", role, "rights", rights))));
        // The same entry is sent twice, joined by a comma, after it was already stored once; the
        // count must still be 1.
        assertEquals("0", ret(post("processRoleRight", params("roleCode", role, "rights", rights + "," + rights))));
        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_role_right where role_code = ?", Integer.class, role));
    }

    @Test
    void withTenantsOnARightKeyedByTheStartPretreatmentIsRevoked() {
        String tenant = "tn" + key;
        // The role is saved under a tenant, and its right is granted below while tenants are still
        // off.
        assertEquals("0", ret(post("saveRole", params("roleCode", "n" + key, "roleName", "r", "tenantId", tenant))));
        // %s fills the fourth flag: '0' for the grant and '1' for the revoke.
        String rights = "T" + key + "$S1$1$%s$0$0";
        assertEquals("0", ret(post("processRoleRight", params("roleCode", "n" + key, "rights", String.format(rights, "0")))));
        setParam("isOpenTenant", "true");
        try {
            // Runs with tenants on, before the revoke, so the stored right is rekeyed as the start
            // pretreatment would do it. The revoke then names the tenant through
            // targetRoleTenantId and must still remove the row.
            roleRightMapper.batchUpdateTenantUuid();
            assertEquals("0", ret(post("processRoleRight", params("roleCode", "n" + key, "rights", String.format(rights, "1"),
                    "targetRoleTenantId", tenant))));
            assertEquals(0, jdbc.queryForObject("select count(*) from tsys_role_right where role_code = ?", Integer.class, "n" + key));
        } finally {
            setParam("isOpenTenant", "false");
        }
    }
}
