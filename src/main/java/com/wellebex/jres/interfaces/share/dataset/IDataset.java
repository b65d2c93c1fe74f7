/*
 * Contract for a named table with typed columns and a single row cursor. Reads and updates target
 * the current row, so callers first position it with beforeFirst and next, locateLine or
 * appendRow. Columns are addressed by 1-based number or by name, and the mode decides whether a
 * name that matches no column yields an empty value or a DatasetException.
 */
package com.wellebex.jres.interfaces.share.dataset;

/**
 * 数据集：带名称、有类型的列和若干行的二维表
 * <p>
 * 列号、行号都从1开始。行游标：beforeFirst()后用hasNext()/next()逐行移动，
 * locateLine(n)直接定位到第n行，appendRow()追加一行并定位到该行；取值、更新都作用于当前行。
 * <p>
 * 列类型：'S' 字符串，'I' 整数，'L' 长整数，'D' 浮点，'C' 字符，'R' 二进制
 */
public interface IDataset extends IDatasetMetaData {

	String getDatasetName();

	void setDatasetName(String name);

	IDatasetMetaData getMetaData();

	/** 宽松模式：按名称取值时没有该列返回null/0（默认） */
	int MODE_LENIENT = 0;

	/** 严格模式：按名称取值时没有该列抛DatasetException */
	int MODE_STRICT = 1;

	/** 设置按名称取值的模式（MODE_LENIENT或MODE_STRICT） */
	void setMode(int mode);

	int getMode();

	/** 加一个字符串列 */
	void addColumn(String name);

	/**
	 * 加一列，type为类型字符（'S'、'I'、'L'、'D'、'C'、'R'）或java.sql.Types中的类型；同名列已存在时不加
	 */
	void addColumn(String name, int type);

	/** 列名对应的列号，没有该列返回0 */
	int findColumn(String name);

	int getRowCount();

	/** 当前行号，游标在首行之前时为0 */
	int getRow();

	void beforeFirst();

	/**
	 * With 3 rows, beforeFirst followed by three next calls visits rows 1, 2 and 3; after that,
	 * hasNext is false and getRow is 3.
	 */
	boolean hasNext();

	void next();

	/** 定位到第row行 */
	void locateLine(int row);

	/** 追加一行（各列为空）并定位到该行 */
	void appendRow();

	/** 删除全部行（保留列） */
	void clear();

	Object getValue(int column);

	Object getValue(String name);

	String getString(int column);

	String getString(String name);

	/** 没有该列或值为null时返回defaultValue */
	String getString(String name, String defaultValue);

	int getInt(int column);

	/**
	 * In lenient mode a missing column reads as 0, which cannot be told apart from a stored 0; the
	 * overload with a default lets callers choose a marker value.
	 */
	int getInt(String name);

	/** 没有该列或值为空时返回defaultValue */
	int getInt(String name, int defaultValue);

	long getLong(int column);

	long getLong(String name);

	/** 没有该列或值为空时返回defaultValue */
	long getLong(String name, long defaultValue);

	double getDouble(int column);

	double getDouble(String name);

	/** 没有该列或值为空时返回defaultValue */
	double getDouble(String name, double defaultValue);

	char getChar(int column);

	char getChar(String name);

	byte[] getByteArray(int column);

	byte[] getByteArray(String name);

	/** 按列类型转换后写入当前行 */
	void updateValue(int column, Object value);

	void updateValue(String name, Object value);

	void updateString(int column, String value);

	void updateString(String name, String value);

	void updateInt(int column, int value);

	void updateInt(String name, int value);

	void updateLong(int column, long value);

	void updateLong(String name, long value);

	void updateDouble(int column, double value);

	void updateDouble(String name, double value);

	void updateChar(int column, char value);

	void updateChar(String name, char value);

	void updateByteArray(int column, byte[] value);

	void updateByteArray(String name, byte[] value);
}
