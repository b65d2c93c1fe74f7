/*
 * Wraps a menu as one text field, returnData, with a toString that prints it.
 */
package com.wellebex.jres.bizframe.login.api.module;

import java.io.Serializable;

/**
 * 用户菜单查询结果：returnData 中为菜单的xml文本
 */
public class MenuResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/* 菜单xml */
	private String returnData;

	public String getReturnData() {
		return returnData;
	}

	public void setReturnData(String returnData) {
		this.returnData = returnData;
	}

	/**
	 * Prints the whole menu text, so logging this object can produce very long lines.
	 */
	@Override
	public String toString() {
		return "MenuResult [returnData=" + returnData + "]";
	}
}
