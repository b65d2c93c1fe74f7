/*
 * Runs EffectiveDateScheduleJob.updateUserStatusByUser directly on two users stored with status 0
 * and yyyyMMdd effective dates of yesterday and today. Only the user dated yesterday must end with
 * status 1.
 */
package com.wellebex.jres.bizframe.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.wellebex.bizframe.cloud.ProgramTestBase;

/**
 * The nightly job that marks users whose effective date has passed, run by calling its method.
 */
class EffectiveDateScheduleJobTest extends ProgramTestBase {

    @Autowired
    private EffectiveDateScheduleJob job;

    private String user(int effectiveDate) {
        // The id takes the nanosecond clock in base 36, so users from repeated runs do not
        // collide. effective_date is stored as an integer in yyyyMMdd form.
        String userId = "eff" + Long.toString(System.nanoTime(), 36);
        jdbc.update("insert into tsys_user(user_id, user_name, user_status, effective_date) values(?, ?, ?, ?)", userId, userId, "0",
                effectiveDate);
        return userId;
    }

    private String status(String userId) {
        return jdbc.queryForObject("select user_status from tsys_user where user_id = ?", String.class, userId);
    }

    @Test
    void usersPastTheirEffectiveDateAreMarked() {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        int today = Integer.parseInt(day.format(new Date()));
        // Yesterday is now minus 86400000 ms, which is one day.
        int yesterday = Integer.parseInt(day.format(new Date(System.currentTimeMillis() - 86400000L)));
        String past = user(yesterday);
        String current = user(today);

        job.updateUserStatusByUser();

        assertEquals("1", status(past));
        assertEquals("0", status(current));
    }
}
