/*
 * Saves two new organisations as disabled for a new user through saveUserDisabledOrg. It then asks
 * getUserDisabledOrgListByPage with only the user id and checks that the total is two and that the
 * rows name exactly those two organisations.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * Disabled organisations of a user: the two organisations disabled for a user are listed for that user when the query
 * gives no page.
 */
class UserDisabledOrgTest extends ProgramTestBase {

    @Test
    void theDisabledOrganisationsOfAUserAreListedWithoutPaging() {
        String user = insertUser("du");
        String a = unique("do");
        String b = unique("do");
        insertOrg(a, a, "#bizroot#0_000000#" + a + "#");
        insertOrg(b, b, "#bizroot#0_000000#" + b + "#");
        // Each save must answer return_code "0". A failed save would leave the later total short
        // of two.
        for (String org : new String[] { a, b }) {
            assertEquals("0", JSON.parseObject(post("saveUserDisabledOrg", map("userId", user, "orgId", org, "disabledFlag", "1",
                    "operatorCode", OPERATOR))).getString("return_code"));
        }

        // No pageNo or pageSize is sent, which is the unpaged case under test.
        JSONObject list = JSON.parseObject(post("getUserDisabledOrgListByPage", map("userId", user)));
        assertEquals(2, list.getIntValue("total"));
        JSONArray rows = list.getJSONArray("rows");
        // The ids are compared as sets, so the order of the rows does not matter.
        Set<String> orgs = new HashSet<>();
        for (int i = 0; i < rows.size(); i++) {
            orgs.add(rows.getJSONObject(i).getString("orgId"));
        }
        assertEquals(new HashSet<>(Arrays.asList(a, b)), orgs);
    }
}
