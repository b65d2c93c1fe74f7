/*
 * Request bean adding a user, an organization code and name, and three lists of ApplyUserBanBean
 * to the BaseBean fields. The lists are stored by reference and start null, and nothing here keeps
 * the new, old and change lists consistent with each other.
 */
package com.wellebex.jres.bizframe.bean;

import java.util.List;

public class ApplyUserBanInfo extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String ssoOrgCode;

	private String orgName;

	/**
	 * Elements are ApplyUserBanBean, which is Serializable, so the whole bean serializes with its
	 * lists.
	 */
	private List<ApplyUserBanBean> newUserBanList;

	private List<ApplyUserBanBean> oldUserBanList;

	private List<ApplyUserBanBean> changeUserBanList;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSsoOrgCode() {
		return ssoOrgCode;
	}

	public void setSsoOrgCode(String ssoOrgCode) {
		this.ssoOrgCode = ssoOrgCode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public List<ApplyUserBanBean> getNewUserBanList() {
		return newUserBanList;
	}

	public void setNewUserBanList(List<ApplyUserBanBean> newUserBanList) {
		this.newUserBanList = newUserBanList;
	}

	public List<ApplyUserBanBean> getOldUserBanList() {
		return oldUserBanList;
	}

	public void setOldUserBanList(List<ApplyUserBanBean> oldUserBanList) {
		this.oldUserBanList = oldUserBanList;
	}

	public List<ApplyUserBanBean> getChangeUserBanList() {
		return changeUserBanList;
	}

	public void setChangeUserBanList(List<ApplyUserBanBean> changeUserBanList) {
		this.changeUserBanList = changeUserBanList;
	}

}
