/*
 * Checks system parameters end to end over the request API: a parameter saved with `saveParamter`
 * is read back by id, by page, through `getParamtValues` and through `SysParameterUtil` in the
 * test's own process. The tests then follow an update and a delete into the table and the value
 * lookup. They also check that a duplicate code or a blank required field is refused with nothing
 * stored, and that a saved parameter is listed in the system list. Each test takes its codes from
 * `unique`, and the counts it asserts rely on no other row sharing that code.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;

/**
 * System parameters: a value saved is read back through the parameter query and through the system parameter
 * cache, an update reaches the cache, a delete removes it.
 */
class ParamTest extends ProgramTestBase {

    /**
     * Every save goes to `relOrg` "0", and the parsed answer is returned so that callers can check
     * `return_code`: "0" means stored and "-1" means refused. The delete at the end of the first
     * test names the same `relOrg` through `relOrgs`.
     */
    private JSONObject save(String code, String name, String value, String kind) {
        return JSON.parseObject(post("saveParamter", map("paramCode", code, "paramName", name, "paramValue", value, "kindCode", kind, "relOrg", "0")));
    }

    @Test
    void valueIsReadBackThroughTheQueryAndTheCacheAndFollowsAnUpdate() {
        String code = unique("p");
        assertEquals("0", save(code, "a parameter", "v1", "BIZ").getString("return_code"));

        assertEquals("v1", JSON.parseObject(post("getParamterById", map("paramCode", code))).getString("paramValue"));
        JSONObject page = JSON.parseObject(post("getParamListByPage", map("paramCode", code, "pageNo", 1, "pageSize", 10)));
        assertEquals(1, page.getIntValue("total"));
        // The answer to `getParamtValues` is an object keyed by each requested code, so the value
        // is read with the code itself as the key.
        assertEquals("v1", JSON.parseObject(post("getParamtValues", map("pararmCodes", code))).getString(code));
        // This reads the cache in the test's own process with "" as the default, so a missing
        // entry would fail with "" rather than null.
        assertEquals("v1", SysParameterUtil.getProperty(code, ""));

        assertEquals("0", JSON.parseObject(post("updateParamter", map("paramCode", code, "paramName", "a parameter", "paramValue", "v2", "kindCode", "BIZ", "relOrg", "0")))
                .getString("return_code"));
        // The table is read directly so that the update is proven stored, and the cached read
        // below then proves that the update reached the lookup too.
        assertEquals("v2", jdbc.queryForObject("select param_value from tsys_parameter where param_code = ?", String.class, code));
        // The code list here carries two empty entries after the code, and the lookup still
        // answers the one real code with its new value.
        assertEquals("v2", JSON.parseObject(post("getParamtValues", map("pararmCodes", code + ",,"))).getString(code));

        assertEquals("0", JSON.parseObject(post("deleteParamterBatchByIds", map("ids", code, "relOrgs", "0"))).getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_parameter where param_code = ?", Integer.class, code));
        // After the delete the lookup still answers the code, but with "" in place of the old
        // value.
        assertEquals("", JSON.parseObject(post("getParamtValues", map("pararmCodes", code))).getString(code));
    }

    @Test
    void duplicateCodeAndMissingRequiredFieldsAreRefused() {
        String code = unique("p");
        save(code, "kept", "v1", "BIZ");
        // The second save reuses the code with a different name and value, and the lookup below
        // shows that the first value "v1" is kept.
        assertEquals("-1", save(code, "other", "v9", "BIZ").getString("return_code"));
        assertEquals("v1", JSON.parseObject(post("getParamtValues", map("pararmCodes", code))).getString(code));

        String other = unique("p");
        // Each of these three saves blanks one required field in turn: the name, then the value,
        // then the kind. The count below proves that none of them left a row.
        assertEquals("-1", save(other, "", "v", "BIZ").getString("return_code"));
        assertEquals("-1", save(other, "n", "", "BIZ").getString("return_code"));
        assertEquals("-1", save(other, "n", "v", "").getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_parameter where param_code = ?", Integer.class, other));
    }

    @Test
    void systemListHoldsTheParametersWhenTenancyIsOff() {
        String code = unique("p");
        save(code, "listed", "v1", "BIZ");
        JSONArray list = JSON.parseArray(post("getTSysParamSystemList", map("operatorCode", OPERATOR)));
        // The whole list is passed as the failure message, so a miss shows what the list did hold.
        assertTrue(list.stream().anyMatch(p -> code.equals(((JSONObject) p).getString("paramCode"))), list.toJSONString());
    }
}
