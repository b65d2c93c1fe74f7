/*
 * Before each test a fresh user and a three-menu tree are inserted directly: a parent under
 * bizroot and two children whose codes append 1 and 2 to the parent's. The favourite helper posts
 * with the user as operatorCode, so the service files favourites under that user, and stored reads
 * them back sorted by code for comparison. The first test checks adding with children and removal;
 * the second checks refusals and the stored order after a sort.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * Menu favourites of a user: a parent menu added with its children, listed, a child removed (its parent goes too),
 * re-sorted; a menu added twice or a menu that doesn't exist is refused.
 */
class MenuFavoriteTest extends ProgramTestBase {

    private String user;
    private String parent;

    @BeforeEach
    void userAndMenus() {
        user = insertUser("fu");
        parent = unique("fm");
        // A single multi-row insert; after the parent's code the parameters alternate child code
        // and parent code.
        jdbc.update("insert into tsys_menu(menu_code, kind_code, menu_name, parent_code) values(?, 'BIZ', 'Parent', 'bizroot'), (?, 'BIZ', 'One', ?), (?, 'BIZ', 'Two', ?)",
                parent, parent + "1", parent, parent + "2", parent);
    }

    private String favourite(String api, String menu, String hasChildren) {
        return JSON.parseObject(post(api, map("menuCode", menu, "hasChildren", hasChildren, "operatorCode", user))).getString("return_code");
    }

    private List<String> stored() {
        return jdbc.queryForList("select menu_code from tsys_user_menu_favorite where user_id = ? order by menu_code", String.class, user);
    }

    @Test
    void parentIsAddedWithChildrenListedAndRemovedWithAChild() {
        // hasChildren true adds the parent and both children in one call.
        assertEquals("0", favourite("insertUserMenuFavorite", parent, "true"));
        assertEquals(Arrays.asList(parent, parent + "1", parent + "2"), stored());
        // The listed ids are sorted so they compare with the code-sorted stored rows whatever
        // order the service returns them in.
        List<String> listed = JSON.parseArray(post("getUserMenuFavoriteListByUserId", map("operatorCode", user))).stream()
                .map(n -> ((JSONObject) n).getString("id")).sorted().collect(Collectors.toList());
        assertEquals(stored(), listed);
        // A parent added together with its children carries second_menu_status 1.
        assertEquals("1", jdbc.queryForObject("select second_menu_status from tsys_user_menu_favorite where user_id = ? and menu_code = ?",
                String.class, user, parent));

        // Removing one child also drops the parent, so only the other child remains.
        assertEquals("0", favourite("deleteByMenuCodeAndUserId", parent + "1", null));
        assertEquals(Arrays.asList(parent + "2"), stored());
    }

    @Test
    void twiceOrUnknownIsRefusedAndSortStoresTheOrder() {
        assertEquals("0", favourite("insertUserMenuFavorite", parent + "1", null));
        assertEquals("0", favourite("insertUserMenuFavorite", parent + "2", null));
        // A second add of the same menu and a code with no menu row both answer -1.
        assertEquals("-1", favourite("insertUserMenuFavorite", parent + "1", null));
        assertEquals("-1", favourite("insertUserMenuFavorite", unique("none"), null));

        // menuList is a JSON string of code and orderNo pairs that puts child 2 before child 1.
        String order = JSON.toJSONString(Arrays.asList(map("menuCode", parent + "2", "orderNo", 1), map("menuCode", parent + "1", "orderNo", 2)));
        assertEquals("0", JSON.parseObject(post("sortMenuFavoriteByUserId", map("menuList", order, "operatorCode", user))).getString("return_code"));
        assertEquals(Arrays.asList(parent + "2", parent + "1"),
                jdbc.queryForList("select menu_code from tsys_user_menu_favorite where user_id = ? order by order_no", String.class, user));
    }
}
