/*
 * Carries one role's approval data: its code, name and approval status, the role in two forms (an
 * approval bean and a TSysRole), and lists of attached users and rights. Every member is a plain
 * field with a getter and setter. Nothing is checked or copied, so callers share the list objects
 * they pass in.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.bean.mq.RoleUserMqBean;
import com.wellebex.jres.bizframe.domain.TSysRole;

import java.io.Serializable;
import java.util.List;

public class RoleApprovalBean implements Serializable{
	private static final long serialVersionUID = -3788577291426403814L;

	private String roleCode;
	
	private String approvalStatus;
	
	private RoleInfoApprovalBean roleInfo;
	
	/**
	 * Holds the role as a TSysRole entity, beside roleInfo, which uses the RoleInfoApprovalBean
	 * type.
	 */
	private TSysRole roleInfoNew;

    public List<RightApprovalBean> getRoleRightList() {
    	return roleRightList;
    }

    public void setRoleRightList(List<RightApprovalBean> roleRightList) {
    	this.roleRightList = roleRightList;
    }

    /**
     * These fields are declared after the first accessors, which has no effect on behaviour. Java
     * serialization of this bean works only if the list elements are also serializable.
     */
    private List<RoleUserMqBean> roleUserList;
    private List<RightApprovalBean> roleRightList;
    private String roleName;

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getApprovalStatus() {
		return approvalStatus;
	}

	public void setApprovalStatus(String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public RoleInfoApprovalBean getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(RoleInfoApprovalBean roleInfo) {
		this.roleInfo = roleInfo;
	}

	public List<RoleUserMqBean> getRoleUserList() {
		return roleUserList;
	}

	public void setRoleUserList(List<RoleUserMqBean> roleUserList) {
		this.roleUserList = roleUserList;
	}

    public TSysRole getRoleInfoNew() {
    	return roleInfoNew;
    }

    public void setRoleInfoNew(TSysRole roleInfoNew) {
    	this.roleInfoNew = roleInfoNew;
    }

    public String getRoleName() {
    	return roleName;
    }

    public void setRoleName( String roleName ) {
    	this.roleName = roleName;
    }
}
