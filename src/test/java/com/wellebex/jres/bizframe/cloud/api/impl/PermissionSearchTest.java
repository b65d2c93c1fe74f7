/*
 * Exercises the permission jobs through the request API on data laid fresh for each test: a menu
 * with two functions, and roles and users in an organisation of their own. Roles are made through
 * `saveRole`, users and positions are inserted straight into their tables, and rights are then
 * granted with the grant requests. Each test checks the stored rows or what the search requests
 * answer. The `@BeforeEach` method fills `org` and `menu`, and every helper that creates a user or
 * a grant reads them. Rows in paged answers are matched by code rather than by position, so the
 * tests do not depend on answer order.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.login.LoginSupport;

/**
 * Permission jobs as the administrator calls them: granting a menu to roles, the roles and users that hold a menu or one
 * of its functions, the roles bound to users, and the organisation rights given to a user. Each test lays a menu with two
 * functions, two roles and two users of its own organisation.
 */
class PermissionSearchTest extends LoginSupport {

    /**
     * This holds the menu code set before each test; its two functions are this code followed by
     * "F1" and "F2".
     */
    private String menu;
    /**
     * This holds the organisation code set before each test; users from `user` and the position in
     * the position test are placed in it.
     */
    private String org;

    /** Request fields as name, value pairs, with the administrator as operator. */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Arguments are read in name, value pairs. An odd count throws
        // `ArrayIndexOutOfBoundsException`, and a name that is not a String throws
        // `ClassCastException`.
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        // `putIfAbsent` lets a caller pass its own `operatorCode` without it being overwritten.
        m.putIfAbsent("operatorCode", OPERATOR);
        return m;
    }

    private static String ret(String answer) {
        return JSON.parseObject(answer).getString("return_code");
    }

    /**
     * The user row is written straight to `tsys_user` with status '0' in this test's organisation,
     * and with `user_name` equal to the id. The role-user test relies on that equality.
     */
    private String user(String prefix) {
        String id = unique(prefix);
        jdbc.update("insert into tsys_user(user_id, user_name, org_id, user_status) values(?, ?, ?, '0')", id, id, org);
        return id;
    }

    /**
     * `roleCode` and `roleName` are placed first and any extra pairs follow. For example,
     * `role("pt", "roleType", 1, "beginDate", b, "endDate", e)` builds a ten-entry array for
     * `map`.
     */
    private String role(String prefix, Object... more) {
        String code = unique(prefix);
        Object[] kv = new Object[more.length + 4];
        kv[0] = "roleCode";
        kv[1] = code;
        kv[2] = "roleName";
        kv[3] = "role " + code;
        System.arraycopy(more, 0, kv, 4, more.length);
        assertEquals("0", ret(post("saveRole", map(kv))));
        return code;
    }

    @BeforeEach
    void menuWithTwoFunctions() {
        // The organisation's path is "#bizroot#" plus its code plus "#", and the menu is hung
        // under "bizroot" with kind BIZFRAME.
        org = unique("po");
        insertOrg(org, org, "#bizroot#" + org + "#");
        menu = unique("pm");
        assertEquals("0", ret(post("saveMenu", map("menuCode", menu, "menuName", "menu " + menu, "kindCode", "BIZFRAME", "parentCode", "bizroot"))));
        for (String f : new String[] { "F1", "F2" }) {
            assertEquals("0", ret(post("saveSubTrans", map("transCode", menu, "subTransCode", menu + f, "subTransName", "function " + f))));
        }
    }

    @Test
    void aMenuGrantedToRolesCarriesEachRolesValidityAndListsTheRolesWithIt() {
        String plain = role("pr");
        // The begin and end values are numbers in yyyyMMddHHmmss form, and the next line checks
        // that the begin value is stored exactly as sent.
        String temporary = role("pt", "roleType", 1, "beginDate", 20260101090000L, "endDate", 20271231180000L);
        assertEquals(20260101090000L, jdbc.queryForObject("select begin_date from tsys_role where role_code = ?", Long.class, temporary));

        assertEquals("0", ret(post("insertRoleMenuRights", map("menuCodes", menu, "kindCodes", "BIZFRAME", "roleIds", plain + "," + temporary,
                "rightFlag", "1"))));
        // Granting copies each role's end date onto its `tsys_role_right` row for the menu itself
        // (`sub_trans_code` = menu). The plain role has no end date, and its row holds 0.
        assertEquals(20271231180000L, jdbc.queryForObject("select end_date from tsys_role_right where role_code = ? and sub_trans_code = ?",
                Long.class, temporary, menu));
        assertEquals(0L, jdbc.queryForObject("select end_date from tsys_role_right where role_code = ? and sub_trans_code = ?",
                Long.class, plain, menu));

        // Passing the menu code as both `transCode` and `subTransCode` asks for the roles holding
        // the menu itself rather than one of its functions.
        JSONObject page = JSON.parseObject(post("getRoleListByMenuCode", map("transCode", menu, "subTransCode", menu, "pageNo", 1, "pageSize", 10)));
        assertEquals(2, page.getIntValue("total"), page.toJSONString());
        JSONArray rows = page.getJSONArray("rows");
        // Row order is not assumed: whichever row is not the plain role is taken as the temporary
        // one.
        JSONObject t = plain.equals(rows.getJSONObject(0).getString("roleCode")) ? rows.getJSONObject(1) : rows.getJSONObject(0);
        assertEquals(temporary, t.getString("roleCode"));
        // The yyyyMMddHHmmss numbers come back formatted as "yyyy-MM-dd HH:mm:ss" in the
        // `beginDateFmt` and `endDateFmt` fields.
        assertEquals("2026-01-01 09:00:00", t.getString("beginDateFmt"));
        assertEquals("2027-12-31 18:00:00", t.getString("endDateFmt"));
    }

    @Test
    void aBlacklistForTwoUsersIsSavedForEach() {
        String u1 = user("pbl");
        String u2 = user("pbm");
        // Each entry of `authList` names one user and a `$`-separated rights string: menu,
        // function, then two flag fields. The list is sent as a JSON array string.
        String authList = JSON.toJSONString(List.of(map("userId", u1, "rights", menu + "$" + menu + "F1$1$0"),
                map("userId", u2, "rights", menu + "$" + menu + "F2$1$0")));
        assertEquals("0", ret(post("processUserRightBlack", map("authList", authList))));
        for (String u : new String[] { u1, u2 }) {
            // The user id is the failure message, so a miss names which of the two users lacked
            // its single black row.
            assertEquals(1, jdbc.queryForObject("select count(*) from tsys_user_right_black where user_id = ?", Integer.class, u), u);
        }
    }

    @Test
    void theRolesAndUsersOfAFunctionAreOnlyThoseHoldingIt() {
        String r1 = role("pa");
        String r2 = role("pb");
        // The rights string has six `$`-separated fields: menu, function and four flags. `r1` gets
        // function F1 and `r2` gets F2, which is what the searches below tell apart.
        assertEquals("0", ret(call("processRoleRight", map("roleCode", r1, "rights", menu + "$" + menu + "F1$1$0$0$0"))));
        assertEquals("0", ret(call("processRoleRight", map("roleCode", r2, "rights", menu + "$" + menu + "F2$1$0$0$0"))));
        String u1 = user("pu");
        String u2 = user("pv");
        assertEquals("0", ret(post("bindRoleUser", map("userId", u1, "roleCodes", r1, "rightFlags", "1"))));
        assertEquals("0", ret(post("bindRoleUser", map("userId", u2, "roleCodes", r2, "rightFlags", "1"))));

        // Only `r1` holds F1, so the search must answer exactly one row, and that row must be
        // `r1`.
        JSONArray roles = JSON.parseObject(post("searchRoleListByMenuCode", map("menuCode", menu, "subTransCode", menu + "F1"))).getJSONArray("rows");
        assertEquals(1, roles.size(), roles.toJSONString());
        assertEquals(r1, roles.getJSONObject(0).getString("roleCode"));

        // With page size 100, the test checks that `u1`, bound to `r1`, is among the users and
        // that `u2`, bound only to the F2 role, is not.
        List<String> users = ids(JSON.parseObject(post("searchUserListByMenuCode", map("menuCode", menu, "subTransCode", menu + "F1",
                "pageSize", 100))).getJSONArray("rows"), "userId");
        assertTrue(users.contains(u1), users.toString());
        assertFalse(users.contains(u2), users.toString());
    }

    @Test
    void rolesBoundToUsersAreFoundByRoleAndByUserAndExported() {
        String r = role("pc");
        String u1 = user("pw");
        String u2 = user("px");
        // `userIds` is a comma-separated list, so one request binds both users to the role.
        assertEquals("0", ret(post("insertRoleUser", map("roleCode", r, "userIds", u1 + "," + u2, "rightFlag", "1"))));

        JSONObject byRole = JSON.parseObject(post("getRoleUserListByRole", map("roleCode", r, "pageNo", 1, "pageSize", 10)));
        assertEquals(2, byRole.getIntValue("total"), byRole.toJSONString());
        for (int i = 0; i < 2; i++) {
            JSONObject row = byRole.getJSONArray("rows").getJSONObject(i);
            // `user` stores each user's name equal to its id, so each row's `userCode` must match
            // its `userName`.
            assertEquals(row.getString("userCode"), row.getString("userName"));
        }
        JSONArray byUser = JSON.parseObject(post("getUserRoleListByUser", map("userCode", u1, "pageNo", 1, "pageSize", 10))).getJSONArray("rows");
        assertEquals(r, byUser.getJSONObject(0).getString("roleCode"));
        assertEquals("success", JSON.parseObject(post("exportUserByRoleForHttp", map("roleCode", r))).getString("exportResult"));
        assertEquals("success", JSON.parseObject(post("exportRoleByUserForHttp", map("userCode", u1))).getString("exportResult"));
    }

    @Test
    void positionsHoldingARoleCarryTheOrganisationAndTheRightTypeOfEachGrant() {
        String r = role("pd");
        String pos = unique("pp");
        // The position is inserted straight into the table under this test's organisation, with
        // "bizroot" as parent.
        jdbc.update("insert into tsys_position(position_code, position_name, org_id, parent_code) values(?, ?, ?, 'bizroot')", pos, "pos " + pos, org);
        // There are two grants of the same role to the position: one in this test's organisation
        // with right flag 2, and one whose `orgId` is the literal "byAllottedUserOrg" with right
        // flag 1.
        String grants = "[{\"positionCode\":\"" + pos + "\",\"orgId\":\"" + org + "\",\"roleCode\":\"" + r + "\",\"rightFlag\":\"2\","
                + "\"checkedStr\":\"1\"},{\"positionCode\":\"" + pos + "\",\"orgId\":\"byAllottedUserOrg\",\"roleCode\":\"" + r + "\","
                + "\"rightFlag\":\"1\",\"checkedStr\":\"1\"}]";
        assertEquals("0", ret(post("setPositionOrgRole", map("positionCode", pos, "positionOrgRoleJson", grants))));

        JSONObject page = JSON.parseObject(post("getOrgPositionByRoleCodePage", map("roleCode", r, "pageNo", 1, "pageSize", 10)));
        assertEquals(2, page.getIntValue("total"), page.toJSONString());
        // The rows are swapped when needed, so that `inOrg` is the grant for this test's
        // organisation whatever order the page comes back in.
        JSONObject inOrg = page.getJSONArray("rows").getJSONObject(0);
        JSONObject byUser = page.getJSONArray("rows").getJSONObject(1);
        if (!org.equals(inOrg.getString("orgId"))) {
            JSONObject t = inOrg;
            inOrg = byUser;
            byUser = t;
        }
        // `insertOrg` was given the organisation code as its second argument too, and the answer
        // shows that value as `orgName`.
        assertEquals(org, inOrg.getString("orgName"));
        // Each grant carries a display name for its right flag: the text expected here belongs to
        // flag 2, and the one below belongs to flag 1.
        assertEquals("授权权限", inOrg.getString("rightFlagName"));
        assertEquals("byAllottedUserOrg", byUser.getString("orgId"));
        assertEquals("操作权限", byUser.getString("rightFlagName"));
    }

    @Test
    void organisationRightsGivenToAUserAreAmongItsRights() {
        String u = user("py");
        // Two rights are given in this test's organisation, on the menu itself and on its F1
        // function, each with `isDelete` "1".
        String rights = "[{\"transCode\":\"" + menu + "\",\"subTransCode\":\"" + menu + "\",\"rightFlag\":\"1\",\"orgId\":\"" + org + "\",\"isDelete\":\"1\"},"
                + "{\"transCode\":\"" + menu + "\",\"subTransCode\":\"" + menu + "F1\",\"rightFlag\":\"1\",\"orgId\":\"" + org + "\",\"isDelete\":\"1\"}]";
        assertEquals("0", ret(call("setUserRight", map("userId", u, "orgIds", org, "userRightJson", rights))));

        JSONArray tree = JSON.parseObject(post("searchUserHasRights", map("userCode", u))).getJSONArray("menuList");
        JSONObject node = null;
        // The loop tolerates a null `menuList`, and the last node whose id equals the menu is
        // kept.
        for (int i = 0; tree != null && i < tree.size(); i++) {
            if (menu.equals(tree.getJSONObject(i).getString("id"))) {
                node = tree.getJSONObject(i);
            }
        }
        // The menu node must exist and carry `has_opt_right`. The whole tree is the failure
        // message.
        assertTrue(node != null && node.getBooleanValue("has_opt_right"), String.valueOf(tree));
        List<String> functions = ids(node.getJSONArray("children"), "subTransCode");
        assertTrue(functions.contains(menu + "F1"), functions.toString());
    }

    /**
     * This collects one field from each row, and a null array gives an empty list.
     */
    private static List<String> ids(JSONArray rows, String field) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; rows != null && i < rows.size(); i++) {
            ids.add(rows.getJSONObject(i).getString(field));
        }
        return ids;
    }
}
