package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.unique;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * User behaviour records: a record is kept with the address it came from and listed with it; one without its
 * application key is refused.
 */
class UserBehaviorTest extends ProgramTestBase {

    private String save(String consumer, String appKey, String ip) {
        Map<String, Object> record = map("operator_code", "admin", "user_token", "t", "app_key", appKey, "consumer_id", consumer,
                "action_id", "login", "ip_addr", ip, "ip_port", 8080);
        return JSON.parseObject(post("saveUserBehaviorLog", record)).getString("return_code");
    }

    @Test
    void recordKeepsItsAddress() {
        String consumer = unique("bu");
        assertEquals("0", save(consumer, "app", "10.1.2.3"));
        assertEquals("-1", save(consumer, "", "10.1.2.4"));
        JSONArray rows = JSON.parseObject(post("getUserBehaviorRecordListByPage", map("consumerId", consumer, "actionId", "login", "pageNo", 1, "pageSize", 10)))
                .getJSONArray("rows");
        assertEquals(1, rows.size());
        assertEquals("10.1.2.3", rows.getJSONObject(0).getString("ipAddr"));
    }
}
