/*
 * Filters the rows of a dataset against conditions parsed from a text spec, producing a new
 * dataset with the same columns and only the rows that pass. The constructor splits the spec into
 * entries of the form name;type;value;operator, turns each one into an IntegerFilter or a
 * StringFilter, and keeps only those that came out active. isStatify then combines the kept
 * filters with AND or OR. An optional age check can also drop rows whose $_lastModifyTime plus the
 * interval falls before the moment this object was created.
 */
package com.wellebex.jres.impl.cep.mproxy;

import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.interfaces.share.dataset.IDataset;

import java.util.ArrayList;
import java.util.List;

public class DSMonitorFilter implements Filter {
	public static final String TAG_LAST_MODIFY_TIME = "$_lastModifyTime";

	private boolean isActive = false;

	private boolean isAnd = true;

	private List<Filter> filters = new ArrayList<Filter>();

	private int monitorInterval = -1;

	/**
	 * This is captured once at construction and used as "now" for every row's age check, so one
	 * instance judges all its datasets against the same moment.
	 */
	private long currentTime = System.currentTimeMillis();

	public DSMonitorFilter(String filters, String seperator, String operator,
			int monitorInterval) {
		// A blank spec installs a filter that passes every row. If the spec has entries but none
		// of them parse, the list stays empty, and isStatify's loop never runs, so every row
		// passes as well.
		if ((filters == null) || (filters.trim().length() == 0)) {
			this.filters.add(new AllPassFilter());
		} else {
			filters = filters.trim();
			// String.split treats the separator as a regular expression, not as literal text.
			String[] monitorFilters = filters.split(seperator);

			for (String format : monitorFilters) {
				Filter filter = generateFilter(format);
				if ((filter != null) && (filter.isActive())) {
					this.filters.add(filter);
				}
			}
		}

		// Only the exact string | selects OR; anything else, including null, selects AND.
		if ("|".equals(operator)) {
			this.isAnd = false;
		} else {
			this.isAnd = true;
		}
		this.monitorInterval = monitorInterval;
	}

	private Filter generateFilter(String format) {
		if (format == null) {
			return null;
		}
		// For example, age;i;100;>= gives an IntegerFilter that keeps rows whose age is at least
		// 100. An entry with fewer than four parts is dropped, and any type other than i gives a
		// StringFilter.
		String[] args = format.split(";");

		if (args.length < 4) {
			return null;
		}

		String fieldType = args[1];
		if ("i".equalsIgnoreCase(fieldType))
			return new IntegerFilter(args[0], args[3], args[2]);
		else {
			return new StringFilter(args[0], args[3], args[2]);
		}
	}

	public IDataset filterDataset(IDataset ds) {
		boolean timeFilterOpen = false;
		// The age check runs only when the interval is positive and the dataset has the
		// $_lastModifyTime column; a findColumn result of 0 is treated as absent.
		if ((this.monitorInterval > 0)
				&& (ds.findColumn("$_lastModifyTime") != 0)) {
			timeFilterOpen = true;
		}

		IDataset result = DatasetService.getDefaultInstance().getDataset();
		result.setDatasetName(ds.getDatasetName());
		int colCount = ds.getColumnCount();
		// Columns are numbered from 1. Every column is copied with its type even when no row
		// passes, so the result keeps the input's shape.
		for (int i = 1; i <= colCount; i++) {
			result.addColumn(ds.getColumnName(i), ds.getColumnType(i));
		}

		ds.beforeFirst();

		while (ds.hasNext()) {
			ds.next();

			if (isStatify(ds)) {
				if (!timeFilterOpen)
					copyDatasetRow(ds, result);
				else if (isTimeSatisfy(ds)) {
					copyDatasetRow(ds, result);
				}
			}
		}
		return result;
	}

	private void copyDatasetRow(IDataset source, IDataset dest) {
		int colCount = source.getColumnCount();
		dest.appendRow();
		for (int i = 1; i <= colCount; i++) {
			dest.updateValue(i, source.getValue(i));
		}
	}

	private boolean isTimeSatisfy(IDataset row) {
		try {
			long lastModifyTime = row.getLong("$_lastModifyTime");

			// For example, with interval 1000 and creation time 50000, a row stamped 48500 gives
			// 49500 < 50000 and is dropped, while a row stamped 49200 is kept. A missing or
			// unreadable stamp also drops the row.
			if (lastModifyTime + this.monitorInterval < this.currentTime) {
				return false;
			}
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	public boolean isStatify(IDataset row) {
		boolean result = true;
		int size = this.filters.size();
		for (int i = 0; i < size; i++) {
			// The first filter sets the starting value and later ones fold in. The loop stops at
			// the first false under AND or the first true under OR, so any later filters are not
			// evaluated.
			if (i == 0)
				result = this.filters.get(i).isStatify(row);
			else if (this.isAnd)
				result = (result) && (this.filters.get(i).isStatify(row));
			else {
				result = (result) || (this.filters.get(i).isStatify(row));
			}

			if ((this.isAnd) && (!result)) {
				return false;
			}
			if ((!this.isAnd) && (result)) {
				return true;
			}
		}

		return result;
	}

	private class AllPassFilter implements Filter {
		private AllPassFilter() {
		}

		public boolean isActive() {
			return true;
		}

		public boolean isStatify(IDataset row) {
			return true;
		}
	}

	private class IntegerFilter implements Filter {
		private String name;
		private long value;
		private boolean isActive = false;

		private int oper;

		public IntegerFilter(String keyName, String operator, String value) {
			if ((keyName == null) || (keyName.trim().length() == 0)) {
				this.isActive = false;
				return;
			}
			this.name = keyName;
			if (value == null) {
				this.isActive = false;
				return;
			}
			try {
				this.value = Long.parseLong(value);
			} catch (Exception e) {
				this.isActive = false;
				return;
			}
			this.oper = getOper(operator);

			// An operator outside =, !=, >, <, >= and <= maps to 0 and leaves the filter inactive,
			// so the constructor above does not add it.
			if (this.oper == 0) {
				this.isActive = false;
			} else {
				this.isActive = true;
			}

		}

		private int getOper(String operString) {
			int result = 0;
			if ("=".equals(operString)) {
				result = 1;
			} else if ("!=".equals(operString)) {
				result = 2;
			} else if (">".equals(operString)) {
				result = 3;
			} else if ("<".equals(operString)) {
				result = 4;
			} else if (">=".equals(operString)) {
				result = 5;
			} else if ("<=".equals(operString)) {
				result = 6;
			}

			return result;
		}

		/**
		 * The first argument is the row's value and the second is the configured one, so > keeps
		 * rows whose value is above the configured number.
		 */
		private boolean isSatisfy(long value, long realValue) {
			switch (this.oper) {
			case 1:
				return value == realValue;
			case 2:
				return value != realValue;
			case 3:
				return value > realValue;
			case 4:
				return value < realValue;
			case 5:
				return value >= realValue;
			case 6:
				return value <= realValue;
			default:
				return false;
			}
		}

		public boolean isActive() {
			return this.isActive;
		}

		public boolean isStatify(IDataset row) {
			if (!isActive()) {
				return false;
			}
			// A column that is missing or cannot be read as a long makes the row fail instead of
			// throwing.
			try {
				long realValue = row.getLong(this.name);
				return isSatisfy(realValue, this.value);
			} catch (Exception e) {
			}
			return false;
		}
	}

	private class StringFilter implements Filter {
		private String name;
		private String value;
		private boolean equal;
		private boolean isActive = false;

		public StringFilter(String name, String operator, String value) {
			// The value $_null means a null cell, so name;s;$_null;= keeps rows whose column is
			// null.
			if ("$_null".equals(value)) {
				value = null;
			}
			if ("=".equals(operator))
				this.equal = true;
			else if ("!=".equals(operator))
				this.equal = false;
			else {
				this.isActive = false;
				return;
			}

			if ((name == null) || (name.trim().length() == 0)) {
				this.isActive = false;
				return;
			}
			this.name = name.trim();
			this.value = value;

			this.isActive = true;
		}

		public boolean isStatify(IDataset row) {
			if (!isActive()) {
				return false;
			}
			boolean result = false;
			String realValue = null;
			try {
				realValue = row.getString(this.name);
				if (this.value == null) {
					if (realValue == null)
						result = true;
				} else if (this.value.equals(realValue)) {
					result = true;
				}
			} catch (Exception e) {
				return false;
			}

			// result says whether the cell equals the value. The XOR with equal inverts it for !=,
			// so = keeps matches and != keeps non-matches. A read failure returns false under both
			// operators.
			return !(result ^ this.equal);
		}

		public boolean isActive() {
			return this.isActive;
		}
	}

	public boolean isActive() {
		return this.isActive;
	}
}
