/*
 * Drives the Shiro filter through real HTTP calls made with the shared callAs helper, and checks
 * the return_code of each JSON answer. Each call carries no session, an unknown session id, or a
 * token for an operator stored in the database. The chain map is also read straight from the
 * ShiroFilterFactoryBean, then rebuilt through ShiroManager, and the same checks must hold
 * afterwards. The CORS case builds its own java.net.http request so that it can send an Origin
 * header from a foreign site.
 */
package com.wellebex.jres.bizframe.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.shiro.spring.web.ShiroFilterFactoryBean;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.login.LoginSupport;
import com.wellebex.jres.bizframe.web.shiro.service.ShiroManager;

/**
 * The Shiro filter on the container: the chain from the INI rule files lets the login functions through and asks every other
 * cloud function for a logged-in session.
 */
class ShiroGuardTest extends LoginSupport {

    /**
     * Read directly so the chain map can be compared with the expected rule entries, both before
     * and after a reload.
     */
    @Autowired
    private ShiroFilterFactoryBean shiroFilterFactoryBean;

    @Autowired
    private ShiroManager shiroManager;

    /**
     * Paging parameters for getUserListByPage. The map is static, mutable and shared by several
     * tests, so no test may change it.
     */
    private static final Map<String, String> PAGE = params("pageNo", "1", "pageSize", "5");

    /**
     * Builds a map from alternating keys and values, so params("a", "1") gives {a=1}. An odd
     * number of arguments throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }

    @Test
    void guardRefusesWithoutTokenAndPassesWithIt() {
        JSONObject refused = JSON.parseObject(callAs(null, "getUserListByPage", PAGE));
        // 9006 is the code the guard answers when there is no logged-in session. The next call
        // shows that an unknown session id gets the same answer.
        assertEquals(9006, refused.getIntValue("return_code"));
        assertEquals(9006, JSON.parseObject(callAs("not-a-session", "getUserListByPage", PAGE)).getIntValue("return_code"));

        String operator = operatorInDb();
        // With a real operator's token the call gets past the guard, and the paging answer carries
        // rows.
        JSONObject page = JSON.parseObject(callAs(token(operator), "getUserListByPage", PAGE));
        assertTrue(page.containsKey("rows"), page.toJSONString());
    }

    @Test
    void loginFunctionsAreOpen() {
        // This only checks that the guard did not refuse the call. The login of an unknown
        // operator may still fail for its own reasons.
        assertNotEquals("9006", JSON.parseObject(callAs(null, "loginForO45", params("operator_code", unique("nobody"), "operator_pwd", "x")))
                .getString("return_code"));
        // An open function that answers the plain text false. Surrounding whitespace is trimmed
        // before the comparison.
        assertEquals("false", callAs(null, "loginHasValidateCodeForO45", Collections.emptyMap()).trim());
    }

    @Test
    void chainComesFromTheRuleFilesAndSurvivesReload() {
        Map<String, String> chain = shiroFilterFactoryBean.getFilterChainDefinitionMap();
        assertEquals("anon", chain.get("/loginForO45"));
        // The catch-all path runs the simple filter and then the login filter, so every path not
        // mapped to anon needs a session.
        assertEquals("simple,login", chain.get("/**"));

        // Rebuilding the chains must keep the map entries and also the behaviour of live requests,
        // as the following calls check.
        shiroManager.reCreateFilterChains();
        assertEquals("anon", shiroFilterFactoryBean.getFilterChainDefinitionMap().get("/loginForO45"));
        assertEquals(9006, JSON.parseObject(callAs(null, "getUserListByPage", PAGE)).getIntValue("return_code"));
        assertNotEquals("9006", JSON.parseObject(callAs(null, "loginForO45", params("operator_code", "x", "operator_pwd", "x")))
                .getString("return_code"));
    }

    @Test
    void foreignOriginGetsNoCorsHeaders() throws Exception {
        // java.net.http sends the Origin header, which the HttpURLConnection under TestRestTemplate drops
        HttpRequest request = HttpRequest.newBuilder(URI.create(http.getRootUri() + "/getUserListByPage?pageNo=1&pageSize=5"))
                .header("Cookie", "JSESSIONID=" + token(operatorInDb())).header("Origin", "http://evil.example").build();
        // The request carries a valid session cookie, so the body still holds rows. Only the two
        // CORS headers must be missing from the answer.
        HttpResponse<String> answer = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
        assertTrue(answer.body().contains("rows"), answer.body());
        assertFalse(answer.headers().firstValue("Access-Control-Allow-Origin").isPresent());
        assertFalse(answer.headers().firstValue("Access-Control-Allow-Credentials").isPresent());
    }
}
