/*
 * Integration tests for dictionary entry calls, each posted as a map. They cover one entry saved,
 * read, updated and deleted with its items, paging over a code prefix, refusal of duplicate codes
 * and missing fields, and a batch save that keeps nothing when any entry is refused. The static
 * map helper is also used by the other service tests.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * Dictionary entries as the maintenance page uses them: saved, read one, paged, updated, deleted with their items.
 */
class DictEntryTest extends ProgramTestBase {

    /**
     * Builds a map from alternating keys and values, so map("a", 1, "b", 2) gives a=1 and b=2.
     * Keys must be Strings, an odd count throws on the missing value, and a repeated key keeps its
     * last value.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private JSONObject save(String code, String name) {
        // Every saved entry gets kind BIZ, which the read test expects back.
        return JSON.parseObject(post("saveDictEntry", map("dictEntryCode", code, "dictEntryName", name, "kindCode", "BIZ")));
    }

    @Test
    void entrySavedReadUpdatedAndDeletedWithItsItems() {
        String code = unique("DE");
        assertEquals("0", save(code, "first").getString("return_code"));

        JSONObject one = JSON.parseObject(post("getDictEntryById", map("id", code)));
        assertEquals("first", one.getString("dictEntryName"));
        assertEquals("BIZ", one.getString("kindCode"));

        assertEquals("0", JSON.parseObject(post("updateDictEntry", map("dictEntryCode", code, "dictEntryName", "second", "kindCode", "BIZ")))
                .getString("return_code"));
        // The new name is checked in the table itself, not through the service.
        assertEquals("second", jdbc.queryForObject("select dict_entry_name from tsys_dict_entry where dict_entry_code = ?", String.class, code));

        post("saveDictItem", map("dictEntryCode", code, "dictItemCode", "1", "dictItemName", "one"));
        // Deleting by code also removes the entry's items, so both counts below are zero.
        assertEquals("0", JSON.parseObject(post("deleteDictEntryBatchByIds", map("codes", code))).getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_dict_entry where dict_entry_code = ?", Integer.class, code));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_dict_item where dict_entry_code = ?", Integer.class, code));
        // Reading a deleted code returns a body that fastjson parses to null.
        assertNull(JSON.parseObject(post("getDictEntryById", map("id", code))));
    }

    @Test
    void pageHoldsPageSizeRowsAndTheTotalOfAllMatches() {
        String prefix = unique("DP");
        for (int i = 0; i < 3; i++) {
            save(prefix + i, "paged " + i);
        }
        // The code acts as a prefix filter and matches all three entries. With pageSize 2, page 1
        // holds 2 rows and page 2 holds the remaining 1, while total is 3.
        JSONObject page = JSON.parseObject(post("getDictEntryListByPage", map("dictEntryCode", prefix, "pageNo", 1, "pageSize", 2)));
        assertEquals(3, page.getIntValue("total"));
        assertEquals(2, page.getJSONArray("rows").size());
        JSONObject second = JSON.parseObject(post("getDictEntryListByPage", map("dictEntryCode", prefix, "pageNo", 2, "pageSize", 2)));
        assertEquals(1, second.getJSONArray("rows").size());
    }

    @Test
    void duplicateCodeAndMissingRequiredFieldsAreRefused() {
        String code = unique("DD");
        save(code, "kept");
        JSONObject again = save(code, "other");
        assertEquals("-1", again.getString("return_code"));
        assertEquals("字典条目编号已存在", again.getString("return_info"));
        // The refused save leaves the first name in place.
        assertEquals("kept", jdbc.queryForObject("select dict_entry_name from tsys_dict_entry where dict_entry_code = ?", String.class, code));

        String noName = unique("DN");
        assertEquals("-1", save(noName, "").getString("return_code"));
        // This save omits kindCode and is refused, as the empty name was.
        assertEquals("-1", JSON.parseObject(post("saveDictEntry", map("dictEntryCode", unique("DK"), "dictEntryName", "x"))).getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_dict_entry where dict_entry_code = ?", Integer.class, noName));
    }

    @Test
    void aBatchWithARefusedEntrySavesNoneOfIt() {
        String prefix = unique("DB");
        JSONObject rs = JSON.parseObject(call("batchSaveDictEntry", map("operator_code", OPERATOR, "entry_list", Arrays.asList(
                map("dictEntryCode", prefix + "A", "dictEntryName", "a", "kindCode", "BIZ"),
                map("dictEntryCode", prefix + "B", "dictEntryName", "", "kindCode", "BIZ"),
                map("dictEntryCode", prefix + "C", "dictEntryName", "c", "kindCode", "BIZ")))));
        assertEquals("-1", rs.getString("return_code"));
        // Entry B has an empty name. Counting every code with the prefix shows that A, which comes
        // before B in the list, was not kept either.
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_dict_entry where dict_entry_code like ?", Integer.class, prefix + "%"));
    }
}
