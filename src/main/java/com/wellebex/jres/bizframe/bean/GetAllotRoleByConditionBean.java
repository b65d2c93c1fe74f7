package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * One condition of the allotted role query, sent in user_list: the user whose roles are asked for.
 */
public class GetAllotRoleByConditionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only userId is sent per condition. The tenant comes from the enclosing GetAllotRoleObjBean.
	 */
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
