/*
 * Drives the role, organisation and permission services against the test database and checks what
 * their query and export services answer. Each test seeds organisations and users with direct SQL.
 * It then creates roles, menus and role rights through the services, and grants organisation roles
 * with setUserRole. The helpers build on one another: org and user write rows keyed by name plus
 * key; role and menu call the save services and check success through ok; rights turns
 * menu/function pairs into the string processRoleRight takes; orgRole binds one role of a user at
 * several organisations. fields, node and sheetRows reduce JSON answers and workbook bytes to
 * strings that can be compared.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * Role, organisation and permission functions of UF3: the authorised-organisation trees, right checks of one function,
 * the positions and users holding a role, the branch codes of a user's organisation roles, the menu right by role flag,
 * the positions a user may apply for, the all-role-rights export and the removal of a user's organisation roles by flag.
 * Each test lays its own organisations, users, roles and menus.
 */
class RoleOrgPermissionTest extends ProgramTestBase {

    /**
     * Suffix appended to every organisation, user, role, menu and position code this instance
     * creates. The first test also uses it as the orgName filter, so the authorised tree holds
     * only the organisations that test made.
     */
    private final String key = unique("k");

    /** DictEntryTest's request fields, with the administrator as operator where none is given. */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = DictEntryTest.map(kv);
        // putIfAbsent lets a caller pass its own operatorCode; every other request runs as
        // OPERATOR.
        m.putIfAbsent("operatorCode", OPERATOR);
        return m;
    }

    /**
     * Fails with the whole answer as message unless return_code is "0"; an answer without
     * return_code gives null and fails as well.
     */
    private void ok(String answer) {
        assertEquals("0", JSON.parseObject(answer).getString("return_code"), answer);
    }

    private String org(String name, String sso) {
        // With key K and name "A", the id is "AK" and the path "#bizroot#0_000000#AK#", so each
        // organisation sits directly under 0_000000.
        String id = name + key;
        insertOrg(id, name + " " + key, "#bizroot#0_000000#" + id + "#");
        // insertOrg is given only id, name and path, so the branch code is set by a separate
        // update; passing null leaves sso_org_code null.
        jdbc.update("update tsys_organization set sso_org_code = ? where org_id = ?", sso, id);
        return id;
    }

    private String user(String name, String orgId) {
        String id = name + key;
        // The user_name is "name " plus the id, which the role-holder test compares against; the
        // status is '0'.
        jdbc.update("insert into tsys_user(user_id, user_name, org_id, user_status) values(?, ?, ?, '0')", id, "name " + id, orgId);
        return id;
    }

    private String role(String name, int flag) {
        // The roleFlag is passed through as given: the tests use 1 for ordinary roles and 11 for
        // the role whose menu-right check must answer "true".
        ok(post("saveRole", map("roleCode", name + key, "roleName", "role " + name + key, "roleFlag", flag)));
        return name + key;
    }

    /** A menu with its own function and a second one, code_q; the rights are "function code$sub-function code" pairs. */
    private String menu(String name, Object... more) {
        String code = name + key;
        // more holds extra saveMenu fields as alternating keys and values, appended after the
        // fixed ones, such as orgId and menuClass in the export test.
        List<Object> kv = new ArrayList<>(List.of("menuCode", code, "menuName", "menu " + code, "kindCode", "BIZFRAME", "parentCode", "bizroot"));
        kv.addAll(List.of(more));
        ok(post("saveMenu", map(kv.toArray())));
        // Besides the function that shares the menu code, each menu gets a query function
        // code+"_q", so "m$m" grants the menu's own function and "m$m_q" the query one.
        ok(post("saveSubTrans", map("transCode", code, "subTransCode", code + "_q", "subTransName", "query " + code)));
        return code;
    }

    private void rights(String role, String... rights) {
        List<String> r = new ArrayList<>();
        for (String right : rights) {
            // Each pair gets the fixed suffix "$1$0$0$0"; "mK$mK_q" becomes "mK$mK_q$1$0$0$0", and
            // all pairs go comma-joined into a single processRoleRight call.
            r.add(right + "$1$0$0$0");
        }
        ok(call("processRoleRight", map("roleCode", role, "rights", String.join(",", r))));
    }

    private void orgRole(String user, String role, String... orgs) {
        JSONArray list = new JSONArray();
        for (String o : orgs) {
            // One entry per organisation, all with rightFlag "1" and checkedStr "1"; the last test
            // shows checkedStr "0" taking an entry away again.
            list.add(map("userCode", user, "roleCode", role, "orgId", o, "rightFlag", "1", "checkedStr", "1"));
        }
        ok(post("setUserRole", map("userCode", user, "userRoleJson", list.toJSONString())));
    }

    /** The given field of every element, sorted. */
    private static List<String> fields(JSONArray a, String field) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) {
            out.add(a.getJSONObject(i).getString(field));
        }
        // Sorting lets assertions compare against a fixed list whatever order the service answers
        // in, so callers must list expected values in sorted order too.
        Collections.sort(out);
        return out;
    }

    /** The node of the given id anywhere in the tree. */
    private static JSONObject node(JSONArray tree, String id) {
        // Depth first, each node before its children; a missing children array ends that branch
        // through the null test on tree.
        for (int i = 0; tree != null && i < tree.size(); i++) {
            JSONObject n = tree.getJSONObject(i);
            JSONObject found = id.equals(n.getString("id")) ? n : node(n.getJSONArray("children"), id);
            if (found != null) {
                return found;
            }
        }
        // Returns null for an id in no node, so a caller's getString then throws
        // NullPointerException instead of failing an assertion.
        return null;
    }

    /** The rows of the first sheet whose first cell is one of the codes, cells joined by "|". */
    private static List<String> sheetRows(InputStream in, List<String> codes) throws Exception {
        List<String> out = new ArrayList<>();
        // WorkbookFactory reads both the older and the newer Excel formats, so one helper serves
        // every export.
        try (Workbook book = WorkbookFactory.create(in)) {
            Sheet sheet = book.getSheetAt(0);
            DataFormatter f = new DataFormatter();
            for (Row row : sheet) {
                // DataFormatter gives "" for a missing cell, so a row without a first cell simply
                // doesn't match.
                if (codes.contains(f.formatCellValue(row.getCell(0)))) {
                    List<String> cells = new ArrayList<>();
                    // getLastCellNum is one past the last cell index, and gaps become empty
                    // fields, which is what the "|||" in the position export stands for; matching
                    // rows are kept in sheet order, not sorted.
                    for (int c = 0; c < row.getLastCellNum(); c++) {
                        cells.add(f.formatCellValue(row.getCell(c)));
                    }
                    out.add(String.join("|", cells));
                }
            }
        }
        return out;
    }

    private static List<String> sheetRows(String answer, List<String> codes) throws Exception {
        // The export answers carry the workbook base64-encoded under "base64"; decoding gives the
        // file bytes read above.
        String base64 = JSON.parseObject(answer).getString("base64");
        return sheetRows(new ByteArrayInputStream(Base64.getDecoder().decode(base64)), codes);
    }

    @Test
    void organisationRoleHoldersSeeTheOrganisationTreesAndOnlyTheRightsOfTheFunctionAsked() {
        String a = org("A", null);
        String b = org("B", null);
        String u1 = user("u1", a);
        String u2 = user("u2", b);
        String r1 = role("r1", 1);
        String r2 = role("r2", 1);
        String m1 = menu("m1");
        String m2 = menu("m2");
        // r1 gets both of m1's functions but only m2's query function; r2 gets the menu's own
        // function of m1 and of m2.
        rights(r1, m1 + "$" + m1, m1 + "$" + m1 + "_q", m2 + "$" + m2 + "_q");
        rights(r2, m1 + "$" + m1, m2 + "$" + m2);
        orgRole(u1, r1, a);
        orgRole(u2, r2, b);

        // Filtering by key leaves just A and B; both are listed, with status "1" only at A, where
        // u1 holds r1.
        JSONArray flat = JSON.parseArray(post("getHasAuthOrgTree", map("userId", u1, "orgName", key)));
        assertEquals(List.of(a, b), fields(flat, "id"));
        assertEquals("1", node(flat, a).getString("status"));
        assertEquals("0", node(flat, b).getString("status"));
        // has_opt_right is true only at B, where u2 holds r2; an unknown role code answers an
        // empty array.
        JSONArray tree = JSON.parseArray(post("getHasAuthOrgTreeByRoleCode", map("userId", u2, "roleCode", r2)));
        assertEquals(true, node(tree, b).getBoolean("has_opt_right"), tree.toJSONString());
        assertEquals(false, node(tree, a).getBoolean("has_opt_right"));
        assertEquals("[]", post("getHasAuthOrgTreeByRoleCode", map("userId", u2, "roleCode", "none" + key)));

        // For m1, u1 gets both functions r1 grants, each with A, the organisation where u1 holds
        // the role.
        JSONArray p1 = JSON.parseArray(post("getPermissionsByMenuCodeForUF3", map("menuCode", m1, "userId", u1, "userToken", "t")));
        assertEquals(List.of(m1, m1 + "_q"), fields(p1, "subTransCode"));
        assertEquals(List.of(a, a), fields(p1, "orgId"));
        // For m2, u2 gets only m2's own function, since r2 was not given m2_q.
        JSONArray p2 = JSON.parseArray(post("getPermissionsByMenuCodeForUF3", map("menuCode", m2, "userId", u2, "userToken", "t")));
        assertEquals(List.of(m2), fields(p2, "subTransCode"));
        // The menu-function query narrows to one function when subTransCode is given, and answers
        // "[]" without a menuCode.
        assertEquals(List.of(m1, m1 + "_q"), fields(JSON.parseArray(post("getMenuSubTransForUF3", map("menuCode", m1, "userId", u1))), "subTransCode"));
        assertEquals(List.of(m1 + "_q"), fields(JSON.parseArray(post("getMenuSubTransForUF3",
                map("menuCode", m1, "subTransCode", m1 + "_q", "userId", u1))), "subTransCode"));
        assertEquals("[]", post("getMenuSubTransForUF3", map("userId", u1)));
    }

    @Test
    void aRoleListsEachPositionAtItsOrganisationOnceAndNamesEachHolder() throws Exception {
        String a = org("A", null);
        String b = org("B", null);
        String r = role("r", 1);
        String p1 = "p1" + key;
        String p2 = "p2" + key;
        // Two positions, p1 at A and p2 at B, each with a path of just its own code.
        jdbc.update("insert into tsys_position(position_code, position_name, org_id, position_path) values(?, ?, ?, ?), (?, ?, ?, ?)",
                p1, "pos " + p1, a, "#" + p1 + "#", p2, "pos " + p2, b, "#" + p2 + "#");
        // Each position gets role r and an organisation role at its own organisation, so the role
        // has exactly two position/organisation pairs.
        for (String[] po : new String[][] { { p1, a }, { p2, b } }) {
            ok(post("savePositionRole", map("positionCode", po[0], "roleCodes", r, "rightFlag", "1")));
            ok(post("setPositionOrgRole", map("positionCode", po[0], "positionOrgRoleJson", JSON.toJSONString(List.of(
                    map("positionCode", po[0], "roleCode", r, "orgId", po[1], "rightFlag", "1", "checkedStr", "1"))))));
        }

        // total counts those two pairs; the rows sorted by orgId give A, then B.
        JSONObject page = JSON.parseObject(post("getOrgPositionByRoleCodePage", map("roleCode", r, "pageNo", 1, "pageSize", 10)));
        assertEquals(2, page.getIntValue("total"), page.toJSONString());
        assertEquals(List.of(a, b), fields(page.getJSONArray("rows"), "orgId"));
        // Both export services must give the same rows: position code and name, two empty columns,
        // organisation id and name, then the right label written for rightFlag 1.
        for (String export : new String[] { "exportOrgPositionByRoleCode", "exportOrgPositionByRoleCodeForHttp" }) {
            assertEquals(List.of(p1 + "|pos " + p1 + "|||" + a + "|A " + key + "|操作权限", p2 + "|pos " + p2 + "|||" + b + "|B " + key + "|操作权限"),
                    sheetRows(post(export, map("roleCode", r)), List.of(p1, p2)));
        }

        String u1 = user("u1", a);
        String u3 = user("u3", b);
        orgRole(u1, r, a);
        orgRole(u3, r, b);
        // The holders are the users just given organisation roles for r; without a roleCode the
        // list is empty.
        JSONArray holders = JSON.parseArray(post("getUserListByRoleForUf3", map("roleCode", r)));
        assertEquals(List.of(u1, u3), fields(holders, "userCode"));
        assertEquals(List.of("name " + u1, "name " + u3), fields(holders, "userName"));
        assertEquals("[]", post("getUserListByRoleForUf3", map()));
    }

    @Test
    void uf3ListsCarryBranchCodesTheMenuRightAsksTheRoleFlagAndPositionsAreThoseOfTheUsersOrganisation() {
        // These organisations carry branch codes SA+key and SB+key, which the list services below
        // return as ssoOrgCode.
        String a = org("A", "SA" + key);
        String b = org("B", "SB" + key);
        String u1 = user("u1", a);
        String u2 = user("u2", b);
        String r1 = role("r1", 1);
        // r2 has roleFlag 11 and r1 has 1; the menu-right check below answers "true" only for u2,
        // who holds r2.
        String r2 = role("r2", 11);
        String m = menu("m");
        rights(r1, m + "$" + m);
        rights(r2, m + "$" + m);
        // bindRoleUser gives each user a role of their own, apart from organisation roles; u1 also
        // holds r1 at both A and B.
        ok(post("bindRoleUser", map("userId", u1, "roleCodes", r1, "rightFlags", "1")));
        ok(post("bindRoleUser", map("userId", u2, "roleCodes", r2, "rightFlags", "1")));
        orgRole(u1, r1, a, b);

        List<String> both = List.of("SA" + key, "SB" + key);
        // Without a filter u1's list holds both branch codes; ssoOrgCode SB+key narrows both the
        // list form and the data-set form to B.
        assertEquals(both, fields(JSON.parseArray(post("getOrgListByUserIdForUF3", map("userId", u1))), "ssoOrgCode"));
        assertEquals(List.of(b), fields(JSON.parseArray(post("getOrgListByUserIdForUF3", map("userId", u1, "ssoOrgCode", "SB" + key))), "orgId"));
        assertEquals(List.of(b), fields(JSON.parseObject(post("getOrgDataSetByUserIdForUF3", map("userId", u1, "ssoOrgCode", "SB" + key)))
                .getJSONArray("rows"), "orgId"));
        assertEquals(both, fields(JSON.parseArray(post("getRoleOrgListForUF3", map("userId", u1))), "ssoOrgCode"));
        assertEquals(both, fields(JSON.parseArray(post("getRoleListByUserIdForUF3", map("userId", u1))), "ssoOrgCode"));
        assertEquals(both, fields(JSON.parseObject(post("getRoleDataSetByUserIdForUF3", map("userId", u1))).getJSONArray("rows"), "ssoOrgCode"));

        // These services answer a JSON string, hence the quoted "false" and "true"; without
        // menuCode even u2 gets "false".
        assertEquals("\"false\"", post("getUserRoleListByUserIdAndMenuCodeForUF3", map("menuCode", m, "userId", u1)));
        assertEquals("\"false\"", post("getUserRoleListByUserIdForUF3", map("menuCode", m, "userId", u1)));
        assertEquals("\"true\"", post("getUserRoleListByUserIdAndMenuCodeForUF3", map("menuCode", m, "userId", u2)));
        assertEquals("\"false\"", post("getUserRoleListByUserIdAndMenuCodeForUF3", map("userId", u2)));

        // P1 sits at A managed by A, P2 at A managed by B, P3 at B with no manager.
        jdbc.update("insert into tsys_position(position_code, position_name, org_id, manage_id, position_path) values"
                + "(?, 'P1', ?, ?, '#'), (?, 'P2', ?, ?, '#'), (?, 'P3', ?, null, '#')", "p1" + key, a, a, "p2" + key, a, b, "p3" + key, b);
        // For u2, whose organisation is B, only P2 is offered, the one whose manage_id is B; a
        // user id that matches no user gets all three, since every code contains key.
        assertEquals(List.of("p2" + key), fields(JSON.parseObject(post("getPosListForApplyPermissionByPage", map("userId", u2, "positionCode", key,
                "pageNo", 1, "pageSize", 10))).getJSONArray("rows"), "positionCode"));
        assertEquals(3, JSON.parseObject(post("getPosListForApplyPermissionByPage", map("userId", "none" + key, "positionCode", key,
                "pageNo", 1, "pageSize", 10))).getIntValue("total"));
    }

    @Test
    void theAllRoleRightsExportNamesMenuResourceFunctionAndDepartment() throws Exception {
        String a = org("A", null);
        // The BIZ_MENU_CLASS item lets the menu carry menuClass key, whose item name appears in
        // the export.
        ok(post("saveDictItem", map("dictEntryCode", "BIZ_MENU_CLASS", "dictItemCode", key, "dictItemName", "class " + key, "kindCode", "BIZFRAME")));
        // The menu also belongs to A, whose name fills the organisation column.
        String m = menu("m", "orgId", a, "menuClass", key);
        String r1 = role("r1", 1);
        String r2 = role("r2", 1);
        rights(r1, m + "$" + m);
        rights(r2, m + "$" + m + "_q");

        // Each row shows the menu code and name twice, then the function code and name, an empty
        // column, the organisation and class names, and one column per role in roleCodes order. A
        // role's column holds a check mark where it has that right: r1 has m's own function, r2
        // only the query one.
        String names = m + "|menu " + m + "|" + m + "|menu " + m + "|";
        String dept = "|A " + key + "|class " + key + "|";
        List<String> expected = List.of(names + m + "|menu " + m + dept + "√|", names + m + "_q|query " + m + dept + "|√");
        assertEquals(expected, sheetRows(post("exportAllRoleRightsForHttp", map("roleCodes", r1 + "," + r2)), List.of(m)));
        // exportAllRoleRights writes a file and answers its filePath; noticeFilePath is set to the
        // test file base before the call.
        setParam("noticeFilePath", FileJobsBase.BASE);
        String file = JSON.parseObject(post("exportAllRoleRights", map("roleCodes", r1 + "," + r2))).getString("filePath");
        try (InputStream in = new FileInputStream(file)) {
            assertEquals(expected, sheetRows(in, List.of(m)));
        }
        // An unknown role gives no rows, and the answer holds an exportResult message instead of a
        // workbook.
        assertEquals("没有可导出的数据", JSON.parseObject(post("exportAllRoleRightsForHttp", map("roleCodes", "none" + key))).getString("exportResult"));
    }

    @Test
    void removingAUsersRolesOfBothFlagsAtOneOrganisationKeepsTheOperateRightAtAnother() {
        String a = org("A", null);
        String b = org("B", null);
        String u = user("U", a);
        String r = role("R", 1);
        JSONArray add = new JSONArray();
        // The user holds r at A with rightFlags 1 and 2, and at B with flag 1.
        add.add(map("userCode", u, "roleCode", r, "orgId", a, "rightFlag", "1", "checkedStr", "1"));
        add.add(map("userCode", u, "roleCode", r, "orgId", b, "rightFlag", "1", "checkedStr", "1"));
        add.add(map("userCode", u, "roleCode", r, "orgId", a, "rightFlag", "2", "checkedStr", "1"));
        ok(post("setUserRole", map("userCode", u, "userRoleJson", add.toJSONString())));
        JSONArray remove = new JSONArray();
        // Unchecking both flags at A, flag 2 first, must remove only A's rows.
        remove.add(map("userCode", u, "roleCode", r, "orgId", a, "rightFlag", "2", "checkedStr", "0"));
        remove.add(map("userCode", u, "roleCode", r, "orgId", a, "rightFlag", "1", "checkedStr", "0"));
        ok(post("setUserRole", map("userCode", u, "userRoleJson", remove.toJSONString())));
        // One row of org_id and right_flag joined by "|" must remain: B with flag 1.
        assertEquals(List.of(b + "|1"), jdbc.queryForList("select concat(org_id, '|', right_flag) from tsys_role_org_user where user_code = ?", String.class, u));
    }
}
