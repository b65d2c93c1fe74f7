/*
 * One row pairing an operator with a menu entry, its subsystem and tab, extra rights and roles,
 * all held as text. roleList is a single String rather than a collection, so several roles must be
 * packed into it by whoever fills it. The class contains only accessors.
 */
package com.wellebex.jres.bizframe.bean;

public class UserMenuByMenuPermissionBean {
	private String operatorCode;
	private String operatorName;
	private String transName;
	private String subsName;
	private String tabName;
	/**
	 * The field name additionaRight is used as it stands by its getter and setter.
	 */
	private String additionaRight;
	private String roleList;

	/**
	 * An empty public constructor leaves every field null until a setter runs.
	 */
	public UserMenuByMenuPermissionBean() {
	}

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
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

    /**
     * Returns the packed role text exactly as set; no splitting happens here.
     */
    public String getRoleList() {
        return roleList;
    }

    public void setRoleList(String roleList) {
        this.roleList = roleList;
    }
}
