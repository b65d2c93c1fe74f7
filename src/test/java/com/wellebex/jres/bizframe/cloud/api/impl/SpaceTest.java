/*
 * Checks the space services: saving a space and refusing a second save of the same id, adding a
 * user to it and finding it among that user's spaces, and deleting a parent space together with
 * its child.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * Spaces: a space is saved, a user put in it sees it in their space tree; an id already there is refused;
 * deleting a space deletes its child spaces.
 */
class SpaceTest extends ProgramTestBase {

    private String save(String id, String name, String parent) {
        // Reduces the answer to return_code, which the tests expect as "0" on success and "-1" on
        // refusal.
        return JSON.parseObject(post("saveSpace", map("id", id, "name", name, "parentId", parent, "operatorCode", "admin"))).getString("return_code");
    }

    private int count(String id) {
        return jdbc.queryForObject("select count(*) from tsys_space where id = ?", Integer.class, id);
    }

    @Test
    void spaceWithUserIsSavedAndInTheUsersTree() {
        String space = unique("sp");
        String user = insertUser("su");
        assertEquals("0", save(space, "Space " + space, null));
        assertEquals("-1", save(space, "again", null));
        assertEquals("0", JSON.parseObject(post("saveSpaceUser", map("spaceId", space, "userIds", user, "operatorCode", "admin"))).getString("return_code"));
        // The membership row records the operator as last_modified_by, and its space id sits in
        // the env_id column.
        assertEquals("admin", jdbc.queryForObject("select last_modified_by from tsys_space_user where env_id = ? and user_id = ?", String.class, space, user));
        String tree = post("getSpaceTreeByUserId", map("userId", user, "operatorCode", "admin"));
        // Only the top-level nodes are searched; the space was saved with a null parent.
        assertTrue(JSON.parseArray(tree).stream().anyMatch(n -> space.equals(((com.alibaba.fastjson.JSONObject) n).getString("id"))), tree);
    }

    @Test
    void deletingASpaceDeletesItsChildren() {
        String parent = unique("spp");
        String child = unique("spc");
        assertEquals("0", save(parent, "Parent", null));
        // The child names the parent as parentId, so deleting only the parent's id must remove
        // both rows.
        assertEquals("0", save(child, "Child", parent));
        assertEquals("0", JSON.parseObject(post("deleteSpaceByIds", map("ids", parent, "operatorCode", "admin"))).getString("return_code"));
        assertEquals(0, count(parent));
        assertEquals(0, count(child));
    }
}
