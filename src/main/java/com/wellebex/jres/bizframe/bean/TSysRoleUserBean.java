/*
 * Role-user request bean that keeps separate page number and size pairs for the unallotted and
 * allotted tables, each starting at page 1 with 50 rows. It also adds a clone method.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysRoleUser;

/**
 *
 * <p>描述： 两个list和两个是表格的分页</p>
 */
public class TSysRoleUserBean extends TSysRoleUser implements Cloneable{
	private static final long serialVersionUID = 6924324921487725771L;

	private Integer unallotPageNo = 1;

	private Integer unallotPageSize = 50;

	private Integer allotPageNo = 1;

	private Integer allotPageSize = 50;

	public Integer getUnallotPageNo() {
		return unallotPageNo;
	}

	public void setUnallotPageNo(Integer unallotPageNo) {
		this.unallotPageNo = unallotPageNo;
	}

	public Integer getUnallotPageSize() {
		return unallotPageSize;
	}

	public void setUnallotPageSize(Integer unallotPageSize) {
		this.unallotPageSize = unallotPageSize;
	}

	public Integer getAllotPageNo() {
		return allotPageNo;
	}

	public void setAllotPageNo(Integer allotPageNo) {
		this.allotPageNo = allotPageNo;
	}

	public Integer getAllotPageSize() {
		return allotPageSize;
	}

	public void setAllotPageSize(Integer allotPageSize) {
		this.allotPageSize = allotPageSize;
	}

    /**
     * 克隆
     */
    @Override
    public Object clone() {
        // Starts as null, so if super.clone() throws, the catch prints the stack trace and the
        // method returns null; callers should check for that.
        TSysRoleUserBean roleUserBean = null;
        try {
            roleUserBean = (TSysRoleUserBean) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return roleUserBean;
    }
}
