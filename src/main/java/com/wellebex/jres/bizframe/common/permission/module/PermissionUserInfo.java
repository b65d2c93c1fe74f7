/*
 * Holds a user id and the duty ids that user may choose, mapped to XML with XStream.
 */
package com.wellebex.jres.bizframe.common.permission.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.util.List;

/**
 * 权限消息中的用户信息：用户及其可选职责列表
 *
 */
@XStreamAlias("userInfo")
public class PermissionUserInfo {

	/**
	 * Written as the user_id attribute of the userInfo element.
	 */
	@XStreamAlias("user_id")
	@XStreamAsAttribute
	// 用户ID
	private String userId;

	/**
	 * Has no attribute annotation, since a list cannot be an attribute; it is written as a nested
	 * dutyIdList element.
	 */
	@XStreamAlias("dutyIdList")
	// 用户可选职责ID列表
	private List<String> dutyIdList;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<String> getDutyIdList() {
		return dutyIdList;
	}

	/**
	 * Stores the given list as is, so later changes by the caller show through this object.
	 */
	public void setDutyIdList(List<String> dutyIdList) {
		this.dutyIdList = dutyIdList;
	}

	@Override
	public String toString() {
		return "PermissionUserInfo [userId=" + userId + ", dutyIdList=" + dutyIdList + "]";
	}

}
