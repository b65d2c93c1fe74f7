/*
 * A single shared factory hands out new empty CommonDataset objects and builds a one-row dataset
 * from servlet request parameters. It also renders datasets as text for logs. The text helpers
 * walk every row by moving the dataset's cursor, then put the cursor back so callers keep their
 * position.
 */
package com.wellebex.jres.common.share.dataset;

import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasets;

import java.util.Enumeration;

import javax.servlet.ServletRequest;

/**
 * 数据集工厂
 */
public class DatasetService {

	private static final DatasetService INSTANCE = new DatasetService();

	protected DatasetService() {
	}

	public static DatasetService getDefaultInstance() {
		return INSTANCE;
	}

	/**
	 * 同getDefaultInstance
	 */
	public static DatasetService getInstace() {
		return INSTANCE;
	}

	/** 新建一个空数据集 */
	public IDataset getDataset() {
		return new CommonDataset();
	}

	/**
	 * 由请求参数建一个单行数据集：每个参数一个字符串列，值取参数的第一个值
	 */
	public IDataset getDataset(ServletRequest request) {
		IDataset dataset = getDataset();
		// The row must exist before any column is filled, because updateString writes into the
		// current row.
		dataset.appendRow();
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			dataset.addColumn(name, 'S');
			dataset.updateString(name, request.getParameter(name));
		}
		return dataset;
	}

	/**
	 * 数据集集合的文字形式（日志用），null返回"null"
	 */
	public static String printDatasetsToString(IDatasets datasets) {
		if (datasets == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < datasets.getDatasetCount(); i++) {
			sb.append(printDatasetToString(datasets.getDataset(i)));
		}
		return sb.toString();
	}

	/**
	 * 数据集的文字形式：名称、列（名称与类型）、各行的值
	 */
	public static String printDatasetToString(IDataset dataset) {
		if (dataset == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("dataset[").append(dataset.getDatasetName() == null ? "" : dataset.getDatasetName()).append("] ");
		int columns = dataset.getColumnCount();
		int rows = dataset.getRowCount();
		sb.append(columns).append(" columns, ").append(rows).append(" rows\n");
		// The header line reads like "dataset[a] 2 columns, 1 rows", followed by the column line
		// "id(I)|name(S)".
		for (int c = 1; c <= columns; c++) {
			if (c > 1) {
				sb.append('|');
			}
			sb.append(dataset.getColumnName(c)).append('(').append(dataset.getColumnType(c)).append(')');
		}
		sb.append('\n');
		// The cursor is saved so that printing does not disturb a caller that is iterating; 0 is
		// restored as "before the first row" through beforeFirst.
		int current = dataset.getRow();
		for (int r = 1; r <= rows; r++) {
			dataset.locateLine(r);
			for (int c = 1; c <= columns; c++) {
				if (c > 1) {
					sb.append('|');
				}
				// Binary 'R' cells print only their size, so a 300-byte value shows as <300
				// bytes>.
				if (dataset.getColumnType(c) == 'R') {
					byte[] value = dataset.getByteArray(c);
					sb.append(value == null ? "null" : "<" + value.length + " bytes>");
				} else {
					sb.append(dataset.getString(c));
				}
			}
			sb.append('\n');
		}
		if (current == 0) {
			dataset.beforeFirst();
		} else {
			dataset.locateLine(current);
		}
		return sb.toString();
	}

	/**
	 * 把数据集的文字形式打印到标准输出
	 */
	public static void printDataset(IDataset dataset) {
		System.out.print(printDatasetToString(dataset));
	}
}
