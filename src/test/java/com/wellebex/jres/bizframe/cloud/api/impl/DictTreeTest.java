/*
 * Checks a tree dictionary built through saveDictTree. save() posts one node under a parent code,
 * '#' marking a root, and returns the return code. The first test builds CN with children ZJ and
 * JS and grandchild HZ, reads the tree whole and from ZJ, exports it, reads ZJ's cached branch and
 * deletes ZJ together with HZ. The second checks that the cached list of a whole entry holds
 * exactly the three saved nodes.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * A tree dictionary: nodes saved under their parents as the page saves them, without leaf and use flags, served as a
 * tree from the root or from one node, exported, deleted with their children.
 */
class DictTreeTest extends ProgramTestBase {

    private String save(String entry, String code, String parent) {
        return JSON.parseObject(post("saveDictTree", map("dictEntryCode", entry, "dictItemCode", code, "dictItemName", "name " + code,
                "parentCode", parent, "operatorCode", OPERATOR))).getString("return_code");
    }

    @Test
    void treeIsServedFromItsRootAndANodeAndDeletedWithTheChildren() {
        String entry = unique("DT");
        assertEquals("0", save(entry, "CN", "#"));
        assertEquals("0", save(entry, "ZJ", "CN"));
        assertEquals("0", save(entry, "HZ", "ZJ"));
        assertEquals("0", save(entry, "JS", "CN"));
        // Saving an existing code again is refused with -1.
        assertEquals("-1", save(entry, "JS", "CN"));

        JSONArray whole = JSON.parseArray(post("getDictTreeByDictEntry", map("dictEntry", entry, "operatorCode", OPERATOR)));
        assertEquals(1, whole.size());
        JSONObject root = whole.getJSONObject(0);
        assertEquals("CN", root.getString("dict_item_code"));
        // The whole tree answers CN alone at the top, flagged root, with ZJ and JS as its two
        // children.
        assertTrue(root.getBooleanValue("root"));
        assertEquals(2, root.getJSONArray("children").size());
        // isuse comes back "1" although save() sends no use flag.
        assertEquals("1", root.getJSONArray("children").getJSONObject(0).getString("isuse"));
        assertTrue(JSON.parseObject(post("ExportEcxel", map("dictEntry", entry))).getString("base64").length() > 0);

        JSONArray branch = JSON.parseArray(post("getDictTreeByDictEntry", map("dictEntry", entry, "dictCode", "ZJ", "operatorCode", OPERATOR)));
        assertEquals(1, branch.size());
        // From ZJ the answer starts at ZJ, not flagged root, with HZ beneath it.
        assertFalse(branch.getJSONObject(0).getBooleanValue("root"));
        assertEquals("HZ", branch.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("dict_item_code"));
        // the cached node with its descendants: each node written out in full, also where it is a child already
        String cached = call("getCacheSysDictTreeList", map("dict_entry_code", entry, "dict_item_code", "ZJ"));
        // A $ref would show that fastjson wrote a repeated object as a reference; index 1 must be
        // HZ written out in full.
        assertFalse(cached.contains("$ref"), cached);
        assertEquals("name HZ", JSON.parseArray(cached).getJSONObject(1).getString("dictItemName"));

        assertEquals("0", JSON.parseObject(post("deleteDictTreeById", map("dictEntry", entry, "dictCode", "ZJ", "operatorCode", OPERATOR)))
                .getString("return_code"));
        // Deleting ZJ removes ZJ and HZ, leaving CN and JS: 2 rows.
        assertEquals(2, jdbc.queryForObject("select count(*) from tsys_dict_tree where dict_entry_code = ?", Integer.class, entry));
    }

    @Test
    void theCachedListOfAWholeEntryHoldsEachNodeOnce() {
        String entry = unique("DW");
        assertEquals("0", save(entry, "CN", "#"));
        assertEquals("0", save(entry, "ZJ", "CN"));
        assertEquals("0", save(entry, "HZ", "ZJ"));
        JSONArray all = JSON.parseArray(call("getCacheSysDictTreeList", map("dict_entry_code", entry)));
        // Three nodes saved give three rows; the JSON is the failure message.
        assertEquals(3, all.size(), all.toJSONString());
    }
}
