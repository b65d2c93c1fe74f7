/*
 * Lists the kinds of workflow participant, each with a code string and a display text.
 */
package com.wellebex.jres.bizframe.common.util;

public enum WorkflowEnum {
	
		/**
		 * 一些公用常量
		 * 
		 */
		
	    ROLE("role", "角色"),

		ORG("org", "组织"),

		USER("user", "用户"),

		POS("pos", "岗位"),

		CUSTOMGROUP("customGroup", "群组");
	    

	    public String getCode() {
		return code;
	}
	
	public String getText() {
		return text;
	}
	
	/**
	 * Each constant stores its code and text once and exposes them through the getters.
	 */
	WorkflowEnum(String code, String text) {
		this.code = code;
		this.text = text;
	}

	private String code;
	
	private String text;

}
