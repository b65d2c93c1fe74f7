package com.wellebex.jres.bizframe.bean.mq;

import java.io.Serializable;
import java.util.Objects;
import org.apache.commons.lang3.StringUtils;

/**
 * Message bean for a custom group-user link; identity is group_id and user_id, the operation type, names and dates are payload only.
 */
public class GroupUserMqBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Integer, so a missing date is null; unboxing it into an int throws
	 * NullPointerException.
	 */
	private Integer begin_date;

	private Integer end_date;

	private String group_id;

	private String opt_type;

	private String user_id;

	private String group_name;

	private String user_name;

	public Integer getBegin_date() {
		return begin_date;
	}

	public void setBegin_date(Integer begin_date) {
		this.begin_date = begin_date;
	}

	public Integer getEnd_date() {
		return end_date;
	}

	public void setEnd_date(Integer end_date) {
		this.end_date = end_date;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getOpt_type() {
		return opt_type;
	}

	public void setOpt_type(String opt_type) {
		this.opt_type = opt_type;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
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
		// An add and a removal of the same link are equal, so a pending change and its undoing cancel out.
		if (obj instanceof GroupUserMqBean) {
			// instanceof also admits subclasses, so a subclass instance can equal a plain bean.
			GroupUserMqBean vo = (GroupUserMqBean) obj;
			// StringUtils.equals treats two nulls as equal, so beans with both ids null all match
			// one another.
			return StringUtils.equals(vo.getGroup_id(), this.getGroup_id())
					&& StringUtils.equals(vo.getUser_id(), this.getUser_id());
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, and Objects.hash accepts nulls; keep the two methods
		// in step.
		return Objects.hash(group_id, user_id);
	}
}
