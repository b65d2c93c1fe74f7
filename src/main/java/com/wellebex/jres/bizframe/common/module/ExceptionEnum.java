package com.wellebex.jres.bizframe.common.module;

/**
 * Error code and message pairs for service results; ResultUtil.error copies both into the result.
 */
public enum ExceptionEnum {
	;

	private final String code;
	private final String msg;

	/**
	 * Enum constructors are implicitly private. Each constant fixes its code and message
	 * permanently.
	 */
	private ExceptionEnum(String code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
