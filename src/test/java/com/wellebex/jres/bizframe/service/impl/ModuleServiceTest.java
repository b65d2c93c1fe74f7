package com.wellebex.jres.bizframe.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * 005's module service, served like the other cloud functions (at its function id): the function sets a role may
 * operate, only those with a partition code, answered without it.
 */
class ModuleServiceTest extends ProgramTestBase {

    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void functionSetsOfARoleAreAnsweredWithoutTheirPartitionCode() {
        String role = "r" + Long.toString(System.nanoTime(), 36);
        String sql = "insert into tsys_role_right (role_code, trans_code, sub_trans_code, right_flag) values (?, ?, ?, ?)";
        jdbc.update(sql, role, "fs", "P1#FS001", "1");
        jdbc.update(sql, role, "fs", "FS002", "1");
        jdbc.update(sql, role, "fs", "P1#FS003", "2");

        JSONArray sets = JSON.parseArray(call("110322", Collections.singletonMap("role_codes", role)));
        assertEquals(1, sets.size());
        assertEquals("FS001", sets.getJSONObject(0).getString("funcsetCode"));
        assertEquals(role, sets.getJSONObject(0).getString("dutyCode"));
    }
}
