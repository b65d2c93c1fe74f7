/*
 * Tests the replace-job jobs through post, using insertUser for new users and OPERATOR as the
 * acting code. The first test saves a replacement, reads the stored status and log row by SQL,
 * finds the job by a page query and ends it. The second sends three invalid saves and checks that
 * none left a row. The third grants a role right only to the replacing user, sets systemName to
 * UF3 and logs in as the replaced user to read the permissions. Any parameter a test sets is reset
 * in finally.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.login.LoginSupport;

/**
 * Replacing a user on the job: a replacement that began already starts at once (status 2), is found by the query and
 * ends when the process ends it; one without dates, or of a user by himself, is refused. Under UF3 the replaced user's session
 * holds the rights of the replacing user.
 */
class ReplaceJobTest extends LoginSupport {

    @Test
    void replacementStartsIsListedAndEnds() {
        String absent = insertUser("ra");
        String stand = insertUser("rs");
        JSONObject saved = JSON.parseObject(post("saveReplaceJob", DictEntryTest.map("userId", absent, "replaceUserId", stand,
                "beginDate", 20260101, "endDate", 20991231, "remark", "holiday", "operatorCode", OPERATOR)));
        // The whole answer is passed as the failure message, so a refused save shows its reason in
        // the test report.
        assertEquals("0", saved.getString("return_code"), saved.toJSONString());
        // The save generates the replace_id, so it is read back by user_id; only one row exists
        // because the absent user is new.
        String id = jdbc.queryForObject("select replace_id from tsys_replace_job where user_id = ?", String.class, absent);
        assertEquals("2", jdbc.queryForObject("select status from tsys_replace_job where replace_id = ?", String.class, id));
        // Saving also writes a log row under the same replace_id, naming the replacing user.
        assertEquals(stand, jdbc.queryForObject("select replace_user_id from tsys_replace_job_log where replace_id = ?", String.class, id));

        JSONObject page = JSON.parseObject(post("getReplaceJobListByPage", DictEntryTest.map("userId", absent, "pageNo", 1, "pageSize", 10)));
        assertEquals(1, page.getIntValue("total"));
        assertEquals(id, page.getJSONArray("rows").getJSONObject(0).getString("replaceId"));

        // Ending the job goes through the process job and moves the status from '2' to '6', which
        // the table check below confirms.
        assertEquals("0", JSON.parseObject(post("processEndReplaceJob", DictEntryTest.map("replaceId", id, "operatorCode", OPERATOR))).getString("return_code"));
        assertEquals("6", jdbc.queryForObject("select status from tsys_replace_job where replace_id = ?", String.class, id));
    }

    @Test
    void replacementWithoutDatesOrByTheSameUserIsRefused() {
        String a = insertUser("ra");
        String b = insertUser("rs");
        // First case: no begin or end date is given.
        assertEquals("-1", JSON.parseObject(post("saveReplaceJob", DictEntryTest.map("userId", a, "replaceUserId", b, "operatorCode", OPERATOR)))
                .getString("return_code"));
        // Second case: a user replacing himself, with valid dates.
        assertEquals("-1", JSON.parseObject(post("saveReplaceJob", DictEntryTest.map("userId", a, "replaceUserId", a,
                "beginDate", 20260101, "endDate", 20991231, "operatorCode", OPERATOR))).getString("return_code"));
        // Third case: the begin date 20991231 lies after the end date 20260101, which must be
        // refused like the other two.
        assertEquals("-1", JSON.parseObject(post("saveReplaceJob", DictEntryTest.map("userId", a, "replaceUserId", b,
                "beginDate", 20991231, "endDate", 20260101, "operatorCode", OPERATOR))).getString("return_code"));
        // None of the three saves may have stored a job for user a.
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_replace_job where user_id = ?", Integer.class, a));
    }

    @Test
    void underUf3TheReplacedUsersSessionHoldsTheReplacingUsersRights() {
        String absent = operatorInDb();
        String stand = operatorInDb();
        String role = unique("rr");
        jdbc.update("insert into tsys_role(role_code, role_name) values(?, ?)", role, role);
        // The role holds one right, trans code t1 with sub code s1. Only the replacing user holds
        // the role through tsys_role_org_user; the absent user has no role of his own.
        jdbc.update("insert into tsys_role_right(trans_code, sub_trans_code, role_code, right_flag) values('t1', 's1', ?, '1')", role);
        jdbc.update("insert into tsys_role_org_user(role_code, org_id, user_code, right_flag) values(?, '0_000000', ?, '1')", role, stand);
        setParam("systemName", "UF3");
        try {
            assertEquals("0", JSON.parseObject(post("saveReplaceJob", DictEntryTest.map("userId", absent, "replaceUserId", stand,
                    "beginDate", 20260101, "endDate", 20991231, "operatorCode", OPERATOR))).getString("return_code"));
            // The token belongs to the replaced user, so any right in the answer must come through
            // the replacement.
            String token = token(absent);
            // The permissions map uses trans code and sub code joined by '$' as both key and
            // value, so t1 and s1 give exactly {"t1$s1":"t1$s1"}.
            assertEquals("{\"t1$s1\":\"t1$s1\"}", callAs(token, "getUserPermissions", Map.of("operatorCode", absent, "userToken", token)));
        } finally {
            // systemName is set to 'false' before it is deleted, the same order dropParam in
            // BizframeMqTest uses, so the value no longer reads as UF3.
            setParam("systemName", "false");
            post("deleteParamterById", DictEntryTest.map("id", "systemName", "operatorCode", OPERATOR));
        }
    }
}
