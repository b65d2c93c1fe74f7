/*
 * Every code is prefixed with a fresh value from unique, so the helpers strip that prefix and the
 * expected lists read as bare names. menusRolesAndUsers builds the whole fixture, partly through
 * the services (kind, menus, second functions) and partly through direct inserts (roles, rights,
 * users), and each test calls it first. exportedMenus pulls menu codes out of the decoded SQL
 * export with a regex, and codes turns list answers, whether bare arrays or pages with rows, into
 * a printable list for one assertEquals.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * Menus of a kind K: MA (children MB, MC) and MD, each with a second function; roles RA (MA, MB, MC), RB (MA, MC) and RC
 * (nothing); users UA (RA), UB (MA, MB directly), UC (MA, MC with flag 2). The SQL export holds each menu once, the Excel
 * export names the parent menu and the kind, the child tab menus leave out the menu itself and those the user lacks, and
 * the new-style role and user lists of a menu answer those holding it (auth type 0) or not (1), also with isOpenAllRoles or
 * dataAccessFlag on.
 */
class MenuListsAndExportsTest extends ProgramTestBase {

    private String kind;
    /**
     * Both fields are set by menusRolesAndUsers, which must run before m or either helper is used.
     */
    private String p;

    private String m(String name) {
        return p + name;
    }

    private void menusRolesAndUsers() {
        p = unique("ml");
        kind = "K" + p;
        assertEquals("0", JSON.parseObject(post("saveKind", map("kindCode", kind, "kindName", "Kind " + p, "kindType", "0",
                "parentCode", "bizroot", "operatorCode", OPERATOR))).getString("return_code"));
        // Each pair is a menu and its parent: MA and MD sit under bizroot, MB and MC under MA.
        // Every menu also gets one second function whose code is the menu code plus Q.
        for (String[] menu : new String[][] { { "MA", "bizroot" }, { "MB", m("MA") }, { "MC", m("MA") }, { "MD", "bizroot" } }) {
            assertEquals("0", JSON.parseObject(post("saveMenu", map("menuCode", m(menu[0]), "menuName", "Menu " + menu[0], "kindCode", kind,
                    "parentCode", menu[1], "menuType", "tab", "operatorCode", OPERATOR))).getString("return_code"));
            assertEquals("0", JSON.parseObject(post("saveSubTrans", map("transCode", m(menu[0]), "subTransCode", m(menu[0]) + "Q",
                    "subTransName", "Q", "operatorCode", OPERATOR))).getString("return_code"));
        }
        for (String role : new String[] { "RA", "RB", "RC" }) {
            // Roles go straight into the table with auth type 2.
            jdbc.update("insert into tsys_role(role_code, role_name, auth_type) values(?, ?, '2')", m(role), role);
        }
        // Shared insert-select: it copies every second function of one menu into a rights table,
        // so a single grant covers each function of that menu; its parameters are holder, right
        // flag, menu.
        String rights = "select ?, trans_code, sub_trans_code, ? from tsys_subtrans where trans_code = ?";
        for (String[] held : new String[][] { { "RA", "MA" }, { "RA", "MB" }, { "RA", "MC" }, { "RB", "MA" }, { "RB", "MC" } }) {
            jdbc.update("insert into tsys_role_right(role_code, trans_code, sub_trans_code, right_flag) " + rights, m(held[0]), "1", m(held[1]));
        }
        for (String user : new String[] { "UA", "UB", "UC" }) {
            jdbc.update("insert into tsys_user(user_id, user_name, org_id, user_status) values(?, ?, '0_000000', '0')", m(user), user);
        }
        // UA holds menus only through role RA, never directly.
        jdbc.update("insert into tsys_role_user(user_code, role_code, right_flag) values(?, ?, '1')", m("UA"), m("RA"));
        // Each triple is user, menu, flag: UB's direct rights carry flag 1 and UC's carry flag 2.
        for (String[] held : new String[][] { { "UB", "MA", "1" }, { "UB", "MB", "1" }, { "UC", "MA", "2" }, { "UC", "MC", "2" } }) {
            jdbc.update("insert into tsys_user_right(user_id, trans_code, sub_trans_code, right_flag) " + rights, m(held[0]), held[2], m(held[1]));
        }
    }

    /** The menus whose insert the exported SQL holds, in order (prefix dropped). */
    private List<String> exportedMenus(String apiUrl, Object... search) {
        JSONObject answer = JSON.parseObject(post(apiUrl, map(search)));
        List<String> menus = new ArrayList<>();
        // When the export produced no SQL there is no base64, and the answer's exportResult text
        // becomes the only entry so the test can compare it.
        if (answer.getString("base64") != null) {
            // Each exported menu is matched by its menu_code clause, and the group captures the
            // code without the prefix, in the order the SQL lists them.
            Matcher insert = Pattern.compile("FROM tsys_menu where menu_code ='" + p + "(\\w+)'")
                    .matcher(new String(Base64.getDecoder().decode(answer.getString("base64"))));
            while (insert.find()) {
                menus.add(insert.group(1));
            }
        } else {
            menus.add(answer.getString("exportResult"));
        }
        return menus;
    }

    /** The codes (prefix dropped) and, with auth type, the auth types of the answered menus, roles or users. */
    private String codes(String answer, String field, boolean withType) {
        // Some services answer with a bare JSON array, others with a page object whose rows hold
        // the list.
        JSONArray rows = answer.startsWith("[") ? JSON.parseArray(answer) : JSON.parseObject(answer).getJSONArray("rows");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            // For example, roleCode p+RA with authType 0 becomes RA:0.
            out.add(rows.getJSONObject(i).getString(field).replace(p, "") + (withType ? ":" + rows.getJSONObject(i).getString("authType") : ""));
        }
        return out.toString();
    }

    @Test
    void menuExportsHoldEachMenuOnceAndNameItsParentAndKind() throws Exception {
        menusRolesAndUsers();
        // A whole kind exports its top menus first, MA and MD, then the children MB and MC.
        assertEquals(List.of("MA", "MD", "MB", "MC"), exportedMenus("exportMenuTableSql", "kindCode", kind, "operatorCode", OPERATOR));
        assertEquals(List.of("MB", "MC"), exportedMenus("exportMenuTableSqlForHttp", "searchTreeNodes", m("MB") + "," + m("MC"), "operatorCode", OPERATOR));
        // Asking for MA and MB yields the child before its parent, each once.
        assertEquals(List.of("MB", "MA"), exportedMenus("exportMenuTableSql", "searchTreeNodes", m("MA") + "," + m("MB"), "operatorCode", OPERATOR));
        // treeNode MA gives the menus below it, without MA itself.
        assertEquals(List.of("MB", "MC"), exportedMenus("exportMenuTableSql", "treeNode", m("MA"), "operatorCode", OPERATOR));
        // An unknown menu code produces no SQL, so the list holds the answer's message instead.
        assertEquals(List.of("导出sql为空"), exportedMenus("exportMenuTableSql", "menuCode", m("MX"), "operatorCode", OPERATOR));

        String base64 = JSON.parseObject(post("exportMenuExcelForHttp", map("kindCode", kind, "operatorCode", OPERATOR))).getString("base64");
        List<String> rows = new ArrayList<>();
        try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(Base64.getDecoder().decode(base64)))) {
            Sheet sheet = book.getSheetAt(0);
            // Row 1 is the header; cells 3 and 7 are compared with the fixed header text of the
            // parent-menu and kind columns.
            assertEquals("上级菜单名称|所属系统名称", sheet.getRow(1).getCell(3) + "|" + sheet.getRow(1).getCell(7));
            for (int i = 2; i <= sheet.getLastRowNum(); i++) {
                Row row = sheet.getRow(i);
                // Column 0 is the menu code, 3 the parent's name (empty for top menus), 7 the kind
                // name; stripping the prefix turns "Kind " plus the prefix into "Kind ".
                rows.add(row.getCell(0).toString().replace(p, "") + "|" + row.getCell(3) + "|" + row.getCell(7).toString().replace(p, ""));
            }
        }
        assertEquals(List.of("MA||Kind ", "MD||Kind ", "MB|Menu MA|Kind ", "MC|Menu MA|Kind "), rows);
    }

    @Test
    void childMenusAndNewStyleListsFollowWhoHoldsTheMenu() {
        menusRolesAndUsers();
        assertEquals("[MB, MC]", codes(post("getChildMenuByMenuTypeTab", map("parentCode", m("MA"), "kindCode", kind, "operatorCode", OPERATOR)),
                "menuCode", false));
        // UB holds MA and MB directly with flag 1, so MC is left out.
        assertEquals("[MB]", codes(post("getChildMenuByMenuTypeTabByUserId", map("parentCode", m("MA"), "kindCode", kind, "userId", m("UB"),
                "operatorCode", OPERATOR)), "menuCode", false));
        // With rightFlag 2 only UC's flag-2 rights count, which gives MC.
        assertEquals("[MC]", codes(post("getChildMenuByMenuTypeTabByUserId", map("parentCode", m("MA"), "kindCode", kind, "userId", m("UC"),
                "rightFlag", "2", "operatorCode", OPERATOR)), "menuCode", false));
        // An unknown parent answers an empty array, compared as raw text.
        assertEquals("[]", post("getChildMenuByMenuTypeTab", map("parentCode", m("MX"), "kindCode", kind, "operatorCode", OPERATOR)));

        String mc = m("MC");
        // authType 0 asks for the roles holding MC, which are RA and RB; without authType the
        // answer is typed 1 and lists the test's roles lacking it, only RC.
        assertEquals("[RA:0, RB:0]", codes(post("getRolesByMenuNew", map("menuCodes", mc, "kindCodes", kind, "rightFlag", "1", "authType", "0",
                "roleCode", p, "operatorCode", OPERATOR)), "roleCode", true));
        assertEquals("[RC:1]", codes(post("getRolesByMenuNew", map("menuCodes", mc, "kindCodes", kind, "rightFlag", "1", "roleCode", p,
                "operatorCode", OPERATOR)), "roleCode", true));
        // No role holds MD and only RA holds MB, so a role holding one of the listed menus is
        // enough to answer.
        assertEquals("[RA:0]", codes(post("getRolesByMenuNew", map("menuCodes", m("MB") + "," + m("MD"), "kindCodes", kind + "," + kind,
                "rightFlag", "1", "authType", "0", "roleCode", p, "operatorCode", OPERATOR)), "roleCode", true));
        // UA holds MC only through RA; UB lacks MC, and UC's MC right carries flag 2, so with flag
        // 1 both answer as lacking it.
        assertEquals("[UA:0]", codes(post("getUsersPageByMenuNew", map("menuCodes", mc, "kindCodes", kind, "rightFlag", "1", "authType", "0",
                "userId", p, "operatorCode", OPERATOR)), "userId", true));
        assertEquals("[UB:1, UC:1]", codes(post("getUsersPageByMenuNew", map("menuCodes", mc, "kindCodes", kind, "rightFlag", "1",
                "userId", p, "operatorCode", OPERATOR)), "userId", true));
        // With flag 2 UC answers through its MC right, though it lacks MB.
        assertEquals("[UC:0]", codes(post("getUsersPageByMenuNew", map("menuCodes", m("MB") + "," + mc, "kindCodes", kind + "," + kind,
                "rightFlag", "2", "authType", "0", "userId", p, "operatorCode", OPERATOR)), "userId", true));

        // the same with all roles open, and with data access (roles of UB's making; users of admin's organisations)
        jdbc.update("update tsys_role set creator = ? where role_code like concat(?, '%')", m("UB"), p);
        // Each setting is switched on in turn, and finally sets it back to false so the next round
        // and later tests see it off; the role queries now run as UB, creator of every role of
        // this test, and all answers must match the ones above.
        for (String setting : new String[] { "isOpenAllRoles", "dataAccessFlag" }) {
            setParam(setting, "true");
            try {
                assertEquals("[RA:0, RB:0]", codes(post("getRolesByMenuNew", map("menuCodes", mc, "kindCodes", kind, "rightFlag", "1",
                        "authType", "0", "roleCode", p, "operatorCode", m("UB"))), "roleCode", true), setting);
                assertEquals("[RC:1]", codes(post("getRolesByMenuNew", map("menuCodes", mc, "kindCodes", kind, "rightFlag", "1",
                        "roleCode", p, "operatorCode", m("UB"))), "roleCode", true), setting);
                assertEquals("[UA:0]", codes(post("getUsersPageByMenuNew", map("menuCodes", mc, "kindCodes", kind, "rightFlag", "1",
                        "authType", "0", "userId", p, "operatorCode", OPERATOR)), "userId", true), setting);
                assertEquals("[UB:1, UC:1]", codes(post("getUsersPageByMenuNew", map("menuCodes", mc, "kindCodes", kind, "rightFlag", "1",
                        "userId", p, "operatorCode", OPERATOR)), "userId", true), setting);
            } finally {
                setParam(setting, "false");
            }
        }
    }
}
