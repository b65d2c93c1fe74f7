/*
 * Defines string codes for time units and the length of each unit in milliseconds.
 */
package com.wellebex.jres.bizframe.common.util;

/**
 * The unit codes do not follow unit size: DAY is "0", WEEK "1", MONTH "2" and YEAR "3", then
 * SECOND "4", MINUTE "5" and HOUR "6". The long literal 1000L in month and year keeps the products
 * from overflowing int, for example 30 days is 2,592,000,000 ms. Week, at 604,800,000 ms, still
 * fits in int. Month is fixed at 30 days and year at 365.
 */
public class TimeConstants {
    /**
     * <strong> 时间单位定义</strong>
     */
    
    /**
     * 年
     */
    public static final String YEAR = "3";
    /**
     * 月
     */
    public static final String MONTH = "2";
    /**
     * 周
     */
    public static final String WEEK = "1";
    /**
     * 天
     */
    public static final String DAY = "0";
    /**
     * 小时
     */
    public static final String HOUR = "6";
    /**
     * 分钟
     */
    public static final String MINUTE = "5";
    /**
     * 秒
     */
    public static final String SECOND = "4";
    
    /**
     * 一秒用毫秒表达
     */
    public static final long second = 1000;
    /**
     * 一分钟用毫秒表达
     */
    public static final long minute = 1000 * 60;
    /**
     * 一小时用毫秒表达
     */
    public static final long hour = 1000 * 60 * 60;
    /**
     * 同天
     */
    public static final long day = 1000 * 60 * 60 * 24;
    /**
     * 同周
     */
    public static final long week = 1000 * 60 * 60 * 24 * 7;
    /**
     * 同月
     */
    public static final long month = 1000L * 60 * 60 * 24 * 30;
    /**
     * 同年
     */
    public static final long year = 1000L * 60 * 60 * 24 * 365;
}
