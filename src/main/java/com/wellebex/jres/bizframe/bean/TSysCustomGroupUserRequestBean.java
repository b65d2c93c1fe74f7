package com.wellebex.jres.bizframe.bean;

/**
 * Request bean "tsys custom group user", with the common operator, tenant and paging fields of BaseBean.
 */
public class TSysCustomGroupUserRequestBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Both bounds are Integer and null when unset. Nothing here checks that beginDate comes before
	 * endDate.
	 */
	private Integer beginDate;

	private Integer endDate;

	/**
	 * A single group id and a single user id, not lists.
	 */
	private String groupId;

	private String userId;

	public Integer getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Integer beginDate) {
		this.beginDate = beginDate;
	}

	public Integer getEndDate() {
		return endDate;
	}

	public void setEndDate(Integer endDate) {
		this.endDate = endDate;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
