/*
 * Spring component that injects the business.tenantIds property into a field and exposes it
 * through a getter and setter. When the property is unset, the default written after the colon in
 * the placeholder is used.
 */
package com.wellebex.jres.bizframe.common.util;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 系统属性工具类
 */
@Component
public class BizPropertiesUtil {

	/** 多租户业务源Id */
	@Value("${business.tenantIds:''}")
	private String businessTenantIds;

	public String getBusinessTenantIds() {
		return businessTenantIds;
	}

	public void setBusinessTenantIds(String businessTenantIds) {
		this.businessTenantIds = businessTenantIds;
	}

}
