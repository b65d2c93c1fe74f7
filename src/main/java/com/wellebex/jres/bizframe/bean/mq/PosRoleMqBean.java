/*
 * Serializable value object holding a position code, a role code, two flag strings and a role
 * name. Equality and hashing use only position_code, role_code and right_flag, so beans that
 * differ only in flag or role_name are equal and collapse into one HashSet entry.
 */
package com.wellebex.jres.bizframe.bean.mq;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class PosRoleMqBean implements Serializable {
	private static final long serialVersionUID = 6833798044931966082L;
	private String position_code;
	private String role_code;
	private String flag;
	private String right_flag;
	private String role_name;

	public String getPosition_code() {
		return position_code;
	}

	public void setPosition_code(String position_code) {
		this.position_code = position_code;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getRole_code() {
		return role_code;
	}

	public void setRole_code(String role_code) {
		this.role_code = role_code;
	}

	public String getRight_flag() {
		return right_flag;
	}

	public void setRight_flag(String right_flag) {
		this.right_flag = right_flag;
	}

	public String getRole_name() {
		return role_name;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (obj instanceof PosRoleMqBean) {
			PosRoleMqBean vo = (PosRoleMqBean) obj;
			// StringUtils.equals is null-safe and treats two nulls as equal, so beans whose three
			// key fields are all null are equal.
			if (StringUtils.equals(vo.getPosition_code(), this.getPosition_code())
					&& StringUtils.equals(vo.getRole_code(), this.getRole_code())
					&& StringUtils.equals(vo.getRight_flag(), this.getRight_flag()))
				return true;
			else
				return false;
		} else
			return false;
	}

	/**
	 * Multiplies the three key-field hashes. Objects.hashCode returns 0 for null, so a null in any
	 * key field makes the whole hash 0.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(position_code) * Objects.hashCode(role_code) * Objects.hashCode(right_flag);
	}

}
