/*
 * Serializable value object that relates a user, a role and an organization, carrying an operation
 * type, flags, a scope and display names, all as strings. Equality and hashing are keyed only on
 * right_flag, role_code and user_id. The other eleven fields are ignored, so beans that differ
 * only in org fields, names or opt_type compare equal.
 */
package com.wellebex.jres.bizframe.bean.mq;

import java.io.Serializable;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class RoleUserMqBean  implements Serializable {
	/**
	 * Java serialization rejects a stream whose serialVersionUID differs from the class's own, so
	 * changing this value stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = 1L;
	private String right_flag;// 权限标记
	private String role_code;// 角色编码
	private String user_id;// 用户编号
	private String opt_type; // 操作类型
	private String org_id;// 机构编号
	private String sso_org_code;// 所属机构codeID
	private String role_flag;// 角色标记
	private String role_flag_name;// 角色标记名称
	private String org_flag;// 机构标记
	private String role_org_id;// 角色机构关系编号
	private String use_scope;// 使用范围
	/**
	 * user_name, org_name and role_name are display-only values and take no part in equals or
	 * hashCode.
	 */
	private String user_name;
	private String org_name;
	private String role_name;

	public String getRight_flag() {
		return right_flag;
	}

	public void setRight_flag(String right_flag) {
		this.right_flag = right_flag;
	}

	public String getRole_code() {
		return role_code;
	}

	public void setRole_code(String role_code) {
		this.role_code = role_code;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getOpt_type() {
		return opt_type;
	}

	public void setOpt_type(String opt_type) {
		this.opt_type = opt_type;
	}

	public String getOrg_id() {
		return org_id;
	}

	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}

	public String getSso_org_code() {
		return sso_org_code;
	}

	public void setSso_org_code(String sso_org_code) {
		this.sso_org_code = sso_org_code;
	}

	public String getRole_flag() {
		return role_flag;
	}

	public void setRole_flag(String role_flag) {
		this.role_flag = role_flag;
	}

	public String getRole_flag_name() {
		return role_flag_name;
	}

	public void setRole_flag_name(String role_flag_name) {
		this.role_flag_name = role_flag_name;
	}

	public String getOrg_flag() {
		return org_flag;
	}

	public void setOrg_flag(String org_flag) {
		this.org_flag = org_flag;
	}

	public String getRole_org_id() {
		return role_org_id;
	}

	public void setRole_org_id(String role_org_id) {
		this.role_org_id = role_org_id;
	}

	public String getUse_scope() {
		return use_scope;
	}

	public void setUse_scope(String use_scope) {
		this.use_scope = use_scope;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getOrg_name() {
		return org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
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
		if (obj instanceof RoleUserMqBean) {
			RoleUserMqBean vo = (RoleUserMqBean) obj;
			// The three key fields are compared null-safely with StringUtils.equals. A null
			// matches only another null, so a null right_flag is not equal to an empty one.
			if (StringUtils.equals(vo.getRight_flag(), this.getRight_flag())
					&& StringUtils.equals(vo.getRole_code(), this.getRole_code())
					&& StringUtils.equals(vo.getUser_id(), this.getUser_id()))
				return true;
			else
				return false;
		} else
			return false;
	}

	@Override
	public int hashCode() {
		// A product of the three field hashes, so equal beans always get equal hashes.
		// Objects.hashCode gives 0 for null; for example, a bean with a null user_id hashes to 0
		// whatever its role_code and right_flag are.
		return Objects.hashCode(right_flag) * Objects.hashCode(role_code) * Objects.hashCode(user_id);
	}

}
