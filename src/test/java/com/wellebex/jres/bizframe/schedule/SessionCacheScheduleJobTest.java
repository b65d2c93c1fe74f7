/*
 * Logs one user in twice, so two tokens sit in the user's token map in the collection cache. It
 * then evicts the gateway entry for the first token and runs SessionCacheScheduleJob.execute until
 * that token leaves the map. The second token must remain, and a relogin must still work.
 */
package com.wellebex.jres.bizframe.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.AopTestUtils;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.login.LoginSupport;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.cache.api.HSCollectionCache;

/**
 * The job that clears the sessions whose gateway token is gone, run by calling its method: the user's other sessions stay.
 */
class SessionCacheScheduleJobTest extends LoginSupport {

    @Autowired
    private SessionCacheScheduleJob job;

    @Autowired
    private HSCacheManager cacheManager;

    @Autowired
    private HSCollectionCache collectionCache;

    private Set<String> tokens(String userId) {
        // The keys of the map stored under USER_TOKEN plus the user id are that user's tokens.
        return collectionCache.mapGet(BizConstants.USER_TOKEN + userId, String.class, String.class).keySet();
    }

    @Test
    void anExpiredSessionLeavesTheUsersTokensAndTheOtherSessionStays() {
        String userId = operatorInDb();
        String expired = token(userId);
        String live = token(userId);
        assertEquals(2, tokens(userId).size());

        // the gateway's token of the first session has expired
        cacheManager.getCache().evict("gw:" + expired);
        // execute is called on the object behind the Spring proxy, so the test runs the job's own
        // code directly.
        SessionCacheScheduleJob target = AopTestUtils.getTargetObject(job);
        // Up to ten runs, stopping as soon as the expired token is gone. If ten runs are not
        // enough, the assertion below fails.
        for (int i = 0; i < 10 && tokens(userId).contains(expired); i++) {
            target.execute();
        }

        assertEquals(Collections.singleton(live), tokens(userId));
        Map<String, String> p = new HashMap<>();
        p.put("operator_code", userId);
        p.put("operator_pwd", PWD);
        // A relogin without a session cookie, with the same password, must still answer error_no 0
        // after the cleanup.
        assertEquals("0", JSON.parseObject(call("reloginForO45", p)).getString("error_no"));
    }
}
