/*
 * Calls the organisation endpoints as a user would, then checks both their answers and the rows in
 * tsys_organization and tsys_position. The base class supplies key, root and operator, so every
 * code here ends in key and hangs under root, and one test's organisations do not turn up in
 * another's queries. The helpers build user and organisation request maps, and addOrg adds an
 * organisation and answers its id. Tests that switch a system parameter on restore it in a finally
 * block.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.common.util.UserGroupConstants;

/**
 * The organisation jobs as users call them: add, query one, query a page, update, the tree, cancel and activate.
 * Each test lays its own root organisation (as an installation does) and an operator user who belongs to it.
 */
class OrgJobsTest extends InstallationTestBase {

    /**
     * Request map for saveUser that places the user in orgId, made by operator.
     */
    private Map<String, Object> user(String id, String orgId) {
        Map<String, Object> u = new HashMap<>();
        u.put("userId", id);
        u.put("userName", "user " + id);
        u.put("orgId", orgId);
        u.put("operatorCode", operator);
        return u;
    }

    /**
     * Dimension "0", orgCate "1" and orgLevel "2" are fixed; only code, name and parent vary.
     */
    private Map<String, Object> org(String code, String name, String parentId) {
        Map<String, Object> o = new HashMap<>();
        o.put("orgCode", code);
        o.put("orgName", name);
        o.put("parentId", parentId);
        o.put("dimension", "0");
        o.put("orgCate", "1");
        o.put("orgLevel", "2");
        o.put("operatorCode", operator);
        return o;
    }

    /** Adds an organisation and answers its id (dimension_code). */
    private String addOrg(String code, String parentId) {
        assertEquals("0", ret(post("addOrg", org(code, "org " + code, parentId))));
        // The id is the dimension "0", an underscore and the code: addOrg("A" + key, root) answers
        // "0_A" + key. Imported rows below are looked up by the same form.
        return "0_" + code;
    }

    @Test
    void addOrgStoresTheChildUnderItsParentsPath() {
        String id = addOrg("A" + key, root);
        Map<String, Object> row = jdbc.queryForMap("select * from tsys_organization where org_id = ?", id);
        // org_path lists the ancestors from bizroot down to the organisation itself, each wrapped
        // in #.
        assertEquals("#bizroot#" + root + "#" + id + "#", row.get("org_path"));
        assertEquals(root, row.get("parent_id"));
        // The request names no manager, and the parent becomes the managing organisation; status 0
        // is the normal state.
        assertEquals(root, row.get("manage_id"));
        assertEquals(0, ((Number) row.get("status")).intValue());
    }

    @Test
    void getOrgByIdAnswersTheStoredOrganisation() {
        String id = addOrg("G" + key, root);
        // The request body is parsed from a JSON string that carries only the id.
        JSONObject org = JSON.parseObject(post("getOrgById", JSON.parseObject("{\"id\":\"" + id + "\"}")));
        assertEquals("org G" + key, org.getString("orgName"));
        assertEquals(root, org.getString("parentId"));
    }

    @Test
    void getOrgListByPageAnswersOnePageAndTheTotal() {
        for (int i = 0; i < 3; i++) {
            addOrg("P" + i + key, root);
        }
        Map<String, Object> q = new HashMap<>();
        // Name and code together narrow the query to this test's three organisations, "org P0" to
        // "org P2" plus key.
        q.put("orgName", "org P");
        q.put("orgCode", key);
        q.put("pageNo", 1);
        q.put("pageSize", 2);
        JSONObject page = JSON.parseObject(post("getOrgListByPage", q));
        // total counts all 3 matches, while rows holds only a page of 2.
        assertEquals(3, page.getIntValue("total"));
        assertEquals(2, page.getJSONArray("rows").size());
    }

    @Test
    void updateOrgChangesTheName() {
        String id = addOrg("U" + key, root);
        // updateOrg takes the same map as addOrg, plus orgId naming the row to change.
        Map<String, Object> o = org("U" + key, "renamed " + key, root);
        o.put("orgId", id);
        assertEquals("0", ret(post("updateOrg", o)));
        assertEquals("renamed " + key, jdbc.queryForObject("select org_name from tsys_organization where org_id = ?", String.class, id));
    }

    @Test
    void orgTreeHangsTheChildrenUnderTheirParents() {
        String a = addOrg("TA" + key, root);
        String b = addOrg("TB" + key, a);
        JSONArray trees = JSON.parseArray(post("getOrgTreeList", JSON.parseObject("{\"dimension\":\"0\"}")));
        JSONObject rootNode = null;
        // Picks, among every top-level tree, the one headed by this test's root.
        for (int i = 0; i < trees.size(); i++) {
            if (root.equals(trees.getJSONObject(i).getString("id"))) {
                rootNode = trees.getJSONObject(i);
            }
        }
        assertNotNull(rootNode, "root in the tree");
        // a is root's only child in this test, so it is the first child; b sits one level lower.
        JSONObject aNode = rootNode.getJSONArray("children").getJSONObject(0);
        assertEquals(a, aNode.getString("id"));
        assertEquals(b, aNode.getJSONArray("children").getJSONObject(0).getString("id"));
    }

    @Test
    void theInstallationsRootHeadsTheTreesAndHoldsTheAdministrator() {
        JSONArray tops = JSON.parseArray(post("orgTree", JSON.parseObject("{\"dimension\":\"0\"}")));
        // The installation's own root 0_000000 heads a tree at orgLevel "0", and the admin's right
        // tree starts from it.
        assertTrue(tops.stream().anyMatch(n -> "0_000000".equals(((JSONObject) n).getString("id"))
                && "0".equals(((JSONObject) n).getString("orgLevel"))));
        JSONArray rights = JSON.parseArray(post("getAllOrgRightTree", JSON.parseObject("{\"userId\":\"admin\"}")));
        assertEquals("0_000000", rights.getJSONObject(0).getString("id"));
    }

    @Test
    void anOrganisationWithChildrenIsKeptAndTheAnswerSaysWhy() {
        String a = addOrg("KA" + key, root);
        addOrg("KB" + key, a);
        // With isDeleteOrg on, the delete is refused because a has a child; the answer names the
        // code and the reason, and the row stays.
        setParam("isDeleteOrg", "true");
        try {
            JSONObject answer = JSON.parseObject(post("deleteOrgBatchByIds", DictEntryTest.map("ids", a, "operatorCode", operator)));
            assertEquals("-1", answer.getString("return_code"));
            assertEquals("机构KA" + key + ":该机构存在下级机构，不能删除", answer.getString("return_info"));
            assertEquals(1, jdbc.queryForObject("select count(*) from tsys_organization where org_id = ?", Integer.class, a));
        } finally {
            setParam("isDeleteOrg", "false");
        }
    }

    @Test
    void renamingAnOrganisationRenamesItsManagerPosition() {
        // With createPosWithOrg on, addOrg creates a manager position coded as the id plus
        // "_manager" and named by the organisation name plus the suffix; renaming the organisation
        // renames the position.
        setParam("createPosWithOrg", "true");
        try {
            String id = addOrg("RN" + key, root);
            Map<String, Object> o = org("RN" + key, "renamed " + key, root);
            o.put("orgId", id);
            assertEquals("0", ret(post("updateOrg", o)));
            assertEquals("renamed " + key + UserGroupConstants.MANAGER_POSITION_NAME_SUFFIX,
                    jdbc.queryForObject("select position_name from tsys_position where position_code = ?", String.class, id + "_manager"));
        } finally {
            setParam("createPosWithOrg", "false");
        }
    }

    @Test
    void aDuplicateCodeOrAMissingParentIsRefused() {
        addOrg("D" + key, root);
        // First the same code again, then a parent that does not exist; afterwards only the first
        // D row is stored.
        assertEquals("-1", ret(post("addOrg", org("D" + key, "again", root))));
        assertEquals("-1", ret(post("addOrg", org("M" + key, "orphan", "none" + key))));
        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_organization where org_code in (?, ?)", Integer.class, "D" + key, "M" + key));
    }

    @Test
    void cancelOrgIsRefusedWhileASubOrganisationHasUsersAndCancelsOtherwise() {
        String a = addOrg("CA" + key, root);
        String b = addOrg("CB" + key, a);
        // The user belongs to b, one level below a, which is enough to block cancelling a.
        assertEquals("0", ret(post("saveUser", user("cu" + key, b))));
        Map<String, Object> p = new HashMap<>();
        p.put("ids", a);
        p.put("operatorCode", operator);
        assertEquals("-1", ret(post("cancelOrg", p)));
        // A refused cancel leaves status 0; a cancel sets -1 and activate sets 0 again.
        assertEquals(0, jdbc.queryForObject("select status from tsys_organization where org_id = ?", Integer.class, a));

        String c = addOrg("CC" + key, root);
        p.put("ids", c);
        assertEquals("0", ret(post("cancelOrg", p)));
        assertEquals(-1, jdbc.queryForObject("select status from tsys_organization where org_id = ?", Integer.class, c));
        assertEquals("0", ret(post("activeOrg", p)));
        assertEquals(0, jdbc.queryForObject("select status from tsys_organization where org_id = ?", Integer.class, c));
    }

    @Test
    void allocatedUsersOfSeveralOrganisationsIncludeUsersWhoNeverLoggedIn() {
        String a = addOrg("LA" + key, root);
        String b = addOrg("LB" + key, root);
        assertEquals("0", ret(post("saveUser", user("la" + key, a))));
        assertEquals("0", ret(post("saveUser", user("lb" + key, b))));
        Map<String, Object> q = new HashMap<>();
        // Both ids go in one comma-separated orgId.
        q.put("orgId", a + "," + b);
        q.put("operatorCode", operator);
        JSONArray users = JSON.parseArray(post("getAllocatedUserByOrgIds", q));
        // The users just saved have never logged in and still count.
        assertEquals(2, users.size(), users.toJSONString());
        q.put("pageNo", 1);
        q.put("pageSize", 1);
        // With a page size of 1, total is 2 but rows holds one user.
        JSONObject page = JSON.parseObject(post("getAllocatedUserByOrgIdsByPage", q));
        assertEquals(2, page.getIntValue("total"), page.toJSONString());
        assertEquals(1, page.getJSONArray("rows").size());
    }

    @Test
    void organisationsImportedFromTemplateRowsAreNormalAndTakePositions() throws InterruptedException {
        // the rows of the shipped template carry no status: imported organisations start as normal ones, as added ones do
        String rows = "[{\"parentId\":\"" + root + "\",\"orgCode\":\"IA" + key + "\",\"orgName\":\"import A\",\"orgCate\":\"分支机构\","
                + "\"orgType\":\"分支机构\",\"orgLevel\":\"支行\"},{\"parentId\":\"0_IA" + key + "\",\"orgCode\":\"IB" + key + "\","
                + "\"orgName\":\"import B\",\"orgCate\":\"分支机构\",\"orgType\":\"分支机构\",\"orgLevel\":\"网点\"}]";
        // The second row's parent is the first row's id, "0_IA" plus key, within the same batch;
        // category, type and level come as text labels rather than codes.
        Map<String, Object> p = new HashMap<>();
        p.put("param", rows);
        p.put("operatorCode", operator);
        assertEquals("0", ret(post("batchSaveOrg", p)));
        // the path of a row whose parent came in the same batch is written asynchronously
        String path = null;
        // Reads the path up to 50 times, 100 ms apart after the first read (about 4.9 s in all),
        // until IB's path runs through IA.
        for (int i = 0; i < 50 && !("#bizroot#" + root + "#0_IA" + key + "#0_IB" + key + "#").equals(path); i++) {
            Thread.sleep(i > 0 ? 100 : 0);
            path = jdbc.queryForObject("select org_path from tsys_organization where org_id = ?", String.class, "0_IB" + key);
        }
        assertEquals("#bizroot#" + root + "#0_IA" + key + "#0_IB" + key + "#", path);
        // Both imported rows are stored with status 0.
        assertEquals(2, jdbc.queryForObject("select count(*) from tsys_organization where org_id in (?, ?) and status = 0", Integer.class,
                "0_IA" + key, "0_IB" + key));
        Map<String, Object> pos = new HashMap<>();
        pos.put("positionCode", "IP" + key);
        pos.put("positionName", "imported org's position");
        pos.put("orgId", "0_IB" + key);
        pos.put("operatorCode", operator);
        // A position can be saved on an organisation that came in by import.
        assertEquals("0", ret(post("savePosition", pos)));
    }

    @Test
    void aCancelledParentTakesNoNewChildren() {
        String c = addOrg("X" + key, root);
        Map<String, Object> p = new HashMap<>();
        p.put("ids", c);
        p.put("operatorCode", operator);
        assertEquals("0", ret(post("cancelOrg", p)));
        // Adding under a cancelled parent is refused, and no child row is left.
        assertEquals("-1", ret(post("addOrg", org("XC" + key, "child", c))));
        assertTrue(jdbc.queryForList("select org_id from tsys_organization where parent_id = ?", c).isEmpty());
    }

    @Test
    void theManagingOrganisationsOfAnOrgAreKeyedByTheirIds() {
        String a = addOrg("MA" + key, root);
        String b = addOrg("MB" + key, a);
        Map<String, Object> p = new HashMap<>();
        p.put("child_id", b);
        // Called with child_id, the job answers an object keyed by organisation id that holds the
        // managers up the chain, here a and root.
        JSONObject manages = JSON.parseObject(call("getCacheAllOrgManagesByChildId", p));
        assertEquals("org MA" + key, manages.getJSONObject(a).getString("orgName"), manages.toJSONString());
        assertEquals(root, manages.getJSONObject(root).getString("orgId"));
    }
}
