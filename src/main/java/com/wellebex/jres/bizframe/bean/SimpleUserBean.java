/*
 * Request bean for user queries. It adds organization code and id, user id and name, and an ids
 * String to BaseBean. Its constructor presets paging to page 1 with 10 rows.
 */
package com.wellebex.jres.bizframe.bean;

public class SimpleUserBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String orgCode;

	private String orgId;

	private String userId;

	private String userName;

	/**
	 * One String, not an array. The bean does no splitting.
	 */
	private String ids;

	// Page 1 of 10 rows where the request gives no paging; the services page this bean as it is.
	public SimpleUserBean() {
		// Later setters replace these presets. Setting only pageSize=50 leaves pageNo at 1.
		setPageNo(1);
		setPageSize(10);
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

}
