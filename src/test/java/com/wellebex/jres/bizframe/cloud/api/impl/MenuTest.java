/*
 * Saves menus through the service with post, then checks the answers, the trees the list jobs
 * return and the rows left in the menu, function and right tables. Every menu goes into kind
 * BIZFRAME through save. Trees are searched with find, a depth-first walk over "id" and
 * "children", so a check does not depend on where a node sits. Each test names its menus with
 * unique. A test that switches a system parameter on switches it back in a finally block.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * Menus: a menu and a child saved under it (each with its function, sub-function and admin rights), shown as a
 * tree, updated, and deleted with its rights; what a menu is saved with (off-site mark, licence type) and the jobs
 * that read it back; off-site rights saved for a user; the functions' rights, timeouts and menu templates.
 */
class MenuTest extends ProgramTestBase {

    /**
     * Builds the base menu map and merges the key-value pairs of more over it, so a caller can add
     * or override fields such as extField1 or licenceType. It answers the whole parsed reply, not
     * only its code.
     */
    private JSONObject save(String code, String name, String parent, Object... more) {
        Map<String, Object> menu = map("menuCode", code, "menuName", name, "kindCode", "BIZFRAME", "parentCode", parent);
        menu.putAll(map(more));
        return JSON.parseObject(post("saveMenu", menu));
    }

    private static JSONObject find(JSONArray nodes, String id) {
        // The null check lets a node without a children array end the recursion.
        for (int i = 0; nodes != null && i < nodes.size(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            if (id.equals(node.getString("id"))) {
                return node;
            }
            // A node's own subtree is searched before its later siblings, so the first match in
            // depth-first order wins.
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

        // Saving writes one tsys_trans row for the menu, and two admin role rights on the
        // sub-function coded like the menu.
        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_trans where trans_code = ?", Integer.class, child));
        assertEquals(2, jdbc.queryForObject("select count(*) from tsys_role_right where role_code = 'admin' and sub_trans_code = ?", Integer.class, child));

        JSONArray tree = JSON.parseArray(post("getMenuTreeList", map("kindCode", "BIZFRAME")));
        JSONObject parentNode = find(tree, parent);
        assertNotNull(parentNode);
        // A node's title carries the menu name, and the child is looked for only among the
        // parent's children.
        assertEquals("Child", find(parentNode.getJSONArray("children"), child).getString("title"));
    }

    @Test
    void menuIsUpdatedAndDeletedWithItsFunctionAndRights() {
        String code = unique("mu");
        save(code, "Before", "bizroot");
        assertEquals("0", JSON.parseObject(post("updateMenu", map("menuCode", code, "menuName", "After", "kindCode", "BIZFRAME", "parentCode", "bizroot")))
                .getString("return_code"));
        // getMenuById wraps the menu fields in menu_info.
        JSONObject one = JSON.parseObject(post("getMenuById", map("menuCode", code, "kindCode", "BIZFRAME")));
        assertEquals("After", one.getJSONObject("menu_info").getString("menuName"));

        // menuCodes and kindCodes go in side by side; here each holds a single code.
        assertEquals("0", JSON.parseObject(post("deleteMenuByMenuIdAndKindId", map("menuCodes", code, "kindCodes", "BIZFRAME")))
                .getString("return_code"));
        // The delete clears the menu, its function, and every user and role right on it.
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_menu where menu_code = ?", Integer.class, code));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_trans where trans_code = ?", Integer.class, code));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_user_right where trans_code = ?", Integer.class, code));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_role_right where trans_code = ?", Integer.class, code));
    }

    @Test
    void duplicateCodeAndMissingNameAreRefusedWithNothingLeftBehind() {
        String code = unique("md");
        save(code, "First", "bizroot");
        // A second save of the same code answers -1 and leaves the first name in place.
        assertEquals("-1", save(code, "Second", "bizroot").getString("return_code"));
        assertEquals("First", jdbc.queryForObject("select menu_name from tsys_menu where menu_code = ?", String.class, code));

        String unnamed = unique("mn");
        // An empty name is refused before any function row is written.
        assertEquals("-1", save(unnamed, "", "bizroot").getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_trans where trans_code = ?", Integer.class, unnamed));
    }

    @Test
    void savedMenuKeepsItsPlaceInTheTree() {
        String parent = unique("mi");
        String child = unique("mi");
        save(parent, "Parent", "bizroot");
        save(child, "Child", parent);
        // tree_idx lists every ancestor from bizroot down to the menu itself, each wrapped in #.
        assertEquals("#bizroot#" + parent + "#" + child + "#",
                jdbc.queryForObject("select tree_idx from tsys_menu where menu_code = ?", String.class, child));
    }

    @Test
    void menusMarkedForOffSiteAreOfferedUnlessTheirLicenceIsMissing() {
        String free = unique("of");
        String licensed = unique("ol");
        String plain = unique("op");
        // extField1 "1" marks a menu for off-site use; licenceType 0 needs no licence and 1 does.
        // plain has no extField1 and must not be offered.
        save(free, "Off-site", "bizroot", "extField1", "1", "licenceType", "0", "menuUrl", "/free");
        save(licensed, "Off-site licensed", "bizroot", "extField1", "1", "licenceType", "1", "menuUrl", "/licensed");
        save(plain, "Not off-site", "bizroot", "menuUrl", "/plain");

        JSONArray offered = JSON.parseArray(post("getOffSiteAuthorization", map("operatorCode", OPERATOR, "userId", OPERATOR)));
        assertNotNull(find(offered, free));
        assertNotNull(find(offered, licensed));
        assertNull(find(offered, plain));

        // with the permit check on, a menu of a licence type passes only when a licence grants it: none ships
        setParam("permit_canter_accredit", "true");
        try {
            offered = JSON.parseArray(post("getOffSiteAuthorization", map("operatorCode", OPERATOR, "userId", OPERATOR)));
            assertNotNull(find(offered, free));
            assertNull(find(offered, licensed));
        } finally {
            // Switches the check off, then removes the parameter, so later tests run without it.
            setParam("permit_canter_accredit", "false");
            post("deleteParamterById", map("id", "permit_canter_accredit", "operatorCode", OPERATOR));
        }
    }

    @Test
    void offSiteRightsSavedForAUserAreShownAsHeldUntilCancelled() {
        String one = unique("ot");
        String two = unique("ot");
        save(one, "Off-site one", "bizroot", "extField1", "1", "menuUrl", "/one");
        save(two, "Off-site two", "bizroot", "extField1", "1", "menuUrl", "/two");
        String user = unique("ou");
        assertEquals("0", JSON.parseObject(post("saveUser", map("userId", user, "userName", user, "orgId", "0_000000", "userPwd", "secret1",
                "operatorCode", OPERATOR))).getString("return_code"));
        // isDelete "1" grants a right and "0" (below) cancels it; two gets both flag 1 and flag 2,
        // one gets flag 1 only.
        String rights = JSON.toJSONString(Arrays.asList(
                map("transCode", one, "subTransCode", one, "rightFlag", "1", "orgId", "0_000000", "isDelete", "1"),
                map("transCode", two, "subTransCode", two, "rightFlag", "1", "orgId", "0_000000", "isDelete", "1"),
                map("transCode", two, "subTransCode", two, "rightFlag", "2", "orgId", "0_000000", "isDelete", "1")));
        // Without operatorCode the save is refused.
        assertEquals("-1", JSON.parseObject(post("saveOffSiteAuthorization", map("userId", user, "userRightJson", rights))).getString("return_code"));
        assertEquals("0", JSON.parseObject(post("saveOffSiteAuthorization", map("operatorCode", OPERATOR, "userId", user, "userRightJson", rights)))
                .getString("return_code"));

        JSONArray offered = JSON.parseArray(post("getOffSiteAuthorization", map("operatorCode", OPERATOR, "userId", user)));
        // allchecked_opt_right follows flag 1 and allchecked_auth_right flag 2, so one shows
        // true|false and two true|true.
        assertEquals("true|false", find(offered, one).getString("allchecked_opt_right") + "|" + find(offered, one).getString("allchecked_auth_right"));
        assertEquals("true|true", find(offered, two).getString("allchecked_opt_right") + "|" + find(offered, two).getString("allchecked_auth_right"));

        String cancel = JSON.toJSONString(Collections.singletonList(
                map("transCode", one, "subTransCode", one, "rightFlag", "1", "orgId", "0_000000", "isDelete", "0")));
        assertEquals("0", JSON.parseObject(post("saveOffSiteAuthorization", map("operatorCode", OPERATOR, "userId", user, "userRightJson", cancel)))
                .getString("return_code"));
        offered = JSON.parseArray(post("getOffSiteAuthorization", map("operatorCode", OPERATOR, "userId", user)));
        // Cancelling one's flag-1 right clears it while two's rights stay.
        assertEquals("false", find(offered, one).getString("allchecked_opt_right"));
        assertEquals("true", find(offered, two).getString("allchecked_opt_right"));
    }

    @Test
    void rightChecksAnswerForTheAskedFunctionOnly() {
        String code = unique("mr");
        save(code, "Checked", "bizroot");
        // The endpoint answers a bare true or false. Saving the menu gave the operator a right on
        // the function coded like the menu, while code plus "x" was never saved.
        assertEquals("true", post("isUserHasAuthBySubtransCode", map("userId", OPERATOR, "transCode", code, "subTransCode", code, "rightFlag", "1")));
        assertEquals("false", post("isUserHasAuthBySubtransCode", map("userId", OPERATOR, "transCode", code, "subTransCode", code + "x", "rightFlag", "1")));

        // Of the comma-separated codes, only the function that exists comes back.
        JSONArray held = JSON.parseArray(post("getUserPermissionBySubtransCodes", map("userId", OPERATOR, "subTransCodes", code + "," + code + "x")));
        assertEquals(1, held.size());
        assertEquals(code, held.getJSONObject(0).getString("subTransCode"));
    }

    @Test
    void functionsAreListedForTimeoutsThoseWithOneFlagged() {
        String prefix = unique("mt");
        save(prefix + "a", "With timeout", "bizroot");
        save(prefix + "b", "Without timeout", "bizroot");
        assertEquals("0", JSON.parseObject(post("saveTimeout", map("subTransCode", prefix + "a", "subTransName", "With timeout", "timeoutPeriod", 30,
                "operatorCode", OPERATOR))).getString("return_code"));
        // A timeout without subTransCode is refused.
        assertEquals("-1", JSON.parseObject(post("saveTimeout", map("timeoutPeriod", 30, "operatorCode", OPERATOR))).getString("return_code"));

        // The subTransCode filter takes the shared prefix and finds both functions.
        JSONArray rows = JSON.parseObject(post("getSubTransListByPageForTimeout", map("subTransCode", prefix, "pageNo", 1, "pageSize", 10)))
                .getJSONArray("rows");
        assertEquals(2, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            // extField1 is "1" for the function with a saved timeout and "0" for the other.
            assertEquals(row.getString("subTransCode").endsWith("a") ? "1" : "0", row.getString("extField1"));
        }
    }

    @Test
    void customDirectoriesOfAMenuTemplateKeepTheirNames() {
        String template = unique("tp");
        String dir = unique("td");
        String sub = unique("ts");
        // One map serves all three adds. Each putAll overwrites menuCode and menuName (and, the
        // first time, parentCode) while the template code and operator stay.
        Map<String, Object> config = map("menuTemplateCode", template, "menuCode", dir, "menuName", "Custom", "parentCode", "bizroot",
                "operatorCode", OPERATOR);
        assertEquals("0", JSON.parseObject(post("addMenuTemplateConfig", config)).getString("return_code"));
        // sub hangs under the custom directory dir.
        config.putAll(map("menuCode", sub, "menuName", "Custom below", "parentCode", dir));
        assertEquals("0", JSON.parseObject(post("addMenuTemplateConfig", config)).getString("return_code"));
        // Same parent as sub, a new code and an empty name: refused.
        config.putAll(map("menuCode", unique("tn"), "menuName", ""));
        assertEquals("-1", JSON.parseObject(post("addMenuTemplateConfig", config)).getString("return_code"));

        JSONArray tree = JSON.parseArray(post("getMenuTemplateTree", map("menuTemplateCode", template)));
        JSONObject dirNode = find(tree, dir);
        // The tree titles come from the names stored with the template, "Custom" and "Custom
        // below".
        assertEquals("Custom", dirNode.getString("title"));
        assertEquals("Custom below", find(dirNode.getJSONArray("children"), sub).getString("title"));
    }
}
