/*
 * Request bean, extending BaseBean, that holds position codes as one String for a
 * users-by-position lookup; the getter returns what the setter last stored, or null.
 */
package com.wellebex.jres.bizframe.cloud.bean;

import com.wellebex.jres.bizframe.bean.BaseBean;

/**
 * 查询所有岗位用户
 */
public class GetAllPosUserListBean extends BaseBean{

	private static final long serialVersionUID = -4344589898908686925L;
	private String positionCodes; //岗位Code数组 

    public String getPositionCodes() {
        return positionCodes;
    }

    public void setPositionCodes(String positionCodes) {
        this.positionCodes = positionCodes;
    }
    
}
