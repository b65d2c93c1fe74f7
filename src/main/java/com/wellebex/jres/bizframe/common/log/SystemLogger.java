/*
 * Wraps an SLF4J logger and builds a single-line record from operation fields, sending it at the
 * chosen level. Instances come from the constructors or the static factories, which differ only in
 * naming the logger by string or by class.
 */
package com.wellebex.jres.bizframe.common.log;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemLogger {
	private Logger logger;

	public SystemLogger(String name) {
		logger = LoggerFactory.getLogger(name);
	}

	public SystemLogger(Class<?> clazz) {
		logger = LoggerFactory.getLogger(clazz);
	}

	public static SystemLogger getSystemLogger(Class<?> clazz) {
		return new SystemLogger(clazz);
	}

	public static SystemLogger getSystemLogger(String name) {
		return new SystemLogger(name);
	}

	/**
	 * @param systemNo
	 *            系统编号
	 * @param moduleCode 参数模块定义
	 * @param funcId
	 *            方法ID标识
	 * @param operateCode
	 *            日志编码
	 * @param operateDescription
	 *            日志描述
	 * @param userOperate
	 *            用户操作信息
	 * @param logLevel
	 *            日志级别
	 * @param t
	 *            异常信息，仅在ERROR级别输出
	 */
	public void systemLog(String systemNo, String moduleCode, String funcId, String operateCode, String operateDescription, Long userOperate, LogLevel logLevel, Throwable t) {
		// Each field is written as name=[value] with no separator, and empty or null strings show
		// as [ ]; for example systemNo "S1" with a null moduleCode starts
		// "systemNo=[S1]moduleCode=[ ]".
		StringBuilder msg = new StringBuilder("");

		if (StringUtils.isNotEmpty(systemNo)) {
			msg.append("systemNo=[").append(systemNo).append("]");
		} else {
			msg.append("systemNo=[ ]");
		}

		if (StringUtils.isNotEmpty(moduleCode)) {
			msg.append("moduleCode=[").append(moduleCode).append("]");
		} else {
			msg.append("moduleCode=[ ]");
		}

		if (StringUtils.isNotEmpty(funcId)) {
			msg.append("funcId=[").append(funcId).append("]");
		} else {
			msg.append("funcId=[ ]");
		}

		if (StringUtils.isNotEmpty(operateCode)) {
			msg.append("operateCode=[").append(operateCode).append("]");
		} else {
			msg.append("operateCode=[ ]");
		}

		if (StringUtils.isNotEmpty(operateDescription)) {
			msg.append("operateDescription=[").append(operateDescription).append("]");
		} else {
			msg.append("operateDescription=[ ]");
		}

		// userOperate is a Long, so only null, not emptiness, selects the blank form.
		if(userOperate != null) {
			msg.append("userOperate=[").append(userOperate).append("]");
		} else {
			msg.append("userOperate=[ ]");
		}

		// Only the ERROR branch passes t on; for WARN and INFO it is dropped, and a null logLevel
		// builds the message but logs nothing.
		if (logLevel == LogLevel.ERROR) {
			logger.error(msg.toString(), t);
		} else if (logLevel == LogLevel.WARN) {
			logger.warn(msg.toString());
		} else if (logLevel == LogLevel.INFO) {
			logger.info(msg.toString());
		}
	}

	/**
	 * Plain pass-throughs that skip the field formatting of systemLog.
	 */
	public void error(String msg, Throwable t) {
		logger.error(msg, t);
	}

	public void warn(String msg) {
		logger.warn(msg);
	}

	public void info(String msg) {
		logger.info(msg);
	}
}
