/*
 * Each test uses a fresh user id from unique, writes logs or behaviour records through the
 * services and reads them back through the paged queries, by id, from the database or from
 * exported workbooks. Exports come back as base64 in the JSON answer; the tests decode it and open
 * it with POI as an HSSF workbook to read cells. Batch inserts go through call with snake_case
 * keys and answer both return_code and error_no. Behaviour tests query by today's date, because
 * records are stamped when they are saved.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.Base64;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * Operation logs: a log written is stamped with the date and time, found by its user in the paged query and
 * read by id, and exported by its function. Behaviour records: stamped with the time they are saved, kept with their address, found and exported by their day range
 * (the sheet names the user and holds the address and app key); the login chart of one month has one point a day asked.
 */
class LogTest extends ProgramTestBase {

    @Test
    void logIsWrittenAndQueried() {
        String user = unique("lu");
        assertEquals("0", JSON.parseObject(post("saveLog", map("userId", user, "transCode", "t1", "subTransCode", "s1", "operContents", "did it")))
                .getString("return_code"));
        // The request sent no date, so access_date above zero shows the service stamped one.
        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_log where user_id = ? and access_date > 0", Integer.class, user));

        JSONObject page = JSON.parseObject(post("getLogListByPage", map("userId", user, "pageNo", 1, "pageSize", 10)));
        assertEquals(1, page.getIntValue("total"));
        JSONObject row = page.getJSONArray("rows").getJSONObject(0);
        assertEquals("did it", row.getString("operContents"));

        // The id comes from the page row, which ties the paged query to the single read.
        JSONObject one = JSON.parseObject(post("getLogById", map("id", row.getString("logId"))));
        assertEquals(user, one.getString("userId"));
    }

    @Test
    void exportTakesOnlyTheLogsOfTheFunctionAsked() throws IOException {
        String user = unique("le");
        // Two logs of function A and one of B; an export filtered by A must hold only the first
        // two.
        for (String code : new String[] { user + "A", user + "A", user + "B" }) {
            post("saveLog", map("userId", user, "transCode", code, "operContents", code));
        }
        JSONObject export = JSON.parseObject(post("exportLogExcel", map("transCode", user + "A", "downloadType", "1")));
        assertEquals("success", export.getString("exportResult"));
        Sheet sheet = new HSSFWorkbook(new ByteArrayInputStream(Base64.getDecoder().decode(export.getString("base64")))).getSheetAt(0);
        // With two matching logs the last row index is 3, so the data fills rows 2 and 3 beneath
        // two rows above them; column 6 of the last row holds the operation contents, which were
        // set to the function code.
        assertEquals(3, sheet.getLastRowNum());
        assertEquals(user + "A", sheet.getRow(3).getCell(6).getStringCellValue());
    }

    @Test
    void logsAreWrittenInABatchAndPaged() {
        String user = unique("lb");
        // log_list is a JSON array string of camelCase log maps, each carrying its own id, date
        // and time.
        String logs = JSON.toJSONString(new Object[] { log(user, "a"), log(user, "b"), log(user, "c") });
        JSONObject rs = JSON.parseObject(call("batchInsertLogs", map("log_list", logs, "operator_code", user)));
        assertEquals("0", rs.getString("return_code"));
        assertEquals("0", rs.getString("error_no"));
        // Three rows stored with pageSize 2: total counts all three while rows holds only the
        // first page of two.
        JSONObject page = JSON.parseObject(post("getLogListByPage", map("userId", user, "pageNo", 1, "pageSize", 2)));
        assertEquals(3, page.getIntValue("total"));
        assertEquals(2, page.getJSONArray("rows").size());
    }

    private static Object log(String user, String suffix) {
        return map("logId", user + suffix, "userId", user, "operContents", suffix, "accessDate", 20260101, "accessTime", 101010);
    }

    @Test
    void batchLogsWithoutIdOrDateAreReportedAndNotStored() {
        String user = unique("lx");
        // One record lacks logId and the other lacks accessDate; the batch answers error_no -2 and
        // neither row is stored, not even the one that has an id.
        String logs = JSON.toJSONString(new Object[] { map("userId", user, "operContents", "no id"),
                map("logId", user, "userId", user, "operContents", "no date") });
        JSONObject rs = JSON.parseObject(call("batchInsertLogs", map("log_list", logs, "operator_code", user)));
        assertEquals("-2", rs.getString("error_no"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_log where user_id = ?", Integer.class, user));
    }

    private JSONObject behaviour(String user, String action) {
        return JSON.parseObject(post("saveUserBehaviorLog", map("operator_code", user, "user_token", "tk", "app_key", "bizframe",
                "consumer_id", user, "action_id", action, "ip_addr", "10.1.2.3")));
    }

    @Test
    void behaviourRecordsOfTodayAreFoundAndExportedByTheDayRange() throws IOException {
        String user = unique("bu");
        // The export takes the user's name from tsys_user, so this row's name must appear in the
        // sheet.
        jdbc.update("insert into tsys_user(user_id, user_name, org_id, user_status) values(?, ?, ?, ?)", user, "Name " + user, "0_000000", "0");
        assertEquals("0", behaviour(user, "login").getString("return_code"));
        assertEquals("0", behaviour(user, "login").getString("return_code"));
        // An empty action id is refused, which leaves exactly two login records for the query
        // below.
        assertEquals("-1", behaviour(user, "").getString("return_code"));

        String today = LocalDate.now().toString();
        JSONObject page = JSON.parseObject(post("getUserBehaviorRecordListByPage", map("actionId", "login", "consumerId", user,
                "startDate", today, "endDate", today)));
        assertEquals(2, page.getIntValue("total"));
        assertEquals("10.1.2.3", page.getJSONArray("rows").getJSONObject(0).getString("ipAddr"));
        JSONObject export = JSON.parseObject(post("exportUserBehaviorRecord", map("actionId", "login", "consumerId", user,
                "startDate", today, "endDate", today, "downloadType", "1")));
        assertEquals("success", export.getString("exportResult"));
        // Row 2 is the first data row; columns 0, 3 and 8 hold the user name, the address and the
        // app key sent by the helper.
        Row row = new HSSFWorkbook(new ByteArrayInputStream(Base64.getDecoder().decode(export.getString("base64")))).getSheetAt(0).getRow(2);
        assertEquals("Name " + user, row.getCell(0).getStringCellValue());
        assertEquals("10.1.2.3", row.getCell(3).getStringCellValue());
        assertEquals("bizframe", row.getCell(8).getStringCellValue());
    }

    @Test
    void loginChartOfOneMonthHasOnePointADay() {
        String user = unique("bc");
        behaviour(user, "login");
        String today = LocalDate.now().toString();
        JSONObject chart = JSON.parseObject(post("getUserBehaviorLoginEchartsBean", map("actionId", "login", "consumerId", user,
                "timeType", "oneM", "startDate", today, "endDate", today)));
        // With start and end both today the chart has a single point, and it counts the one login.
        assertEquals(1, chart.getJSONArray("result_echarts").size());
        assertEquals(1, chart.getJSONArray("result_echarts").getJSONObject(0).getIntValue("login_num"));
    }
}
