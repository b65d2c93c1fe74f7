/*
 * Request bean that locates a permission change by target user, role and org, plus an update flag.
 * It narrows the change with tenant and kind-code pairs for the target user and the target role.
 * Every field is a plain String with accessors and is null until set. No method here validates or
 * links the fields.
 */
package com.wellebex.jres.bizframe.bean;

public class NewPermissionBean extends BaseBean {
    
    
	private static final long serialVersionUID = 5735487651223552675L;
	//定位字段
	private String userId;   //被操作人用户ID
	private String roleCode; //被操作角色代码
	/**
	 * Plain text; this class neither defines nor checks which values it may take.
	 */
	private String rightFlag; //更新标志
	
    /**
     * Set and read like the locating fields above, with no default and no check.
     */
    private String orgId;

	
	/**
	 * The user-side and role-side pairs are independent; setting one pair does not fill or clear
	 * the other.
	 */
	private String targetUserTenantId;      //目标人租户
	private String targetUserKindCode;      //被操作人单位
	private String targetRoleTenantId;      //被操作角色可是权限的用户单位
	private String targetRoleKindCode;      //被操作角色可使用权限的用户类型
	

	

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getRightFlag() {
        return rightFlag;
    }

    public void setRightFlag(String rightFlag) {
        this.rightFlag = rightFlag;
    }

    public String getTargetUserTenantId() {
        return targetUserTenantId;
    }

    public void setTargetUserTenantId(String targetUserTenantId) {
        this.targetUserTenantId = targetUserTenantId;
    }

    public String getTargetUserKindCode() {
        return targetUserKindCode;
    }

    public void setTargetUserKindCode(String targetUserKindCode) {
        this.targetUserKindCode = targetUserKindCode;
    }

    public String getTargetRoleTenantId() {
        return targetRoleTenantId;
    }

    public void setTargetRoleTenantId(String targetRoleTenantId) {
        this.targetRoleTenantId = targetRoleTenantId;
    }

    public String getTargetRoleKindCode() {
        return targetRoleKindCode;
    }

    public void setTargetRoleKindCode(String targetRoleKindCode) {
        this.targetRoleKindCode = targetRoleKindCode;
    }

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}


}
