package com.wellebex.jres.bizframe.bean.mq;

import com.wellebex.jres.bizframe.bean.UserRoleBean;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import org.apache.commons.lang3.StringUtils;

/**
 * Message bean for a position-user link; identity is position_code and user_id, flag, names and the role changes it caused are payload only.
 */
public class PosUserMqBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String flag;

	private String position_code;

	/**
	 * Not part of equals or hashCode, so two beans for the same link are equal whatever role lists
	 * they hold; the caller's list is kept, not a copy.
	 */
	private List<UserRoleBean> userRoleList;

	private String user_id;

	private String position_name;

	private String user_name;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getPosition_code() {
		return position_code;
	}

	public void setPosition_code(String position_code) {
		this.position_code = position_code;
	}

	public List<UserRoleBean> getUserRoleList() {
		return userRoleList;
	}

	public void setUserRoleList(List<UserRoleBean> userRoleList) {
		this.userRoleList = userRoleList;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getPosition_name() {
		return position_name;
	}

	public void setPosition_name(String position_name) {
		this.position_name = position_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		// A bind and an unbind of the same link are equal, so a pending change and its undoing cancel out.
		if (obj instanceof PosUserMqBean) {
			PosUserMqBean vo = (PosUserMqBean) obj;
			// Two nulls compare equal under StringUtils.equals, so beans missing both fields all
			// match.
			return StringUtils.equals(vo.getPosition_code(), this.getPosition_code())
					&& StringUtils.equals(vo.getUser_id(), this.getUser_id());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields equals compares; keep the two methods in step.
		return Objects.hash(position_code, user_id);
	}
}
