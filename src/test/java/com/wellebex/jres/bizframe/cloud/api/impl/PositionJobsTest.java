package com.wellebex.jres.bizframe.cloud.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.login.LoginSupport;

/**
 * The position jobs as users call them: save, query one, query a page, update, delete, the tree, and putting users
 * on a position. Positions go under an organisation the operator belongs to.
 */
class PositionJobsTest extends LoginSupport {

    private String key;
    private String root;
    private String operator;

    private String token;

    /** The operator of an installation: stored in the root organisation, logged in; every call goes with its session. */
    private String loggedInOperator(String id, String orgId) {
        jdbc.update("insert into tsys_user(user_id, user_name, user_pwd, org_id, user_status, lock_status) values(?, ?, ?, ?, '0', '0')", id, id,
                org.springframework.util.DigestUtils.md5DigestAsHex((id + PWD).getBytes()), orgId);
        jdbc.update("insert into tsys_org_user(user_id, org_id) values(?, ?)", id, orgId);
        token = token(id);
        return id;
    }

    @Override
    protected String post(String apiUrl, Object body) {
        return postAs(token, apiUrl, body);
    }

    @BeforeEach
    void rootAndOperator() {
        key = UUID.randomUUID().toString().substring(0, 8);
        root = "R" + key;
        jdbc.update("insert into tsys_organization(org_id,org_code,org_name,parent_id,org_path,status,dimension,org_cate,org_level)"
                + " values(?,?,?,'bizroot',?,0,'0','1','1')", root, root, "root " + key, "#bizroot#" + root + "#");
        operator = loggedInOperator("op" + key, root);
    }

    private Map<String, Object> params(String... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        m.put("operatorCode", operator);
        return m;
    }

    private static String ret(String answer) {
        return JSON.parseObject(answer).getString("return_code");
    }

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
        assertEquals("#bizroot#" + a + "#", path(a));
        assertEquals("#bizroot#" + a + "#" + b + "#", path(b));
        JSONObject pos = JSON.parseObject(post("getPositionById", params("id", b)));
        assertEquals("pos " + b, pos.getString("positionName"));
        assertEquals(a, pos.getString("parentCode"));
    }

    @Test
    void aDuplicateCodeAMissingParentOrAnOrganisationOutsideTheOperatorsIsRefused() {
        String a = savePosition("D" + key, null);
        assertEquals("-1", ret(post("savePosition", params("positionCode", a, "positionName", "again", "orgId", root))));
        assertEquals("-1", ret(post("savePosition", params("positionCode", "M" + key, "positionName", "m", "orgId", root, "parentCode", "none" + key))));
        String other = "O" + key;
        jdbc.update("insert into tsys_organization(org_id,org_code,org_name,parent_id,org_path,status,dimension,org_cate,org_level)"
                + " values(?,?,?,'bizroot',?,0,'0','1','1')", other, other, "other", "#bizroot#" + other + "#");
        assertEquals("-1", ret(post("savePosition", params("positionCode", "N" + key, "positionName", "n", "orgId", other))));
        assertEquals("pos " + a, jdbc.queryForObject("select position_name from tsys_position where position_code = ?", String.class, a));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_position where position_code in (?, ?)", Integer.class, "M" + key, "N" + key));
    }

    @Test
    void getPositionListByPageAnswersOnePageAndTheTotal() {
        for (int i = 0; i < 3; i++) {
            savePosition("P" + i + key, null);
        }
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
        assertEquals("0", ret(post("saveUser", params("userId", user, "userName", "u", "orgId", root))));
        assertEquals("0", ret(post("addPositionUser", params("userIds", user, "posId", pos))));
        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_pos_user where position_code = ? and user_id = ?", Integer.class, pos, user));
        assertEquals("0", ret(post("deletePositionUser", params("userIds", user, "posId", pos))));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_pos_user where position_code = ?", Integer.class, pos));
    }

    @Test
    void positionListOfAUserFollowsAddingAndRemovingTheUser() {
        String pos = savePosition("PL" + key, null);
        String user = "pl" + key;
        assertEquals("0", ret(post("saveUser", params("userId", user, "userName", "u", "orgId", root))));
        assertEquals("0", ret(post("addPositionUser", params("userIds", user, "posId", pos))));
        JSONArray list = JSON.parseArray(post("getPositionListByUserId", params("userId", user)));
        assertEquals(1, list.size(), list.toJSONString());
        assertEquals(pos, list.getJSONObject(0).getString("positionCode"));
        assertEquals("0", ret(post("deletePositionUser", params("userIds", user, "posId", pos))));
        assertEquals(0, JSON.parseArray(post("getPositionListByUserId", params("userId", user))).size());
    }
}
