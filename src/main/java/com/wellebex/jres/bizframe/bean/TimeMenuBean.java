package com.wellebex.jres.bizframe.bean;

/**
 * Request bean "time menu", with the common operator, tenant and paging fields of BaseBean.
 */
public class TimeMenuBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String roleCode;

	/**
	 * timeRights is one string for all time rights. Splitting it is left to callers.
	 */
	private String timeRights;

	private String userId;

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getTimeRights() {
		return timeRights;
	}

	public void setTimeRights(String timeRights) {
		this.timeRights = timeRights;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
