/*
 * Maps rows of table tsys_user_right_black, keyed by the three @Id fields userId, transCode and
 * subTransCode, with isDelete as the only other column. Unlike the other right tables it has no
 * rightFlag in its key, no dates and no transient fields.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 表 tsys_user_right_black 的实体
 */
@Table(name = "tsys_user_right_black")
public class TSysUserRightBlack implements Serializable {

	/**
	 * Fixed serial version: changing it breaks deserialization of instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	private String userId;

	@Id
	private String transCode;

	@Id
	private String subTransCode;

	private String isDelete;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

}
