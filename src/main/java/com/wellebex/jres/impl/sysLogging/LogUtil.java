/*
 * Caches one SysLog per logger name, each writing through an slf4j Logger. Numbered entries are
 * rendered from patterns that are loaded once, from sysLogFormat.properties, when the class
 * initializes.
 */
package com.wellebex.jres.impl.sysLogging;

import com.wellebex.jres.interfaces.sysLogging.SysLog;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统日志工厂：每个日志名对应一个SysLog，日志写到程序的slf4j日志中
 * 日志编号的信息格式读自类路径上的sysLogFormat.properties
 */
public class LogUtil {

	private static final LogUtil factory = new LogUtil();

	private static final Properties formats = new Properties();

	static {
		// A missing resource leaves formats empty and a read error is only logged, so the class
		// still loads and numbered entries fall back to listing their parameters.
		try (InputStream in = LogUtil.class.getClassLoader().getResourceAsStream("sysLogFormat.properties")) {
			if (in != null) {
				formats.load(new java.io.InputStreamReader(in, "UTF-8"));
			}
		} catch (Exception e) {
			LoggerFactory.getLogger(LogUtil.class).warn("sysLogFormat.properties cannot be read", e);
		}
	}

	private final Map<String, SysLog> logs = new ConcurrentHashMap<String, SysLog>();

	public static LogUtil getLogFactory() {
		return factory;
	}

	public SysLog getSysLog(String name) {
		SysLog log = logs.get(name);
		if (log == null) {
			log = new Slf4jSysLog(LoggerFactory.getLogger(name));
			logs.put(name, log);
		}
		return log;
	}

	/**
	 * 组装编号日志的信息，例如"[396] ..."；编号没有格式时列出参数
	 */
	static String format(int code, String[] params) {
		// Example: with 396={0} down in the file and params {"A"}, the text is "[396] A down".
		// With no entry it is "[396] [A]", and null params give "[396] []".
		String pattern = formats.getProperty(String.valueOf(code));
		Object[] args = params == null ? new Object[0] : params;
		String text = pattern == null ? Arrays.toString(args) : MessageFormat.format(pattern, args);
		return "[" + code + "] " + text;
	}

	private static class Slf4jSysLog implements SysLog {

		private final Logger logger;

		Slf4jSysLog(Logger logger) {
			this.logger = logger;
		}

		public void debug(String message) {
			logger.debug(message);
		}

		public void debug(int code, String[] params) {
			// The level check skips the formatting work when debug is off; the error overloads
			// always format.
			if (logger.isDebugEnabled()) {
				logger.debug(format(code, params));
			}
		}

		public void error(String message, Throwable e) {
			logger.error(message, e);
		}

		public void error(int code, String[] params) {
			logger.error(format(code, params));
		}

		public void error(int code, Throwable e, String[] params) {
			logger.error(format(code, params), e);
		}
	}
}
