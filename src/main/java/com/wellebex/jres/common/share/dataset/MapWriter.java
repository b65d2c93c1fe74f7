/*
 * Writes named values into the first row of a dataset, adding one typed column per name: 'S', 'I',
 * 'L', 'D', 'C' or 'R', depending on the overload chosen. The no-argument constructor starts from
 * a new empty dataset, and getDataset returns the filled result.
 */
package com.wellebex.jres.common.share.dataset;

import com.wellebex.jres.interfaces.share.dataset.IDataset;

/**
 * 以"名称-值"方式写一个单行数据集：每个名称一列，列类型取自值的类型
 */
public class MapWriter {

	private final IDataset dataset;

	public MapWriter() {
		this(DatasetService.getDefaultInstance().getDataset());
	}

	/**
	 * 写入给定的数据集（没有行时追加一行）
	 */
	public MapWriter(IDataset dataset) {
		this.dataset = dataset;
		// Every put writes into the current row, so the cursor must sit on row 1 before the first
		// put.
		if (dataset.getRowCount() == 0) {
			dataset.appendRow();
		} else {
			dataset.locateLine(1);
		}
	}

	public void put(String name, String value) {
		dataset.addColumn(name, 'S');
		dataset.updateString(name, value);
	}

	public void put(String name, int value) {
		dataset.addColumn(name, 'I');
		dataset.updateInt(name, value);
	}

	public void put(String name, long value) {
		dataset.addColumn(name, 'L');
		dataset.updateLong(name, value);
	}

	public void put(String name, double value) {
		dataset.addColumn(name, 'D');
		dataset.updateDouble(name, value);
	}

	public void put(String name, char value) {
		dataset.addColumn(name, 'C');
		dataset.updateChar(name, value);
	}

	public void put(String name, byte[] value) {
		dataset.addColumn(name, 'R');
		dataset.updateByteArray(name, value);
	}

	/**
	 * 数值、字符、字节数组按各自类型写入，其他对象写成字符串
	 */
	public void put(String name, Object value) {
		// Short and Byte are widened into an 'I' column and Float into a 'D' column, so (short) 5
		// is stored as int 5. Any other object, such as a Boolean, is stored as its toString text,
		// and null is stored as a null string.
		if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			put(name, ((Number) value).intValue());
		} else if (value instanceof Long) {
			put(name, ((Long) value).longValue());
		} else if (value instanceof Double || value instanceof Float) {
			put(name, ((Number) value).doubleValue());
		} else if (value instanceof Character) {
			put(name, ((Character) value).charValue());
		} else if (value instanceof byte[]) {
			put(name, (byte[]) value);
		} else {
			put(name, value == null ? (String) null : value.toString());
		}
	}

	public IDataset getDataset() {
		return dataset;
	}
}
