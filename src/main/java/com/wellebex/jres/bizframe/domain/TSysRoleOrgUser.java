/*
 * Maps a row of tsys_role_org_user that ties a roleCode, an orgId and a userCode together under a
 * rightFlag. All four fields carry @Id, so only the full combination is unique, and the same user
 * may appear under several roles, orgs or flags. orgName is @Transient display text that only the
 * caller sets.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_role_org_user 的实体
 */
@Table(name = "tsys_role_org_user")
public class TSysRoleOrgUser implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String roleCode;

	@Id
	private String orgId;

	@Id
	private String userCode;

	@Id
	private String rightFlag;

	// 以下为非持久化字段

	@Transient
	private String orgName;

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

}
