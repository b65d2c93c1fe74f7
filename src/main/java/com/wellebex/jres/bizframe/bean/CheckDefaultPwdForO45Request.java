package com.wellebex.jres.bizframe.bean;

/**
 * Request carrying only the operator code whose default password is to be checked.
 */
public class CheckDefaultPwdForO45Request {
	
	private String operatorCode;

	
	/**
	 * @return the operatorCode
	 */
	public String getOperatorCode() {
		return operatorCode;
	}

	
	/**
	 * @param operatorCode the operatorCode to set
	 */
	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

	
}
