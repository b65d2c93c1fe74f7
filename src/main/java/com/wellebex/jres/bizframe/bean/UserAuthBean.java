/*
 * Carries one user-authorization request: the target user, a type, and grant values paired with
 * revoke values (bindId and unbindId, rightFlag and unRightFlag, kindCode and unkindCode, fundCode
 * and unfundCode), plus tenant, rights, submit and time-rights fields. Every field is a String
 * with pass-through accessors, so any list or flag format inside them is left to the code that
 * reads them.
 */
package com.wellebex.jres.bizframe.bean;

public class UserAuthBean extends BaseBean {

	private static final long serialVersionUID = -8384942601945898728L;

	private String userId;

	/**
	 * bindId and unbindId are independent, so setting one never clears the other and a request may
	 * carry both.
	 */
	private String bindId;

	private String unbindId;

	private String type;

	private String rightFlag;

	/**
	 * 反授权权限点
	 */
	private String unRightFlag;

	/**
	 * 反授权租户
	 */
	private String unTenantId;

	/**
	 * 授权权限点
	 */
	private String rights;

	/**
	 * Kind and fund codes follow the same bind and unbind pairing as the ids above.
	 */
	private String kindCode;

	private String unkindCode;

	private String fundCode;

	private String unfundCode;
	
	/**
	 * This is a String, not a boolean, so callers compare its text rather than test it directly.
	 */
	private String isSubmit;
	
	/**
	 * 时间权限信息
	 */
	private String timeRights;



	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBindId() {
		return bindId;
	}

	public void setBindId(String bindId) {
		this.bindId = bindId;
	}

	public String getUnbindId() {
		return unbindId;
	}

	public void setUnbindId(String unbindId) {
		this.unbindId = unbindId;
	}

	public String getRights() {
		return rights;
	}

	public void setRights(String rights) {
		this.rights = rights;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUnRightFlag() {
		return unRightFlag;
	}

	public void setUnRightFlag(String unRightFlag) {
		this.unRightFlag = unRightFlag;
	}

	public String getUnTenantId() {
		return unTenantId;
	}

	public void setUnTenantId(String unTenantId) {
		this.unTenantId = unTenantId;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}

	public String getUnkindCode() {
		return unkindCode;
	}

	public void setUnkindCode(String unkindCode) {
		this.unkindCode = unkindCode;
	}

	public String getFundCode() {
		return fundCode;
	}

	public void setFundCode(String fundCode) {
		this.fundCode = fundCode;
	}

	public String getUnfundCode() {
		return unfundCode;
	}

	public void setUnfundCode(String unfundCode) {
		this.unfundCode = unfundCode;
	}

	public String getIsSubmit() {
		return isSubmit;
	}

	public void setIsSubmit(String isSubmit) {
		this.isSubmit = isSubmit;
	}

	public String getTimeRights() {
		return timeRights;
	}

	public void setTimeRights(String timeRights) {
		this.timeRights = timeRights;
	}
	
}
