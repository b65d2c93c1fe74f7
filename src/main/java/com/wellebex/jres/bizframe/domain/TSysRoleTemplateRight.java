/*
 * Maps a row of tsys_role_template_right keyed by all four of its fields together: roleTemplateId,
 * transCode, subTransCode and rightFlag, each marked @Id. The class has no other columns, so a
 * row's whole content is its key. Accessors store and return values unchanged.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 表 tsys_role_template_right 的实体
 */
@Table(name = "tsys_role_template_right")
public class TSysRoleTemplateRight implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String roleTemplateId;

	@Id
	private String transCode;

	@Id
	private String subTransCode;

	@Id
	private String rightFlag;

	public String getRoleTemplateId() {
		return roleTemplateId;
	}

	public void setRoleTemplateId(String roleTemplateId) {
		this.roleTemplateId = roleTemplateId;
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
