/*
 * Holds six string properties that describe a company, on top of BaseBean. Every accessor returns
 * or replaces its field with no checks, so null and empty values are kept as given.
 */
package com.wellebex.jres.bizframe.bean;

public class Company extends BaseBean {
	private static final long serialVersionUID = 7099459716057162594L;

	/**
	 * The serial number is stored as a String, so calling compareTo on it orders by characters:
	 * "10" sorts before "9".
	 */
	private String uiSerialNo;

	private String szLongName;

	private String szShortName;

	private String szApplyType;

	private String szContact;

	private String szNote;

	public String getUiSerialNo() {
		return uiSerialNo;
	}

	public void setUiSerialNo(String uiSerialNo) {
		this.uiSerialNo = uiSerialNo;
	}

	public String getSzLongName() {
		return szLongName;
	}

	public void setSzLongName(String szLongName) {
		this.szLongName = szLongName;
	}

	public String getSzShortName() {
		return szShortName;
	}

	public void setSzShortName(String szShortName) {
		this.szShortName = szShortName;
	}

	public String getSzApplyType() {
		return szApplyType;
	}

	public void setSzApplyType(String szApplyType) {
		this.szApplyType = szApplyType;
	}

	public String getSzContact() {
		return szContact;
	}

	public void setSzContact(String szContact) {
		this.szContact = szContact;
	}

	public String getSzNote() {
		return szNote;
	}

	public void setSzNote(String szNote) {
		this.szNote = szNote;
	}

}
