/*
 * Extends the custom group configuration with a list of group users that is sent along for
 * approval.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.bean.mq.GroupUserMqBean;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义组，提交审批用实体
 */
public class CustomGroupApprovalBean extends TSysCustomGroupConfig {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 审批阶段要关联的人员信息
	 */
	private List<GroupUserMqBean> groupUserList;
	
	/**
	 * Starts with an empty list, so getGroupUserList returns null only after
	 * setGroupUserList(null).
	 */
	public CustomGroupApprovalBean() {
		this.groupUserList = new ArrayList<GroupUserMqBean>();
	}
	
	
	public List<GroupUserMqBean> getGroupUserList() {
		return groupUserList;
	}
	/**
	 * Stores the given list reference itself, so later changes to that list show through the
	 * getter.
	 */
	public void setGroupUserList(List<GroupUserMqBean> groupUserList) {
		this.groupUserList = groupUserList;
	}
}
