/*
 * Request bean extending BaseBean that carries one user's role change. It holds single codes for
 * user, role, right flag and organization, three lists of ApplyPosRoleBean, one list of
 * ApplyRoleOrgUserBean, several flag and text fields, a String array and a Boolean. Every accessor
 * only stores and returns, lists and array by reference.
 */
package com.wellebex.jres.bizframe.bean;

import java.util.List;

public class ApplyUserRoleBean extends BaseBean {

	/**
	 * Kept at 1L so serialized forms survive added fields, which read back as null.
	 */
	private static final long serialVersionUID = 1L;

	private String userCode;

	private String roleCode;

	private String rightFlag;

	private String orgId;

	/**
	 * The three ApplyPosRoleBean lists start null and are independent references; nothing here
	 * derives the change list from the old and new ones.
	 */
	private List<ApplyPosRoleBean> changeRoleList;

	private List<ApplyPosRoleBean> oldRoleList;

	private List<ApplyPosRoleBean> newRoleList;

	/**
	 * Each entry is an ApplyRoleOrgUserBean, whose Serializable type lets this bean serialize
	 * together with the list.
	 */
	private List<ApplyRoleOrgUserBean> changeRoleOrgList;

	/**
	 * isBranchUser and flag are plain Strings with no set of allowed values enforced here.
	 */
	private String isBranchUser;

	private String flag;

	/**
	 * A Boolean wrapper that stays null until set; unboxing it in a condition then throws
	 * NullPointerException, so test it with Boolean.TRUE.equals.
	 */
	private Boolean disabled;

	private String roleFlagName;

	private String roleFlag;

	private String useScope;

	private String useScopeTxt;

	/**
	 * The getter returns the stored array itself, so writing into it changes the bean; copy it
	 * first if the bean must stay as it was.
	 */
	private String[] orgCateArray;

	private String orgName;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public List<ApplyPosRoleBean> getChangeRoleList() {
		return changeRoleList;
	}

	public void setChangeRoleList(List<ApplyPosRoleBean> changeRoleList) {
		this.changeRoleList = changeRoleList;
	}

	public List<ApplyPosRoleBean> getOldRoleList() {
		return oldRoleList;
	}

	public void setOldRoleList(List<ApplyPosRoleBean> oldRoleList) {
		this.oldRoleList = oldRoleList;
	}

	public List<ApplyPosRoleBean> getNewRoleList() {
		return newRoleList;
	}

	public void setNewRoleList(List<ApplyPosRoleBean> newRoleList) {
		this.newRoleList = newRoleList;
	}

	public List<ApplyRoleOrgUserBean> getChangeRoleOrgList() {
		return changeRoleOrgList;
	}

	public void setChangeRoleOrgList(List<ApplyRoleOrgUserBean> changeRoleOrgList) {
		this.changeRoleOrgList = changeRoleOrgList;
	}

	public String getIsBranchUser() {
		return isBranchUser;
	}

	public void setIsBranchUser(String isBranchUser) {
		this.isBranchUser = isBranchUser;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public Boolean getDisabled() {
		return disabled;
	}

	public void setDisabled(Boolean disabled) {
		this.disabled = disabled;
	}

	public String getRoleFlagName() {
		return roleFlagName;
	}

	public void setRoleFlagName(String roleFlagName) {
		this.roleFlagName = roleFlagName;
	}

	public String getRoleFlag() {
		return roleFlag;
	}

	public void setRoleFlag(String roleFlag) {
		this.roleFlag = roleFlag;
	}

	public String getUseScope() {
		return useScope;
	}

	public void setUseScope(String useScope) {
		this.useScope = useScope;
	}

	public String getUseScopeTxt() {
		return useScopeTxt;
	}

	public void setUseScopeTxt(String useScopeTxt) {
		this.useScopeTxt = useScopeTxt;
	}

	public String[] getOrgCateArray() {
		return orgCateArray;
	}

	public void setOrgCateArray(String[] orgCateArray) {
		this.orgCateArray = orgCateArray;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

}
