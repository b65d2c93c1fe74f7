/*
 * Drives several user-related services through post and checks their answers against rows written
 * straight into the tables with jdbc. The user helper inserts users tagged with this run's key.
 * The rows helper reduces a JSON answer to space-joined field strings, keeping only elements whose
 * first field contains that key, so rows from other tests or the installation drop out. Two tests
 * turn a system parameter on with setParam and turn it off again in finally.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * User functions: the direct-supervisor list names users, the allot-role list shows the unallotted roles red, two users'
 * tenants are their common ones (a handover between users without one is refused), a user's menu permissions count rights
 * on a menu's functions, and user lists go by kind and by the operator's organisation.
 */
class UserFunctionsTest extends InstallationTestBase {

    /**
     * Writes an active user (status '0') straight into tsys_user under the given organisation,
     * named "name " plus id, with a field kind built from key. Returns the id so calls can be
     * chained.
     */
    private String user(String id, String orgId) {
        jdbc.update("insert into tsys_user(user_id, user_name, org_id, user_status, en_field_kind) values(?, ?, ?, '0', ?)", id, "name " + id, orgId,
                "FK" + key);
        return id;
    }

    /** The given fields of the elements of the JSON array whose first given field contains the key. */
    private List<String> rows(JSONArray a, String... fields) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) {
            JSONObject o = a.getJSONObject(i);
            // Only the first field is matched against key, so it must be the field that carries
            // the generated codes. Example: fields code,text on {code:"sK", text:"name sK"} give
            // "sK name sK".
            if (o.getString(fields[0]).contains(key)) {
                StringBuilder s = new StringBuilder(o.getString(fields[0]));
                for (int f = 1; f < fields.length; f++) {
                    s.append(' ').append(o.getString(fields[f]));
                }
                out.add(s.toString());
            }
        }
        return out;
    }

    @Test
    void theSupervisorListNamesUsersAndTheAllotRoleListShowsTheUnallottedRoles() {
        String u = user("s" + key, root);
        // The operator and the new user are the only key-tagged codes, in this order, each
        // followed by its display text.
        assertEquals(List.of(operator + " " + operator, u + " name " + u), rows(JSON.parseArray(post("getDirectSupervisorList", params())), "code", "text"));

        jdbc.update("insert into tsys_role(role_code, role_name, creator) values(?, 'a', ?), (?, 'b', ?), (?, 'c', ?)", "A" + key, operator,
                "B" + key, operator, "C" + key, operator);
        // u holds roles A and B with right flag '1' and lacks C, so the expected authType is '1'
        // for A and B and '0' for C.
        jdbc.update("insert into tsys_role_user(user_code, role_code, right_flag) values(?, ?, '1'), (?, ?, '1')", u, "A" + key, u, "B" + key);
        assertEquals(List.of("A" + key + " 1", "B" + key + " 1", "C" + key + " 0"),
                rows(JSON.parseArray(post("getUserAllotRole", params("userId", u))), "roleCode", "authType"));
    }

    @Test
    void twoUsersTenantsAreTheirCommonOnesAndAHandoverWithoutOneIsRefused() {
        String u1 = user("t1" + key, root);
        String u2 = user("t2" + key, root);
        String u3 = user("t3" + key, root);
        jdbc.update("insert into tsys_tenant(tenant_id, kind_code) values(?, 'K'), (?, 'K')", "T1" + key, "T2" + key);
        // u1 has T1 and T2, u2 has only T1, and u3 has none. The common set for u1 and u2 is T1;
        // for u1 and u3 the answer is an empty JSON array.
        jdbc.update("insert into tsys_user_tenant(user_id, tenant_id) values(?, ?), (?, ?), (?, ?)", u1, "T1" + key, u1, "T2" + key, u2, "T1" + key);
        assertEquals(List.of("T1" + key), rows(JSON.parseArray(post("getTwoUserTenantInfo", params("userId1", u1, "userId2", u2))), "tenantId"));
        assertEquals("[]", post("getTwoUserTenantInfo", params("userId1", u1, "userId2", u3)));

        jdbc.update("insert into tsys_role(role_code, role_name) values(?, 'r')", "R" + key);
        jdbc.update("insert into tsys_role_user(user_code, role_code, right_flag) values(?, ?, '1')", u1, "R" + key);
        // u3 shares no tenant with u1, yet the handover saves; the refusal comes when it is
        // activated with isOpenTenant on.
        assertEquals("0", ret(post("saveHandover", params("userId", u1, "handoverUserId", u3, "beginDateTime", "2026-01-01", "endDateTime", "2099-12-31"))));
        String id = jdbc.queryForObject("select handover_id from tsys_handover where user_id = ?", String.class, u1);
        setParam("isOpenTenant", "true");
        try {
            // The refusal message carries u3-u1:, and afterwards role R still belongs to u1, so
            // nothing was handed over.
            assertTrue(JSON.parseObject(post("batchActiveHandoverByIds", params("userIds", id))).getString("return_info").contains(u3 + "-" + u1 + ":"));
        } finally {
            // Runs even when the assertion fails, so later tests see isOpenTenant false.
            setParam("isOpenTenant", "false");
        }
        assertEquals(u1, jdbc.queryForObject("select user_code from tsys_role_user where role_code = ?", String.class, "R" + key));
    }

    @Test
    void aUsersMenuPermissionsCountRightsOnTheMenusFunctions() {
        String u = user("m" + key, root);
        String menu = "M" + key;
        assertEquals("0", ret(post("saveMenu", params("menuCode", "P" + key, "menuName", "P", "kindCode", "BIZFRAME", "parentCode", "bizroot"))));
        assertEquals("0", ret(post("saveMenu", params("menuCode", menu, "menuName", "menu " + key, "kindCode", "BIZFRAME", "parentCode", "P" + key))));
        // The function menu_x under menu M is what the direct tsys_user_right row grants to u.
        assertEquals("0", ret(post("saveSubTrans", params("transCode", menu, "subTransCode", menu + "_x", "subTransName", "function x"))));
        jdbc.update("insert into tsys_user_right(user_id, trans_code, sub_trans_code, right_flag) values(?, ?, ?, '1')", u, menu, menu + "_x");
        JSONObject page = JSON.parseObject(post("getUserMenuPermissionByBean", params("operatorCodeList", u)));
        // Expects one row holding the menu name, the user and the function name as additionaRight.
        assertEquals(List.of("menu " + key + " " + u + " function x"), rows(page.getJSONArray("rows"), "transName", "operatorCode", "additionaRight"));
        // A role code that was never created matches no permission, so the total is 0.
        assertEquals(0, JSON.parseObject(post("getUserMenuPermissionByBean", params("roleCode", "N" + key))).getIntValue("total"));
    }

    @Test
    void userListsGoByKindAndByTheOperatorsOrganisation() {
        String u = user("k" + key, root);
        jdbc.update("insert into tsys_tenant(tenant_id, kind_code) values(?, ?)", "T" + key, "K" + key);
        jdbc.update("insert into tsys_user_tenant(user_id, tenant_id) values(?, ?)", u, "T" + key);
        // u is found through its tenant of kind K; a kind that no tenant has gives total 0.
        assertEquals(List.of(u), rows(JSON.parseObject(post("getUserInfoByKindCode", params("kindCode", "K" + key))).getJSONArray("rows"), "userId"));
        assertEquals(0, JSON.parseObject(post("getUserInfoByKindCode", params("kindCode", "N" + key))).getIntValue("total"));

        // B and C are sibling organisations under root; b1 and b2 sit in B and c in C.
        insertOrg("B" + key, "B", "#bizroot#" + root + "#B" + key + "#");
        insertOrg("C" + key, "C", "#bizroot#" + root + "#C" + key + "#");
        String b1 = user("b1" + key, "B" + key);
        String b2 = user("b2" + key, "B" + key);
        String c = user("c" + key, "C" + key);
        Object page = params("pageNo", "1", "pageSize", "1000", "operatorCode", b1);
        setParam("dataAccessFlag", "true");
        try {
            // With dataAccessFlag on, operator b1 sees only the users of its own organisation B,
            // so c is absent. An operator code that names no user gets a list that still includes
            // c.
            assertEquals(List.of(b1, b2), rows(JSON.parseObject(post("getUserNoticeListByPage", page)).getJSONArray("rows"), "userId"));
            assertTrue(rows(JSON.parseObject(post("getUserNoticeListByPage", params("pageNo", "1", "pageSize", "1000", "operatorCode", "N" + key)))
                    .getJSONArray("rows"), "userId").contains(c));
        } finally {
            setParam("dataAccessFlag", "false");
        }
    }
}
