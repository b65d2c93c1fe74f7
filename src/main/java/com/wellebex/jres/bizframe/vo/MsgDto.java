/*
 * Serializable envelope of a code string, a message string and an untyped payload, each with a
 * getter and setter.
 */
package com.wellebex.jres.bizframe.vo;

import java.io.Serializable;

/**
 * MsgDto 值对象
 */
public class MsgDto implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;

	private String msg;

	/**
	 * Typed as Object, so callers must cast when reading it back.
	 */
	private Object data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

}
