/*
 * Mutable holder for the outcome of a configuration change. A new instance has return code 0 and
 * null error fields, so it reads as success until a setter changes it.
 */
package com.wellebex.jres.interfaces.cep.cfgmng;

/**
 * <pre>
 * 配置变更的执行结果
 * returnCode 0 成功，其他为失败，失败时带错误号和错误信息
 * </pre>
 */
public class Result {
	/**返回码*/
	private int returnCode;

	/**错误号*/
	private String errorNo;

	/**错误信息*/
	private String errorInfo;

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public String getErrorNo() {
		return errorNo;
	}

	public void setErrorNo(String errorNo) {
		this.errorNo = errorNo;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
}
