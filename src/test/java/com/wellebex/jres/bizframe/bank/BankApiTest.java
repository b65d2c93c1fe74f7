/*
 * Drives the bank function ids through post from the shared base, which sends each body as JSON in
 * the administrator's session. Each test checks the answer's return_code, where "0" marks success
 * in every assertion, together with the rows the call left in the database. Test data is set up
 * with jdbc under ids made unique by nanoTime, so tests do not collide in the shared database, and
 * none of it is removed afterwards. Templates are filled before an organisation or role is added,
 * so that the new record's rights can be checked against what the test has just put into them.
 */
package com.wellebex.jres.bizframe.bank;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * The five bank APIs as their implementations serve them over HTTP (at their function ids), on the bank
 * template mappers and bank services.
 */
class BankApiTest extends ProgramTestBase {

    /**
     * Builds a request body from alternating keys and values, e.g. map("a", 1, "b", 2) gives {a=1,
     * b=2}. An odd count throws ArrayIndexOutOfBoundsException on the last key, and a key that is
     * not a String throws ClassCastException.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        // operatorCode defaults to admin, the session's operator; putIfAbsent keeps any value the
        // caller gave.
        m.putIfAbsent("operatorCode", "admin");
        return m;
    }

    /**
     * Posts the body to the function id and answers only its return_code, for calls whose other
     * output the test does not read.
     */
    private String code(String functionId, Map<String, Object> body) {
        return JSON.parseObject(post(functionId, body)).getString("return_code");
    }

    /** A head office (level 0) under which bank organisations of level 1 may be added. */
    private String headOffice() {
        String code = unique("HO");
        // Stored directly at level 0 with parent bizroot and path #0_<code>#. A level 1
        // organisation added under it then has a path of two ids.
        jdbc.update("insert into tsys_organization (org_id, org_code, org_name, org_level, parent_id, org_path, status, dimension)"
                + " values (?, ?, 'head office', '0', 'bizroot', ?, 0, '0')", "0_" + code, code, "#0_" + code + "#");
        return "0_" + code;
    }

    @Test
    void orgTemplateIsQueriedAndItsRightsAssigned() {
        String id = unique("OT");
        // The values fill tsys_org_template's columns by position, so the statement depends on the
        // table's column order. The name is what function 150204 must answer.
        jdbc.update("insert into tsys_org_template values (?, '1', '1', ?, 'r')", id, "tpl " + id);
        JSONObject one = JSON.parseObject(post("150204", map("orgTemplateId", id)));
        assertEquals("tpl " + id, one.getString("templateName"));
        // A page size of 1000 keeps the new template on the first page as long as fewer templates
        // exist in the shared database.
        JSONArray rows = JSON.parseObject(post("150201", map("pageNo", 1, "pageSize", 1000))).getJSONArray("rows");
        assertTrue(rows.stream().anyMatch(r -> id.equals(((JSONObject) r).getString("orgTemplateId"))));

        // The rights string starts with the transaction code T<id>. The query below shows it is
        // stored as one right with sub code S1 and right flag 1.
        assertEquals("0", code("150202", map("templateId", id, "rights", "T" + id + "$T" + id + "@OMC@S1$1$0$bizroot$1")));
        assertEquals(1, jdbc.queryForList("select * from tsys_org_template_right where org_template_id = ?"
                + " and trans_code = ? and sub_trans_code = 'S1' and right_flag = '1'", id, "T" + id).size());
    }

    @Test
    void organisationIsAddedWithItsInitialTemplateRightsAndQueried() {
        String parent = headOffice();
        String trans = unique("TF");
        // level 1 organisations start with the rights of template ORG_INIT_FH
        assertEquals("0", code("150202", map("templateId", "ORG_INIT_FH", "rights", trans + "$" + trans + "@OMC@S1$1$0$bizroot$1")));
        String orgCode = unique("FH");
        // 140801 adds the organisation under the head office, and the id it stores is "0_" plus
        // the code, as read back below.
        assertEquals("0", code("140801", map("orgCode", orgCode, "orgName", "branch", "orgLevel", "1", "parentId", parent)));

        String orgId = "0_" + orgCode;
        Map<String, Object> row = jdbc.queryForMap("select * from tsys_organization where org_id = ?", orgId);
        // The path is the parent's path followed by the new id, e.g. #0_HOabc# becomes
        // #0_HOabc#0_FHdef#, and the parent also becomes the managing organisation.
        assertEquals("#" + parent + "#" + orgId + "#", row.get("org_path"));
        assertEquals(parent, row.get("manage_id"));
        // One right row for the transaction put into ORG_INIT_FH above shows that the new
        // organisation took that template's rights.
        assertEquals(1, jdbc.queryForList("select * from tsys_org_right where org_id = ? and trans_code = ?", orgId, trans).size());

        JSONArray rows = JSON.parseObject(post("140805", map("orgCode", orgCode))).getJSONArray("rows");
        assertEquals(1, rows.size());
        assertEquals("branch", rows.getJSONObject(0).getString("orgName"));
    }

    @Test
    void organisationBelowItsLevelOrUnderAMissingParentIsRefused() {
        String parent = headOffice();
        String same = unique("SL");
        // Level 0 is the head office's own level, so a child at that level is refused. The next
        // call names a parent that does not exist.
        assertNotEquals("0", code("140801", map("orgCode", same, "orgName", "x", "orgLevel", "0", "parentId", parent)));
        String orphan = unique("OR");
        assertNotEquals("0", code("140801", map("orgCode", orphan, "orgName", "x", "orgLevel", "1", "parentId", "0_none")));
        // Neither refused call may leave a row, looked up under "0_" plus each code as the add
        // would store it.
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from tsys_organization where org_id in (?, ?)",
                Integer.class, "0_" + same, "0_" + orphan));
    }

    @Test
    void roleIsSavedAndQueriedOnceOnly() {
        String roleCode = unique("BR");
        Map<String, Object> role = map("roleCode", roleCode, "roleName", "bank role", "optType", "1", "roleLevel", "1");
        // 130401 saves the role, 130404 reads one role back and 130405 lists the matching roles.
        assertEquals("0", code("130401", role));
        JSONObject one = JSON.parseObject(post("130404", map("roleCode", roleCode)));
        assertEquals("bank role", one.getString("roleName"));
        // The creator is the operatorCode that map defaulted to admin.
        assertEquals("admin", one.getString("creator"));
        JSONArray rows = JSON.parseObject(post("130405", map("roleCode", roleCode))).getJSONArray("rows");
        assertEquals(1, rows.size());

        role.put("roleName", "second");
        // Saving the same role code a second time is refused, and the column read below shows the
        // first name is kept.
        assertNotEquals("0", code("130401", role));
        assertEquals("bank role", jdbc.queryForObject("select role_name from tsys_role where role_code = ?", String.class, roleCode));
    }

    @Test
    void roleListKeepsAndFiltersTheOperationType() {
        String prefix = unique("BO");
        assertEquals("0", code("130401", map("roleCode", prefix + "A", "roleName", "a", "optType", "1", "roleLevel", "1")));
        assertEquals("0", code("130401", map("roleCode", prefix + "B", "roleName", "b", "optType", "2", "roleLevel", "1")));
        // Both roles start with the prefix given as roleCode, so only the optType filter tells
        // them apart. The unfiltered query below finds both.
        JSONArray rows = JSON.parseObject(post("130405", map("roleCode", prefix, "optType", "2", "pageSize", 10))).getJSONArray("rows");
        // The rows are the failure message, so a failure shows what the filter let through.
        assertEquals(1, rows.size(), rows.toJSONString());
        assertEquals(prefix + "B", rows.getJSONObject(0).getString("roleCode"));
        assertEquals("2", rows.getJSONObject(0).getString("optType"));
        assertEquals(2, JSON.parseObject(post("130405", map("roleCode", prefix, "pageSize", 10))).getJSONArray("rows").size());
    }

    @Test
    void roleTemplateIsQueriedAndItsRightsAssigned() {
        String id = unique("RT");
        // Inserted by column position. 150504 reads it by templateId and 150501 lists it by
        // roleTemplateId.
        jdbc.update("insert into tsys_role_template values (?, '1', '1', '1', ?, 'r')", id, "rt " + id);
        assertEquals("rt " + id, JSON.parseObject(post("150504", map("templateId", id))).getString("templateName"));
        JSONArray rows = JSON.parseObject(post("150501", map("roleTemplateId", id))).getJSONArray("rows");
        assertEquals(1, rows.size());

        String right = "T" + id + "$T" + id + "@OMC@S1$1$0$bizroot$1";
        // Without templateLevel the assignment is refused, while with level 1 the same rights are
        // stored.
        assertNotEquals("0", code("150502", map("templateId", id, "rights", right)));
        assertEquals("0", code("150502", map("templateId", id, "templateLevel", "1", "rights", right)));
        assertEquals(1, jdbc.queryForList("select * from tsys_role_template_right where role_template_id = ?"
                + " and trans_code = ?", id, "T" + id).size());
    }

    @Test
    void seededRoleTemplatesGiveANewRoleTheirRights() {
        // a fresh installation holds the templates of RoleTemplateEnum: a branch operator role starts
        // from ROLE_OPT_INIT_FH, within ROLE_OPT_MAX_FH
        JSONArray rows = JSON.parseObject(post("150501", map("roleLevel", "1", "optType", "1", "pageNo", 1, "pageSize", 100))).getJSONArray("rows");
        // Both seeded ids must already be in the list, because the rights below are written into
        // them.
        assertTrue(rows.stream().anyMatch(r -> "ROLE_OPT_INIT_FH".equals(((JSONObject) r).getString("roleTemplateId"))));
        assertTrue(rows.stream().anyMatch(r -> "ROLE_OPT_MAX_FH".equals(((JSONObject) r).getString("roleTemplateId"))));
        String trans = unique("T");
        String right = trans + "$" + trans + "@OMC@S1$1$0$bizroot$1";
        // The same new transaction goes into both the maximum template and the initial template,
        // so a new level 1 operator role can take it.
        assertEquals("0", code("150502", map("templateId", "ROLE_OPT_MAX_FH", "templateLevel", "1", "rights", right)));
        assertEquals("0", code("150502", map("templateId", "ROLE_OPT_INIT_FH", "templateLevel", "1", "rights", right)));

        String roleCode = unique("BR");
        assertEquals("0", code("130401", map("roleCode", roleCode, "roleName", "branch operator", "optType", "1", "roleLevel", "1")));
        // One role right row for that transaction shows the level 1, type 1 role was given the
        // templates' rights when it was saved.
        assertEquals(1, jdbc.queryForList("select * from tsys_role_right where role_code = ? and trans_code = ?", roleCode, trans).size());
    }

    @Test
    void userIsSavedWithItsPositionsAndQueriedOnceOnly() {
        String parent = headOffice();
        String userId = unique("bu");
        // posCodes is comma-separated, so "P1,P2" becomes two rows in tsys_pos_user.
        Map<String, Object> user = map("userId", userId, "userName", "bank user", "orgId", parent, "optType", "1",
                "posCodes", "P1,P2", "pwdType", "1");
        assertEquals("0", code("120201", user));
        Map<String, Object> row = jdbc.queryForMap("select * from tsys_user where user_id = ?", userId);
        // A new user is stored with status "0", the given operation type and the session's
        // operator as creator.
        assertEquals("0", row.get("user_status"));
        assertEquals("1", row.get("opt_type"));
        assertEquals("admin", row.get("creator"));
        assertEquals(2, jdbc.queryForList("select * from tsys_pos_user where user_id = ?", userId).size());
        JSONArray rows = JSON.parseObject(post("120204", map("userId", userId))).getJSONArray("rows");
        assertEquals(1, rows.size());
        assertEquals("bank user", rows.getJSONObject(0).getString("userName"));

        // an update writes the operation type and keeps what it is not given
        assertEquals("0", code("120202", map("userId", userId, "userName", "renamed", "orgId", parent, "optType", "2", "posCodes", "P1")));
        row = jdbc.queryForMap("select * from tsys_user where user_id = ?", userId);
        assertEquals("2", row.get("opt_type"));
        assertEquals("0", row.get("lock_status"));
        assertEquals("0", row.get("user_type"));

        user.put("userName", "again");
        // Adding the same user id again is refused, and so is a new user whose organisation 0_none
        // does not exist.
        assertNotEquals("0", code("120201", user));
        assertNotEquals("0", code("120201", map("userId", unique("bu"), "userName", "x", "orgId", "0_none", "optType", "1",
                "posCodes", "P1", "pwdType", "1")));
    }
}
