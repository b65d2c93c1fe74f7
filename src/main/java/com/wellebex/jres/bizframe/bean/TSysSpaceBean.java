/*
 * Request bean for spaces. It extends the space entity with paging defaults of page 1 and 10 rows,
 * a comma-separated list of ids to delete, several tenant and role options kept as strings, and a
 * block of role display fields. All members are plain stored values, and no setter checks,
 * converts or touches the parent's state.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysSpace;

public class TSysSpaceBean extends TSysSpace {
	
	
	private static final long serialVersionUID = 1L;

	/** 查询转入的当前页 **/
	private Integer pageNo = 1;
	/** 查询转入的页大小 **/
	private Integer pageSize = 10;
	/** 被删除的id队列  以逗号分隔**/
	private String ids;
	
	/**
	 * Plain display value, separate from roleCode below; each setter changes only its own field.
	 */
	private String roleName;
	
	/**
	 * These three flags are strings, not booleans, so whatever text a caller sends is kept as is
	 * and compared by the code that reads it.
	 */
	private String isOpenTenant;
	
	private String isRoleToManyTenant;
	
	private String isOpenCurrTenantSearch;

    // ============================= 下面是wardrobe需要用到的一些字段 =================
    private String title;

    /**
     * Starts as false; setExpand(null) stores null, which isExpand then returns.
     */
    private Boolean expand=false;

    /**
     * Stores the array reference as given, so later writes to the caller's array show through
     * getRoleFilters.
     */
    private String[] roleFilters;

    private String roleStatus;

    private String roleType;

    private String remark;

    private String roleFlag;

    /**
     * A Boolean wrapper here, so it has three states: true, false, and null when never set.
     */
    private Boolean isDataAccess;

    private String isUF3System;
    
    private String roleCode;

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoleFlag() {
        return roleFlag;
    }

    public Boolean getIsDataAccess() {
        return isDataAccess;
    }

    public String getIsUF3System() {
        return isUF3System;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoleFlag(String roleFlag) {
        this.roleFlag = roleFlag;
    }

    public void setIsDataAccess(Boolean isDataAccess) {
        this.isDataAccess = isDataAccess;
    }

    public void setIsUF3System(String isUF3System) {
        this.isUF3System = isUF3System;
    }

    public String getRoleStatus() {
        return roleStatus;
    }

    public void setRoleStatus(String roleStatus) {
        this.roleStatus = roleStatus;
    }

    public String[] getRoleFilters() {
        return roleFilters;
    }

    public void setRoleFilters(String[] roleFilters) {
        this.roleFilters = roleFilters;
    }

    public String getTitle() {
        return title;
    }

    public Boolean isExpand() {
        return expand;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExpand(Boolean expand) {
        this.expand = expand;
    }

    // ======================= wardrobe相关字段结束 =======================

	public String getRoleName() {
		return roleName;
	}
	
	public String getIsOpenTenant() {
		return isOpenTenant;
	}

	public String getIsRoleToManyTenant() {
		return isRoleToManyTenant;
	}
	
	public String getIsOpenCurrTenantSearch() {
		return isOpenCurrTenantSearch;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	
	public void setIsOpenTenant(String isOpenTenant) {
		this.isOpenTenant = isOpenTenant;
	}

	public void setIsRoleToManyTenant(String isRoleToManyTenant) {
		this.isRoleToManyTenant = isRoleToManyTenant;
	}
	
	public void setIsOpenCurrTenantSearch(String isOpenCurrTenantSearch) {
		this.isOpenCurrTenantSearch = isOpenCurrTenantSearch;
	}

	/**
	 * Explicit no-argument constructor; the defaults come from the field initializers.
	 */
	public TSysSpaceBean() {
		super();
	}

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

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

}
