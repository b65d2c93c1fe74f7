package com.wellebex.jres.bizframe.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.login.LoginSupport;
import com.wellebex.jres.bizframe.service.MenuFromXmlService;

/**
 * 005's menus from XML: with the system parameter isFa6 on, the menu job (run at start, and by the valuation menu
 * cache's refresh) syncs the menus, module actions, API links and function sets that the module parse service answers
 * from the shipped config/ XML into the tables, and drops the menus of that kind the XML no longer holds; the valuation
 * functions answer a user's menus (as XML) and module actions from what the user's roles hold of them.
 */
class MenuFromXmlServiceTest extends LoginSupport {

    @Autowired
    private MenuFromXmlService menuFromXml;

    private void fa6(String on) {
        setParam("isFa6", on);
    }

    /** isFa6 switches the whole program to the valuation mode (menu trees by the operator's rights): off again. */
    @AfterEach
    void fa6Off() {
        fa6("false");
        setParam("isShowTabMenu", "false");
    }

    @Test
    void initSyncsMenusActionsApisAndFunctionSetsFromTheXml() {
        fa6("true");
        String stale = "fa6old" + Long.toString(System.nanoTime(), 36);
        jdbc.update("insert into tsys_menu (menu_code, kind_code, parent_code, menu_name, tree_idx) values (?, 'fa6', 'fa6', 'old', ?)",
                stale, "#bizroot#fa6#" + stale + "#");
        jdbc.update("delete from tsys_funcset where sub_trans_code = 'FS_BASE_QUERY'");
        // a run drops the module actions that were there before it and that no stored function set names (BASE_FUND_INFO#edit):
        // taken away first, this run adds it
        jdbc.update("delete from tsys_subtrans where sub_trans_code = 'BASE_FUND_INFO#edit'");

        menuFromXml.init();

        // the first-level menu's code is the hash of its name; modules hang under it, named by the default menu
        // where it names them, else by the module
        assertEquals("Basic data|fa6|fa6|#bizroot#fa6#7895#", menu("7895"));
        assertEquals("Fund information|7895|/base/fundInfo|tab|base|Maintain fund information|1|0|#bizroot#fa6#7895##BASE_FUND_INFO#",
                jdbc.queryForObject("select concat_ws('|', menu_name, parent_code, menu_url, menu_type, app_code, remark, order_no, is_hidden, tree_idx)"
                        + " from tsys_menu where menu_code = 'BASE_FUND_INFO'", String.class));
        assertEquals("Holiday calendar|7895|fa6|#bizroot#fa6#7895##BASE_HOLIDAY#", menu("BASE_HOLIDAY"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_menu where menu_code = ?", Integer.class, stale));

        assertEquals("Edit", jdbc.queryForObject("select sub_trans_name from tsys_subtrans where trans_code = 'BASE_FUND_INFO'"
                + " and sub_trans_code = 'BASE_FUND_INFO#edit'", String.class));
        assertEquals("base.api.FundInfoService|fa6", jdbc.queryForObject("select concat_ws('|', url_name, url_param) from tsys_subtrans_relurl"
                + " where trans_code = 'BASE_FUND_INFO' and sub_trans_code = 'edit' and url = '620102'", String.class));
        assertEquals("Basic data query|2408|BASE_FUND_INFO$BASE_HOLIDAY|BASE_FUND_INFO#query$BASE_HOLIDAY#query|base$base",
                jdbc.queryForObject("select concat_ws('|', sub_trans_name, parent_code, module_code, action_code, module_type) from tsys_funcset"
                        + " where sub_trans_code = 'FS_BASE_QUERY'", String.class));
    }

    @Test
    void aSecondRunBringsChangedRowsBackAndAddsNoDuplicates() {
        fa6("true");
        menuFromXml.init();
        String rights = "select count(*) from tsys_role_right where role_code = 'fa6role'";
        int before = jdbc.queryForObject(rights, Integer.class);
        jdbc.update("update tsys_menu set menu_name = 'changed', menu_url = 'changed' where menu_code = 'BASE_FUND_INFO'");
        jdbc.update("update tsys_subtrans set sub_trans_name = 'changed' where sub_trans_code = 'BASE_FUND_INFO'");
        jdbc.update("update tsys_subtrans_relurl set url_name = 'changed' where url = '620102'");
        jdbc.update("update tsys_funcset set action_code = 'changed' where sub_trans_code = 'FS_BASE_QUERY'");

        menuFromXml.init();

        assertEquals("Fund information|/base/fundInfo", jdbc.queryForObject("select concat_ws('|', menu_name, menu_url) from tsys_menu"
                + " where menu_code = 'BASE_FUND_INFO'", String.class));
        assertEquals("Fund information", jdbc.queryForObject("select sub_trans_name from tsys_subtrans where sub_trans_code = 'BASE_FUND_INFO'", String.class));
        assertEquals("base.api.FundInfoService", jdbc.queryForObject("select url_name from tsys_subtrans_relurl where url = '620102'", String.class));
        assertEquals("BASE_FUND_INFO#query$BASE_HOLIDAY#query", jdbc.queryForObject("select action_code from tsys_funcset"
                + " where sub_trans_code = 'FS_BASE_QUERY'", String.class));
        assertEquals(before, jdbc.queryForObject(rights, Integer.class));
    }

    @Test
    void onlyTheRemotesFunctionSetsMissingFromItAreDropped() {
        fa6("true");
        String own = unique("OWN"), stale = unique("FSOLD");
        jdbc.update("delete from tsys_funcset where sub_trans_code = 'ALL001'");
        jdbc.update("insert into tsys_funcset (sub_trans_code, parent_code) values ('ALL001', 'fa6FunctionCode'), (?, 'BIZFRAME'), (?, 'fa6FunctionCode')", own, stale);
        jdbc.update("insert into tsys_role_right (trans_code, sub_trans_code, role_code, right_flag) values (?, ?, 'admin', '1')", own, own);

        menuFromXml.init();

        assertEquals(List.of("ALL001", own), jdbc.queryForList("select sub_trans_code from tsys_funcset where sub_trans_code in ('ALL001', ?, ?)"
                + " order by sub_trans_code", String.class, own, stale));
        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_role_right where trans_code = ?", Integer.class, own));
    }

    @Test
    void theValuationRoleGetsTheAuthorizeRightOnTheFunctionSetRoot() {
        fa6("true");
        jdbc.update("delete from tsys_role_right where role_code = 'fa6role' and trans_code = 'fa6FunctionCode'");

        menuFromXml.init();

        assertEquals(List.of("1", "2"), jdbc.queryForList("select right_flag from tsys_role_right where role_code = 'fa6role'"
                + " and trans_code = 'fa6FunctionCode' and sub_trans_code = 'fa6FunctionCode' order by right_flag", String.class));
    }

    @Test
    void aUsersValuationMenusAndActionsAreAnsweredFromItsRoles() {
        fa6("true");
        // the modules of the shipped XML open as tabs; the menu tree keeps tab menus only with isShowTabMenu on
        setParam("isShowTabMenu", "true");
        menuFromXml.init();
        String user = operatorInDb();
        jdbc.update("insert into tsys_role_user (user_code, role_code, right_flag) values (?, 'fa6role', '1')", user);
        String token = token(user);

        String menus = JSON.parseObject(callAs(token, "110108", map("operator_code", user, "user_token", token))).getString("returnData");
        assertTrue(menus.contains("<Menu Name=\"Basic data\">"), menus);
        assertTrue(menus.contains("<Module Id=\"BASE_FUND_INFO\" Name=\"Fund information\" Type=\"base\" Url=\"/base/fundInfo\""
                + " Param=\"mode=edit\" UiMode=\"tab\"/>"), menus);
        String actions = JSON.parseObject(callAs(token, "110109", map("operator_code", user, "user_token", token))).getString("return_data");
        assertTrue(actions.contains("module_code=\"BASE_FUND_INFO\" action_code=\"edit\""), actions);
        assertTrue(actions.contains("module_code=\"BASE_HOLIDAY\" action_code=\"query\""), actions);

        String none = JSON.parseObject(callAs(token, "110108", map("operator_code", user, "user_token", "no-such-token"))).getString("returnData");
        assertFalse(none.contains("<Module"), none);
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private String menu(String code) {
        return jdbc.queryForObject("select concat_ws('|', menu_name, parent_code, kind_code, tree_idx) from tsys_menu where menu_code = ?", String.class, code);
    }
}
