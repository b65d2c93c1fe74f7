/*
 * Request bean for an authority check, carrying a user id, an org code, a menu code and a
 * sub-transaction code on top of BaseBean; accessors only store and return them.
 */
package com.wellebex.jres.bizframe.bean;

public class IsHasAuthForUf3Bean extends BaseBean {

	/**
	 * Fixed serialization id; changing it stops earlier serialized forms from loading.
	 */
	private static final long serialVersionUID = -3184941419886282208L;

	/**
	 * 人员ID
	 */
	private String userId;

	/**
	 * 营业部代码
	 */
	private String ssoOrgCode;

	/**
	 * 菜单代码
	 */
	private String menuCode;

	/**
	 * 子功能号
	 */
	private String subTransCode;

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

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getSubTransCode() {
		return subTransCode;
	}

	public void setSubTransCode(String subTransCode) {
		this.subTransCode = subTransCode;
	}

}
