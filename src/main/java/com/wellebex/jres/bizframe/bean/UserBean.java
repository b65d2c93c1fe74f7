/*
 * Extends the TSysUser record with a dimension and a position code. A user object can then carry
 * both alongside its stored fields and still be passed wherever a TSysUser is expected.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysUser;

public class UserBean extends TSysUser {

	private static final long serialVersionUID = 669368397887007660L;
	
    /**
     * 维度
     */
    private String dimension;
    
    /**
     * 岗位编号
     */
    private String positionCode;

    public String getDimension() {
        return dimension;
    }

    public void setDimension(String dimension) {
        this.dimension = dimension;
    }

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}
    
}
