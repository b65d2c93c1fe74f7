/*
 * Builds organisations directly with jdbc, each path extended from its parent's stored path, then
 * calls the branch functions in the admin session and checks the answers against tsys_branch.
 * Refusals are compared with the text ExceptionPropertiesUtil gives for an error code, so the
 * expected message follows the message properties. Only the first test deletes what it adds, and
 * every id is made unique so that the other tests' rows do not interfere.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;

/**
 * Branches (each tied to an organisation of branch type "0"): saved, read, listed, updated, deleted, and found as the
 * nearest one up the organisation tree from an organisation or a user.
 */
class BranchTest extends ProgramTestBase {

    /** An organisation under the given parent (path "#0_000000#...#"); answers its id. */
    private String org(String parentId, String parentPath, String orgType) {
        String id = unique("O");
        // The path is the parent's path plus the new id and '#', e.g. #0_000000# and Oabc give
        // #0_000000#Oabc#. The id also serves as code and name suffix, and org_type is the type
        // under test.
        jdbc.update("insert into tsys_organization(org_id, org_code, org_name, parent_id, org_path, status, dimension, org_type)"
                + " values(?, ?, ?, ?, ?, 0, '0', ?)", id, id, "org " + id, parentId, parentPath + id + "#", orgType);
        return id;
    }

    /**
     * Reads back the stored path, so that a child can be built under an organisation made a moment
     * before.
     */
    private String pathOf(String orgId) {
        return jdbc.queryForObject("select org_path from tsys_organization where org_id = ?", String.class, orgId);
    }

    /**
     * Fills every branch field, with admin as creator, last modifier and operator, and CNY as
     * currency. saveBranch and updateBranch take the same body.
     */
    private Map<String, Object> branch(String branchId, String orgId, String name) {
        return map("branchId", branchId, "orgId", orgId, "branchName", name, "creator", OPERATOR, "lastModifier", OPERATOR,
                "operatorCode", OPERATOR, "currency", "CNY");
    }

    private static String ret(String answer) {
        return JSON.parseObject(answer).getString("return_code");
    }

    /** The answer is a refusal with the message of the given code. */
    private static void refused(String code, String answer) {
        JSONObject rs = JSON.parseObject(answer);
        assertEquals("-1", rs.getString("return_code"));
        // The expected text is looked up for the admin operator under the given code, so the test
        // does not copy the message itself.
        assertEquals(ExceptionPropertiesUtil.getMessage(code, OPERATOR), rs.getString("return_info"));
    }

    @Test
    void branchIsSavedReadListedUpdatedAndDeleted() {
        String orgId = org("0_000000", "#0_000000#", "0");
        String id = unique("B");
        assertEquals("0", ret(post("saveBranch", branch(id, orgId, "first"))));
        assertEquals(orgId, jdbc.queryForObject("select org_id from tsys_branch where branch_id = ?", String.class, id));

        assertEquals("first", JSON.parseObject(post("getBranchByBranchId", map("branchId", id))).getString("branchName"));
        JSONObject page = JSON.parseObject(post("getBranchListByPage", map("orgId", orgId, "pageNo", 1, "pageSize", 5)));
        // total counts the branches of that organisation, which is one here because an
        // organisation may hold only one branch.
        assertEquals(1, page.getLongValue("total"));
        assertEquals(id, page.getJSONArray("rows").getJSONObject(0).getString("branchId"));
        JSONArray all = JSON.parseArray(post("getAllBranch", map("branchId", id)));
        assertEquals(1, all.size());

        assertEquals("0", ret(post("updateBranch", branch(id, orgId, "second"))));
        assertEquals("second", jdbc.queryForObject("select branch_name from tsys_branch where branch_id = ?", String.class, id));

        // ids names the branches to delete, here a single id.
        assertEquals("0", ret(post("deleteBranchByIds", map("ids", id, "operatorCode", OPERATOR))));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_branch where branch_id = ?", Integer.class, id));
        // After deletion, the read answers nothing that parses to a JSON object.
        assertNull(JSON.parseObject(post("getBranchByBranchId", map("branchId", id))));
    }

    @Test
    void duplicateIdSecondBranchOfOneOrgAndNonBranchOrgAreRefused() {
        String orgId = org("0_000000", "#0_000000#", "0");
        String id = unique("B");
        // The first save's answer is not checked here; the last assertion below shows the row
        // stands.
        post("saveBranch", branch(id, orgId, "first"));
        // the same branch id again
        refused("2202", post("saveBranch", branch(id, org("0_000000", "#0_000000#", "0"), "again")));
        // a second branch for one organisation
        refused("2205", post("saveBranch", branch(unique("B"), orgId, "twin")));
        // an organisation that is not of branch type
        String plain = unique("B");
        // org_type "1" is not the branch type, so the save is refused and stores nothing.
        refused("2209", post("saveBranch", branch(plain, org("0_000000", "#0_000000#", "1"), "plain")));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_branch where branch_id = ?", Integer.class, plain));
        // None of the refused saves changed the first branch.
        assertEquals("first", jdbc.queryForObject("select branch_name from tsys_branch where branch_id = ?", String.class, id));
        // a blank id list deletes nothing
        refused("2203", post("deleteBranchByIds", map("ids", "", "operatorCode", OPERATOR)));
    }

    @Test
    void nearestBranchIsFoundUpTheOrgTreeFromAnOrgAndFromAUser() {
        // A chain of top, middle and leaf, where only top has type "0" and the branch is saved
        // there.
        String top = org("0_000000", "#0_000000#", "0");
        String middle = org(top, pathOf(top), "1");
        String leaf = org(middle, pathOf(middle), "1");
        String id = unique("B");
        assertEquals("0", ret(post("saveBranch", branch(id, top, "top"))));

        // From the leaf the search climbs two levels to top, and from top it finds top's own
        // branch.
        assertEquals(id, JSON.parseObject(post("getNearestBranchByOrgId", map("orgId", leaf))).getString("branchId"));
        assertEquals(id, JSON.parseObject(post("getNearestBranchByOrgId", map("orgId", top))).getString("branchId"));

        String user = unique("u");
        // The user sits in the leaf organisation, so the lookup by user starts from there.
        jdbc.update("insert into tsys_user(user_id, user_name, org_id, user_status, lock_status) values(?, ?, ?, '0', '0')", user, user, leaf);
        assertEquals(id, JSON.parseObject(post("getNearestBranchByUserId", map("userId", user))).getString("branchId"));
        // an organisation not in the tree has none
        assertNull(JSON.parseObject(post("getNearestBranchByOrgId", map("orgId", unique("none")))));
    }
}
