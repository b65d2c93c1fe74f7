/*
 * Extends BaseBean with a user id and a right flag. The flag is plain text, so the bean enforces
 * no set of values.
 */
package com.wellebex.jres.bizframe.bean;

public class GetRoleListByUserIdForUF3Bean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String rightFlag;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

}
