/*
 * Holds one role's header fields beside three lists of ApplyRoleRightBean entries: a before list,
 * an after list and a third plain list. Setters keep the list reference they receive and getters
 * hand that same list back, so the bean and the caller share one list and a change through either
 * shows in both. Nothing here compares the before and after lists.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this bean also serializes every entry of its lists, which works because
 * ApplyRoleRightBean is Serializable.
 */
public class ApplyRoleRightChangeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each list is null until its setter is called, so a reader must check for null before
	 * iterating.
	 */
	private List<ApplyRoleRightBean> beforeChangeRights;

	private List<ApplyRoleRightBean> afterChangeRights;

	private String roleCode;

	private String roleFlag;

	private String roleFlagName;

	private String roleName;

	private String useScope;

	private String useScopeName;

	private List<ApplyRoleRightBean> rightBeanList;

	public List<ApplyRoleRightBean> getBeforeChangeRights() {
		return beforeChangeRights;
	}

	public void setBeforeChangeRights(List<ApplyRoleRightBean> beforeChangeRights) {
		this.beforeChangeRights = beforeChangeRights;
	}

	public List<ApplyRoleRightBean> getAfterChangeRights() {
		return afterChangeRights;
	}

	public void setAfterChangeRights(List<ApplyRoleRightBean> afterChangeRights) {
		this.afterChangeRights = afterChangeRights;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getRoleFlag() {
		return roleFlag;
	}

	public void setRoleFlag(String roleFlag) {
		this.roleFlag = roleFlag;
	}

	public String getRoleFlagName() {
		return roleFlagName;
	}

	public void setRoleFlagName(String roleFlagName) {
		this.roleFlagName = roleFlagName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getUseScope() {
		return useScope;
	}

	public void setUseScope(String useScope) {
		this.useScope = useScope;
	}

	public String getUseScopeName() {
		return useScopeName;
	}

	public void setUseScopeName(String useScopeName) {
		this.useScopeName = useScopeName;
	}

	public List<ApplyRoleRightBean> getRightBeanList() {
		return rightBeanList;
	}

	public void setRightBeanList(List<ApplyRoleRightBean> rightBeanList) {
		this.rightBeanList = rightBeanList;
	}

}
