package com.wellebex.jres.bizframe.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * 005's module service, served like the other cloud functions (at its function id): the function sets (tsys_funcset) a
 * role may operate, only those with a partition code, answered without it; the role's module actions are no function sets.
 */
class ModuleServiceTest extends ProgramTestBase {

    @Test
    void functionSetsOfARoleAreAnsweredWithoutTheirPartitionCode() {
        // A new role code per run keeps its rights apart from other data.
        String role = "r" + Long.toString(System.nanoTime(), 36);
        String fs = "FS" + role;
        for (String code : new String[] {fs + "1", fs + "2", fs + "3"}) {
            jdbc.update("insert into tsys_funcset (sub_trans_code, sub_trans_name) values (?, ?)", code, code);
        }
        String sql = "insert into tsys_role_right (role_code, trans_code, sub_trans_code, right_flag) values (?, ?, ?, ?)";
        // Only this set is answered: it has the "P1#" partition prefix and right flag "1".
        jdbc.update(sql, role, "P1", "P1#" + fs + "1", "1");
        // No partition prefix, so it is left out.
        jdbc.update(sql, role, "P1", fs + "2", "1");
        // Right flag "2", so it is left out.
        jdbc.update(sql, role, "P1", "P1#" + fs + "3", "2");
        // A module action, not a function set, so it is never answered.
        jdbc.update(sql, role, "M1", "M1#edit", "1");

        JSONArray sets = JSON.parseArray(call("110322", Collections.singletonMap("role_codes", role)));
        assertEquals(1, sets.size());
        // The code comes back without its "P1#" prefix.
        assertEquals(fs + "1", sets.getJSONObject(0).getString("funcsetCode"));
        assertEquals(role, sets.getJSONObject(0).getString("dutyCode"));
    }
}
