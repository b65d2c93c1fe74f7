/*
 * Maps rows of table tsys_ldap_user to a serializable bean with three string fields and plain
 * get/set pairs.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "tsys_ldap_user")
public class TSysLdapUser implements Serializable {
	private static final long serialVersionUID = -3108820043306321547L;
	
	/**
	 * The sid field is the primary key and is mapped explicitly to column sid.
	 */
	@Id
	@Column(name = "sid")
	private String sid;
	private String ldapUserId;
	private String ldapUserName;
	
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getLdapUserId() {
		return ldapUserId;
	}
	public void setLdapUserId(String ldapUserId) {
		this.ldapUserId = ldapUserId;
	}
	public String getLdapUserName() {
		return ldapUserName;
	}
	public void setLdapUserName(String ldapUserName) {
		this.ldapUserName = ldapUserName;
	}
}
