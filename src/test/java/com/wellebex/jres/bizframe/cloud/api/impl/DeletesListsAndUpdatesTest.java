/*
 * Checks three kinds of service calls against the rows they touch: deletes by id that must spare
 * the rows not named, unpaged lists that must return exactly the stored rows asked for, and
 * updates and status changes whose stored effects are read back with SQL. Requests go through post
 * or call, and ret reads their return codes. The private helpers count rows, set up handovers and
 * pull one field out of a JSON array in sorted order, so assertions don't depend on row order. Two
 * tests also open the base64 Excel export with POI to inspect its cells.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Deletes by id (logs, a sub-function, a menu, the handovers of users), the unpaged lists (HS functions, handovers,
 * dictionary entries of a tenant, system roles of a tenant and roles of a user), and what updates and status changes
 * store: a user's fund right, the function named in the grant export, a cancelled user's cancel date; the Fa6 menu cache
 * read by key, each right exported once, the organisation named in the limit-role list.
 */
class DeletesListsAndUpdatesTest extends InstallationTestBase {

    /**
     * Unboxes the count(*) result with the given bind values.
     */
    private int count(String sql, Object... values) {
        return jdbc.queryForObject(sql, Integer.class, values);
    }

    /**
     * Asserts the save succeeded and returns the giver's id, since handovers are deleted by and
     * listed under the giving user's id.
     */
    private String handover(String giver, String receiver) {
        assertEquals("0", ret(post("saveHandover", params("userId", giver, "handoverUserId", receiver,
                "beginDateTime", "2026-01-01", "endDateTime", "2099-12-31"))));
        return giver;
    }

    /** The given field of every element of the JSON array, sorted. */
    private static List<String> fields(String array, String field) {
        List<String> out = new ArrayList<>();
        JSONArray a = JSON.parseArray(array);
        for (int i = 0; i < a.size(); i++) {
            out.add(a.getJSONObject(i).getString(field));
        }
        // Sorting removes the dependence on the service's row order; rows E2 then E1 give [E1,
        // E2].
        Collections.sort(out);
        return out;
    }

    @Test
    void deletesRemoveTheRowsNamedAndLeaveTheOthers() {
        // Three logs for the operator; deleting a and b must leave only c.
        for (String id : new String[] { "a", "b", "c" }) {
            jdbc.update("insert into tsys_log(log_id, user_id) values(?, ?)", key + id, operator);
        }
        assertEquals("0", ret(post("deleteLogBatchByIds", params("ids", key + "a," + key + "b"))));
        // An empty id list is refused with -1 and deletes nothing, as the following query
        // confirms.
        assertEquals("-1", ret(post("deleteLogBatchByIds", params("ids", ""))));
        assertEquals(List.of(key + "c"), jdbc.queryForList("select log_id from tsys_log where user_id = ?", String.class, operator));

        String menu = "m" + key;
        String other = "n" + key;
        assertEquals("0", ret(post("saveMenu", params("menuCode", menu, "menuName", "M", "kindCode", "BIZFRAME", "parentCode", "bizroot"))));
        assertEquals("0", ret(post("saveMenu", params("menuCode", other, "menuName", "N", "kindCode", "BIZFRAME", "parentCode", "bizroot"))));
        // The sub-function's delete must also clear any tsys_user_right rows naming it.
        assertEquals("0", ret(post("saveSubTrans", params("transCode", menu, "subTransCode", "s" + key, "subTransName", "S"))));
        assertEquals("0", ret(post("deleteSubTransById", params("id", "s" + key))));
        assertEquals(0, count("select count(*) from tsys_subtrans where sub_trans_code = ?", "s" + key));
        assertEquals(0, count("select count(*) from tsys_user_right where sub_trans_code = ?", "s" + key));
        // One row remains for the menu after the sub-function is deleted, so saving the menu
        // stores a sub-function row of its own.
        assertEquals(1, count("select count(*) from tsys_subtrans where trans_code = ?", menu));

        // Deleting the menu removes its tsys_menu and tsys_trans rows but leaves the sibling menu
        // other.
        assertEquals("0", ret(post("deleteMenuById", params("id", menu))));
        assertEquals(0, count("select count(*) from tsys_menu where menu_code = ?", menu));
        assertEquals(0, count("select count(*) from tsys_trans where trans_code = ?", menu));
        assertEquals(1, count("select count(*) from tsys_menu where menu_code = ?", other));

        String g1 = handover(insertUser("hg"), insertUser("hr"));
        String g2 = handover(insertUser("hg"), insertUser("hr"));
        String g3 = handover(insertUser("hg"), insertUser("hr"));
        // Given an empty id list, deleteHandoverBatchByIds and batchRemoveHandoverByIds must
        // answer the same return_info.
        JSONObject blank = JSON.parseObject(post("deleteHandoverBatchByIds", params("userIds", "")));
        assertEquals(JSON.parseObject(post("batchRemoveHandoverByIds", params("userIds", ""))).getString("return_info"), blank.getString("return_info"));
        assertEquals("0", ret(post("deleteHandoverBatchByIds", params("userIds", g1 + "," + g2))));
        // Only g3's handover may remain of the three.
        assertEquals(List.of(g3), jdbc.queryForList("select user_id from tsys_handover where user_id in (?, ?, ?)", String.class, g1, g2, g3));
    }

    @Test
    void listsAnswerTheStoredRowsAskedFor() {
        // containsAll is used because the list also holds any other stored functions.
        for (String f : new String[] { "F1" + key, "F2" + key }) {
            jdbc.update("insert into tsys_hs_function(function_str, function_name, reststart_time, restend_time) values(?, ?, 0, 0)", f, "name " + f);
        }
        assertTrue(fields(post("getHsFunctionList", params()), "functionName").containsAll(List.of("name F1" + key, "name F2" + key)));

        String giver = insertUser("hg");
        String r1 = insertUser("hr");
        String r2 = insertUser("hr");
        // giver hands over to r1 and r2, and another user hands over to r1; listing by giver must
        // give two rows whose receivers are r1 and r2.
        handover(giver, r1);
        handover(giver, r2);
        handover(insertUser("hg"), r1);
        String handovers = post("getHandoverList", params("userId", giver));
        assertEquals(List.of(giver, giver), fields(handovers, "userName"));
        assertEquals(Set.of(r1, r2), new HashSet<>(fields(handovers, "handoverUserName")));

        String t1 = "T1" + key;
        // Tenant t1 has two BIZ entries and one OTH entry, and another tenant has one BIZ entry,
        // so asking for BIZ of t1 must give only E1 and E2.
        jdbc.update("insert into tsys_dict_entry(dict_entry_code, dict_entry_name, kind_code, tenant_id) values"
                + " (?, 'e', 'BIZ', ?), (?, 'e', 'BIZ', ?), (?, 'e', 'OTH', ?), (?, 'e', 'BIZ', ?)",
                "E1" + key, t1, "E2" + key, t1, "E3" + key, t1, "E4" + key, "T2" + key);
        assertEquals(List.of("E1" + key, "E2" + key), fields(post("getDictEntryListByTenantId", params("kindCode", "BIZ", "tenantId", t1)), "dictEntryCode"));

        String t = "T" + key;
        // A and C have role_class '1' and B has '0', and C belongs to another tenant, so the
        // system list for t is A alone.
        jdbc.update("insert into tsys_role(role_code, role_name, tenant_id, role_class) values(?, 'a', ?, '1'), (?, 'b', ?, '0'), (?, 'c', ?, '1')",
                t + "A", t, t + "B", t, t + "C", "X" + key);
        assertEquals(List.of(t + "A"), fields(call("getTSysRoleSystemList", Map.of("tenant_id", t)), "roleCode"));
        String user = insertUser("u");
        // tenant_roles holds tenant,role pairs separated by $, here roles A and B of tenant t.
        assertEquals("0", ret(call("distributionSystemRole", Map.of("user_id", user, "tenant_roles", t + "," + t + "A$" + t + "," + t + "B",
                "operator_code", operator))));
        String roles = call("getSysRoleAndSystemRoleList", Map.of("user_id", user));
        // The combined list holds each role twice for the user, so the sorted codes are A, A, B,
        // B, and every row carries the user's id.
        assertEquals(List.of(t + "A", t + "A", t + "B", t + "B"), fields(roles, "roleCode"));
        assertEquals(List.of(user, user, user, user), fields(roles, "userCode"));
    }

    @Test
    void aFundRightIsUpdatedTheGrantExportNamesTheFunctionAndACancelledUserLeavesTheLimitRoleList() throws Exception {
        String fundUser = insertUser("u");
        // Two fund rows for one user and fund that differ only in right_type; the update names
        // right type 1.
        jdbc.update("insert into tsys_user_fund(user_id, fund_code, right_type, begin_date, kind_code, right_code, end_date)"
                + " values(?, 'F1', '1', 20200101, 'BIZ', 'R1', 20201231), (?, 'F1', '2', 20200101, 'BIZ', 'R1', 20201231)", fundUser, fundUser);
        Map<String, Object> fund = params("userId", fundUser, "fundCode", "F1", "rightType", "1", "kindCode", "K2", "rightCode", "R2");
        // endDate goes in as an Integer, and the map comparison below expects Integer values for
        // the date columns.
        fund.put("endDate", 20301231);
        assertEquals("0", ret(post("updateUserFund", fund)));
        // begin_date is not sent, so it must keep its stored value while the kind, right and end
        // date change.
        assertEquals(Map.of("begin_date", 20200101, "kind_code", "K2", "right_code", "R2", "end_date", 20301231), jdbc.queryForMap(
                "select begin_date, kind_code, right_code, end_date from tsys_user_fund where user_id = ? and right_type = '1'", fundUser));
        // The right_type '2' row must keep its right code.
        assertEquals("R1", jdbc.queryForObject("select right_code from tsys_user_fund where user_id = ? and right_type = '2'", String.class, fundUser));

        String id = "g" + key;
        assertEquals("0", ret(post("saveUser", params("userId", id, "userName", "user " + id, "orgId", root))));
        jdbc.update("insert into tsys_subtrans(trans_code, sub_trans_code, sub_trans_name) values(?, ?, ?)", "T" + key, "S" + key, "function " + key);
        jdbc.update("insert into tsys_user_right(user_id, trans_code, sub_trans_code, right_flag) values(?, ?, ?, '1')", id, "T" + key, "S" + key);
        // The export answers a base64 workbook; row 1, column 2 must hold the expected header
        // text, and row 2 the function name stored in tsys_subtrans.
        String base64 = JSON.parseObject(post("exportUserRightsGrant", params("userId", id))).getString("base64");
        try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(Base64.getDecoder().decode(base64)))) {
            assertEquals("操作功能名称", book.getSheetAt(0).getRow(1).getCell(2).getStringCellValue());
            assertEquals("function " + key, book.getSheetAt(0).getRow(2).getCell(2).toString());
        }

        // A limit-role row puts the user in the paged list; cancelling must set cancel_date and
        // take the user out, and activating must put the user back.
        jdbc.update("insert into tsys_role_org_user(user_code, role_code, org_id, right_flag) values(?, ?, ?, '1')", id, "L" + key, root);
        String listed = "\"userCode\":\"" + id + "\"";
        Map<String, Object> page = params("pageNo", "1", "pageSize", "100");
        assertTrue(post("getAllUserLimitRoleListByPage", page).contains(listed));
        assertEquals("0", ret(post("batchRemoveUserByIds", params("userIds", id))));
        assertNotNull(jdbc.queryForObject("select cancel_date from tsys_user where user_id = ?", Long.class, id));
        assertFalse(post("getAllUserLimitRoleListByPage", page).contains(listed));
        assertEquals("0", ret(post("batchActiveUserByIds", params("userIds", id))));
        assertTrue(post("getAllUserLimitRoleListByPage", page).contains(listed));
    }

    @Test
    void theFa6MenuCacheAnswersByCodeTheGrantExportHoldsEachRightOnceAndTheLimitRoleListNamesTheOrganisation() throws Exception {
        String fa6 = "f" + key;
        String biz = "b" + key;
        // One menu of kind fa6 and one of kind BIZFRAME; the Fa6 cache must answer the first by
        // its code and give a null answer for the second.
        assertEquals("0", ret(post("saveMenu", params("menuCode", fa6, "menuName", "F", "kindCode", "fa6", "parentCode", "bizroot"))));
        assertEquals("0", ret(post("saveMenu", params("menuCode", biz, "menuName", "B", "kindCode", "BIZFRAME", "parentCode", "bizroot"))));
        JSONObject cached = JSON.parseObject(post("getOneCacheInfoList", params("cacheId", "12_Fa6MenuCache", "cacheKey", fa6)));
        assertEquals(List.of(fa6, "fa6"), List.of(cached.getString("menuCode"), cached.getString("kindCode")));
        assertNull(JSON.parseObject(post("getOneCacheInfoList", params("cacheId", "12_Fa6MenuCache", "cacheKey", biz))));

        String id = "e" + key;
        assertEquals("0", ret(post("saveUser", params("userId", id, "userName", "user " + id, "orgId", root))));
        jdbc.update("insert into tsys_role(role_code, role_name) values(?, 'a'), (?, 'b')", "A" + key, "B" + key);
        jdbc.update("insert into tsys_role_user(user_code, role_code, right_flag) values(?, ?, '1'), (?, ?, '1')", id, "A" + key, id, "B" + key);
        // The user holds T/S1 directly and through both roles, and T/S2 through role B.
        jdbc.update("insert into tsys_user_right(user_id, trans_code, sub_trans_code, right_flag) values(?, 'T', 'S1', '1')", id);
        jdbc.update("insert into tsys_role_right(role_code, trans_code, sub_trans_code, right_flag) values(?, 'T', 'S1', '1'), (?, 'T', 'S1', '1'),"
                + " (?, 'T', 'S2', '1')", "A" + key, "B" + key, "B" + key);
        String base64 = JSON.parseObject(post("exportUserRightsGrant", params("userId", id))).getString("base64");
        try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(Base64.getDecoder().decode(base64)))) {
            // Data starts at row 2, as the other export test reads it, so a last row index of 3
            // means two data rows: S1 once and S2 once.
            assertEquals(3, book.getSheetAt(0).getLastRowNum());
        }

        // The limit-role row names organisation root, and the answer must carry its name, 'root '
        // followed by key.
        jdbc.update("insert into tsys_role_org_user(user_code, role_code, org_id, right_flag) values(?, ?, ?, '1')", id, "A" + key, root);
        JSONArray rows = JSON.parseObject(post("getAllUserLimitRoleListByPage", params("pageNo", "1", "pageSize", "100", "userId", id))).getJSONArray("rows");
        assertEquals("root " + key, rows.getJSONObject(0).getString("orgName"));
    }
}
