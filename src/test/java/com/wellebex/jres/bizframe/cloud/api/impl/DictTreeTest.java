package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.unique;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * Tree dictionaries: nodes saved as the page saves them, without leaf and use flags, come back as one tree under
 * their root, and the tree is exported.
 */
class DictTreeTest extends ProgramTestBase {

    private String save(String entry, String code, String parent) {
        return JSON.parseObject(post("saveDictTree", map("dictEntryCode", entry, "dictItemCode", code, "dictItemName", "node " + code,
                "parentCode", parent))).getString("return_code");
    }

    @Test
    void nodesSavedWithoutFlagsComeBackAsATreeAndAreExported() {
        String entry = unique("DT");
        assertEquals("0", save(entry, "r", "#"));
        assertEquals("0", save(entry, "c1", "r"));
        assertEquals("0", save(entry, "c2", "r"));
        assertEquals("-1", save(entry, "c2", "r"));

        JSONArray tree = JSON.parseArray(post("getDictTreeByDictEntry", map("dictEntry", entry)));
        assertEquals(1, tree.size());
        JSONObject root = tree.getJSONObject(0);
        assertEquals("r", root.getString("dict_item_code"));
        assertEquals(2, root.getJSONArray("children").size());
        assertEquals("1", root.getJSONArray("children").getJSONObject(0).getString("isuse"));
        assertTrue(root.getJSONArray("children").getJSONObject(0).getBooleanValue("leaf"));

        assertTrue(JSON.parseObject(post("ExportEcxel", map("dictEntry", entry))).getString("base64").length() > 0);
    }
}
