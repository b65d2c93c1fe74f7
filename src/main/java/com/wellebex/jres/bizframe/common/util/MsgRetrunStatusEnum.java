/*
 * Return statuses of a pushed message: success 0, failure 9 and time-out 1, declared out of code
 * order.
 */
package com.wellebex.jres.bizframe.common.util;

public enum MsgRetrunStatusEnum {

	SUCCESS("0","成功"),
	FAIL("9","失败"),
	TIME_OUT("1","超时"),
	;

	private String code;
	
	private String text;
	
	public String getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

	private MsgRetrunStatusEnum(String code, String text){
		this.code = code;
		this.text = text;
	}
}
