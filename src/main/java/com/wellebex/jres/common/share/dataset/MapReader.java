/*
 * Reads string values by column name from a dataset's first row. The constructor moves the cursor
 * there, and a column that findColumn reports as 0 reads as null.
 */
package com.wellebex.jres.common.share.dataset;

import com.wellebex.jres.interfaces.share.dataset.IDataset;

/**
 * 以"名称-值"方式读数据集的第一行，没有该列或没有行时返回null
 */
public class MapReader {

	private final IDataset dataset;

	public MapReader(IDataset dataset) {
		this.dataset = dataset;
		if (dataset != null && dataset.getRowCount() > 0) {
			dataset.locateLine(1);
		}
	}

	private boolean has(String name) {
		return dataset != null && dataset.getRowCount() > 0 && dataset.findColumn(name) != 0;
	}

	public String getString(String name) {
		return has(name) ? dataset.getString(name) : null;
	}
}
