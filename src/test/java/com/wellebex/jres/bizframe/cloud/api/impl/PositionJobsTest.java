/*
 * Tests the position requests run by an operator from the base class against the organisation
 * `root`. It covers save with its path and refusals, single and paged queries, update, delete, the
 * position tree, and adding or removing users on a position. Codes are built from a letter prefix
 * plus the base class's `key`, so tests do not share positions. The helper `savePosition` asserts
 * success and returns the code, so positions can be chained as parents. Some fixtures, such as an
 * outside organisation and the rows put in it, are written straight to the tables to set up cases
 * the API would not make.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The position jobs as users call them: save, query one, query a page, update, delete, the tree, and putting users
 * on a position. Positions go under an organisation the operator belongs to.
 */
class PositionJobsTest extends InstallationTestBase {

    /**
     * The position always goes under organisation `root`, and `parentCode` is sent only when a
     * parent is given. The code is returned unchanged so that it can serve as the next position's
     * parent.
     */
    private String savePosition(String code, String parent) {
        Map<String, Object> p = params("positionCode", code, "positionName", "pos " + code, "orgId", root);
        if (parent != null) {
            p.put("parentCode", parent);
        }
        assertEquals("0", ret(post("savePosition", p)));
        return code;
    }

    private String path(String code) {
        return jdbc.queryForObject("select position_path from tsys_position where position_code = ?", String.class, code);
    }

    @Test
    void savePositionStoresItUnderItsParentsPath() {
        String a = savePosition("A" + key, null);
        String b = savePosition("B" + key, a);
        // A position saved without a parent hangs under "bizroot", so its path is "#bizroot#" plus
        // its code plus "#". A child's path appends its own code and "#" to the parent's path.
        assertEquals("#bizroot#" + a + "#", path(a));
        assertEquals("#bizroot#" + a + "#" + b + "#", path(b));
        JSONObject pos = JSON.parseObject(post("getPositionById", params("id", b)));
        assertEquals("pos " + b, pos.getString("positionName"));
        assertEquals(a, pos.getString("parentCode"));
    }

    @Test
    void aDuplicateCodeAMissingParentOrAnOrganisationOutsideTheOperatorsIsRefused() {
        String a = savePosition("D" + key, null);
        // This save reuses an existing code and must be refused. The next two saves name a parent
        // that does not exist, and an organisation the operator does not belong to.
        assertEquals("-1", ret(post("savePosition", params("positionCode", a, "positionName", "again", "orgId", root))));
        assertEquals("-1", ret(post("savePosition", params("positionCode", "M" + key, "positionName", "m", "orgId", root, "parentCode", "none" + key))));
        String other = "O" + key;
        insertOrg(other, "other", "#bizroot#" + other + "#");
        assertEquals("-1", ret(post("savePosition", params("positionCode", "N" + key, "positionName", "n", "orgId", other))));
        // The first position's name is unchanged after the refused duplicate, and neither of the
        // other two codes left a row.
        assertEquals("pos " + a, jdbc.queryForObject("select position_name from tsys_position where position_code = ?", String.class, a));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_position where position_code in (?, ?)", Integer.class, "M" + key, "N" + key));
    }

    @Test
    void getPositionListByPageAnswersOnePageAndTheTotal() {
        for (int i = 0; i < 3; i++) {
            savePosition("P" + i + key, null);
        }
        // With three positions under `root` and a page size of 2, the answer must give a total of
        // 3 and 2 rows. That holds only if `root` has no other positions.
        Map<String, Object> q = params("orgId", root);
        q.put("pageNo", 1);
        q.put("pageSize", 2);
        JSONObject page = JSON.parseObject(post("getPositionListByPage", q));
        assertEquals(3, page.getIntValue("total"));
        assertEquals(2, page.getJSONArray("rows").size());
    }

    @Test
    void updatePositionChangesTheName() {
        String a = savePosition("U" + key, null);
        // The update resends the organisation and `parentCode` "bizroot" along with the new name.
        assertEquals("0", ret(post("updatePosition", params("positionCode", a, "positionName", "renamed " + key, "orgId", root, "parentCode", "bizroot"))));
        assertEquals("renamed " + key, jdbc.queryForObject("select position_name from tsys_position where position_code = ?", String.class, a));
    }

    @Test
    void deletePositionByIdRemovesIt() {
        String a = savePosition("X" + key, null);
        assertEquals("0", ret(post("deletePositionById", params("id", a))));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_position where position_code = ?", Integer.class, a));
    }

    @Test
    void positionTreeHangsChildrenUnderTheirParents() {
        String a = savePosition("TA" + key, null);
        String b = savePosition("TB" + key, a);
        // The tree is requested with no extra fields. The test finds the parent among the
        // top-level nodes and expects the child as its first child.
        JSONArray tree = JSON.parseArray(post("getPositionTree", params()));
        JSONObject aNode = null;
        for (int i = 0; i < tree.size(); i++) {
            if (a.equals(tree.getJSONObject(i).getString("id"))) {
                aNode = tree.getJSONObject(i);
            }
        }
        assertTrue(aNode != null, tree.toJSONString());
        assertEquals(b, aNode.getJSONArray("children").getJSONObject(0).getString("id"));
    }

    @Test
    void addPositionUserPutsUsersOnThePositionAndDeletePositionUserTakesThemOff() {
        String pos = savePosition("PU" + key, null);
        String user = "pu" + key;
        // The user is saved through the API in `root`, so it lies within the operator's
        // organisations.
        assertEquals("0", ret(post("saveUser", params("userId", user, "userName", "u", "orgId", root))));
        assertEquals("0", ret(post("addPositionUser", params("userIds", user, "posId", pos))));
        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_pos_user where position_code = ? and user_id = ?", Integer.class, pos, user));
        assertEquals("0", ret(post("deletePositionUser", params("userIds", user, "posId", pos))));
        // The count is by position only, so no user at all may remain on it.
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_pos_user where position_code = ?", Integer.class, pos));
    }

    @Test
    void usersOfSeveralPositionsAreListedWithinTheOperatorsOrganisations() {
        String p1 = savePosition("UA" + key, null);
        String p2 = savePosition("UB" + key, null);
        assertEquals("0", ret(post("saveUser", params("userId", "ua" + key, "userName", "u", "orgId", root))));
        assertEquals("0", ret(post("saveUser", params("userId", "ub" + key, "userName", "u", "orgId", root))));
        assertEquals("0", ret(post("addPositionUser", params("userIds", "ua" + key, "posId", p1))));
        assertEquals("0", ret(post("addPositionUser", params("userIds", "ub" + key, "posId", p2))));
        // A user in an organisation outside the operator's is put straight onto `p1`, and it must
        // not be listed.
        String other = "O" + key;
        insertOrg(other, "other", "#bizroot#" + other + "#");
        jdbc.update("insert into tsys_user(user_id, user_name, org_id) values(?, 'outside', ?)", "uo" + key, other);
        jdbc.update("insert into tsys_pos_user(position_code, user_id) values(?, ?)", p1, "uo" + key);
        // the operator belongs to a second organisation too: its users are listed as well
        String second = "S" + key;
        insertOrg(second, "second", "#bizroot#" + second + "#");
        // This insert makes the operator a member of the second organisation through
        // `tsys_org_user`.
        jdbc.update("insert into tsys_org_user(user_id, org_id) values(?, ?)", operator, second);
        jdbc.update("insert into tsys_user(user_id, user_name, org_id) values(?, 'second', ?)", "us" + key, second);
        jdbc.update("insert into tsys_pos_user(position_code, user_id) values(?, ?)", p2, "us" + key);

        // There must be three users, in this order: `ua` on `p1`, `ub` on `p2`, then the second
        // organisation's user. The outside user is left out.
        JSONArray users = JSON.parseArray(post("getAllUserListByPositionCode", params("positionCodes", p1 + "," + p2)));
        assertEquals(3, users.size(), users.toJSONString());
        assertEquals("ua" + key, users.getJSONObject(0).getString("userId"));
        assertEquals(p1, users.getJSONObject(0).getString("positionCode"));
        assertEquals("ub" + key, users.getJSONObject(1).getString("userId"));
        assertEquals(p2, users.getJSONObject(1).getString("positionCode"));
        assertEquals("us" + key, users.getJSONObject(2).getString("userId"));
    }

    @Test
    void positionListOfAUserFollowsAddingAndRemovingTheUser() throws InterruptedException {
        String pos = savePosition("PL" + key, null);
        String user = "pl" + key;
        assertEquals("0", ret(post("saveUser", params("userId", user, "userName", "u", "orgId", root))));
        assertEquals("0", ret(post("addPositionUser", params("userIds", user, "posId", pos))));
        JSONArray list = JSON.parseArray(post("getPositionListByUserId", params("userId", user)));
        assertEquals(1, list.size(), list.toJSONString());
        assertEquals(pos, list.getJSONObject(0).getString("positionCode"));
        assertEquals("0", ret(post("deletePositionUser", params("userIds", user, "posId", pos))));
        // removing refreshes the user's cached positions asynchronously
        int left = -1;
        // The list is read at most 50 times, with a 100 ms pause before every read but the first,
        // which gives about 4.9 seconds in all. `left` starts at -1 so that the first read always
        // runs.
        for (int i = 0; i < 50 && left != 0; i++) {
            if (i > 0) {
                Thread.sleep(100);
            }
            left = JSON.parseArray(post("getPositionListByUserId", params("userId", user))).size();
        }
        assertEquals(0, left);
    }
}
