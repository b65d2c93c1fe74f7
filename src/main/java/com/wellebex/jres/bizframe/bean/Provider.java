/*
 * Extends BaseBean with six string properties, uiSerialNo and five fields prefixed with sz, each
 * with a plain getter and setter and no default, so unset values read as null.
 */
package com.wellebex.jres.bizframe.bean;

public class Provider extends BaseBean {

	
	private static final long serialVersionUID = 5452564919751875522L;
	
	/**
	 * uiSerialNo is stored as a String; the bean does no numeric parsing or range check, so any
	 * text, including an empty string, is accepted.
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
