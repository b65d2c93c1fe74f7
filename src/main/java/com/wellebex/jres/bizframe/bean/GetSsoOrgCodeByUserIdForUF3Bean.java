/*
 * Holds a user id and a query type in one serializable request; both are plain strings with no
 * checks, so null or empty values pass through unchanged to whatever reads them.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class GetSsoOrgCodeByUserIdForUF3Bean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String queryType;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

}
