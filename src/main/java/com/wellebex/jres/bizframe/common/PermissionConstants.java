/*
 * String constants for permission checks: module types, duty types, check types and action codes,
 * all compared as plain strings.
 */
package com.wellebex.jres.bizframe.common;

public class PermissionConstants {
	/**
	 * Module type values are lowercase words, unlike the numeric duty and check type codes below.
	 */
	public static final String MODULETYPE_SYSTEM = "system";
	public static final String MODULETYPE_FUND = "fund";
	public static final String MODULETYPE_BOOK = "book";
	public static final String MODULETYPE_SCHEME = "scheme";
	
	public static final String DUTYTYPE_DEFAULT = "0";//其它职位
    public static final String DUTYTYPE_SYSTEM = "1";//系统管理员
    public static final String DUTYTYPE_FUND = "2";//产品管理员
    public static final String DUTYTYPE_SCHEME = "3";//方案管理员
    public static final String DUTYTYPE_GROUP = "4";//共管组职位
	
    /**
     * Check types reuse the strings "1" to "4" that the duty types also use, so a bare value does
     * not tell which group it belongs to.
     */
    public static final String CHECKTYPE_SYSTEM = "1";
    public static final String CHECKTYPE_FUND = "2";
    public static final String CHECKTYPE_BOOK = "3";
    public static final String CHECKTYPE_GROUP = "4";

	
    /*****权限相关常量************/
    public static final String ACTIONCODE_VIEW = "view";
    public static final String ACTIONCODE_ADD = "add";
    public static final String ACTIONCODE_UPDATE = "update";
    public static final String ACTIONCODEDEL = "delete";
    public static final String F6_CHECKTYPE = "fa6-check-type:";
    /**************************/	
}
