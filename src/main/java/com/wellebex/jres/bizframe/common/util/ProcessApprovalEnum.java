/*
 * Approval process types keyed by unpadded decimal strings from 1 to 16, so "1" and "10" differ
 * only by length.
 */
package com.wellebex.jres.bizframe.common.util;

/** 
 * 流程审批类型
 */
public enum ProcessApprovalEnum {

	PROCESS_APPROVAL_1("1","岗位属性变更申请"),
	PROCESS_APPROVAL_2("2","基础岗位角色调整申请"),
	PROCESS_APPROVAL_3("3","角色新增申请"),
	PROCESS_APPROVAL_4("4","角色内权限调整申请"),
	PROCESS_APPROVAL_5("5","其他用户权限停用申请"),
	PROCESS_APPROVAL_6("6","用户权限停用申请"),
	PROCESS_APPROVAL_7("7","用户顶岗权限申请"),
	PROCESS_APPROVAL_8("8","用户兼岗权限申请"),
	PROCESS_APPROVAL_9("9","用户权限申请"),
	PROCESS_APPROVAL_10("10","基础岗位用户赋权申请"),
	/**
	 * Codes 11 to 15 are the termination forms of codes 2, 5, 6, 7 and 8 respectively.
	 */
	PROCESS_APPROVAL_11("11","基础岗位角色调整申请终止"),
	PROCESS_APPROVAL_12("12","其他用户权限停用申请终止"),
	PROCESS_APPROVAL_13("13","用户权限停用申请终止"),
	PROCESS_APPROVAL_14("14","用户顶岗权限申请终止"),
	PROCESS_APPROVAL_15("15","用户兼岗权限申请终止"),
	PROCESS_APPROVAL_16("16","客户禁用分组申请")
	;

	private String code;
	
	private String text;
	
	public String getCode() {
		return code;
	}

	public String getText() {
		return text;
	}

	private ProcessApprovalEnum(String code, String text){
		this.code = code;
		this.text = text;
	}
}
