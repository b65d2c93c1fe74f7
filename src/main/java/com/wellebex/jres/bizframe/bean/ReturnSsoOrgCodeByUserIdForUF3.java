/*
 * Single-field result holding an ssoOrgCode, with equality and hashing based only on that code, so
 * two instances with the same code, or both null, are equal.
 */
package com.wellebex.jres.bizframe.bean;

import java.util.Objects;

public class ReturnSsoOrgCodeByUserIdForUF3 {
	private String ssoOrgCode;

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
		
		// instanceof also accepts subclasses, so a subclass instance with the same code compares
		// equal.
		if(obj instanceof ReturnSsoOrgCodeByUserIdForUF3) {
			ReturnSsoOrgCodeByUserIdForUF3 userInfo = (ReturnSsoOrgCodeByUserIdForUF3) obj;
			if(Objects.equals(this.ssoOrgCode, userInfo.ssoOrgCode)) {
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
		return ssoOrgCode!=null? ssoOrgCode.hashCode() : 0;
	}

}
