/*
 * Holds the record lists for a user-authorization change: role, organization and position links to
 * bind and to unbind, the user's rights, and a TimeMenuBean with time-permission and transaction
 * data. Both lists in a bind and unbind pair share one record type, so only the list a record sits
 * in tells whether it is added or removed.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUserRight;

import java.util.List;

public class UserAuthListBean extends BaseBean{

	private static final long serialVersionUID = -8036309136899386936L;
	
	/**
	 * Every list is null until set, so readers must handle null as well as empty.
	 */
	private List<TSysRoleUser> bindRoleList;
	
	private List<TSysRoleUser> unbindRoleList;
	
	private List<TSysOrgUser> bindOrgList;
	
	/**
	 * Property names differ in case between pairs: unbindRoleList, but unBindOrgList and
	 * unBindPosList. Mapping code must use each spelling exactly as it stands.
	 */
	private List<TSysOrgUser> unBindOrgList;
	
	private List<TSysPositionUser> bindPosList;
	
	private List<TSysPositionUser> unBindPosList;
	
	/**
	 * A single list of TSysUserRight with no unbind counterpart.
	 */
	private List<TSysUserRight> userRightList;
	
	/**
	 * 时间权限列表和交易列表
	 */
	private TimeMenuBean timeMenuBean;

	public List<TSysRoleUser> getBindRoleList() {
		return bindRoleList;
	}

	public void setBindRoleList(List<TSysRoleUser> bindRoleList) {
		this.bindRoleList = bindRoleList;
	}

	public List<TSysRoleUser> getUnbindRoleList() {
		return unbindRoleList;
	}

	public void setUnbindRoleList(List<TSysRoleUser> unbindRoleList) {
		this.unbindRoleList = unbindRoleList;
	}

	public List<TSysOrgUser> getBindOrgList() {
		return bindOrgList;
	}

	public void setBindOrgList(List<TSysOrgUser> bindOrgList) {
		this.bindOrgList = bindOrgList;
	}

	public List<TSysOrgUser> getUnBindOrgList() {
		return unBindOrgList;
	}

	public void setUnBindOrgList(List<TSysOrgUser> unBindOrgList) {
		this.unBindOrgList = unBindOrgList;
	}

	public List<TSysPositionUser> getBindPosList() {
		return bindPosList;
	}

	public void setBindPosList(List<TSysPositionUser> bindPosList) {
		this.bindPosList = bindPosList;
	}

	public List<TSysPositionUser> getUnBindPosList() {
		return unBindPosList;
	}

	public void setUnBindPosList(List<TSysPositionUser> unBindPosList) {
		this.unBindPosList = unBindPosList;
	}

	public List<TSysUserRight> getUserRightList() {
		return userRightList;
	}

	public void setUserRightList(List<TSysUserRight> userRightList) {
		this.userRightList = userRightList;
	}

	public TimeMenuBean getTimeMenuBean() {
		return timeMenuBean;
	}

	public void setTimeMenuBean(TimeMenuBean timeMenuBean) {
		this.timeMenuBean = timeMenuBean;
	}
	
}
