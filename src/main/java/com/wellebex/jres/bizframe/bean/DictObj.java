/*
 * A code and its text, the two strings of one dictionary entry, which are stored and returned
 * unchanged.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class DictObj implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;

	private String text;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
