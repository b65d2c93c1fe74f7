/*
 * Read access to an error number and its message text.
 */
package com.wellebex.jres.interfaces.exception;

public interface IJRESBaseErrorMessage {
	
	/**
	 * 获取异常号.
	 */
	public String getErrorNo();
	
	/**
	 * 获取错误信息.
	 */
	public String getErrorMessage();
	
}
