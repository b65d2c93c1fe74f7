/*
 * Severities that SystemLogger.systemLog maps to SLF4J error, warn and info.
 */
package com.wellebex.jres.bizframe.common.log;

/**
 * 日志级别对象
 */
public enum LogLevel {
    ERROR, WARN, INFO
}
