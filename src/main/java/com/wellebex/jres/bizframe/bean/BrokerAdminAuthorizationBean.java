/*
 * Adds userIds and isDelete to BaseBean as plain strings, so how the ids are listed and which flag
 * values count is left to the reader.
 */
package com.wellebex.jres.bizframe.bean;

public class BrokerAdminAuthorizationBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String userIds;

	private String isDelete;

	public String getUserIds() {
		return userIds;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

	public String getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(String isDelete) {
		this.isDelete = isDelete;
	}

}
