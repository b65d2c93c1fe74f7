/*
 * Request bean that links a position to roles. It extends the position-role entity with paging
 * defaults, a joined string of role codes from a multi-select, a target tenant and kind code, a
 * data-access flag and an approval id. Each member is a plain stored value with no checks, so
 * parsing roleCodes and checking the target fields are left to the code that reads this bean.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysPositionRole;

/**
 * <p/>
 * 描述： 岗位关联角色的封装对象
 */
public class TSysPositionRoleBean extends TSysPositionRole {

    /**
     * Fixed version id for Java serialization; changing it stops instances serialized earlier from
     * being read back.
     */
    private static final long serialVersionUID = 1004353120089671620L;
    /**
     * 查询转入的当前页
     */
    private Integer pageNo = 1;
    /**
     * 查询转入的页大小
     */
    private Integer pageSize = 10;

    /**
     * 前端多选，角色代码的拼接字符串
     */
    private String roleCodes;
    
    /**
     * 目标租户
     */
    private String targetTenantId;
    
    /**
     * 目标组织类型
     */
    private String targetKindCode;
    /**
     * 角色的是否是数据权限类型
     */
    
    private Integer isDataAccess;

    /**
     * Null until set; nothing in this class links it to the other fields.
     */
    private String approvalId;

    public Integer getPageNo() {
		return pageNo;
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

	public String getRoleCodes() {
		return roleCodes;
	}

	public void setRoleCodes(String roleCodes) {
		this.roleCodes = roleCodes;
	}

	public String getTargetTenantId() {
        return targetTenantId;
    }

    public void setTargetTenantId(String targetTenantId) {
        this.targetTenantId = targetTenantId;
    }

    public String getTargetKindCode() {
        return targetKindCode;
    }

    public void setTargetKindCode(String targetKindCode) {
        this.targetKindCode = targetKindCode;
    }

    public Integer getIsDataAccess() {
        return isDataAccess;
    }

    public void setIsDataAccess(Integer isDataAccess) {
        this.isDataAccess = isDataAccess;
    }

    public String getApprovalId() {
        return approvalId;
    }

    public void setApprovalId(String approvalId) {
        this.approvalId = approvalId;
    }
}
