/*
 * Flat row that pairs a role's code and name with transName, subsName and tabName strings and an
 * extra right string. It has no logic or defaults, so every field starts null. Unlike several
 * neighbouring beans, it does not implement Serializable.
 */
package com.wellebex.jres.bizframe.bean;

public class RoleMenuByMenuPermissionBean {
       private String roleCode;
       private String roleName;
       private String transName;
       private String subsName;
       private String tabName;
       /**
        * The field is spelled additionaRight, and the getter and setter keep that spelling. Any
        * mapping by property name therefore sees additionaRight.
        */
       private String additionaRight;

	public String getRoleCode() {
		return roleCode;
	}
	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}
	public String getRoleName() {
		return roleName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public String getTransName() {
		return transName;
	}
	public void setTransName(String transName) {
		this.transName = transName;
	}
	public String getSubsName() {
		return subsName;
	}
	public void setSubsName(String subsName) {
		this.subsName = subsName;
	}
	public String getTabName() {
		return tabName;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
	public String getAdditionaRight() {
		return additionaRight;
	}
	public void setAdditionaRight(String additionaRight) {
		this.additionaRight = additionaRight;
	}

}
