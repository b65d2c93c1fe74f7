package com.wellebex.jres.bizframe.common.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The formats the services ask DateUtil for (log date/time 21 and 6, replace-job clock 7, upload stamp 14)
 * and the page-date range rule of the behaviour queries (start &lt;= value &lt; end).
 */
class DateUtilTest {

    private static Date sample() {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes every field, so the Date has exactly the set fields plus 7 ms and the
        // round trip below can compare equal. 29 February 2024 is a leap day.
        cal.clear();
        cal.set(2024, Calendar.FEBRUARY, 29, 8, 5, 9);
        cal.set(Calendar.MILLISECOND, 7);
        return cal.getTime();
    }

    @Test
    void formatsByNumberAndRoundTrip() throws Exception {
        Date d = sample();
        assertEquals("20240229", DateUtil.dateString(d, 21));
        assertEquals("080509", DateUtil.dateString(d, 6));
        assertEquals("20240229080509", DateUtil.dateString(d, 7));
        String stamp = DateUtil.dateString(d, 14);
        assertEquals("20240229080509007", stamp);
        // Parsing the 17-digit stamp back must give the same instant, milliseconds included.
        assertEquals(d, DateUtil.convertStringTODate(stamp, "yyyyMMddHHmmssSSS"));
        // the log stores date and time as numbers; shown again as the page shows them
        assertEquals("2024-02-29", DateUtil.dateStr(Integer.parseInt(DateUtil.dateString(d, 21))));
        assertEquals("08:05:09", DateUtil.timeStr(Integer.parseInt(DateUtil.dateString(d, 6))));
    }

    @Test
    void endDateIsExclusiveNextDay() {
        // With true (start bound), the day is kept as is; the second true gives the 17-digit form
        // with a zero time.
        assertEquals(Long.valueOf(20240228L), DateUtil.convertStringToLong("2024-02-28", true));
        assertEquals(Long.valueOf(20240228000000000L), DateUtil.convertStringToLong("2024-02-28", true, true));
        // the end day counts whole: the bound is the next day, across month and year ends
        assertEquals(Long.valueOf(20240229L), DateUtil.convertStringToLong("2024-02-28", false));
        assertEquals(Long.valueOf(20240301000000000L), DateUtil.convertStringToLong("2024-02-29", false, true));
        // Input without dashes is read too. 31 December rolls over to 1 January of the next year.
        assertEquals(Long.valueOf(20250101L), DateUtil.convertStringToLong("20241231", false));
    }
}
