/*
 * Drives the login services end to end through the program test base. Each test stores its own
 * operator with operatorInDb, logs in for a token, and calls services by name with that token as
 * the session. It then checks the answers and the rows left in tsys_user, tsys_user_login and
 * tsys_log. newUser creates users through saveUserNew, as the user service makes them. setParam
 * writes system parameters through the parameter service. Parameters are shared by every later
 * test, so a test that turns one on turns it off again in a finally block.
 */
package com.wellebex.jres.bizframe.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Login job: a user made through the user service logs in (the answer names its organisation), calls a guarded function with the token, is authenticated and logs out;
 * a user whose adding waits for approval can't log in; wrong passwords count towards the lock rule; the login bean of submitLogin logs in; with startLog on, logins and logouts are logged;
 * a password synced for an existing user logs in.
 */
class UserLoginJobTest extends LoginSupport {

    /**
     * Places the new user in the operator's own organisation, read back from tsys_user, and gives
     * it the shared PWD. The save must answer return_code 0, so a failing save stops the test here
     * and not at a later, less clear login.
     */
    private String newUser(String operatorToken, String operator) {
        String orgId = jdbc.queryForObject("select org_id from tsys_user where user_id = ?", String.class, operator);
        String userId = unique("u");
        Map<String, Object> user = new HashMap<>();
        user.put("userId", userId);
        user.put("userName", "User " + userId);
        user.put("orgId", orgId);
        user.put("userPwd", PWD);
        user.put("operatorCode", operator);
        JSONObject saved = JSON.parseObject(postAs(operatorToken, "saveUserNew", user));
        assertEquals("0", saved.getString("return_code"), saved.toJSONString());
        return userId;
    }

    /**
     * Builds a map from alternating keys and values: params("a", 1, "b", 2) gives {a=1, b=2}. Keys
     * must be Strings. An odd count of arguments ends in ArrayIndexOutOfBoundsException when the
     * loop reads the value after the last key.
     */
    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put((String) kv[i], kv[i + 1]);
        }
        return p;
    }

    @Test
    void createdUserLogsInCallsGuardedFunctionAndLogsOut() {
        // The operator is stored directly, and its token is then used to create the user through
        // the service.
        String operator = operatorInDb();
        String userId = newUser(token(operator), operator);

        JSONObject login = login(userId, PWD);
        assertEquals("0", login.getString("return_code"), login.toJSONString());
        assertEquals(userId, login.getString("operator_code"));
        // Org code and org name both equal the org id, because operatorInDb names the organisation
        // after its id and newUser reuses that organisation.
        String orgId = jdbc.queryForObject("select org_id from tsys_user where user_id = ?", String.class, userId);
        assertEquals(orgId, login.getString("org_code"));
        assertEquals(orgId, login.getString("org_name"));
        String token = login.getString("user_token");
        // A successful login leaves the failure counter at 0.
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select login_fail_times from tsys_user_login where user_id = ?", Integer.class, userId));

        // The token alone lets the guarded function run, and the page it answers must list the new
        // user.
        String page = postAs(token, "getUserListByPage", params("userId", userId, "pageNo", 1, "pageSize", 10));
        assertTrue(JSON.parseObject(page).containsKey("rows") && page.contains(userId), page);
        JSONObject auth = JSON.parseObject(postAs(token, "authenticate", params("userToken", token, "operatorCode", userId)));
        assertEquals("0", auth.getString("return_code"), auth.toJSONString());
        // Without a session, authenticate checks the token and operator given in the parameters.
        // An unknown sub-transaction code and another operator's code are each refused with their
        // own code.
        auth = JSON.parseObject(postAs(null, "authenticate", params("userToken", token, "operatorCode", userId, "subTransCode", "noSuchRight")));
        assertEquals("9008", auth.getString("return_code"), auth.toJSONString());
        auth = JSON.parseObject(postAs(null, "authenticate", params("userToken", token, "operatorCode", "someoneElse")));
        assertEquals("9006", auth.getString("return_code"), auth.toJSONString());

        // logoutForO45 answers in error_no, while the other services answer in return_code.
        JSONObject out = JSON.parseObject(callAs(token, "logoutForO45", params("operator_code", userId, "user_token", token)));
        assertEquals("0", out.getString("error_no"), out.toJSONString());
        // After logout the same token no longer reaches the guarded function. That answer's
        // return_code is read as a number here.
        assertEquals(9006, JSON.parseObject(postAs(token, "getUserListByPage", params("userId", userId))).getIntValue("return_code"));
        auth = JSON.parseObject(postAs(null, "authenticate", params("userToken", token, "operatorCode", userId)));
        assertNotEquals("0", auth.getString("return_code"));
    }

    @Test
    void wrongPasswordsCountAndLockTheUserAtTheLimit() {
        String operator = operatorInDb();
        String opToken = token(operator);
        String userId = newUser(opToken, operator);
        // Both are shared parameters. Only the check switch is turned off again in finally, so
        // later tests can use wrong passwords without locking anyone.
        setParam(opToken, operator, "maxWrongPass", "3");
        setParam(opToken, operator, "isCheckLimitPwdError", "true");
        try {
            assertNotEquals("0", login(userId, "bad").getString("return_code"));
            // One wrong password raises the counter from 0 to 1.
            assertEquals(Integer.valueOf(1), jdbc.queryForObject("select login_fail_times from tsys_user_login where user_id = ?", Integer.class, userId));
            // the lock schedule compares the last login date with 0
            assertEquals(Long.valueOf(0), jdbc.queryForObject("select last_login_date from tsys_user_login where user_id = ?", Long.class, userId));
            // A right password resets the counter to 0. The next three failures therefore count 1,
            // 2, 3, and the third reaches maxWrongPass 3.
            assertEquals("0", login(userId, PWD).getString("return_code"));
            assertEquals(Integer.valueOf(0), jdbc.queryForObject("select login_fail_times from tsys_user_login where user_id = ?", Integer.class, userId));

            login(userId, "bad");
            login(userId, "bad");
            JSONObject third = login(userId, "bad");
            assertEquals("9021", third.getString("return_code"), third.toJSONString());
            // The lock is stored as user_status 3 in tsys_user.
            assertEquals("3", jdbc.queryForObject("select user_status from tsys_user where user_id = ?", String.class, userId));
            // Once the user is locked, even the right password is refused with the same code. The
            // token comes back as an empty string, not as a missing field.
            JSONObject locked = login(userId, PWD);
            assertEquals("9021", locked.getString("return_code"), locked.toJSONString());
            assertEquals("", locked.getString("user_token"));
        } finally {
            setParam(opToken, operator, "isCheckLimitPwdError", "false");
        }
    }

    @Test
    void aUserWhoseAddingWaitsForApprovalCannotLogInButOneWithAPendingChangeCan() {
        // Only approval_status changes between the two logins: with '1' the login is refused with
        // the status message, and with '9' it succeeds.
        String userId = operatorInDb();
        jdbc.update("update tsys_user set approval_status = '1' where user_id = ?", userId);
        JSONObject waiting = login(userId, PWD);
        assertEquals("用户状态不正常，不能登录", waiting.getString("return_info"), waiting.toJSONString());
        jdbc.update("update tsys_user set approval_status = '9' where user_id = ?", userId);
        assertEquals("0", login(userId, PWD).getString("return_code"));
    }

    @Test
    void logoutRefusesAnotherUsersToken() {
        // Two operators each hold their own session. The second, inside its own session, asks to
        // log out the first one's token.
        String first = operatorInDb();
        String second = operatorInDb();
        String firstToken = token(first);
        String secondToken = token(second);
        JSONObject out = JSON.parseObject(callAs(secondToken, "logoutForO45", params("operator_code", second, "user_token", firstToken)));
        assertNotEquals("0", out.getString("error_no"));
        // The refused logout must leave the first token still reaching the guarded function.
        String page = postAs(firstToken, "getUserListByPage", params("userId", first, "pageNo", 1, "pageSize", 10));
        assertTrue(JSON.parseObject(page).containsKey("rows"), page);
    }

    @Test
    void submitLoginLogsInWithTheRightPasswordOnly() {
        String userId = operatorInDb();
        // submitLogin takes userCode and password in place of operator_code and operator_pwd, and
        // answers the same fields as loginForO45. operator_name equals the id because operatorInDb
        // names the user after its id.
        JSONObject login = JSON.parseObject(postAs(null, "submitLogin", params("userCode", userId, "password", PWD)));
        assertEquals("0", login.getString("return_code"), login.toJSONString());
        assertEquals(userId, login.getString("operator_code"));
        assertEquals(userId, login.getString("operator_name"));
        String orgId = jdbc.queryForObject("select org_id from tsys_user where user_id = ?", String.class, userId);
        assertEquals(orgId, login.getString("org_code"));
        assertEquals(orgId, login.getString("org_name"));
        String page = postAs(login.getString("user_token"), "getUserListByPage", params("userId", userId, "pageNo", 1, "pageSize", 10));
        assertTrue(JSON.parseObject(page).containsKey("rows") && page.contains(userId), page);
        // A wrong password answers a non-zero code and an empty token.
        JSONObject wrong = JSON.parseObject(postAs(null, "submitLogin", params("userCode", userId, "password", "bad")));
        assertNotEquals("0", wrong.getString("return_code"));
        assertEquals("", wrong.getString("user_token"));
    }

    @Test
    void loginsFailedLoginsAndLogoutsAreLoggedWhenStartLogIsOn() throws InterruptedException {
        String operator = operatorInDb();
        String opToken = token(operator);
        // startLog is switched with the operator's token. The logged user is a second one, so the
        // operator's own login is not among the three rows counted below.
        setParam(opToken, operator, "startLog", "true");
        try {
            String userId = operatorInDb();
            assertNotEquals("0", login(userId, "bad").getString("return_code"));
            String token = token(userId);
            JSONObject out = JSON.parseObject(callAs(token, "logoutForO45", params("operator_code", userId, "user_token", token)));
            assertEquals("0", out.getString("error_no"), out.toJSONString());
            // Log rows may be written after the answers have returned. The query is therefore
            // repeated every 100 ms, up to 50 times (about 5 seconds), until three rows appear.
            List<Map<String, Object>> rows = jdbc.queryForList("select sub_trans_code, oper_contents from tsys_log where user_id = ?", userId);
            for (int i = 0; i < 50 && rows.size() < 3; i++) {
                Thread.sleep(100);
                rows = jdbc.queryForList("select sub_trans_code, oper_contents from tsys_log where user_id = ?", userId);
            }
            assertEquals(3, rows.size(), rows.toString());
            // The failed and the successful login are both logged as bizSignIn. Only the failed
            // one has 失败 in its contents.
            assertEquals(2, rows.stream().filter(r -> "bizSignIn".equals(r.get("sub_trans_code"))).count());
            assertEquals(1, rows.stream().filter(r -> String.valueOf(r.get("oper_contents")).contains("失败")).count());
            assertEquals(1, rows.stream().filter(r -> "bizSignOut".equals(r.get("sub_trans_code"))).count());
            // The log list service must count the same three rows as the direct query.
            JSONObject page = JSON.parseObject(postAs(opToken, "getLogListByPage", params("userId", userId, "pageNo", 1, "pageSize", 10)));
            assertEquals(3, page.getIntValue("total"));
        } finally {
            setParam(opToken, operator, "startLog", "false");
        }
    }

    /**
     * Writes a BIZFRAME parameter as the given operator. It looks in tsys_parameter first and
     * picks updateParamter when the code is already stored, saveParamter otherwise. Any non-zero
     * answer fails the calling test.
     */
    private void setParam(String token, String operator, String code, String value) {
        Map<String, Object> p = params("paramCode", code, "paramName", code, "paramValue", value, "kindCode", "BIZFRAME", "relOrg", "0",
                "operatorCode", operator);
        boolean exists = jdbc.queryForObject("select count(*) from tsys_parameter where param_code = ?", Integer.class, code) > 0;
        JSONObject rs = JSON.parseObject(postAs(token, exists ? "updateParamter" : "saveParamter", p));
        assertTrue("0".equals(rs.getString("return_code")), rs.toJSONString());
    }

    @Test
    void aPasswordSyncedForAnExistingUserLogsIn() {
        String userId = operatorInDb();
        // The sync call is posted without a token and takes a list of users. Here the list carries
        // only the id and a new password for a user that already exists.
        JSONObject saved = JSON.parseObject(post("saveUserForTaiPing", params("userList", List.of(params("userId", userId, "userPwd", "Synced123")))));
        assertEquals("0", saved.getString("return_code"), saved.toJSONString());
        // The synced password now logs the user in in place of PWD.
        assertEquals("0", login(userId, "Synced123").getString("return_code"));
    }
}
