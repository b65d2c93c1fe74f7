package com.wellebex.jres.bizframe.bean;

/**
 * Looks up an operator by LDAP user id; the operator code travels with it.
 */
public class GetOperatorByLdapIdReq {
	
	private String ldapUserId;
	
	private String operatorCode;

	
	/**
	 * @return the ldapUserId
	 */
	public String getLdapUserId() {
		// Returned as stored; may be null.
		return ldapUserId;
	}

	
	/**
	 * @param ldapUserId the ldapUserId to set
	 */
	public void setLdapUserId(String ldapUserId) {
		this.ldapUserId = ldapUserId;
	}

	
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
