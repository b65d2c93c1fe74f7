package com.wellebex.jres.bizframe.login;

import java.util.HashMap;
import java.util.Map;

import org.springframework.util.DigestUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * Logging in as the Shiro rules require: the token that loginForO45 answers is the session, sent back as the session cookie.
 */
public abstract class LoginSupport extends ProgramTestBase {

    /**
     * One password for every test user.
     */
    protected static final String PWD = "Pwd12345";

    /** An organisation and an operator in it, stored directly: on a fresh database nobody can log in to create the first one. */
    protected String operatorInDb() {
        String orgId = unique("o");
        // The org name equals its id, which is why the login tests expect org_name to equal the
        // org id.
        jdbc.update("insert into tsys_organization(org_id, org_name, parent_id, status) values(?, ?, ?, ?)", orgId, orgId, "0", "0");
        String userId = unique("op");
        // Stored as lower-case MD5 hex of user id + password, the form the user service stores
        // under the MD5 model.
        jdbc.update("insert into tsys_user(user_id, user_name, user_pwd, org_id, user_status) values(?, ?, ?, ?, ?)", userId, userId,
                DigestUtils.md5DigestAsHex((userId + PWD).getBytes()), orgId, "0");
        return userId;
    }

    protected JSONObject login(String userId, String pwd) {
        Map<String, String> p = new HashMap<>();
        p.put("operator_code", userId);
        p.put("operator_pwd", pwd);
        // without a session cookie: a login inside an existing session takes that session over
        return JSON.parseObject(callAs(null, "loginForO45", p));
    }

    /** Logs in and answers the token. */
    protected String token(String userId) {
        JSONObject answer = login(userId, PWD);
        String token = answer.getString("user_token");
        // A missing or empty token counts as a failed login too. The exception carries the whole
        // answer so the reason shows.
        if (!"0".equals(answer.getString("return_code")) || token == null || token.isEmpty()) {
            throw new IllegalStateException("login failed: " + answer);
        }
        return token;
    }
}
