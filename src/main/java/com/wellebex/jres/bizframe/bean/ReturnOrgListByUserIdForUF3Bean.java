/*
 * Result row pairing an organization id with an ssoOrgCode, with value equality on both fields, so
 * duplicate pairs collapse when placed in a HashSet.
 */
package com.wellebex.jres.bizframe.bean;

import java.util.Objects;

public class ReturnOrgListByUserIdForUF3Bean {
	private String orgId;
	private String ssoOrgCode;
	public String getOrgId() {
		return orgId;
	}
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}
	public String getSsoOrgCode() {
		return ssoOrgCode;
	}
	public void setSsoOrgCode(String ssoOrgCode) {
		this.ssoOrgCode = ssoOrgCode;
	}

	
	@Override
	public boolean equals(Object obj) {
		if(obj == null) {
			return false;
		}
		
		if(this == obj) {
			return true;
		}
		
		if(obj instanceof ReturnOrgListByUserIdForUF3Bean) {
			ReturnOrgListByUserIdForUF3Bean userInfo = (ReturnOrgListByUserIdForUF3Bean) obj;
			if(Objects.equals(this.orgId, userInfo.orgId) && Objects.equals(this.ssoOrgCode, userInfo.ssoOrgCode)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Multiplies the two hash codes, treating null as 0, so a row with either field null
		// hashes to 0; for example, orgId null with any code gives 0.
		return (orgId != null ? orgId.hashCode() : 0) * (ssoOrgCode != null ? ssoOrgCode.hashCode() : 0);
	}	
}
