/*
 * Request bean that adds only a user id to BaseBean's common fields.
 */
package com.wellebex.jres.bizframe.bean;

public class RoleUserBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
