/*
 * Each test makes a fresh kind code with unique, drives the kind services through post and checks
 * the outcome both in the JSON answers and directly in tsys_kind. The save helper always files
 * kinds under parent BIZ with kind type 1, so the tree index read back is the parent's path with
 * the new code appended. Refusals are checked twice: by return_code -1 and by the table staying as
 * it was.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * Kinds (sub-systems): saved under a parent with its tree index, read, updated, deleted; duplicates and unnamed
 * kinds refused.
 */
class KindTest extends ProgramTestBase {

    /**
     * Only code and name vary between calls; parent and type are fixed.
     */
    private JSONObject save(String code, String name) {
        return JSON.parseObject(post("saveKind", map("kindCode", code, "kindName", name, "parentCode", "BIZ", "kindType", "1")));
    }

    @Test
    void kindIsSavedReadUpdatedAndDeleted() {
        String code = unique("K");
        assertEquals("0", save(code, "A kind").getString("return_code"));
        JSONObject one = JSON.parseObject(post("getKindById", map("id", code)));
        assertEquals("A kind", one.getString("kindName"));
        // For a code X under BIZ the stored index is #BIZ#X#.
        assertEquals("#BIZ#" + code + "#", one.getString("treeIdx"));

        assertEquals("0", JSON.parseObject(post("updateKind", map("kindCode", code, "kindName", "Renamed", "parentCode", "BIZ", "kindType", "1")))
                .getString("return_code"));
        assertEquals("Renamed", jdbc.queryForObject("select kind_name from tsys_kind where kind_code = ?", String.class, code));

        assertEquals("0", JSON.parseObject(post("deleteKindById", map("id", code))).getString("return_code"));
        // Once the kind is gone, the read answers with a body that parses to null rather than an
        // error object.
        assertNull(JSON.parseObject(post("getKindById", map("id", code))));
    }

    @Test
    void kindWithAMenuIsKeptByTheBatchDelete() {
        String code = unique("K");
        save(code, "With menu");
        assertEquals("0", JSON.parseObject(post("saveMenu", map("menuCode", unique("M"), "menuName", "m", "kindCode", code, "parentCode", "bizroot")))
                .getString("return_code"));
        // The kind now owns a menu, so the batch delete answers -1 and the row count below stays
        // 1.
        assertEquals("-1", JSON.parseObject(post("deleteKindBatchByIds", map("kindCodes", code))).getString("return_code"));
        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_kind where kind_code = ?", Integer.class, code));
    }

    @Test
    void duplicateCodeAndMissingNameAreRefused() {
        String code = unique("K");
        save(code, "Kept");
        assertEquals("-1", save(code, "Other").getString("return_code"));
        // The refused second save must not overwrite the name stored by the first.
        assertEquals("Kept", jdbc.queryForObject("select kind_name from tsys_kind where kind_code = ?", String.class, code));
        String unnamed = unique("K");
        // An empty name is refused before any row is written, so the count below is 0.
        assertEquals("-1", save(unnamed, "").getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_kind where kind_code = ?", Integer.class, unnamed));
    }
}
