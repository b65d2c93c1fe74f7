package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.unique;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * Menus: a menu and a child saved under it (each with its function, sub-function and admin rights), shown as a
 * tree, updated, and deleted with its rights.
 */
class MenuTest extends ProgramTestBase {

    @Autowired
    private JdbcTemplate jdbc;

    private JSONObject save(String code, String name, String parent) {
        return JSON.parseObject(post("saveMenu", map("menuCode", code, "menuName", name, "kindCode", "BIZFRAME", "parentCode", parent)));
    }

    private static JSONObject find(JSONArray nodes, String id) {
        for (int i = 0; nodes != null && i < nodes.size(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            if (id.equals(node.getString("id"))) {
                return node;
            }
            JSONObject below = find(node.getJSONArray("children"), id);
            if (below != null) {
                return below;
            }
        }
        return null;
    }

    @Test
    void menuWithChildIsShownAsATree() {
        String parent = unique("mp");
        String child = unique("mc");
        assertEquals("0", save(parent, "Parent", "bizroot").getString("return_code"));
        assertEquals("0", save(child, "Child", parent).getString("return_code"));

        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_trans where trans_code = ?", Integer.class, child));
        assertEquals(2, jdbc.queryForObject("select count(*) from tsys_role_right where role_code = 'admin' and sub_trans_code = ?", Integer.class, child));

        JSONArray tree = JSON.parseArray(post("getMenuTreeList", map("kindCode", "BIZFRAME")));
        JSONObject parentNode = find(tree, parent);
        assertNotNull(parentNode);
        assertEquals("Child", find(parentNode.getJSONArray("children"), child).getString("title"));
    }

    @Test
    void menuIsUpdatedAndDeletedWithItsFunctionAndRights() {
        String code = unique("mu");
        save(code, "Before", "bizroot");
        assertEquals("0", JSON.parseObject(post("updateMenu", map("menuCode", code, "menuName", "After", "kindCode", "BIZFRAME", "parentCode", "bizroot")))
                .getString("return_code"));
        JSONObject one = JSON.parseObject(post("getMenuById", map("menuCode", code, "kindCode", "BIZFRAME")));
        assertEquals("After", one.getJSONObject("menu_info").getString("menuName"));

        assertEquals("0", JSON.parseObject(post("deleteMenuByMenuIdAndKindId", map("menuCodes", code, "kindCodes", "BIZFRAME")))
                .getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_menu where menu_code = ?", Integer.class, code));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_trans where trans_code = ?", Integer.class, code));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_user_right where trans_code = ?", Integer.class, code));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_role_right where trans_code = ?", Integer.class, code));
    }

    @Test
    void duplicateCodeAndMissingNameAreRefusedWithNothingLeftBehind() {
        String code = unique("md");
        save(code, "First", "bizroot");
        assertEquals("-1", save(code, "Second", "bizroot").getString("return_code"));
        assertEquals("First", jdbc.queryForObject("select menu_name from tsys_menu where menu_code = ?", String.class, code));

        String unnamed = unique("mn");
        assertEquals("-1", save(unnamed, "", "bizroot").getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_trans where trans_code = ?", Integer.class, unnamed));
    }

    @Test
    void savedMenuKeepsItsPlaceInTheTree() {
        String parent = unique("mi");
        String child = unique("mi");
        save(parent, "Parent", "bizroot");
        save(child, "Child", parent);
        assertEquals("#bizroot#" + parent + "#" + child + "#",
                jdbc.queryForObject("select tree_idx from tsys_menu where menu_code = ?", String.class, child));
    }
}
