/*
 * Logs operators in through LoginSupport, then reads the cache directly to check that the Shiro
 * session sits under REDIS_SHIRO_SESSION plus the token and carries the user's UserInfo as its
 * principals attribute. Paged calls made with the token before and after logoutForO45 show the
 * session being removed from the cache and the token being refused. The same holds when the logout
 * is sent from a second session of the same user.
 */
package com.wellebex.jres.bizframe.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.apache.shiro.subject.support.DefaultSubjectContext;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.ShiroSession;
import com.wellebex.jres.bizframe.cache.service.UserInfo;
import com.wellebex.jres.bizframe.common.util.SessionContants;
import com.wellebex.jres.bizframe.login.LoginSupport;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

/**
 * The Shiro session of a login is kept through the session DAO in the cache, under its key with the token (the session id), and
 * read back from there on every call: logging out removes it, and a token whose session is gone is refused.
 */
class ShiroSessionDaoTest extends LoginSupport {

    @Autowired
    private HSCacheManager cacheManager;

    /**
     * Reads the stored session straight from the cache, so the test sees what is actually kept
     * there; the key is the prefix constant followed by the token.
     */
    private ShiroSession stored(String token) {
        return cacheManager.getCache().get(SessionContants.REDIS_SHIRO_SESSION + token, ShiroSession.class);
    }

    /**
     * Builds a map from alternating key and value arguments; an odd count fails with
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }

    /**
     * Makes a paged user list call as the holder of the token; an answered call carries "rows", a
     * refused one carries a return_code.
     */
    private JSONObject page(String token) {
        return JSON.parseObject(callAs(token, "getUserListByPage", params("pageNo", "1", "pageSize", "5")));
    }

    @Test
    void loginSessionIsStoredUnderItsTokenAndLogoutRemovesIt() {
        String userId = operatorInDb();
        String token = token(userId);
        ShiroSession session = stored(token);
        assertNotNull(session);
        assertEquals(userId, ((UserInfo) session.getAttribute(DefaultSubjectContext.PRINCIPALS_SESSION_KEY)).getUserId());
        assertTrue(page(token).containsKey("rows"));

        assertEquals("0", JSON.parseObject(callAs(token, "logoutForO45", params("operator_code", userId, "user_token", token)))
                .getString("error_no"));
        assertFalse(cacheManager.getCache().exists(SessionContants.REDIS_SHIRO_SESSION + token));
        // After logout the same token gets return_code 9006 instead of rows.
        assertEquals(9006, page(token).getIntValue("return_code"));
    }

    @Test
    void logoutFromAnotherSessionOfTheUserEndsTheLoggedOutSession() {
        String userId = operatorInDb();
        String first = token(userId);
        String second = token(userId);
        // The caller is the second session, but user_token names the first, so the first is the
        // session that gets logged out.
        assertEquals("0", JSON.parseObject(callAs(second, "logoutForO45", params("operator_code", userId, "user_token", first)))
                .getString("error_no"));
        assertFalse(cacheManager.getCache().exists(SessionContants.REDIS_SHIRO_SESSION + first));
        assertEquals(9006, page(first).getIntValue("return_code"));
        // The calling session stays in place and its token is still answered with rows.
        assertTrue(page(second).containsKey("rows"));
    }
}
