/*
 * Maps one white-list entry to and from XML with XStream, holding a service's name and function
 * code.
 */
package com.wellebex.jres.bizframe.common.permission.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 行为白名单：不做权限校验的服务功能
 *
 */
@XStreamAlias("ActionWhitePO")
public class ActionWhitePO {

	/**
	 * XStreamAsAttribute writes the field as an attribute named service_name instead of a child
	 * element.
	 */
	@XStreamAlias("service_name")
	@XStreamAsAttribute
	// 服务名称
	private String serviceName;

	@XStreamAlias("service_code")
	@XStreamAsAttribute
	// 服务功能号
	private String serviceCode;

	/**
	 * XStream and other reflective callers can create an empty instance and fill the fields
	 * afterwards.
	 */
	public ActionWhitePO() {
		super();
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceCode() {
		return serviceCode;
	}

	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}

	/**
	 * Lists both fields, so log lines show which white-list entry was read.
	 */
	@Override
	public String toString() {
		return "ActionWhitePO [serviceName=" + serviceName + ", serviceCode=" + serviceCode + "]";
	}

}
