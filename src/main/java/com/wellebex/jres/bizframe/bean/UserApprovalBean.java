/*
 * Gathers what one user's approval covers: the user's id and name, an approval status, the
 * user-info change, the rights, role, organization and position links, and the new TSysUser
 * record. It implements Serializable itself instead of extending BaseBean. Every field is a plain
 * property that stays null until set.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.bean.mq.OrgUserMqBean;
import com.wellebex.jres.bizframe.bean.mq.PosUserMqBean;
import com.wellebex.jres.bizframe.domain.TSysUser;

import java.io.Serializable;
import java.util.List;

public class UserApprovalBean implements Serializable {

	private static final long serialVersionUID = -5819535511548919225L;
	
	/**
	 * 被授权人
	 */
	private String userId;
	
	/**
	 * The status is a free string, and nothing here checks its value.
	 */
	private String approvalStatus;
	
	/**
	 * userInfo is the approval-specific UserInfoApprovalBean, whereas userInfoNew below holds a
	 * full TSysUser. The two are set independently.
	 */
	private UserInfoApprovalBean userInfo;
	
	private List<RightApprovalBean> userRightList;
	
	private List<RoleUserApprovalBean> roleUserList;
	
	/**
	 * Organization and position links use the mq bean types rather than the TSysOrgUser and
	 * TSysPositionUser domain records.
	 */
	private List<OrgUserMqBean> orgUserList;
	

	private List<PosUserMqBean> posUserList;
	
	/**
	 * 新的用户信息
	 */
	private TSysUser userInfoNew;
	
	/***
	 * 服务工号
	 */
	private String userName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public UserInfoApprovalBean getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoApprovalBean userInfo) {
		this.userInfo = userInfo;
	}

	public List<RightApprovalBean> getUserRightList() {
		return userRightList;
	}

	public void setUserRightList(List<RightApprovalBean> userRightList) {
		this.userRightList = userRightList;
	}

	public List<RoleUserApprovalBean> getRoleUserList() {
		return roleUserList;
	}

	public void setRoleUserList(List<RoleUserApprovalBean> roleUserList) {
		this.roleUserList = roleUserList;
	}

	public List<OrgUserMqBean> getOrgUserList() {
		return orgUserList;
	}

	public void setOrgUserList(List<OrgUserMqBean> orgUserList) {
		this.orgUserList = orgUserList;
	}

	public List<PosUserMqBean> getPosUserList() {
		return posUserList;
	}

	public void setPosUserList(List<PosUserMqBean> posUserList) {
		this.posUserList = posUserList;
	}

	public TSysUser getUserInfoNew() {
		return userInfoNew;
	}

	public void setUserInfoNew(TSysUser userInfoNew) {
		this.userInfoNew = userInfoNew;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	
}
