package com.wellebex.bizframe.cloud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.alibaba.fastjson.JSON;

/**
 * The program as ServerStarter starts it, against the test database; cloud functions are called over HTTP as users call them,
 * in the session of the administrator that a fresh database holds, logged in once (the Shiro rules ask every function but the
 * login ones for a session). Every test class extends this one, so all share one started program.
 */
@SpringBootTest(classes = ServerStarter.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ProgramTestBase {

    protected static final String OPERATOR = "admin";
    private static final String OPERATOR_PWD = "111111";
    /**
     * Shared by every test class for the whole run. It is set once by session() and never cleared,
     * so all calls use one login.
     */
    private static String session;

    @Autowired
    protected TestRestTemplate http;

    @Autowired
    protected JdbcTemplate jdbc;

    /** A fresh id or code: the prefix and the nano time in base 36. */
    protected static String unique(String prefix) {
        // Base 36 keeps the suffix short. Two calls give different values only if nanoTime has
        // moved between them.
        return prefix + Long.toString(System.nanoTime(), 36);
    }

    /** A normal user of the root organisation, stored directly; answers its id (the prefix made unique). */
    protected String insertUser(String prefix) {
        String user = unique(prefix);
        jdbc.update("insert into tsys_user(user_id, user_name, org_id, user_status) values(?, ?, '0_000000', '0')", user, user);
        return user;
    }

    /** Stores an organisation of dimension 0 and category 1 at the given path ("#bizroot#...#orgId#"), which also gives its parent and level. */
    protected void insertOrg(String orgId, String name, String orgPath) {
        // For "#bizroot#A#B#" the split gives ["", "bizroot", "A", "B"], since the leading empty
        // part stays and the trailing one is dropped. So the parent is "A" and the level is 2.
        String[] ids = orgPath.split("#");
        jdbc.update("insert into tsys_organization(org_id,org_code,org_name,parent_id,org_path,status,dimension,org_cate,org_level)"
                + " values(?,?,?,?,?,0,'0','1',?)", orgId, orgId, name, ids[ids.length - 2], orgPath, String.valueOf(ids.length - 2));
    }

    /** Calls a cloud function with request parameters in the administrator's session; answers the JSON text. */
    protected String call(String apiUrl, Map<String, ?> params) {
        return callAs(session(), apiUrl, params);
    }

    /** Calls a cloud function whose single bean argument is the JSON body, in the administrator's session. */
    protected String post(String apiUrl, Object body) {
        return postAs(session(), apiUrl, body);
    }

    /** Calls with request parameters in the session of the given token (none: without a session). */
    protected String callAs(String token, String apiUrl, Map<String, ?> params) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // Strings are sent as they are. Any other value, such as a number, list or map, is sent as
        // its JSON text.
        params.forEach((k, v) -> form.add(k, v instanceof String ? v : JSON.toJSONString(v)));
        return http.postForObject("/" + apiUrl, new HttpEntity<>(form, headers(token, MediaType.APPLICATION_FORM_URLENCODED)), String.class);
    }

    /** Calls with a JSON body in the session of the given token (none: without a session). */
    protected String postAs(String token, String apiUrl, Object body) {
        return http.postForObject("/" + apiUrl, new HttpEntity<>(JSON.toJSONString(body), headers(token, MediaType.APPLICATION_JSON)), String.class);
    }

    /** Sets a system parameter (kind BIZ, every organisation) as a user does: saves it, or updates it where it stands. */
    protected void setParam(String code, String value) {
        Map<String, String> p = new HashMap<>();
        p.put("paramCode", code);
        p.put("paramName", code);
        p.put("paramValue", value);
        p.put("kindCode", "BIZ");
        p.put("relOrg", "0");
        p.put("operatorCode", OPERATOR);
        // A refused save is taken to mean the code already exists, so the update must then
        // succeed. The assertion message names the code.
        if (!"0".equals(JSON.parseObject(post("saveParamter", p)).getString("return_code"))) {
            assertEquals("0", JSON.parseObject(post("updateParamter", p)).getString("return_code"), code);
        }
    }

    private static HttpHeaders headers(String token, MediaType type) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(type);
        // With a null token no cookie is sent, so the call runs without a session, as the login
        // call must.
        if (token != null) {
            headers.add(HttpHeaders.COOKIE, "JSESSIONID=" + token);
        }
        return headers;
    }

    /**
     * Synchronized so that tests running in parallel log in only once. The token is sent back as
     * the JSESSIONID cookie.
     */
    private synchronized String session() {
        if (session == null) {
            Map<String, String> p = new HashMap<>();
            p.put("operator_code", OPERATOR);
            p.put("operator_pwd", OPERATOR_PWD);
            // If the login gives no user_token, session stays null and the next call tries to log
            // in again.
            session = JSON.parseObject(callAs(null, "loginForO45", p)).getString("user_token");
        }
        return session;
    }
}
