package com.wellebex.jres.bizframe.bean.mq;

import java.io.Serializable;
import java.util.Objects;
import org.apache.commons.lang3.StringUtils;

/**
 * Message bean for an organisation-user link; identity is org_id and user_id, flag (1 bind, 0 unbind) and names are payload only.
 */
public class OrgUserMqBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String flag;

	private String org_id;

	private String user_id;

	private String org_name;

	private String user_name;

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getOrg_id() {
		return org_id;
	}

	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getOrg_name() {
		return org_name;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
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
		if (obj instanceof OrgUserMqBean) {
			// instanceof also admits subclasses, so a subclass instance can equal a plain bean.
			OrgUserMqBean vo = (OrgUserMqBean) obj;
			// Two null ids compare equal under StringUtils.equals, so beans with no org and no
			// user all match.
			return StringUtils.equals(vo.getOrg_id(), this.getOrg_id())
					&& StringUtils.equals(vo.getUser_id(), this.getUser_id());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields equals compares; adding a field to equals without adding it
		// here breaks hash-based collections.
		return Objects.hash(org_id, user_id);
	}
}
