package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Condition of the allotted role query: the condition beans and the tenant they are looked up in.
 */
public class GetAllotRoleObjBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * rightFlag applies to the whole query, not per condition, because GetAllotRoleByConditionBean
	 * holds only userId.
	 */
	private String rightFlag;

	private List<GetAllotRoleByConditionBean> paramList;

	private String tenantId;

	public List<GetAllotRoleByConditionBean> getParamList() {
		return paramList;
	}

	/**
	 * Stores the list as given, without copying it.
	 */
	public void setParamList(List<GetAllotRoleByConditionBean> paramList) {
		this.paramList = paramList;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

}
