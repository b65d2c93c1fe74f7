/*
 * Converts between Date or Calendar values and digit strings or numbers in the formats above, and
 * renders them for pages and charts. Helpers that read date text, other than convertStringTODate,
 * pass their input through digits first, so separators such as - or : are ignored. toCalendar then
 * normalises the digit count and parses strictly with the pattern that patternOf picks, and add
 * reuses patternOf so its results keep the input's format. Formatters are created per call, and
 * the class holds no state.
 */
package com.wellebex.jres.bizframe.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 * 库中的日期存为 yyyyMMdd 的整数，时间存为 HHmmss 的整数，时间戳存为 yyyyMMddHHmmss(SSS) 的长整数。
 */
public class DateUtil {

    /** dateString 的格式编号 */
    public static final int FMT_TIME = 6;            // HHmmss
    public static final int FMT_DATETIME = 7;        // yyyyMMddHHmmss
    public static final int FMT_DATETIME_MILLI = 14; // yyyyMMddHHmmssSSS
    public static final int FMT_DATE = 21;           // yyyyMMdd

    private DateUtil() {
    }

    /**
     * 按格式编号格式化日期：6 为 HHmmss，7 为 yyyyMMddHHmmss，14 为 yyyyMMddHHmmssSSS，21 为 yyyyMMdd
     */
    public static String dateString(Date date, int format) {
        String pattern;
        // Only 6, 7, 14 and 21 are accepted; any other code throws before the date is examined,
        // while a null date with a valid code returns null.
        switch (format) {
            case FMT_TIME:
                pattern = "HHmmss";
                break;
            case FMT_DATETIME:
                pattern = "yyyyMMddHHmmss";
                break;
            case FMT_DATETIME_MILLI:
                pattern = "yyyyMMddHHmmssSSS";
                break;
            case FMT_DATE:
                pattern = "yyyyMMdd";
                break;
            default:
                throw new IllegalArgumentException("unknown date format: " + format);
        }
        return convertDateToString(date, pattern);
    }

    /**
     * Declares ParseException although formatting never throws it, so callers must still catch or
     * declare it.
     */
    public static String getCurrentDateString(String pattern) throws ParseException {
        return convertDateToString(new Date(), pattern);
    }

    public static Date getCurrentDateTime() {
        return new Date();
    }

    public static String convertDateToString(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        // A new SimpleDateFormat per call, because instances are not thread-safe and this class
        // shares none.
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Date convertStringTODate(String str, String pattern) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Strict parsing: a day 30 in February or a month 13 throws ParseException instead of
        // rolling over into the next month or year.
        sdf.setLenient(false);
        return sdf.parse(str);
    }

    /** 日期的 yyyyMMdd 整数 */
    public static int getYearMonthDay(Date date) {
        // A null date yields a null string here, and parseInt then throws NumberFormatException.
        return Integer.parseInt(convertDateToString(date, "yyyyMMdd"));
    }

    /** 时间的 HHmmss 整数 */
    public static int getHourMinuteSecond(Date date) {
        return Integer.parseInt(convertDateToString(date, "HHmmss"));
    }

    /**
     * yyyyMMdd 的日期值(整数或字符串，可带后续的时间位)显示为 yyyy-MM-dd；不足 8 位时返回空串
     */
    public static String dateStr(Object date) {
        // Separators and other non-digits are dropped, so yyyy-MM-dd text and a yyyyMMdd Integer
        // give the same result; digits past the eighth are ignored.
        String s = digits(date);
        if (s.length() < 8) {
            return "";
        }
        return s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6, 8);
    }

    /**
     * HHmmss 的时间值显示为 HH:mm:ss；整数丢掉的前导零会补上，带毫秒位时只取前 6 位
     */
    public static String timeStr(Object time) {
        String s = digits(time);
        if (s.length() == 0) {
            return "";
        }
        if (s.length() < 6) {
            // Restores the zeros an int lost, e.g. 93015 becomes 093015 and then 09:30:15.
            s = "000000".substring(s.length()) + s;
        }
        return s.substring(0, 2) + ":" + s.substring(2, 4) + ":" + s.substring(4, 6);
    }

    /** yyyyMMddHHmmss 的时间戳取出时间，显示为 HH:mm:ss */
    public static String dateTimeLongToTime(Long dateTime) {
        if (dateTime == null) {
            return "";
        }
        String s = String.valueOf(dateTime);
        if (s.length() <= 8) {
            return "";
        }
        // A 14-digit value leaves six time digits; a 17-digit one leaves nine, of which timeStr
        // uses the first six.
        return timeStr(s.substring(8));
    }

    /**
     * 页面日期(yyyy-MM-dd 或 yyyyMMdd)转为 yyyyMMdd 的长整数。
     * 起始日取当天，截止日取次日，查询条件为 起始 &lt;= 值 &lt; 截止。
     */
    public static Long convertStringToLong(String dateStr, boolean isStart) {
        Calendar cal = toCalendar(dateStr);
        if (cal == null) {
            return null;
        }
        // Only a date-only end bound moves forward; an end that includes a time keeps its own day,
        // and the next line then drops that time.
        if (!isStart && digits(dateStr).length() <= 8) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return Long.valueOf(format(cal, "yyyyMMdd"));
    }

    /**
     * 页面日期转为长整数：withTime 为 true 时得 yyyyMMddHHmmssSSS(与行为记录的时间同为 17 位)，否则同 convertStringToLong(dateStr, isStart)。
     * 只给了日期时，起始取当天 000000000，截止取次日 000000000(不含)。
     */
    public static Long convertStringToLong(String dateStr, boolean isStart, boolean withTime) {
        if (!withTime) {
            return convertStringToLong(dateStr, isStart);
        }
        Calendar cal = toCalendar(dateStr);
        if (cal == null) {
            return null;
        }
        // Input that already has a time is used unchanged, so its hours, minutes and seconds
        // survive into the 17 digits; milliseconds are zero unless the input gave all 17 digits.
        if (!isStart && digits(dateStr).length() <= 8) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return Long.valueOf(format(cal, "yyyyMMddHHmmssSSS"));
    }

    /**
     * 两个日期串(yyyyMMdd、yyyyMMddHHmmss 或 yyyyMMddHHmmssSSS)相差的 day/hour/minute/second 数，不足一个单位的舍去
     */
    public static long diffTwoDate(String start, String end, String unit) {
        Calendar s = toCalendar(start);
        Calendar e = toCalendar(end);
        if (s == null || e == null) {
            throw new IllegalArgumentException("invalid date: " + start + ", " + end);
        }
        // The difference is taken in the default time zone and divided with truncation toward
        // zero: 36 hours in "day" gives 1, and an end before the start gives a negative count.
        long millis = e.getTimeInMillis() - s.getTimeInMillis();
        if ("day".equalsIgnoreCase(unit)) {
            return millis / (24L * 60 * 60 * 1000);
        } else if ("hour".equalsIgnoreCase(unit)) {
            return millis / (60L * 60 * 1000);
        } else if ("minute".equalsIgnoreCase(unit)) {
            return millis / (60L * 1000);
        } else if ("second".equalsIgnoreCase(unit)) {
            return millis / 1000L;
        }
        throw new IllegalArgumentException("unknown unit: " + unit);
    }

    /** 两个日期串相差的月数(只看年月) */
    public static int countMonths(String start, String end) {
        Calendar s = toCalendar(start);
        Calendar e = toCalendar(end);
        if (s == null || e == null) {
            throw new IllegalArgumentException("invalid date: " + start + ", " + end);
        }
        // Days are ignored: from month 11 of one year to month 2 of the next gives 1*12 + 1 - 10 =
        // 3 with Calendar's 0-based months, whose differences are the same.
        return (e.get(Calendar.YEAR) - s.get(Calendar.YEAR)) * 12 + e.get(Calendar.MONTH) - s.get(Calendar.MONTH);
    }

    /** 日期串加 days 天，格式同入参 */
    public static String getThisDay(String date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    /** 日期串加 hours 小时，格式同入参 */
    public static String getThisHour(String date, int hours) {
        // The result keeps the input's granularity, so hours added to a date-only string only show
        // when they cross midnight.
        return add(date, Calendar.HOUR_OF_DAY, hours);
    }

    /** 日期串加 months 月，格式同入参 */
    public static String getThisMonth(String date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    /**
     * 图表横轴的显示：flag 为 true 时按日显示 yyyy-MM-dd，false 时按小时显示 HH:00
     */
    public static String convertStringToString(String str, boolean flag) {
        String s = digits(str);
        if (flag) {
            return dateStr(s);
        }
        // The hour view needs at least ten digits to reach the HH position; shorter input is
        // returned unchanged, separators included.
        if (s.length() < 10) {
            return str;
        }
        return s.substring(8, 10) + ":00";
    }

    private static String add(String date, int field, int amount) {
        Calendar cal = toCalendar(date);
        if (cal == null) {
            throw new IllegalArgumentException("invalid date: " + date);
        }
        cal.add(field, amount);
        return format(cal, patternOf(digits(date)));
    }

    private static String format(Calendar cal, String pattern) {
        return new SimpleDateFormat(pattern).format(cal.getTime());
    }

    /**
     * Chooses by length thresholds: 17 or more digits, 14 to 16, otherwise date-only; toCalendar
     * trims input to one of these exact lengths before calling.
     */
    private static String patternOf(String digits) {
        if (digits.length() >= 17) {
            return "yyyyMMddHHmmssSSS";
        } else if (digits.length() >= 14) {
            return "yyyyMMddHHmmss";
        }
        return "yyyyMMdd";
    }

    private static Calendar toCalendar(String str) {
        String s = digits(str);
        if (s.length() < 8) {
            return null;
        }
        // Lengths between the known sizes are cut down to the shorter one: 12 digits
        // (yyyyMMddHHmm) parse as a date only, 16 parse as yyyyMMddHHmmss, and digits beyond 17
        // are dropped.
        if (s.length() > 17) {
            s = s.substring(0, 17);
        } else if (s.length() > 8 && s.length() < 14) {
            s = s.substring(0, 8);
        } else if (s.length() > 14 && s.length() < 17) {
            s = s.substring(0, 14);
        }
        try {
            Date d = convertStringTODate(s, patternOf(s));
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            return cal;
        } catch (ParseException e) {
            // Unparseable digits give null, which callers turn into a null result or an
            // IllegalArgumentException.
            return null;
        }
    }

    /**
     * Keeps only ASCII 0-9, so a minus sign is lost, and null becomes the empty string.
     */
    private static String digits(Object value) {
        if (value == null) {
            return "";
        }
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
