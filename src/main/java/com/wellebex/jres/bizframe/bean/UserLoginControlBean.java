package com.wellebex.jres.bizframe.bean;

/**
 * Request bean "user login control", with the common operator, tenant and paging fields of BaseBean.
 */
public class UserLoginControlBean extends BaseBean {

	/**
	 * This class keeps a fixed serialized version of its own, apart from BaseBean's; changing it
	 * makes streams written earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String ids;

	private String json;

	private String userId;

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
