/*
 * Maps one row of tsys_template_tenant, linking a menu template code to a tenant. The two @Id
 * fields form the key, so one template can link to many tenants and one tenant to many templates.
 * tenantName is a @Transient display value.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 表 tsys_template_tenant 的实体
 */
@Table(name = "tsys_template_tenant")
public class TSysTemplateTenant implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	private String menuTemplateCode;

	@Id
	private String tenantId;

	// 以下为非持久化字段

	@Transient
	private String tenantName;

	public String getMenuTemplateCode() {
		return menuTemplateCode;
	}

	public void setMenuTemplateCode(String menuTemplateCode) {
		this.menuTemplateCode = menuTemplateCode;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}

}
