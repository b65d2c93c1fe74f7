/*
 * Tests user login sites through the services saveUserSiteInfo, batchInsertUserSiteInfo and
 * getUserSiteByBatchUserIdByPage, reading return_code or rows from each JSON answer. Unique user
 * ids and site names stop one run from seeing another run's rows. The paging test writes
 * last_login_time straight into tsys_user_site with JDBC, as a yyyyMMddHHmmss number, so that the
 * newest-first order is known in advance.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * Login sites of users: a site saved for a user and one saved in a batch for two users are listed for those users;
 * a site without its MAC address is refused; the sites of several users are paged newest login first.
 */
class UserSiteTest extends ProgramTestBase {

    @Test
    void savedSitesAreListedForTheirUsers() {
        String a = unique("su");
        String b = unique("su");
        // A site with a MAC address saved for user a is accepted with "0".
        assertEquals("0", JSON.parseObject(post("saveUserSiteInfo", map("siteName", unique("site"), "mac", "00:11:22:33:44:55",
                "volserialNo", "V1", "userId", a, "useFlag", "1", "operatorCode", "admin"))).getString("return_code"));
        // The same kind of site without "mac" is refused with "-1", so it adds no row for a.
        assertEquals("-1", JSON.parseObject(post("saveUserSiteInfo", map("siteName", unique("site"), "volserialNo", "V2",
                "userId", a, "operatorCode", "admin"))).getString("return_code"));
        // One batch entry holds one site and its userSiteList for two users; user b has no
        // useFlag.
        Object batch = Collections.singletonList(map("siteName", unique("site"), "mac", "AA:BB", "volserialNo", "V3",
                "userSiteList", new Object[] { map("userId", a, "useFlag", "1"), map("userId", b) }));
        assertEquals("0", JSON.parseObject(post("batchInsertUserSiteInfo?operator_code=admin", batch)).getString("return_code"));

        // The userId field takes the ids joined by commas.
        JSONArray rows = JSON.parseObject(post("getUserSiteByBatchUserIdByPage", map("userId", a + "," + b, "pageNo", 1, "pageSize", 10)))
                .getJSONArray("rows");
        // Three rows: the single save for a, plus the batch rows for a and b; the refused site is
        // not among them.
        assertEquals(3, rows.size());
    }

    @Test
    void sitesOfSeveralUsersArePagedNewestLoginFirst() {
        String[] users = { unique("sn"), unique("sn"), unique("sn") };
        for (int i = 0; i < users.length; i++) {
            assertEquals("0", JSON.parseObject(post("saveUserSiteInfo", map("siteName", unique("site"), "mac", "MAC" + users[i], "volserialNo", "V",
                    "userId", users[i], "useFlag", "1", "operatorCode", "admin"))).getString("return_code"));
            // User i gets 20260101120500 + i, so users[2] has the latest time, 20260101120502.
            jdbc.update("update tsys_user_site set last_login_time = ? where user_id = ?", 20260101120500L + i, users[i]);
        }
        String ids = String.join(",", users);
        // With a page size of 2, page 1 should hold users[2] and users[1], and page 2 should hold
        // users[0].
        JSONArray first = JSON.parseObject(post("getUserSiteByBatchUserIdByPage", map("userId", ids, "pageNo", 1, "pageSize", 2))).getJSONArray("rows");
        JSONArray second = JSON.parseObject(post("getUserSiteByBatchUserIdByPage", map("userId", ids, "pageNo", 2, "pageSize", 2))).getJSONArray("rows");
        assertEquals(users[2], first.getJSONObject(0).getString("userId"));
        // The stored number 20260101120502 is given back formatted as a date and time.
        assertEquals("2026-01-01 12:05:02", first.getJSONObject(0).getString("lastLoginTime"));
        assertEquals(users[1], first.getJSONObject(1).getString("userId"));
        assertEquals(users[0], second.getJSONObject(0).getString("userId"));
    }
}
