/*
 * Adds only a message-send type string to BaseBean, stored and returned unchanged by its two
 * accessors.
 */
package com.wellebex.jres.bizframe.bean;

/**
 * 组织机构同步与人员的主管机构
 */
public class OrgSync extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String mqSendType;

	public String getMqSendType() {
		return mqSendType;
	}

	public void setMqSendType(String mqSendType) {
		this.mqSendType = mqSendType;
	}
}
