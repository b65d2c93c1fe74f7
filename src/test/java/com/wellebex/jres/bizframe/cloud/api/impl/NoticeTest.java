/*
 * Exercises the notice jobs through post and checks the answers against tsys_notice by SQL. save()
 * fills each notice with fixed content and a fixed date range, so tests vary only the id, title,
 * enabled flag and operator. The tests cover publishing, reading and deleting, the effect of
 * updateNotice on the creation fields, disabled notices, refusals, and a tenant check on
 * downloads. That last test turns isOpenTenant on and turns it off again in finally, so later
 * tests run with tenants off.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.bizframe.cloud.ProgramTestBase;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;

/**
 * Notices: published by a user, read back among the enabled notices and by id, deleted; a notice without title,
 * or from an unknown user, is refused; with tenants on, a notice file goes only to a user with right to the tenant.
 */
class NoticeTest extends ProgramTestBase {

    /**
     * Each call inserts a new user row. The unknown-user refusal is tested by passing an id that
     * was never inserted.
     */
    private String user() {
        String id = unique("nu");
        jdbc.update("insert into tsys_user (user_id, user_name, org_id) values (?, ?, '0_000000')", id, "Notice user");
        return id;
    }

    /**
     * Returns the parsed answer so callers can check return_code. The caller chooses noticeId,
     * which lets a test save the same id twice.
     */
    private JSONObject save(String id, String title, String enabled, String user) {
        return JSON.parseObject(post("saveNotice", map("noticeId", id, "title", title, "content", "the body", "isEnabled", enabled,
                "beginDate", 20260101, "endDate", 20991231, "operatorCode", user)));
    }

    @Test
    void noticeIsPublishedReadAndDeleted() {
        String user = user();
        String id = unique("n");
        assertEquals("0", save(id, "Hello", "1", user).getString("return_code"));
        // The releaser column holds the operatorCode of the save.
        assertEquals(user, jdbc.queryForObject("select releaser from tsys_notice where notice_id = ?", String.class, id));

        // The raw answer text is searched for the id rather than parsed, so the check holds
        // whatever shape the list answer has.
        assertTrue(post("getEnabledNotice", map("operatorCode", user)).contains(id));
        // The lookup by id is sent without an operatorCode.
        JSONObject one = JSON.parseObject(post("getEnabledNoticeByNoticeId", map("noticeId", id)));
        assertEquals("Hello", one.getString("title"));
        assertEquals("the body", one.getString("content"));

        // codes carries the ids to delete. Afterwards the row must be gone from the table and the
        // id must be missing from the enabled list.
        assertEquals("0", JSON.parseObject(post("deleteNoticeByIds", map("codes", id, "operatorCode", user))).getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_notice where notice_id = ?", Integer.class, id));
        assertFalse(post("getEnabledNotice", map("operatorCode", user)).contains(id));
    }

    @Test
    void anEditKeepsTheCreationFieldsAndClearsTheEndDateItLeavesOut() {
        String user = user();
        String id = unique("n");
        save(id, "Hello", "1", user);
        // The update leaves out content and endDate. The check below shows end_date stored as
        // null, while creator and releaser keep the saving user.
        assertEquals("0", JSON.parseObject(post("updateNotice", map("noticeId", id, "title", "Edited", "isEnabled", "1",
                "beginDate", 20260101, "operatorCode", user))).getString("return_code"));
        // concat_ws joins the three columns with '/', and coalesce turns a null end_date into the
        // text 'null'. For user u the expected value is therefore 'u/u/null'.
        assertEquals(user + "/" + user + "/null", jdbc.queryForObject("select concat_ws('/', creator, releaser, coalesce(end_date, 'null'))"
                + " from tsys_notice where notice_id = ?", String.class, id));
    }

    @Test
    void disabledNoticeIsStoredButNotAmongTheEnabled() {
        String user = user();
        String id = unique("n");
        save(id, "Off", "0", user);
        assertEquals(1, jdbc.queryForObject("select count(*) from tsys_notice where notice_id = ?", Integer.class, id));
        // The row exists, but its id must not appear in the getAllEnabledNotice answer.
        assertFalse(post("getAllEnabledNotice", map("operatorCode", user)).contains(id));
    }

    @Test
    void noticeWithoutTitleOrFromAnUnknownUserOrTwiceIsRefused() {
        String user = user();
        String id = unique("n");
        // An empty title is refused first, then an operator id that was never inserted. Neither
        // may leave a row, which the count below checks.
        assertEquals("-1", save(id, "", "1", user).getString("return_code"));
        assertEquals("-1", save(id, "Title", "1", unique("ghost")).getString("return_code"));
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_notice where notice_id = ?", Integer.class, id));
        // This valid save stores the id, so the next save with the same id is a duplicate and must
        // be refused without replacing the title.
        save(id, "Title", "1", user);
        assertEquals("-1", save(id, "Again", "1", user).getString("return_code"));
        assertEquals("Title", jdbc.queryForObject("select title from tsys_notice where notice_id = ?", String.class, id));
    }

    @Test
    void withTenantsOnANoticeFileIsRefusedToAUserWithoutRightToTheTenant() {
        String user = user();
        String uuid = unique("d") + "/a.txt";
        // Adds a document row whose uuid and file_path are both the given uuid; the id column gets
        // a separate unique value.
        jdbc.update("insert into tsys_documents (uuid, file_name, file_path, id, type) values (?, 'a.txt', ?, ?, '1')", uuid, uuid, unique("n"));
        // setParam changes a parameter seen by the whole running program, hence the finally that
        // sets it back.
        setParam("isOpenTenant", "true");
        try {
            // The expected downLoadResult is the message for code 20006 formatted with the user
            // id, built through ExceptionPropertiesUtil. The tenantId is newly made, so the user
            // holds no right to it.
            assertEquals(ExceptionPropertiesUtil.getMessage("20006", user), JSON.parseObject(post("downLoadNoticeFile",
                    map("uuid", uuid, "fileName", "a.txt", "operatorCode", user, "tenantId", unique("T")))).getString("downLoadResult"));
        } finally {
            setParam("isOpenTenant", "false");
        }
    }
}
