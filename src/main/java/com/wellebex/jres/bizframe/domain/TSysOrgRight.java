/*
 * Holds one row of table tsys_org_right as four strings, each marked @Id, so the four values
 * together form the row's key; the class only stores them through plain getters and setters and
 * checks none of them.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 表 tsys_org_right 的实体
 */
@Table(name = "tsys_org_right")
public class TSysOrgRight implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No field here is a key alone: two rows with the same orgId are told apart by transCode,
	 * subTransCode or rightFlag.
	 */
	@Id
	private String orgId;

	@Id
	private String transCode;

	@Id
	private String subTransCode;

	@Id
	private String rightFlag;

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getSubTransCode() {
		return subTransCode;
	}

	public void setSubTransCode(String subTransCode) {
		this.subTransCode = subTransCode;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

}
