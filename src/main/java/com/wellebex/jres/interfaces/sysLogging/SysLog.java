/*
 * Contract for a logger that writes free-text and numbered entries; only the error level also
 * takes an exception.
 */
package com.wellebex.jres.interfaces.sysLogging;

/**
 * 系统日志：按文本或按日志编号写日志
 * 按编号写时，编号对应的信息格式中的{0}、{1}...由参数依次替换
 */
public interface SysLog {

	public void debug(String message);

	public void debug(int code, String[] params);

	public void error(String message, Throwable e);

	public void error(int code, String[] params);

	public void error(int code, Throwable e, String[] params);
}
