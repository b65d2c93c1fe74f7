/*
 * Holds shared string constants: a field-name separator and two business-system name codes.
 */
package com.wellebex.jres.bizframe.common.util;

public class SystemConstant {

	/**
	 * 特殊用法，在数据库中区分OMC字段名和交易编码字段
	 */
	public static final String OMC_SPLIT = "@OMC@";
	//代表超额业务系统
	public static final String SYSTEM_NAME_UF3="UF3";
	//代表第三方业务系统
	public static final String SYSTEM_NAME_OT="OT";
	
}
