package com.wellebex.jres.bizframe.common.util;

/**
 * 字典常量定义
 */
public class DictConstants {

	/**
	 * 字典KEY，业务平台字典
	 */
	public static final String BIZ_PLATFORM = "1";

	/**
	 * 字典KEY，业务业务字典
	 */
	public static final String BIZ_BUSINESS = "0";

}
