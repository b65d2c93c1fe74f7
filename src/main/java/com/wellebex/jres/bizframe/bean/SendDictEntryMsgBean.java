/*
 * Pairs a single dictEntryCodes string with an operator code and has no other members; both values
 * start null.
 */
package com.wellebex.jres.bizframe.bean;

public class SendDictEntryMsgBean {
	private String dictEntryCodes;
	private String operatorCode;
	
	public String getDictEntryCodes() {
		return dictEntryCodes;
	}
	public void setDictEntryCodes(String dictEntryCodes) {
		this.dictEntryCodes = dictEntryCodes;
	}
	
	public String getOperatorCode() {
		return operatorCode;
	}
	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}
	
	
	

}
