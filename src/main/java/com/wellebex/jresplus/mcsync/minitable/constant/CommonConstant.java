package com.wellebex.jresplus.mcsync.minitable.constant;

/**
 * Function id strings for the table name and table data requests, plus operation type codes for
 * insert, update and delete.
 */
public final class CommonConstant {
	/**
	 * 获取自定义表名称
	 */
	public static final String GetTableNameFunctionId = "620777";
	/**
	 * 获取自定义表内容
	 */
	public static final String GetTableDataFunctionId = "620778";
	
	/**
	 * 操作类型：1插入；2修改；3删除
	 */
	public static final String OPER_TYPE_INSERT="1";
	public static final String OPER_TYPE_UPDATE="2";
	public static final String OPER_TYPE_DELETE="3";
}
