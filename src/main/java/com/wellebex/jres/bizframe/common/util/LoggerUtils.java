/*
 * Thin static wrappers over SLF4J that look up the logger for the given class on every call; the
 * fmtError variants first build the message with String.format through format, and fall back to
 * the raw text when formatting fails.
 */
package com.wellebex.jres.bizframe.common.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志工具类：按调用方的类取日志对象写日志
 */
public class LoggerUtils {

    private LoggerUtils() {
    }

    private static Logger logger(Class<?> clazz) {
        // A null class logs under LoggerUtils' own logger instead of failing.
        return LoggerFactory.getLogger(clazz == null ? LoggerUtils.class : clazz);
    }

    public static void debug(Class<?> clazz, String message) {
        Logger log = logger(clazz);
        if (log.isDebugEnabled()) {
            log.debug(message);
        }
    }

    public static void info(Class<?> clazz, String message) {
        logger(clazz).info(message);
    }

    public static void error(Class<?> clazz, String message) {
        logger(clazz).error(message);
    }

    public static void error(Class<?> clazz, String message, Throwable e) {
        logger(clazz).error(message, e);
    }

    /**
     * 按 String.format 的格式写错误日志
     */
    public static void fmtError(Class<?> clazz, String fmtString, Object... args) {
        logger(clazz).error(format(fmtString, args));
    }

    /**
     * 按 String.format 的格式写错误日志，并带上异常堆栈
     */
    public static void fmtError(Class<?> clazz, Throwable e, String fmtString, Object... args) {
        logger(clazz).error(format(fmtString, args), e);
    }

    private static String format(String fmtString, Object... args) {
        // With no arguments the text is left as is, so a literal % in it is never treated as a
        // format specifier.
        if (fmtString == null || args == null || args.length == 0) {
            return fmtString;
        }
        try {
            return String.format(fmtString, args);
        } catch (RuntimeException ex) {
            // A bad pattern, such as %d given a string, logs the unformatted text instead of
            // throwing.
            return fmtString;
        }
    }
}
