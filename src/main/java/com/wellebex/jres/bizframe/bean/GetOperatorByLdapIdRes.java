package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * The operator found for an LDAP user id.
 */
public class GetOperatorByLdapIdRes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when unset. The class gives no default operator code.
	 */
	private String operatorCode;

	public String getOperatorCode() {
		return operatorCode;
	}

	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}

}
