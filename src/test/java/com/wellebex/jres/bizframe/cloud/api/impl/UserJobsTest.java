/*
 * Exercises the user service end to end. Each test creates users through saveUser or straight SQL,
 * calls a service operation with post or call, and checks both the answer code from ret and the
 * rows left in tsys_user and its link tables. The user and saveUser helpers build the request map
 * and store a user with the password secret1 under root. digest recomputes the stored password
 * form, so password tests compare exact values. Ids carry the run's key; status, pwd and count
 * read single values back through jdbc.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;
import org.springframework.util.DigestUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.common.util.BizSecurity;

/**
 * The user jobs as users call them: save, query one, query a page, update, status changes, delete, passwords, imports,
 * exports, the O45 user functions, and assigning a user to organisations, roles and positions. Each test lays its own root
 * organisation and operator.
 */
class UserJobsTest extends InstallationTestBase {

    /**
     * Request map for saveUser or updateUser, with the user placed in root and by as operatorCode.
     * The batch tests pass null for by and still expect the operator as creator.
     */
    private Map<String, Object> user(String id, String by) {
        Map<String, Object> u = new HashMap<>();
        u.put("userId", id);
        u.put("userName", "user " + id);
        u.put("orgId", root);
        u.put("operatorCode", by);
        return u;
    }

    /**
     * Saves with password secret1 and fails the test unless the answer is "0". Later tests log in
     * and change passwords from that value.
     */
    private String saveUser(String id) {
        Map<String, Object> u = user(id, operator);
        u.put("userPwd", "secret1");
        assertEquals("0", ret(post("saveUser", u)));
        return id;
    }

    private String status(String id) {
        return jdbc.queryForObject("select user_status from tsys_user where user_id = ?", String.class, id);
    }

    private String pwd(String id) {
        return jdbc.queryForObject("select user_pwd from tsys_user where user_id = ?", String.class, id);
    }

    /** The digest the user service stores: MD5 of user id and password. */
    private static String digest(String id, String password) {
        // Example: id "pa" and password "changed1" are hashed as the single string "pachanged1";
        // getBytes uses the platform charset.
        return DigestUtils.md5DigestAsHex((id + password).getBytes());
    }

    private int count(String sql, Object... args) {
        // The query must return one integer; args fill the ? placeholders in order.
        return jdbc.queryForObject(sql, Integer.class, args);
    }

    @Test
    void saveUserStoresAnActiveUserWithAHashedPasswordAndItsOrganisation() {
        String id = saveUser("s" + key);
        Map<String, Object> row = jdbc.queryForMap("select * from tsys_user where user_id = ?", id);
        // Status '0' and lock status '0' mark the new user as active and unlocked. The stored
        // password is a 32-character hex digest, not the plain secret1.
        assertEquals("0", row.get("user_status"));
        assertEquals("0", row.get("lock_status"));
        assertEquals(root, row.get("org_id"));
        assertNotEquals("secret1", row.get("user_pwd"));
        assertEquals(32, ((String) row.get("user_pwd")).length());
        // saveUser also links the user to its organisation in tsys_org_user.
        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_org_user where user_id = ? and org_id = ?", Integer.class, id, root));
    }

    @Test
    void aDuplicateUserIdOrAMissingOrganisationIsRefused() {
        String id = saveUser("d" + key);
        Map<String, Object> again = user(id, operator);
        again.put("userName", "another");
        // The same id with a new name must answer "-1". The stored name stays "user " plus id, so
        // the duplicate did not overwrite it.
        assertEquals("-1", ret(post("saveUser", again)));
        Map<String, Object> orphan = user("o" + key, operator);
        orphan.put("orgId", "none" + key);
        // An organisation id that exists nowhere is refused, and no row is written.
        assertEquals("-1", ret(post("saveUser", orphan)));
        assertEquals("user " + id, jdbc.queryForObject("select user_name from tsys_user where user_id = ?", String.class, id));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_user where user_id = ?", Integer.class, "o" + key));
    }

    @Test
    void getUserByIdAnswersTheStoredUser() {
        String id = saveUser("g" + key);
        JSONObject u = JSON.parseObject(post("getUserById", params("id", id)));
        assertEquals("user " + id, u.getString("userName"));
        assertEquals(root, u.getString("orgId"));
    }

    @Test
    void getUserListByPageAnswersOnePageAndTheTotal() {
        for (int i = 0; i < 3; i++) {
            saveUser("p" + i + key);
        }
        // userId is matched as part of an id, so the key alone selects the three p users, and
        // userName "user p" selects them too. Page one of size two holds two rows while the total
        // still counts three.
        Map<String, Object> q = params("userId", key, "userName", "user p");
        q.put("pageNo", 1);
        q.put("pageSize", 2);
        JSONObject page = JSON.parseObject(post("getUserListByPage", q));
        assertEquals(3, page.getIntValue("total"));
        assertEquals(2, page.getJSONArray("rows").size());
    }

    @Test
    void updateUserChangesTheDataAndKeepsThePassword() {
        String id = saveUser("u" + key);
        // Read first so it can show that updateUser, which sends no userPwd, leaves the digest
        // unchanged.
        String pwd = jdbc.queryForObject("select user_pwd from tsys_user where user_id = ?", String.class, id);
        Map<String, Object> u = user(id, operator);
        u.put("userName", "renamed " + key);
        u.put("mobile", "13800000000");
        assertEquals("0", ret(post("updateUser", u)));
        Map<String, Object> row = jdbc.queryForMap("select * from tsys_user where user_id = ?", id);
        assertEquals("renamed " + key, row.get("user_name"));
        assertEquals("13800000000", row.get("mobile"));
        assertEquals(pwd, row.get("user_pwd"));
    }

    @Test
    void loginTypeIsKeptWithTheUserAndAnsweredByGetUserLoginType() {
        Map<String, Object> u = user("l" + key, operator);
        // loginType '2' is stored on save. After updateUser sets '1', getUserLoginType answers the
        // new value.
        u.put("loginType", "2");
        assertEquals("0", ret(post("saveUser", u)));
        assertEquals("2", JSON.parseObject(post("getUserLoginType", params("operatorCode", "l" + key))).getString("loginType"));
        u.put("loginType", "1");
        assertEquals("0", ret(post("updateUser", u)));
        assertEquals("1", JSON.parseObject(post("getUserLoginType", params("operatorCode", "l" + key))).getString("loginType"));
    }

    @Test
    void statusJobsFreezeUnfreezeCancelAndActivate() {
        String id = saveUser("t" + key);
        // In this sequence lock gives status '2', unlock and activate give '0', and remove gives
        // '1'.
        assertEquals("0", ret(post("batchLockUserByIds", params("userIds", id))));
        assertEquals("2", status(id));
        assertEquals("0", ret(post("batchUnlockUserByIds", params("userIds", id))));
        assertEquals("0", status(id));
        assertEquals("0", ret(post("batchRemoveUserByIds", params("userIds", id))));
        assertEquals("1", status(id));
        assertEquals("0", ret(post("batchActiveUserByIds", params("userIds", id))));
        assertEquals("0", status(id));
    }

    @Test
    void deleteUserBatchByIdsCancelsTheUserAndDropsItsLinks() {
        String id = saveUser("x" + key);
        // The deletion is logical: the user row stays with status '1' while its organisation links
        // are gone.
        assertEquals("0", ret(post("deleteUserBatchByIds", params("ids", id))));
        assertEquals("1", status(id));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_org_user where user_id = ?", Integer.class, id));
    }

    @Test
    void bindOrgUserLinksTheUserNotTheOperator() {
        String id = saveUser("bo" + key);
        String child = "C" + key;
        insertOrg(child, "child", "#bizroot#" + root + "#" + child + "#");
        // The second count checks that the link went to userId and not to the operator.
        assertEquals("0", ret(post("bindOrgUser", params("userId", id, "orgIds", child))));
        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_org_user where user_id = ? and org_id = ?", Integer.class, id, child));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_org_user where user_id = ? and org_id = ?", Integer.class, operator, child));
        JSONObject orgs = JSON.parseObject(post("getUserAssociateOrg", params("userId", id)));
        // Two organisations: root from saveUser and the bound child.
        assertEquals(2, orgs.getIntValue("total"));
        assertEquals("0", ret(post("unBindOrgUser", params("userId", id, "orgIds", child))));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_org_user where user_id = ? and org_id = ?", Integer.class, id, child));
    }

    @Test
    void aUserUnboundFromAllOrganisationsHasNoOrgNamesLeft() {
        String id = saveUser("bu" + key);
        String child = "C" + key;
        insertOrg(child, "child " + key, "#bizroot#" + root + "#" + child + "#");
        assertEquals("0", ret(post("bindOrgUser", params("userId", id, "orgIds", child))));
        // getCacheOrgNames takes the snake_case key user_id.
        assertTrue(JSON.parse(call("getCacheOrgNames", params("user_id", id))).toString().contains("child " + key));
        // Unbinding both root and child leaves the user with no link, so the name answer comes
        // back empty.
        assertEquals("0", ret(post("unBindOrgUser", params("userId", id, "orgIds", root + "," + child))));
        assertEquals("", JSON.parse(call("getCacheOrgNames", params("user_id", id))));
    }

    @Test
    void aRoleBoundToANewUserIsAmongItsRoles() {
        String role = "rn" + key;
        assertEquals("0", ret(post("saveRole", params("roleCode", role, "roleName", "role " + key))));
        String other = saveUser("bq" + key);
        // The role first goes to another user, so the new user's binding is added next to an
        // existing holder.
        assertEquals("0", ret(post("insertRoleUser", params("roleCode", role, "userIds", other, "rightFlag", "1"))));
        String id = saveUser("bn" + key);
        assertEquals("0", ret(post("bindRoleUser", params("userId", id, "roleCodes", role, "rightFlags", "1"))));
        JSONArray roles = JSON.parseArray(post("getRoleUserListByUserId", params("userId", id)));
        assertEquals(role, roles.getJSONObject(0).getString("roleCode"));
    }

    @Test
    void bindRoleUserGivesTheUserTheRoleOnce() {
        String id = saveUser("br" + key);
        String role = "role" + key;
        assertEquals("0", ret(post("saveRole", params("roleCode", role, "roleName", "role " + key))));
        Map<String, Object> bind = params("userId", id, "roleCodes", role, "rightFlags", "1");
        assertEquals("0", ret(post("bindRoleUser", bind)));
        // Binding twice with the same request still leaves a single tsys_role_user row, and that
        // row names the user.
        assertEquals("0", ret(post("bindRoleUser", bind)));
        List<Map<String, Object>> rows = jdbc.queryForList("select * from tsys_role_user where role_code = ?", role);
        assertEquals(1, rows.size());
        assertEquals(id, rows.get(0).get("user_code"));
        JSONArray roles = JSON.parseArray(post("getUserAssociateRole", params("userId", id)));
        assertEquals(1, roles.size());
        assertEquals(role, roles.getJSONObject(0).getString("roleCode"));
        // unBindRoleUser accepts the same map and removes the row.
        assertEquals("0", ret(post("unBindRoleUser", bind)));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_role_user where role_code = ?", Integer.class, role));
    }

    @Test
    void bindPosUserPutsTheUserOnThePosition() {
        String id = saveUser("bp" + key);
        String pos = "pos" + key;
        assertEquals("0", ret(post("savePosition", params("positionCode", pos, "positionName", "pos " + key, "orgId", root))));
        assertEquals("0", ret(post("bindPosUser", params("userId", id, "posIds", pos))));
        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_pos_user where user_id = ? and position_code = ?", Integer.class, id, pos));
        JSONObject list = JSON.parseObject(post("getUserAssociatePos", params("userId", id)));
        // The position appears both in the paged rows of getUserAssociatePos and in the plain
        // array of getPositionListByUserId.
        assertEquals(pos, list.getJSONArray("rows").getJSONObject(0).getString("positionCode"));
        JSONArray mine = JSON.parseArray(post("getPositionListByUserId", params("userId", id)));
        assertEquals(pos, mine.getJSONObject(0).getString("positionCode"));
        assertEquals("0", ret(post("unBindPosUser", params("userId", id, "posIds", pos))));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_pos_user where user_id = ?", Integer.class, id));
    }

    @Test
    void allotRolesOfAUserAreFilteredByTheRightFlag() {
        String user = "ar" + key;
        jdbc.update("insert into tsys_role(role_code, role_name) values(?, 'operate'), (?, 'grant')", "RO" + key, "RG" + key);
        // The user has right flag '1' on RO and '2' on RG, so asking with right_flag '2' keeps
        // only RG. The user itself is never inserted into tsys_user.
        jdbc.update("insert into tsys_role_user(user_code, role_code, right_flag) values(?, ?, '1'), (?, ?, '2')", user, "RO" + key, user, "RG" + key);
        Map<String, Object> q = new HashMap<>();
        // user_list is a list of maps, each naming one userId.
        q.put("user_list", Collections.singletonList(Collections.singletonMap("userId", user)));
        q.put("right_flag", "2");
        JSONArray roles = JSON.parseArray(call("getAllotRoleByCondition", q));
        assertEquals(1, roles.size(), roles.toJSONString());
        assertEquals("RG" + key, roles.getJSONObject(0).getString("roleCode"));
    }

    @Test
    void passwordChangesTakeTheUserAndItsOldPassword() {
        String a = saveUser("pa" + key);
        String b = saveUser("pb" + key);
        // updatePwd checks the old password, and the stored value becomes digest(a, changed1).
        assertEquals("0", ret(post("updatePwd", params("operatorCode", a, "oldPassword", "secret1", "newPassword", "changed1"))));
        assertEquals(digest(a, "changed1"), pwd(a));
        Map<String, Object> o45 = new HashMap<>();
        o45.put("operator_code", b);
        o45.put("operator_pwd", "secret1");
        o45.put("new_password", "changed2");
        // The O45 variant takes operator_code, operator_pwd and new_password as snake_case keys.
        assertEquals("0", ret(call("updatePwdForO45", o45)));
        assertEquals(digest(b, "changed2"), pwd(b));
        // A wrong old password is refused, and a keeps the password set above.
        assertEquals("-1", ret(post("updatePwdForExternal", params("userId", a, "oldPassword", "wrong", "newPassword", "changed3"))));
        assertEquals(digest(a, "changed1"), pwd(a));
    }

    @Test
    void batchResetPwdStoresTheChosenPasswordOrTheDefaultOne() {
        String a = saveUser("ra" + key);
        String b = saveUser("rb" + key);
        // defaultUserPwd is sent encrypted with the BizSecurity keys. The service decrypts it
        // before hashing, so both users end with the digest of chosen9.
        String chosen = BizSecurity.desEncrypt("chosen9", BizSecurity.key1, BizSecurity.key2, BizSecurity.key3);
        assertEquals("0", ret(post("batchResetPwdByIds", params("userIds", a + "," + b, "defaultUserPwd", chosen))));
        assertEquals(digest(a, "chosen9"), pwd(a));
        assertEquals(digest(b, "chosen9"), pwd(b));
        // A value that is not such ciphertext answers "-1" and leaves the password unchanged.
        assertEquals("-1", ret(post("batchResetPwdByIds", params("userIds", a, "defaultUserPwd", "notEncrypted"))));
        assertEquals(digest(a, "chosen9"), pwd(a));
        // Without defaultUserPwd the reset stores the digest of 111111.
        assertEquals("0", ret(post("batchResetPwdByIds", params("userIds", a))));
        assertEquals(digest(a, "111111"), pwd(a));
    }

    @Test
    void saveUserAndBindRolesGivesTheNewUserItsRoles() {
        String id = "sb" + key;
        String r1 = "SR1" + key;
        String r2 = "SR2" + key;
        assertEquals("0", ret(post("saveRole", params("roleCode", r1, "roleName", r1))));
        assertEquals("0", ret(post("saveRole", params("roleCode", r2, "roleName", r2))));
        Map<String, Object> u = user(id, operator);
        // roleCodes is comma-separated. Both roles must link to the new user, and no role row may
        // be left with a null user_code.
        u.put("roleCodes", r1 + "," + r2);
        assertEquals("0", ret(post("saveUserAndBindRoles", u)));
        assertEquals(2, count("select count(*) from tsys_role_user where user_code = ? and role_code in (?, ?)", id, r1, r2));
        assertEquals(0, count("select count(*) from tsys_role_user where user_code is null and role_code in (?, ?)", r1, r2));
        // The creator is the operatorCode from the request.
        assertEquals(operator, jdbc.queryForObject("select creator from tsys_user where user_id = ?", String.class, id));
    }

    @Test
    void getUserInfoAndGetCurrUserInfoAnswerTheUser() {
        String id = saveUser("ui" + key);
        String role = "UI" + key;
        assertEquals("0", ret(post("saveRole", params("roleCode", role, "roleName", role))));
        assertEquals("0", ret(post("bindRoleUser", params("userId", id, "roleCodes", role, "rightFlags", "1"))));
        JSONObject info = JSON.parseObject(post("getUserInfo", params("userId", id)));
        assertEquals("user " + id, info.getJSONObject("userInfo").getString("userName"));
        assertEquals(root, info.getJSONArray("userOrgList").getJSONObject(0).getString("orgId"));
        assertEquals(role, info.getJSONArray("userRoleList").getJSONObject(0).getString("roleCode"));
        // With rightFlag '2' no roles come back, because the role was bound with flag '1'.
        JSONObject authRoles = JSON.parseObject(post("getUserInfo", params("userId", id, "rightFlag", "2")));
        assertEquals(0, authRoles.getJSONArray("userRoleList").size());
        // Logs in with the password saveUser set; postAs then sends getCurrUserInfo under that
        // token.
        String token = login(id, "secret1").getString("user_token");
        JSONObject mine = JSON.parseObject(postAs(token, "getCurrUserInfo", params("userToken", token)));
        assertEquals(id, mine.getJSONObject("userInfo").getString("userId"));
    }

    @Test
    void o45UserFunctionsAnswerTheStoredUsers() {
        String a = saveUser("oa" + key);
        // Root then holds the two users saved here plus one more already in it, which is why both
        // totals below are 3.
        saveUser("ob" + key);
        Map<String, Object> one = new HashMap<>();
        one.put("operator_code", a);
        JSONObject user = JSON.parseObject(call("getUserInfoByIdForO45", one));
        assertEquals("user " + a, user.getString("operator_name"));
        assertEquals(root, user.getString("org_code"));
        assertEquals("0", user.getString("user_status"));
        Map<String, Object> query = new HashMap<>();
        query.put("org_code", root);
        query.put("page_no", 1);
        query.put("page_size", 2);
        JSONObject page = JSON.parseObject(post("getUserListByPageForO45", query));
        assertEquals(3, page.getIntValue("total"));
        assertEquals(2, page.getJSONArray("rows").size());
        Map<String, Object> org = new HashMap<>();
        org.put("org_code", root);
        org.put("operator_code", operator);
        assertEquals(3, JSON.parseArray(call("getUserListForO45", org)).size());
        // getSecurityKeyForO45 needs no input and answers BizSecurity.key1 as security_key1.
        JSONObject securityKey = JSON.parseObject(call("getSecurityKeyForO45", Collections.emptyMap()));
        assertEquals(BizSecurity.key1, securityKey.getString("security_key1"));
    }

    /** Adds an item to a dictionary the export reads, creating the dictionary where a fresh database lacks it. */
    private void dictItem(String entry, String code, String name) {
        // The answer is not checked because the entry may already exist; only the item save must
        // succeed.
        post("saveDictEntry", params("dictEntryCode", entry, "dictEntryName", entry, "kindCode", "BIZ"));
        assertEquals("0", ret(post("saveDictItem", params("dictEntryCode", entry, "dictItemCode", code, "dictItemName", name, "dictItemOrder", "1"))));
    }

    @Test
    void exportUserExcelNamesStatusTypeWorkStatusAndIdentityType() throws Exception {
        String id = saveUser("ex" + key);
        // The codes are set straight in SQL and tagged with key, so only the dictionary items
        // added below can translate them.
        jdbc.update("update tsys_user set user_status = ?, user_type = ?, work_status = ?, c_identitytype = ? where user_id = ?", "s" + key,
                "t" + key, "w" + key, "c" + key, id);
        dictItem("BIZ_USER_STATUS", "s" + key, "status " + key);
        dictItem("BIZ_USER_CATE", "t" + key, "type " + key);
        dictItem("SYS_USER_WORK_STATE", "w" + key, "work " + key);
        dictItem("BIZ_CIDENTTYPE", "c" + key, "identity " + key);
        JSONObject answer = JSON.parseObject(post("exportUserExcel", params("userId", id)));
        // The answer carries an .xls workbook in Base64. The second row (index 1) holds the
        // headers and the third holds the one exported user, so each header maps to that user's
        // cell text.
        try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(Base64.getDecoder().decode(answer.getString("base64"))))) {
            Sheet sheet = book.getSheetAt(0);
            Row header = sheet.getRow(1);
            Row row = sheet.getRow(2);
            Map<String, String> cells = new HashMap<>();
            for (Cell c : header) {
                cells.put(c.getStringCellValue(), row.getCell(c.getColumnIndex()).toString());
            }
            assertEquals(id, cells.get("用户编码"));
            assertEquals("status " + key, cells.get("用户状态"));
            assertEquals("type " + key, cells.get("用户类别"));
            assertEquals("work " + key, cells.get("工作状态"));
            assertEquals("identity " + key, cells.get("证件类型"));
        }
    }

    @Test
    void saveFictitiousUserStoresAVirtualUserInItsOrganisation() {
        String id = "fu" + key;
        // The two passwords match, and the stored password is the digest of the id and that
        // password.
        assertEquals("0", ret(post("saveFictitiousUser", params("userId", id, "userName", "virtual " + id, "orgId", root,
                "accessPassword", "virt123", "confirmPassword", "virt123"))));
        Map<String, Object> row = jdbc.queryForMap("select * from tsys_user where user_id = ?", id);
        assertEquals(root, row.get("org_id"));
        assertEquals("2", row.get("user_type")); // 虚拟用户 of BIZ_USER_CATE
        assertEquals(digest(id, "virt123"), row.get("user_pwd"));
        assertEquals(operator, row.get("creator"));
        assertEquals(1, JSON.parseObject(post("getFictitiousUserListByPage", params("userId", id))).getIntValue("total"));
        // Without an organisation the save answers "-1" and writes no row.
        assertEquals("-1", ret(post("saveFictitiousUser", params("userId", "fx" + key, "userName", "no organisation"))));
        assertEquals(0, count("select count(*) from tsys_user where user_id = ?", "fx" + key));
    }

    @Test
    void getUserCateByUserIdAnswersEachCategoryOfTheUser() {
        Map<String, Object> u = user("uc" + key, operator);
        // userCate is sent as a comma list; getUserCateByUserId answers each part, here "1" and
        // "Z". A user saved without it gets an empty array.
        u.put("userCate", "1,Z");
        assertEquals("0", ret(post("saveUser", u)));
        assertEquals(Arrays.asList("1", "Z"), JSON.parseArray(post("getUserCateByUserId", params("userId", "uc" + key)), String.class));
        String none = saveUser("un" + key);
        assertEquals(0, JSON.parseArray(post("getUserCateByUserId", params("userId", none))).size());
    }

    @Test
    void getUIExtListAnswersTheShippedExtensionFields() {
        JSONObject ext = JSON.parseObject(post("getUIExtList", params()));
        // Expects an empty list, meaning the installation defines no UI extension fields.
        assertEquals(0, ext.getJSONArray("list").size());
    }

    @Test
    void batchImportsSaveEveryUserWithTheOperatorAsCreator() {
        String a = "ia" + key;
        String b = "ib" + key;
        // batchSaveUser takes the users as a JSON string under param. Their operatorCode is null,
        // yet both rows must get the request operator as creator.
        String users = JSON.toJSONString(Arrays.asList(user(a, null), user(b, null)));
        assertEquals("0", ret(post("batchSaveUser", params("param", users))));
        assertEquals(2, count("select count(*) from tsys_user where user_id in (?, ?) and creator = ?", a, b, operator));
        String c = "ic" + key;
        Map<String, Object> nameless = user("id" + key, null);
        nameless.remove("userName");
        // One user without userName makes the whole batch fail, so c, valid on its own, is not
        // saved either.
        assertEquals("-1", ret(post("batchSaveUser", params("param", JSON.toJSONString(Arrays.asList(user(c, null), nameless))))));
        assertEquals(0, count("select count(*) from tsys_user where user_id = ?", c));
        Map<String, Object> batch = new HashMap<>();
        batch.put("user_list", Arrays.asList(user("ie" + key, null)));
        batch.put("operator_code", operator);
        batch.put("tenant_id", "T" + key);
        // insertUserBatch answers error_no rather than return_code. It stores the request's
        // operator_code as creator and its tenant_id on the user.
        assertEquals("0", JSON.parseObject(call("insertUserBatch", batch)).getString("error_no"));
        Map<String, Object> row = jdbc.queryForMap("select creator, tenant_id from tsys_user where user_id = ?", "ie" + key);
        assertEquals(operator, row.get("creator"));
        assertEquals("T" + key, row.get("tenant_id"));
    }

    @Test
    void authUserAssignsAndRemovesOrganisationsAndPositions() {
        String id = saveUser("au" + key);
        String child = "AC" + key;
        insertOrg(child, "child", "#bizroot#" + root + "#" + child + "#");
        String pos = "AP" + key;
        assertEquals("0", ret(post("savePosition", params("positionCode", pos, "positionName", pos, "orgId", root))));
        // authList is a JSON list of maps with userId, type org or pos, and bindId; the unbind
        // form below uses unbindId instead.
        String bind = JSON.toJSONString(Arrays.asList(DictEntryTest.map("userId", id, "type", "org", "bindId", child),
                DictEntryTest.map("userId", id, "type", "pos", "bindId", pos)));
        assertEquals("0", ret(post("authUser", params("userId", id, "authList", bind))));
        assertEquals(1, count("select count(*) from tsys_org_user where user_id = ? and org_id = ?", id, child));
        assertEquals(1, count("select count(*) from tsys_pos_user where user_id = ? and position_code = ?", id, pos));
        String unbind = JSON.toJSONString(Arrays.asList(DictEntryTest.map("userId", id, "type", "org", "unbindId", child),
                DictEntryTest.map("userId", id, "type", "pos", "unbindId", pos)));
        assertEquals("0", ret(post("authUser", params("userId", id, "authList", unbind))));
        assertEquals(0, count("select count(*) from tsys_org_user where user_id = ? and org_id = ?", id, child));
        assertEquals(0, count("select count(*) from tsys_pos_user where user_id = ?", id));
        String noUser = JSON.toJSONString(Arrays.asList(DictEntryTest.map("type", "org", "bindId", child)));
        // An entry without its own userId is refused even though the request carries one at top
        // level.
        assertEquals("-1", ret(post("authUser", params("userId", id, "authList", noUser))));
    }

    @Test
    void rightStatusAndTheRightExportFollowTheGivenUsers() throws Exception {
        String a = saveUser("sa" + key);
        String b = saveUser("sc" + key);
        // rightStatus '1' is written to the user's right_status.
        assertEquals("0", ret(post("updateRightStatus", params("userId", a, "rightStatus", "1"))));
        assertEquals("1", jdbc.queryForObject("select right_status from tsys_user where user_id = ?", String.class, a));
        jdbc.update("insert into tsys_user_right(user_id, trans_code, sub_trans_code, right_flag) values(?, ?, ?, '1'), (?, ?, ?, '1')", a,
                "TA" + key, "SA" + key, b, "TB" + key, "SB" + key);
        // Exports both users' rights. All cell texts are joined so the check needs only that both
        // transaction codes appear.
        JSONObject answer = JSON.parseObject(post("exportUserRight", params("userIds", a + "," + b)));
        StringBuilder text = new StringBuilder();
        try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(Base64.getDecoder().decode(answer.getString("base64"))))) {
            for (Row r : book.getSheetAt(0)) {
                for (Cell c : r) {
                    text.append(c).append(' ');
                }
            }
        }
        assertTrue(text.indexOf("TA" + key) >= 0 && text.indexOf("TB" + key) >= 0, text.toString());
    }
}
