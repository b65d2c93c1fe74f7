package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Bean "uiextend": the fields its callers fill and read.
 */
public class UIExtendBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only field. It starts null and is stored as given.
	 */
	private String fieldName;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
}
