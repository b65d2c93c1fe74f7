/*
 * Each test posts to the grant services as the logged-in support user and checks the stored rows
 * directly through jdbc. The first follows one grant through save, paged query and batch delete,
 * taking the grant id from the query's first row to feed the delete. The second saves with no
 * grantee and no dates and expects return_code -1.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.login.LoginSupport;

/**
 * Grants of a user's rights to another for a period: saved with its dates, found by the query, deleted by id.
 */
class GrantTest extends LoginSupport {

    @Test
    void grantIsSavedListedAndDeleted() {
        String from = insertUser("gf");
        String to = insertUser("gt");
        JSONObject saved = JSON.parseObject(post("saveGrant", DictEntryTest.map("userId", from, "grantUserId", to,
                "beginDateTime", "2026-01-01", "endDateTime", "2099-12-31", "operatorCode", OPERATOR)));
        assertEquals("0", saved.getString("return_code"), saved.toJSONString());
        // The dashed end date sent in the request is stored as an eight-digit yyyymmdd integer, so
        // the column compares with a plain int.
        assertEquals(20991231, jdbc.queryForObject("select end_date from tsys_grant where user_id = ? and grant_user_id = ?", Integer.class, from, to));

        JSONObject page = JSON.parseObject(post("getGrantListByPage", DictEntryTest.map("userId", from, "pageNo", 1, "pageSize", 10)));
        assertEquals(1, page.getIntValue("total"));
        JSONObject grant = page.getJSONArray("rows").getJSONObject(0);
        assertEquals(to, grant.getString("grantUserName"));
        assertEquals("2026-01-01", grant.getString("beginDateFmt"));

        // The id for the delete comes from the page row, since the save answer is not read for it;
        // afterwards no tsys_grant row of the granting user is left.
        assertEquals("0", JSON.parseObject(post("deleteGrantBatchByIds", DictEntryTest.map("ids", grant.getString("grantId"), "operatorCode", OPERATOR)))
                .getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_grant where user_id = ?", Integer.class, from));
    }

    @Test
    void grantWithoutACoveringUserIsRefused() {
        // Only the granting user and the operator are sent: no grantUserId and no begin or end
        // date.
        JSONObject saved = JSON.parseObject(post("saveGrant", DictEntryTest.map("userId", insertUser("gf"), "operatorCode", OPERATOR)));
        assertEquals("-1", saved.getString("return_code"), saved.toJSONString());
    }
}
