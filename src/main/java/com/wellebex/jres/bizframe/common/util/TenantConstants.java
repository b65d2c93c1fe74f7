/*
 * User-level codes are kept as strings, so compare them with equals.
 */
package com.wellebex.jres.bizframe.common.util;

public class TenantConstants {
	//账户层级配置（1：一级账户，2：二级租户）
	public static final String USER_LEVEL_SYSTEM = "1";
	public static final String USER_LEVEL_TENANT = "2";
}
