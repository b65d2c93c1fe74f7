package com.wellebex.jres.bizframe.bean;

/**
 * Request bean "update operator no", with the common operator, tenant and paging fields of BaseBean.
 */
public class UpdateOperatorNoBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The only field of its own. All others come from BaseBean.
	 */
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
