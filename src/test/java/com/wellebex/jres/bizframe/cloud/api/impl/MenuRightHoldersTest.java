/*
 * Drives the menu-right endpoints through post and call, and checks their answers against rows
 * written straight into the role, user and function tables with jdbc. The helpers do three jobs:
 * build menus that each carry an extra query function, grant every function under chosen menus to
 * a role or user, and reduce a returned list to code-to-mark pairs. Only codes a test created are
 * kept, so other rows in the database do not disturb the checks. The first test builds a
 * three-menu tree with partial grants and reads back holders, non-holders and marks. The second
 * feeds the MDB job twice, then copies user rights onto new menus.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * Who holds a menu's rights: the roles and users that hold all its functions (or not), the authorisation marks of the
 * lists by one or several menus, the unpaged user list whole; functions saved for menus by the MDB job and rights copied
 * from one menu to a new one.
 */
class MenuRightHoldersTest extends ProgramTestBase {

    /**
     * Answers the return_code of a JSON reply; every check here treats "0" as success.
     */
    private static String ret(String json) {
        return JSON.parseObject(json).getString("return_code");
    }

    /**
     * Saves the menu under the given kind and parent, then adds a second function coded as the
     * menu code plus "Q", so grants below cover more than one function per menu; a failed save
     * stops the test at once.
     */
    private String menu(String kind, String parent) {
        String code = unique("M");
        assertEquals("0", ret(post("saveMenu", map("menuCode", code, "menuName", code, "kindCode", kind, "parentCode", parent))));
        assertEquals("0", ret(post("saveSubTrans", map("transCode", code, "subTransCode", code + "Q", "subTransName", "query"))));
        return code;
    }

    /**
     * The table argument carries its column list, so one helper serves both tsys_role_right and
     * tsys_user_right.
     */
    private void grant(String table, String holder, String flag, String... menus) {
        for (String m : menus) {
            // Inserts one right row per function stored under menu m in tsys_subtrans, with begin
            // and end date 0; a right on a parent menu does not reach its children unless they are
            // listed too.
            jdbc.update("insert into " + table + " select ?, trans_code, sub_trans_code, ?, 0, 0 from tsys_subtrans where trans_code = ?", holder, flag, m);
        }
    }

    /** Code (roleCode or userId) to authType (or "") of the listed rows that are among the given codes. */
    private static Map<String, String> marks(String json, List<String> among) {
        // The plain list jobs answer a bare array and the paged ones an object whose rows hold the
        // list, so both shapes are accepted.
        Object parsed = JSON.parse(json);
        JSONArray rows = parsed instanceof JSONArray ? (JSONArray) parsed : ((JSONObject) parsed).getJSONArray("rows");
        // A TreeMap sorts the codes, so the expected strings below follow String order, e.g. [ua,
        // OPERATOR] for the first user check.
        Map<String, String> out = new TreeMap<>();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject r = rows.getJSONObject(i);
            // Role rows carry roleCode, user rows userId.
            String code = r.containsKey("roleCode") ? r.getString("roleCode") : r.getString("userId");
            if (among.contains(code)) {
                // A missing authType is kept as "" so the code still appears as a key.
                out.put(code, r.getString("authType") == null ? "" : r.getString("authType"));
            }
        }
        return out;
    }

    @Test
    void holdersOfAMenuAndMarksForSeveralMenus() {
        String kind = unique("K");
        assertEquals("0", ret(post("saveKind", map("kindCode", kind, "kindName", kind, "parentCode", "BIZ", "kindType", "1"))));
        // b and c hang under a, so holding menu a means holding the functions of a, b and c.
        String a = menu(kind, "bizroot"), b = menu(kind, a), c = menu(kind, a);
        String ra = unique("RA"), rb = unique("RB"), rc = unique("RC");
        for (String r : new String[] { ra, rb, rc }) {
            assertEquals("0", ret(post("saveRole", map("roleCode", r, "roleName", r))));
        }
        // ra gets every function of all three menus, rb misses b, rc gets nothing.
        grant("tsys_role_right(role_code, trans_code, sub_trans_code, right_flag, begin_date, end_date)", ra, "1", a, b, c);
        grant("tsys_role_right(role_code, trans_code, sub_trans_code, right_flag, begin_date, end_date)", rb, "1", a, c);
        String ua = insertUser("UA"), ub = insertUser("UB"), uc = insertUser("UC");
        // ua reaches ra through two role_user rows with flags 1 and 2; ub gets direct flag-1
        // rights on a and b only, uc flag-2 rights on a and c.
        jdbc.update("insert into tsys_role_user(user_code, role_code, right_flag) values(?, ?, '1'), (?, ?, '2')", ua, ra, ua, ra);
        grant("tsys_user_right(user_id, trans_code, sub_trans_code, right_flag, begin_date, end_date)", ub, "1", a, b);
        grant("tsys_user_right(user_id, trans_code, sub_trans_code, right_flag, begin_date, end_date)", uc, "2", a, c);
        List<String> roles = Arrays.asList(ra, rb, rc), users = Arrays.asList(OPERATOR, ua, ub, uc);

        // a role or user has a menu when it holds every function under it with the flag
        assertEquals(Collections.singleton(ra), marks(post("getRoleHasRightsByMenu", map("menuCode", a, "kindCode", kind, "rightFlag", "1")), roles).keySet());
        // For a, rb fails on b's functions, giving [ra]; for c alone, both ra and rb hold
        // everything, giving [ra, rb].
        assertEquals(Arrays.asList(ra, rb).toString(), marks(post("getRoleHasRightsByMenu", map("menuCode", c, "kindCode", kind, "rightFlag", "1")), roles).keySet().toString());
        assertEquals(Arrays.asList(rb, rc).toString(), marks(post("getRoleNoRightsByMenu", map("menuCode", a, "kindCode", kind, "rightFlag", "1")), roles).keySet().toString());
        // ua holds a with flag 1 through ra and the admin operator also counts; ub lacks c and uc
        // has flag 2 only, so both appear among the non-holders below.
        assertEquals(Arrays.asList(ua, OPERATOR).toString(), marks(post("getUserHasRightsByMenu", map("menuCode", a, "kindCode", kind, "rightFlag", "1")), users).keySet().toString());
        // With flag 2 ua drops out despite its flag-2 role_user row, because ra's rights carry
        // flag 1 only; uc holds all of c with flag 2.
        assertEquals(Arrays.asList(uc, OPERATOR).toString(), marks(post("getUserHasRightsByMenu", map("menuCode", c, "kindCode", kind, "rightFlag", "2")), users).keySet().toString());
        assertEquals(Arrays.asList(ub, uc).toString(), marks(post("getUserNoRightsByMenu", map("menuCode", a, "kindCode", kind, "rightFlag", "1")), users).keySet().toString());
        // An empty rightFlag answers an empty array rather than an error.
        assertEquals("[]", post("getRoleHasRightsByMenu", map("menuCode", a, "kindCode", kind, "rightFlag", "")));

        // several menus: authorised (0) who holds a right under any of them
        Map<String, Object> several = map("menuCodes", a + "," + b, "kindCodes", kind + "," + kind, "rightFlag", "1", "operatorCode", OPERATOR);
        // Mark 0 goes to a code holding a flag-1 right under a or b, 1 to the rest: rb holds a
        // only and still gets 0, rc holds nothing and gets 1.
        assertEquals("{" + ra + "=0, " + rb + "=0, " + rc + "=1}", marks(post("getRolesByMenuList", several), roles).toString());
        several.put("menuCodes", b + "," + c);
        // A page size of 10000 keeps every row on the first page, so the same map serves both the
        // paged and the unpaged user job.
        several.put("pageSize", 10000);
        // For b and c: ua through ra, ub on b and the admin get 0; uc holds c with flag 2 only and
        // gets 1.
        assertEquals("{" + ua + "=0, " + ub + "=0, " + uc + "=1, admin=0}", marks(post("getUsersPageByMenu", several), users).toString());

        // the unpaged list holds every user, past a page of 20
        for (int i = 0; i < 20; i++) {
            insertUser("UX");
        }
        JSONArray all = JSON.parseArray(post("getUsersByMenuList", several));
        assertEquals(JSON.parseObject(post("getUsersPageByMenu", several)).getIntValue("total"), all.size());
        // The admin, ua, ub, uc and the 20 added users make at least 24.
        assertTrue(all.size() >= 24);
    }

    @Test
    void functionsSavedForMenusAndRightsCopiedToNewMenus() {
        // the role right cache is empty on a fresh database: each admin right looked up is found there, the delete gets no rows
        String d = unique("ND"), e = unique("NE");
        String list = JSON.toJSONString(Arrays.asList(
                map("menuCode", d, "subTransList", Arrays.asList(map("subTransCode", "Q1", "subTransName", "q1", "mdbOperateType", "1"),
                        map("subTransCode", "Q2", "subTransName", "q2", "mdbOperateType", "1"))),
                map("menuCode", e, "subTransList", Arrays.asList(map("subTransCode", "Q1", "subTransName", "q1", "mdbOperateType", "1")))));
        // The MDB job takes the menu list as a JSON string under snake-case keys and is reached
        // with call rather than post.
        assertEquals("0", ret(call("insertSubTransForMenusByMdb", map("sub_trans_menu_bean_list", list, "operator_code", OPERATOR))));
        // d gets Q1 and Q2 and e gets Q1: three functions.
        assertEquals(3, jdbc.queryForObject("select count(*) from tsys_subtrans where trans_code in (?, ?)", Integer.class, d, e));
        // Two admin rights per function: 3 × 2 = 6.
        assertEquals(6, jdbc.queryForObject("select count(*) from tsys_role_right where role_code = 'admin' and trans_code in (?, ?)", Integer.class, d, e));
        // again on the stored functions: a change (2) renames, an add (1) keeps the rights once, a delete (3) removes
        String again = JSON.toJSONString(Arrays.asList(
                map("menuCode", d, "subTransList", Arrays.asList(map("subTransCode", "Q1", "subTransName", "q1 renamed", "mdbOperateType", "2"),
                        map("subTransCode", "Q2", "subTransName", "q2", "mdbOperateType", "3"))),
                map("menuCode", e, "subTransList", Arrays.asList(map("subTransCode", "Q1", "subTransName", "q1", "mdbOperateType", "1")))));
        assertEquals("0", ret(call("insertSubTransForMenusByMdb", map("sub_trans_menu_bean_list", again, "operator_code", OPERATOR))));
        // Comparing trans_code with d is true only for d's row, and true sorts first when
        // descending, so d's renamed Q1 comes before e's Q1; Q2 is gone.
        assertEquals(Arrays.asList(d + "|Q1|q1 renamed", e + "|Q1|q1"), jdbc.queryForList("select concat_ws('|', trans_code, sub_trans_code, sub_trans_name)"
                + " from tsys_subtrans where trans_code in (?, ?) order by trans_code = ? desc", String.class, d, e, d));
        // Two functions remain, 2 × 2 = 4, so re-adding e's Q1 doubled no right.
        assertEquals(4, jdbc.queryForObject("select count(*) from tsys_role_right where role_code = 'admin' and trans_code in (?, ?)", Integer.class, d, e));

        // a user right on a function goes over only where the new menu has that function
        String kind = unique("K");
        String b = menu(kind, "bizroot"), c = menu(kind, "bizroot"), ne = menu(kind, "bizroot"), nf = menu(kind, "bizroot");
        // ne also gets a function coded b plus "Q", the same code as b's extra function, so that
        // right has a match.
        assertEquals("0", ret(post("saveSubTrans", map("transCode", ne, "subTransCode", b + "Q", "subTransName", "query"))));
        String ub = insertUser("UB"), uc = insertUser("UC");
        // ub holds b's functions b and bQ with flag 1; uc holds c and cQ with flag 2.
        grant("tsys_user_right(user_id, trans_code, sub_trans_code, right_flag, begin_date, end_date)", ub, "1", b);
        grant("tsys_user_right(user_id, trans_code, sub_trans_code, right_flag, begin_date, end_date)", uc, "2", c);
        // The copy job takes a list of old-to-new pairs; the third pair names a menu never saved,
        // and the call still answers 0.
        assertEquals("0", ret(post("setMenuRightByMenuCodeForO45", Arrays.asList(map("menuCodeOld", b, "menuCodeNew", ne),
                map("menuCodeOld", c, "menuCodeNew", nf), map("menuCodeOld", c, "menuCodeNew", unique("none"))))));
        // ub's bQ right lands on ne's bQ, and the right on function b lands on ne's own function
        // ne. uc's right on c becomes nf|nf, while cQ has no match under nf and is dropped.
        // Sorting by the first column orders the joined strings.
        assertEquals(Arrays.asList(ub + "|" + ne + "|" + b + "Q|1", ub + "|" + ne + "|" + ne + "|1", uc + "|" + nf + "|" + nf + "|2"),
                jdbc.queryForList("select concat_ws('|', user_id, trans_code, sub_trans_code, right_flag) from tsys_user_right"
                        + " where user_id in (?, ?) and trans_code in (?, ?) order by 1", String.class, ub, uc, ne, nf));
    }
}
