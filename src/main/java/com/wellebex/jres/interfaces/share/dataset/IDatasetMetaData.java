package com.wellebex.jres.interfaces.share.dataset;

/**
 * 数据集的列信息，列号从1开始
 */
public interface IDatasetMetaData {

	int getColumnCount();

	/**
	 * Column numbers run from 1 to getColumnCount().
	 */
	String getColumnName(int column);

	/**
	 * 列类型：'S' 字符串，'I' 整数，'L' 长整数，'D' 浮点，'C' 字符，'R' 二进制
	 */
	char getColumnType(int column);
}
