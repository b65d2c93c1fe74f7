package com.wellebex.jres.bizframe.cloud.api.impl;

import static com.wellebex.jres.bizframe.cloud.api.impl.DictEntryTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalTime;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.login.LoginSupport;

/**
 * Login time windows of a user: outside the only window the user can't log in, with the window deleted again they can;
 * a window overlapping a stored one or another of the same request, or beginning after its end, is refused; times without
 * seconds are taken.
 */
class LoginControlTest extends LoginSupport {

    /**
     * One window is sent as a one-element JSON array in "json". A null id makes it a new window.
     */
    private String save(String user, String id, String begin, String end) {
        String json = JSON.toJSONString(map("id", id, "userId", user, "beginTimeStr", begin, "endTimeStr", end));
        return JSON.parseObject(post("saveUserLoginControl", map("json", "[" + json + "]", "operatorCode", "admin"))).getString("return_code");
    }

    @Test
    void outsideTheWindowTheUserCantLogInUntilItIsDeleted() {
        String user = operatorInDb();
        // a one-second window half a day away from now
        String at = LocalTime.now().getHour() < 12 ? "23:00:00" : "01:00:00";
        // The end is one second after the begin: "23:00:00" to "23:00:01".
        assertEquals("0", save(user, null, at, at.replace(":00:00", ":00:01")));
        // While this window is the user's only one, login outside it is refused.
        assertEquals("-1", login(user, PWD).getString("return_code"));

        String id = jdbc.queryForObject("select id from tsys_user_login_control where user_id = ?", String.class, user);
        // The list comes back as a bare array, not wrapped in a result object.
        assertEquals(1, JSON.parseArray(post("getListByUserId", map("userId", user, "operatorCode", "admin"))).size());
        assertEquals("0", JSON.parseObject(post("deleteUserLoginControlBatchByIds", map("ids", id, "operatorCode", "admin"))).getString("return_code"));
        // With the window deleted, the user has no window and can log in again.
        assertEquals("0", login(user, PWD).getString("return_code"));
    }

    @Test
    void overlappingOrReversedWindowsAreRefusedAndTimesWithoutSecondsTaken() {
        String user = operatorInDb();
        // "8:00", without seconds and with a one-digit hour, is accepted.
        assertEquals("0", save(user, null, "8:00", "09:30"));
        // Times are stored as int HHmmss: "8:00" becomes 80000 and "09:30" becomes 93000.
        assertEquals(80000, jdbc.queryForObject("select begin_time from tsys_user_login_control where user_id = ?", Integer.class, user));
        assertEquals(93000, jdbc.queryForObject("select end_time from tsys_user_login_control where user_id = ?", Integer.class, user));
        // 09:00 to 10:00 overlaps the stored 08:00 to 09:30.
        assertEquals("-1", save(user, null, "09:00:00", "10:00:00"));
        // A window that begins after its end is refused.
        assertEquals("-1", save(user, null, "12:00:00", "11:00:00"));

        // the stored window itself, moved: not compared with its own old version
        String id = jdbc.queryForObject("select id from tsys_user_login_control where user_id = ?", String.class, user);
        assertEquals("0", save(user, id, "09:00:00", "10:00:00"));
        // The move is stored: the window now begins at 90000.
        assertEquals(90000, jdbc.queryForObject("select begin_time from tsys_user_login_control where id = ?", Integer.class, id));
    }

    @Test
    void twoOverlappingWindowsOfOneUserInOneRequestAreRefused() {
        String user = operatorInDb();
        // The two windows overlap from 09:00 to 09:30, and neither is stored yet.
        String json = "[" + JSON.toJSONString(map("userId", user, "beginTimeStr", "08:00", "endTimeStr", "09:30")) + ","
                + JSON.toJSONString(map("userId", user, "beginTimeStr", "09:00", "endTimeStr", "10:00")) + "]";
        assertEquals("-1", JSON.parseObject(post("saveUserLoginControl", map("json", json, "operatorCode", "admin"))).getString("return_code"));
        // The whole request is refused, so neither window is kept.
        assertEquals(0, jdbc.queryForObject("select count(*) from tsys_user_login_control where user_id = ?", Integer.class, user));
    }
}
