/*
 * Checks dictionary items of one entry through the service calls. Each test creates a fresh entry
 * with entry() and saves items singly with saveDictItem or in a batch with batchAddDictItem, whose
 * ids, names and orderNos are parallel comma lists. The items are then read back through the list,
 * by-code and code/text calls, or counted directly. The refusals cover a duplicate code, lists of
 * unequal length and missing order numbers; each is answered with return_code -1 and leaves the
 * stored items as they were.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * A dictionary entry with its items: items saved one by one and in a batch, listed, read by code, updated,
 * and served to pages as code/text pairs.
 */
class DictItemTest extends ProgramTestBase {

    /**
     * The save's answer is not checked here; the tests' own assertions show whether the entry
     * exists.
     */
    private String entry() {
        String code = unique("DI");
        post("saveDictEntry", map("dictEntryCode", code, "dictEntryName", "items", "kindCode", "BIZ"));
        return code;
    }

    @Test
    void entryWithItemsIsListedReadUpdatedAndServedAsCodeText() {
        String entry = entry();
        // Item 1 is saved singly, and items 2 and 3 by batch, where the i-th id, name and order
        // number form one item.
        assertEquals("0", JSON.parseObject(post("saveDictItem", map("dictEntryCode", entry, "dictItemCode", "1", "dictItemName", "male", "dictItemOrder", 1)))
                .getString("return_code"));
        assertEquals("0", JSON.parseObject(post("batchAddDictItem", map("dictEntryCode", entry, "ids", "2,3", "names", "female,other", "orderNos", "2,3")))
                .getString("return_code"));

        JSONArray items = JSON.parseArray(post("getDictItemList", map("id", entry)));
        assertEquals(3, items.size());
        // The first listed item is male, the one with the lowest order number.
        assertEquals("male", items.getJSONObject(0).getString("dictItemName"));

        assertEquals("0", JSON.parseObject(post("updateDictItem", map("dictEntryCode", entry, "dictItemCode", "2", "dictItemName", "woman", "dictItemOrder", 2)))
                .getString("return_code"));
        assertEquals("woman", JSON.parseObject(post("getDictItemById", map("dictEntryCode", entry, "id", "2"))).getString("dictItemName"));

        JSONArray dict = JSON.parseArray(post("getDict", map("dictName", entry)));
        assertEquals(3, dict.size());
        // getDict answers code/text pairs; index 1 is item 2, now named woman after the update.
        assertEquals("woman", dict.getJSONObject(1).getString("text"));
        JSONObject dicts = JSON.parseObject(post("getDicts", map("dictNames", entry)));
        // getDicts answers an object keyed by entry code, each value a list of code/text pairs.
        assertEquals("1", dicts.getJSONArray(entry).getJSONObject(0).getString("code"));
    }

    @Test
    void batchWithAnExistingItemAddsNone() {
        String entry = entry();
        post("saveDictItem", map("dictEntryCode", entry, "dictItemCode", "1", "dictItemName", "male", "dictItemOrder", 1));
        // Item 2 is new but item 1 already exists; the batch is refused, and the count below shows
        // item 2 was not stored either.
        assertEquals("-1", JSON.parseObject(post("batchAddDictItem", map("dictEntryCode", entry, "ids", "2,1", "names", "female,again", "orderNos", "2,1")))
                .getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_dict_item where dict_entry_code = ? and dict_item_code = '2'", Integer.class, entry));
    }

    @Test
    void itemsAreDeletedByCode() {
        String entry = entry();
        post("batchAddDictItem", map("dictEntryCode", entry, "ids", "a,b", "names", "A,B", "orderNos", "1,2"));
        assertEquals("0", JSON.parseObject(post("batchDeleteDictItem", map("dictEntryCode", entry, "ids", "a"))).getString("return_code"));
        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_dict_item where dict_entry_code = ?", Integer.class, entry));
    }

    @Test
    void duplicateItemCodeIsRefusedAndRolledBack() {
        String entry = entry();
        post("saveDictItem", map("dictEntryCode", entry, "dictItemCode", "1", "dictItemName", "first"));
        assertEquals("-1", JSON.parseObject(post("saveDictItem", map("dictEntryCode", entry, "dictItemCode", "1", "dictItemName", "again")))
                .getString("return_code"));
        // the batch stops at the first code already there
        assertEquals("-1", JSON.parseObject(post("batchAddDictItem", map("dictEntryCode", entry, "ids", "1", "names", "x", "orderNos", "1")))
                .getString("return_code"));
        // Neither refusal may overwrite the first item's name.
        assertEquals("first", jdbc.queryForObject("select dict_item_name from tsys_dict_item where dict_entry_code = ?", String.class, entry));
    }

    @Test
    void batchListsOfUnequalLengthAreRefused() {
        String entry = entry();
        // Two ids against one name: refused, and no item stored.
        JSONObject rs = JSON.parseObject(post("batchAddDictItem", map("dictEntryCode", entry, "ids", "1,2", "names", "one", "orderNos", "1,2")));
        assertEquals("-1", rs.getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_dict_item where dict_entry_code = ?", Integer.class, entry));
    }

    @Test
    void batchAddWithoutOrderNumbersIsRefused() {
        String entry = entry();
        assertEquals("-1", JSON.parseObject(post("batchAddDictItem", map("dictEntryCode", entry, "ids", "1", "names", "one")))
                .getString("return_code"));
    }

    @Test
    void dictionariesTheCodeReadsByNameAreThereOnAFreshInstallation() {
        // roles listed by menu are labelled from BIZ_AUTH_TYPE (1: not granted)
        String role = unique("R");
        jdbc.update("insert into tsys_role(role_code, role_name) values(?, ?)", role, "role " + role);
        // No role holds the menu code asked for, so the row's label comes from the not-granted
        // value.
        JSONObject byMenu = JSON.parseObject(post("getRolesByMenu", map("roleCode", role, "menuCodes", "M" + role, "kindCodes", "BIZFRAME",
                "rightFlag", "1", "operatorCode", OPERATOR, "pageNo", 1, "pageSize", 10)));
        // The expected label is the BIZ_AUTH_TYPE item text with its HTML markup, which shows the
        // dictionary was read by name.
        assertEquals("<font color=green>未授权</font>", byMenu.getJSONArray("rows").getJSONObject(0).getString("authTypeName"));
        // the branch control strings an organisation chooses from are the items of BRANCH_CTRLSTR
        assertFalse(JSON.parseArray(post("getBranchCtrlStr", map("operatorCode", OPERATOR))).isEmpty());
    }
}
