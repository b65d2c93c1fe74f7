/*
 * Extends the TSysUserFund record with display names, paging, comma-joined code filters and two
 * computed HTML labels for a fund permission view. getHtmlHavaRight derives its markup from
 * whether the inherited user id is empty, through isNullUserId. getRightTypeName maps the
 * inherited right type to fixed labels and falls back to the stored name. All other members store
 * and return values unchanged.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysUserFund;

/**
 * 
 * @ClassName: TSysUserFundBean
 */
public class TSysUserFundBean extends TSysUserFund {

	private static final long serialVersionUID = -343129136409240346L;

	/**
	 * Paging falls back to page 1 with 10 rows when the caller sets neither; the setters accept
	 * any value, including null.
	 */
	private Integer pageNo = 1;// 页数

	private Integer pageSize = 10;// 每页显示条数
	private String userName;// 用户姓名
	private String kindName;// 种类名称
	private String fundName;// 基金名称
	private String htmlHavaRight;// 是否具有操作权限
	private String rightName;
	/**
	 * Only reachable through getRightTypeName when the right type is neither "1" nor "2".
	 */
	private String rightTypeName;// 权限分类

	private String authType;

	private String userIds;// 用户帐号
	private String fundCodes;// 基金编号集合
	private String rightCodes;// 权限编号集合
	private String kindCodes;// 种类编号集合

	private String rightTypes;// 权限分类编号集合

	public Integer getPageNo() {
		return pageNo;
	}

	public String getRightName() {
		return rightName;
	}

	public void setRightName(String rightName) {
		this.rightName = rightName;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public String getUserIds() {
		return userIds;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

	public String getFundCodes() {
		return fundCodes;
	}

	public void setFundCodes(String fundCodes) {
		this.fundCodes = fundCodes;
	}

	public String getRightCodes() {
		return rightCodes;
	}

	public void setRightCodes(String rightCodes) {
		this.rightCodes = rightCodes;
	}

	public String getKindCodes() {
		return kindCodes;
	}

	public void setKindCodes(String kindCodes) {
		this.kindCodes = kindCodes;
	}

	public String getRightTypes() {
		return rightTypes;
	}

	public void setRightTypes(String rightTypes) {
		this.rightTypes = rightTypes;
	}

	/**
	 * The stored htmlHavaRight is never returned; the markup is always computed from whether
	 * userId is empty. No user shows the "no" text in red; otherwise the "yes" text shows in
	 * green.
	 */
	public String getHtmlHavaRight() {
		// An empty string counts the same as null, so both produce the red label.
		if (isNullUserId()) {
			String htmlRightString = "<font color=\"#FF0000\">否</font>";

			return htmlRightString;
		} else {
			String htmlRightString = "<font color=\"#00FF00\">是</font>";
			return htmlRightString;
		}
	}

	public void setHtmlHavaRight(String htmlHavaRight) {
		this.htmlHavaRight = htmlHavaRight;
	}

	public String getUserName() {
		return userName;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public String getFundName() {
		return fundName;
	}

	public void setFundName(String fundName) {
		this.fundName = fundName;
	}

	public String getRightTypeName() {
		// The literal is compared first, so a null right type falls through to the stored name
		// without failing; for example "1" gives the red 操作权限 label, "2" the red 授权权限 label and
		// "3" whatever setRightTypeName stored, which is null if it was never called.
		if ("1".equals(this.getRightType())) {
			String rightNmaeString = "<font color=\"#FF0000\">操作权限</font>";
			return rightNmaeString;

		} 
		else if ("2".equals(this.getRightType())) {
			String rightNmaeString = "<font color=\"#FF0000\">授权权限</font>";
			return rightNmaeString;
		}
		else{
			return rightTypeName;
		}
	}

	public void setRightTypeName(String rightTypeName) {
		this.rightTypeName = rightTypeName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	private boolean isNullUserId() {
		// Only null or zero length count as missing: a user id of " " has length 1 and counts as
		// present.
		if (this.getUserId() == null || this.getUserId().length() <= 0) {
			return true;
		}
		return false;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}
}
