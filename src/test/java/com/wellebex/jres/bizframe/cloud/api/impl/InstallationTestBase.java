package com.wellebex.jres.bizframe.cloud.api.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.login.LoginSupport;

/**
 * Each test lays its own root organisation, as an installation does, and an operator who belongs to it, logged in;
 * every post goes with the operator's session.
 */
abstract class InstallationTestBase extends LoginSupport {

    protected String key;
    protected String root;
    protected String operator;

    private String token;

    /** The operator of an installation: stored in the root organisation, logged in; every call goes with its session. */
    private String loggedInOperator(String id, String orgId) {
        // The password is stored as the MD5 hex of the id followed by PWD.
        jdbc.update("insert into tsys_user(user_id, user_name, user_pwd, org_id, user_status, lock_status) values(?, ?, ?, ?, '0', '0')", id, id,
                org.springframework.util.DigestUtils.md5DigestAsHex((id + PWD).getBytes()), orgId);
        // Membership is written to tsys_org_user as well as to the user's org_id.
        jdbc.update("insert into tsys_org_user(user_id, org_id) values(?, ?)", id, orgId);
        token = token(id);
        return id;
    }

    /**
     * Overridden so every post of a subclass goes with the operator's session.
     */
    @Override
    protected String post(String apiUrl, Object body) {
        return postAs(token, apiUrl, body);
    }

    @BeforeEach
    void rootAndOperator() {
        // Eight characters of a random UUID keep each test's codes apart: key "1a2b3c4d" gives
        // root "R1a2b3c4d" and operator "op1a2b3c4d".
        key = UUID.randomUUID().toString().substring(0, 8);
        root = "R" + key;
        // The tree index places the root directly under bizroot.
        insertOrg(root, "root " + key, "#bizroot#" + root + "#");
        operator = loggedInOperator("op" + key, root);
    }

    /** Request fields as name, value pairs, with the operator. */
    protected Map<String, Object> params(String... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        // putIfAbsent lets a caller's own operatorCode win over the default.
        m.putIfAbsent("operatorCode", operator);
        return m;
    }

    protected static String ret(String answer) {
        return JSON.parseObject(answer).getString("return_code");
    }
}
