/*
 * Saves a user under the root organisation through the saveUser service, then checks what two
 * other services report about that user. The allocated-user list must give the user a creation
 * time shaped "yyyy-MM-dd HH:mm:ss". The right export must name the function, the user and the
 * organisation. For the export, a sub-transaction and a user right row are inserted directly with
 * JDBC, so the service reads rows it did not create. The workbook comes back base64-encoded inside
 * JSON and is read with POI.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * What a saved user carries into the lists and exports: the time it was created, and the names of its rights in the
 * user right export.
 */
class UserRecordTest extends InstallationTestBase {

    /**
     * Fails the test unless the save answers "0", then hands back the id so that callers can look
     * the user up later.
     */
    private String saveUser(String id) {
        assertEquals("0", ret(post("saveUser", params("userId", id, "userName", "user " + id, "orgId", root))));
        return id;
    }

    @Test
    void aSavedUserIsListedWithTheDateAndTimeOfItsCreation() {
        String id = saveUser("c" + key);
        JSONArray users = JSON.parseArray(post("getAllocatedUserByOrgIds", params("orgId", root)));
        // Stays null when the user is missing from the list; the assertion message then shows
        // null.
        String created = null;
        for (int i = 0; i < users.size(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (id.equals(u.getString("userId"))) {
                created = u.getString("createDateTime");
            }
        }
        // A value such as "2024-02-29 08:05:09" passes; a date without its time, or a value with
        // milliseconds, does not.
        assertTrue(created != null && created.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"), created);
    }

    @Test
    void theUserRightExportNamesTheFunctionTheUserAndItsOrganisation() throws Exception {
        String id = saveUser("e" + key);
        // The right row below names this transaction pair ("T"+key, "S"+key), which links the user
        // to "function "+key in the export.
        jdbc.update("insert into tsys_subtrans(trans_code, sub_trans_code, sub_trans_name) values(?, ?, ?)", "T" + key, "S" + key, "function " + key);
        jdbc.update("insert into tsys_user_right(user_id, trans_code, sub_trans_code, right_flag) values(?, ?, ?, '1')", id, "T" + key, "S" + key);
        JSONObject answer = JSON.parseObject(post("exportUserRight", params("userIds", id)));
        Map<String, String> cells = new HashMap<>();
        // Decodes the "base64" field into the bytes of an HSSF (xls) workbook.
        try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(Base64.getDecoder().decode(answer.getString("base64"))))) {
            // Row index 1 holds the column labels and index 2 holds the first data row; keying
            // cells by label makes the checks independent of column order.
            Row header = book.getSheetAt(0).getRow(1);
            Row row = book.getSheetAt(0).getRow(2);
            for (Cell c : header) {
                cells.put(c.getStringCellValue(), row.getCell(c.getColumnIndex()).toString());
            }
        }
        // The labels mean operation function name, user name and organisation name; the
        // organisation is expected to be "root "+key.
        assertEquals("function " + key, cells.get("操作功能名称"));
        assertEquals("user " + id, cells.get("用户名称"));
        assertEquals("root " + key, cells.get("组织名称"));
    }
}
