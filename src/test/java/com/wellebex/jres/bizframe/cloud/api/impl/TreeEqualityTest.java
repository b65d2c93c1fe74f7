/*
 * Checks that services built on matching codes return each entry once. It covers organisation
 * parent, child and right trees, role-right saving and its message, the right views of a menu with
 * children, a menu file whose child comes before its parent, and a grant export. p builds request
 * fields with the operator forced in, and ids flattens tree answers depth first. dropParam clears
 * a parameter a test switched on. uploadMenus writes an xls workbook and posts it as a multipart
 * upload with a session cookie for the operator. Tests that set a parameter reset it in a finally
 * block.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.login.LoginSupport;

/**
 * Lists searched by equality: organisation trees have one top node and the right tree holds each organisation once; a
 * role right save walks each right once (the role message) and the right views of a menu with children answer, naming
 * each function's organisation; a menu file that lists a child first stores it under its parent; the UF3 grant export
 * lists each right once.
 */
class TreeEqualityTest extends LoginSupport {

    private static Map<String, Object> p(String... kv) {
        // The cast hands the strings over as the argument array itself; put then overrides any
        // operatorCode the caller passed.
        Map<String, Object> m = DictEntryTest.map((Object[]) kv);
        m.put("operatorCode", OPERATOR);
        return m;
    }

    /** The ids of all nodes of the trees, depth first. */
    private static List<String> ids(JSONArray trees) {
        // A parent comes before its children and siblings keep answer order, so a chain A, D, B, C
        // gives [A, D, B, C]; a missing children array ends that branch.
        List<String> out = new ArrayList<>();
        for (int i = 0; trees != null && i < trees.size(); i++) {
            out.add(trees.getJSONObject(i).getString("id"));
            out.addAll(ids(trees.getJSONObject(i).getJSONArray("children")));
        }
        return out;
    }

    /**
     * Resets a parameter a test switched on: first set to "false", then its row deleted through
     * deleteParamterById.
     */
    private void dropParam(String code) {
        setParam(code, "false");
        post("deleteParamterById", p("id", code));
    }

    @Test
    void organisationTreesHaveOneTopNodeAndTheRightTreeHoldsEachOrganisationOnce() {
        String k = unique("t");
        // The paths nest A, D, B, C as a chain under 0_000000, with G beside D under A.
        String a = "#bizroot#0_000000#" + k + "A#";
        insertOrg(k + "A", "A", a);
        insertOrg(k + "D", "D", a + k + "D#");
        insertOrg(k + "B", "B", a + k + "D#" + k + "B#");
        insertOrg(k + "C", "C", a + k + "D#" + k + "B#" + k + "C#");
        insertOrg(k + "G", "G", a + k + "G#");
        List<String> chain = List.of("0_000000", k + "A", k + "D", k + "B", k + "C");

        // The parents of C form a single tree whose depth-first ids run from 0_000000 down to C.
        JSONArray parents = JSON.parseArray(post("getAllParentsTreeByChildId", p("id", k + "C")));
        assertEquals(1, parents.size());
        assertEquals(chain, ids(parents));
        // Both child services, given A, answer one top node holding all five organisations once
        // each; only the set is compared, so sibling order doesn't matter.
        for (String api : new String[] { "getAllChildsTreeByParentId", "getAllChildListByOrgId" }) {
            JSONArray childs = JSON.parseArray(post(api, p("id", k + "A", "orgId", k + "A", "dimension", "0")));
            assertEquals(1, childs.size(), api);
            List<String> ids = ids(childs);
            assertEquals(5, ids.size(), api);
            assertEquals(Set.of(k + "A", k + "D", k + "B", k + "C", k + "G"), new HashSet<>(ids), api);
        }
        // An unknown organisation answers a body that JSON.parse turns into null.
        assertNull(JSON.parse(post("getAllChildListByOrgId", p("orgId", k + "X"))));

        // The user belongs to B and C, both on the chain, yet the right tree lists each
        // organisation of the chain once, the same ids as C's parents.
        jdbc.update("insert into tsys_user(user_id, user_name, org_id, user_status) values(?, ?, ?, '0')", k, k, k + "B");
        jdbc.update("insert into tsys_org_user(user_id, org_id) values(?, ?), (?, ?)", k, k + "B", k, k + "C");
        assertEquals(chain, ids(JSON.parseArray(post("getAllOrgRightTree", p("userId", k)))));
    }

    @Test
    void aRoleRightSaveWalksEachRightOnceAndTheRightViewsOfAMenuWithChildrenNameTheOrganisation() {
        // A parent menu m with children m1 and m2, each child with a query and an edit function;
        // m1 alone is then assigned to organisation org.
        String m = unique("m");
        String org = m + "O";
        insertOrg(org, "org " + m, "#bizroot#0_000000#" + org + "#");
        assertEquals("0", JSON.parseObject(post("saveMenu", p("menuCode", m, "menuName", "M", "kindCode", "BIZFRAME", "parentCode", "bizroot"))).getString("return_code"));
        for (String child : new String[] { m + "1", m + "2" }) {
            post("saveMenu", p("menuCode", child, "menuName", child, "kindCode", "BIZFRAME", "parentCode", m));
            post("saveSubTrans", p("transCode", child, "subTransCode", child + "_q", "subTransName", "query"));
            post("saveSubTrans", p("transCode", child, "subTransCode", child + "_e", "subTransName", "edit"));
        }
        jdbc.update("update tsys_menu set org_id = ? where menu_code = ?", org, m + "1");
        String role = m + "R";
        // role receives the rights; role2 is only named in the apply-right view.
        jdbc.update("insert into tsys_role(role_code, role_name) values(?, 'r'), (?, 'r2')", role, role + "2");
        // Five entries: m's, m1's and m2's own functions, and m1's query and edit functions
        // written with "@OMC@" between menu and function. Each is followed by its parent code,
        // then 0 for a menu entry and 1 for a function entry.
        String rights = m + "$" + m + "$1$0$0$0$bizroot$0," + m + "1$" + m + "1$1$0$0$0$" + m + "$0,"
                + m + "1$" + m + "1@OMC@" + m + "1_q$1$0$0$0$" + m + "1$1," + m + "1$" + m + "1@OMC@" + m + "1_e$1$0$0$0$" + m + "1$1,"
                + m + "2$" + m + "2$1$0$0$0$" + m + "$0";

        // isSendMsg is on only around this save, so it also writes a roleInfo message; finally
        // drops the parameter even when the assertion fails.
        setParam("isSendMsg", "true");
        try {
            assertEquals("0", JSON.parseObject(post("processRoleRight", p("roleCode", role, "isAnsycSearch", "true", "rights", rights))).getString("return_code"));
        } finally {
            dropParam("isSendMsg");
        }
        // The five entries are stored as seven rights, and the pushed message lists the same
        // seven.
        assertEquals(7, jdbc.queryForObject("select count(*) from tsys_role_right where role_code = ?", Integer.class, role));
        String pushed = jdbc.queryForObject("select push_data from tsys_send_msg where routing_key = 'roleInfo' and push_data like ?", String.class,
                "%" + role + "%");
        assertEquals(7, JSON.parseObject(JSON.parseObject(pushed).getString("result")).getJSONArray("role_rights").size());
        // The same rights with an empty role code are refused.
        assertEquals("-1", JSON.parseObject(post("processRoleRight", p("roleCode", "", "isAnsycSearch", "true", "rights", rights))).getString("return_code"));

        // Under parent m, m1's title names its organisation in brackets, while m2, which has none,
        // shows its code alone.
        JSONArray menus = JSON.parseObject(post("getRoleRightsByOrg", p("roleCode", role, "orgId", "0_000000", "parentTreeNode", m))).getJSONArray("menuList");
        assertEquals(List.of(m + "1(org " + m + ")", m + "2"), List.of(menus.getJSONObject(0).getString("title"), menus.getJSONObject(1).getString("title")));
        // For role2, the same right string gives seven rows, and the third carries m1's
        // organisation as menuOrgName.
        JSONArray applied = JSON.parseObject(post("getApplyRightInfo", p("roleCode", role + "2", "isAnsycSearch", "true", "rights", rights))).getJSONArray("rows");
        assertEquals(7, applied.size());
        assertEquals("org " + m, applied.getJSONObject(2).getString("menuOrgName"));
        assertEquals(Map.of("n#" + m + "1_q#" + m + "1", "false", "n#" + m + "2_q#" + m + "2", "true"),
                JSON.parseObject(post("getRoleRightNodeStatus", p("orgId", org, "rights", "n#" + m + "1_q#" + m + "1,n#" + m + "2_q#" + m + "2"))));
    }

    /** A menu file of the given rows (code, parent, type), as the import reads it from the third row on. */
    private String uploadMenus(String[]... rows) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (HSSFWorkbook book = new HSSFWorkbook()) {
            HSSFSheet sheet = book.createSheet();
            for (int i = 0; i < rows.length; i++) {
                // Data starts at row index 2; cells 0 and 1 both get the code, 2 the parent, 6 the
                // system kind, 8 the menu type.
                HSSFRow row = sheet.createRow(i + 2);
                row.createCell(0).setCellValue(rows[i][0]);
                row.createCell(1).setCellValue(rows[i][0]);
                row.createCell(2).setCellValue(rows[i][1]);
                row.createCell(6).setCellValue("BIZFRAME");
                row.createCell(8).setCellValue(rows[i][2]);
            }
            book.write(out);
        }
        MultiValueMap<String, Object> body = new LinkedMultiValueMap<>();
        // ByteArrayResource alone has no filename, which a multipart file part needs, so the
        // subclass supplies the fixed one.
        body.add("file", new ByteArrayResource(out.toByteArray()) {
            @Override
            public String getFilename() {
                return "菜单列表信息.xls";
            }
        });
        body.add("operator_code", OPERATOR);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        // The cookie carries a session token for the operator, so the upload runs as a logged-in
        // user.
        headers.add(HttpHeaders.COOKIE, "JSESSIONID=" + token(operatorInDb()));
        return JSON.parseObject(http.postForObject("/uploadMenuFile", new HttpEntity<>(body, headers), String.class)).getString("return_code");
    }

    @Test
    void aMenuFileListingAChildBeforeItsParentStoresItUnderItsParent() throws Exception {
        String m = unique("u");
        // D is listed before its parent E, and F under D; each stored tree_idx must still give the
        // full path from bizroot.
        assertEquals("0", uploadMenus(new String[] { m + "D", m + "E", "1" }, new String[] { m + "E", "bizroot", "0" }, new String[] { m + "F", m + "D", "1" }));
        // Ordered by code, the rows are D, E, F: "#bizroot#E#D#", "#bizroot#E#",
        // "#bizroot#E#D#F#".
        assertEquals(List.of("#bizroot#" + m + "E#" + m + "D#", "#bizroot#" + m + "E#", "#bizroot#" + m + "E#" + m + "D#" + m + "F#"),
                jdbc.queryForList("select tree_idx from tsys_menu where menu_code like ? order by menu_code", String.class, m + "%"));
        // A file whose top menu has an empty type is refused as a whole: neither X nor Y is
        // stored.
        assertEquals("-1", uploadMenus(new String[] { m + "X", m + "Y", "1" }, new String[] { m + "Y", "bizroot", "" }));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_menu where menu_code in (?, ?)", Integer.class, m + "X", m + "Y"));
    }

    @Test
    void theUf3GrantExportListsEachRightOnce() throws Exception {
        String u = insertUser("g");
        // Two roles at 0_000000 give the user the same three rights twice; the export must list
        // each right once.
        jdbc.update("insert into tsys_role_org_user(user_code, role_code, org_id, right_flag) values(?, ?, '0_000000', '1'), (?, ?, '0_000000', '1')",
                u, u + "R1", u, u + "R3");
        for (String role : new String[] { u + "R1", u + "R3" }) {
            jdbc.update("insert into tsys_role_right(role_code, trans_code, sub_trans_code, right_flag) values(?, ?, ?, '1'), (?, ?, ?, '1'), (?, ?, ?, '1')",
                    role, u + "M", u + "M", role, u + "M1", u + "M1", role, u + "M1", u + "M1_query");
        }
        // systemName is set for these exports and dropped again in finally.
        setParam("systemName", "UF3");
        try {
            for (String api : new String[] { "exportUserRightsGrant", "exportUserRightsGrantForHttp" }) {
                String base64 = JSON.parseObject(post(api, p("userId", u))).getString("base64");
                try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(Base64.getDecoder().decode(base64)))) {
                    Sheet sheet = book.getSheetAt(0);
                    // Rows 0 and 1 precede the data, so three distinct rights fill rows 2 to 4 and
                    // the last row index is 4.
                    assertEquals(4, sheet.getLastRowNum(), api);
                    List<String> rights = new ArrayList<>();
                    for (int i = 2; i <= 4; i++) {
                        rights.add(sheet.getRow(i).getCell(1).toString());
                    }
                    assertEquals(new HashSet<>(List.of(u + "M", u + "M1", u + "M1_query")), new HashSet<>(rights), api);
                }
            }
            // An empty userId gives an answer with no base64.
            JSONObject blank = JSON.parseObject(post("exportUserRightsGrant", p("userId", "")));
            assertNull(blank.getString("base64"));
        } finally {
            dropParam("systemName");
        }
    }
}
