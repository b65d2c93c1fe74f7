/*
 * An in-memory table addressed by 1-based column number or by column name, with a cursor that
 * picks the row that is read or written. Each column has a type letter: 'S' for text, 'I', 'L' and
 * 'D' for numbers, 'C' for a char and 'R' for bytes. Writes convert values to the column type, and
 * typed getters convert stored values back. Writing to an unknown name adds the column, while
 * reading one returns a default in lenient mode or throws in strict mode.
 */
package com.wellebex.jres.common.share.dataset;

import com.wellebex.jres.interfaces.error.JRESCommonError;
import com.wellebex.jres.interfaces.share.dataset.IDataset;
import com.wellebex.jres.interfaces.share.dataset.IDatasetMetaData;
import com.wellebex.jres.interfaces.share.exception.DatasetException;

import java.io.UnsupportedEncodingException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用数据集实现：列有名称和类型，行按列类型保存值（String、Integer、Long、Double、Character、byte[]，可为null）
 */
public class CommonDataset implements IDataset {

	/**
	 * Charset for every conversion between bytes and text in both directions, so bytes written as
	 * text read back the same.
	 */
	private static final String BYTES_CHARSET = "utf-8";

	private String datasetName;

	private final List<String> columnNames = new ArrayList<String>();

	private final List<Character> columnTypes = new ArrayList<Character>();

	/**
	 * Each row array has one slot per column at index column - 1, and addColumn widens existing
	 * rows to keep this true.
	 */
	private final List<Object[]> rows = new ArrayList<Object[]>();

	/**
	 * Only readColumn consults the mode, so writes by name add missing columns in either mode.
	 */
	private int mode = MODE_LENIENT;

	/** 当前行号（从1开始），0表示在首行之前 */
	private int cursor = 0;

	public String getDatasetName() {
		return datasetName;
	}

	public void setDatasetName(String name) {
		this.datasetName = name;
	}

	/**
	 * Returns the dataset itself, so the metadata reflects columns added later.
	 */
	public IDatasetMetaData getMetaData() {
		return this;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return mode;
	}

	public int getColumnCount() {
		return columnNames.size();
	}

	public String getColumnName(int column) {
		checkColumn(column);
		return columnNames.get(column - 1);
	}

	public char getColumnType(int column) {
		checkColumn(column);
		return columnTypes.get(column - 1).charValue();
	}

	public void addColumn(String name) {
		addColumn(name, 'S');
	}

	public void addColumn(String name, int type) {
		// A null name, or one already present even in a different case, is ignored, so column
		// names stay unique ignoring case.
		if (name == null || findColumn(name) != 0) {
			return;
		}
		columnNames.add(name);
		columnTypes.add(Character.valueOf(toColumnType(type)));
		// Existing rows get a trailing null slot for the new column; without it, reading the new
		// column would index past the end of the row array.
		for (int i = 0; i < rows.size(); i++) {
			Object[] row = rows.get(i);
			Object[] newRow = new Object[row.length + 1];
			System.arraycopy(row, 0, newRow, 0, row.length);
			rows.set(i, newRow);
		}
	}

	public int findColumn(String name) {
		if (name == null) {
			return 0;
		}
		// An exact match is tried over all columns before the case-insensitive pass; a name that
		// matches no column gives 0, which callers treat as missing.
		for (int i = 0; i < columnNames.size(); i++) {
			if (name.equals(columnNames.get(i))) {
				return i + 1;
			}
		}
		for (int i = 0; i < columnNames.size(); i++) {
			if (name.equalsIgnoreCase(columnNames.get(i))) {
				return i + 1;
			}
		}
		return 0;
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getRow() {
		return cursor;
	}

	public void beforeFirst() {
		cursor = 0;
	}

	/**
	 * Iterate with beforeFirst, then call next while hasNext, because next moves onto a row before
	 * it is read; e.g. with 2 rows the cursor goes 0, 1, 2.
	 */
	public boolean hasNext() {
		return cursor < rows.size();
	}

	public void next() {
		if (cursor >= rows.size()) {
			throw new DatasetException(JRESCommonError.ILLEGALARGUMENT_ERROR, "no next row");
		}
		cursor++;
	}

	public void locateLine(int row) {
		if (row < 1 || row > rows.size()) {
			throw new DatasetException(JRESCommonError.ILLEGALARGUMENT_ERROR, "row " + row + " out of range [1," + rows.size() + "]");
		}
		cursor = row;
	}

	public void appendRow() {
		// The new row is all null and becomes current, so the updates that follow fill it in.
		rows.add(new Object[columnNames.size()]);
		cursor = rows.size();
	}

	public void clear() {
		rows.clear();
		cursor = 0;
	}

	// ------------------------------------------------------------ 取值

	public Object getValue(int column) {
		checkColumn(column);
		Object[] row = readRow();
		return row == null ? null : row[column - 1];
	}

	public Object getValue(String name) {
		int column = readColumn(name);
		return column == 0 ? null : getValue(column);
	}

	public String getString(int column) {
		Object value = getValue(column);
		if (value == null) {
			return null;
		}
		if (value instanceof byte[]) {
			return bytesToString((byte[]) value);
		}
		return value.toString();
	}

	public String getString(String name) {
		int column = readColumn(name);
		return column == 0 ? null : getString(column);
	}

	public String getString(String name, String defaultValue) {
		// findColumn is checked first so that a missing column yields defaultValue even in strict
		// mode, where getString(name) would throw.
		String value = findColumn(name) == 0 ? null : getString(name);
		return value == null ? defaultValue : value;
	}

	public int getInt(String name, int defaultValue) {
		return isBlankValue(name) ? defaultValue : getInt(name);
	}

	public long getLong(String name, long defaultValue) {
		return isBlankValue(name) ? defaultValue : getLong(name);
	}

	public double getDouble(String name, double defaultValue) {
		return isBlankValue(name) ? defaultValue : getDouble(name);
	}

	/** 没有该列或当前值为空 */
	private boolean isBlankValue(String name) {
		// Also used by the getLong and getDouble defaults; e.g. a stored "  " gives the default,
		// while "abc" falls through to the plain getter and throws.
		return findColumn(name) == 0 || isBlank(getValue(name));
	}

	public int getInt(int column) {
		Object value = getValue(column);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		// Text is parsed as a double and truncated toward zero, e.g. "3.9" gives 3 and "-3.9"
		// gives -3; null or blank gives 0.
		return (int) parseDouble(value, column);
	}

	public int getInt(String name) {
		int column = readColumn(name);
		return column == 0 ? 0 : getInt(column);
	}

	public long getLong(int column) {
		Object value = getValue(column);
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		String text = textOf(value);
		if (text == null) {
			return 0L;
		}
		// An exact long parse is tried first so that large values keep full precision; e.g.
		// "9007199254740993" survives, where a double would round it. "12.5" fails that parse and
		// becomes 12 through parseDouble.
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			return (long) parseDouble(value, column);
		}
	}

	public long getLong(String name) {
		int column = readColumn(name);
		return column == 0 ? 0L : getLong(column);
	}

	public double getDouble(int column) {
		Object value = getValue(column);
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		return parseDouble(value, column);
	}

	public double getDouble(String name) {
		int column = readColumn(name);
		return column == 0 ? 0D : getDouble(column);
	}

	public char getChar(int column) {
		Object value = getValue(column);
		if (value instanceof Character) {
			return ((Character) value).charValue();
		}
		// Text is not trimmed here, so " x" gives a space; null or empty gives '\0'.
		String text = value == null ? null : getString(column);
		return (text == null || text.length() == 0) ? '\0' : text.charAt(0);
	}

	public char getChar(String name) {
		int column = readColumn(name);
		return column == 0 ? '\0' : getChar(column);
	}

	public byte[] getByteArray(int column) {
		Object value = getValue(column);
		// A stored byte[] is returned as the same array, so changing it changes the dataset; text
		// is encoded as UTF-8.
		if (value == null || value instanceof byte[]) {
			return (byte[]) value;
		}
		return stringToBytes(value.toString());
	}

	public byte[] getByteArray(String name) {
		int column = readColumn(name);
		return column == 0 ? null : getByteArray(column);
	}

	// ------------------------------------------------------------ 更新

	public void updateValue(int column, Object value) {
		checkColumn(column);
		Object[] row = writeRow();
		// "ILD".indexOf tests for the three numeric types. Blank text does not change the type;
		// convert stores it as null instead.
		if ("ILD".indexOf(columnTypes.get(column - 1).charValue()) >= 0 && !isBlank(value) && !isNumber(value)) {
			// 数值列放入非数值文本（如"ok"）时改为文本列
			columnTypes.set(column - 1, Character.valueOf('S'));
		}
		// The type is read again after any change to 'S', so the value is converted by the
		// column's current type, while rows written earlier keep their Integer, Long or Double
		// objects.
		row[column - 1] = convert(value, columnTypes.get(column - 1).charValue(), column);
	}

	public void updateValue(String name, Object value) {
		// A missing name creates the column typed from the value, e.g. Long 5 makes an 'L' column;
		// this happens in strict mode too.
		updateValue(columnFor(name, value), value);
	}

	public void updateString(int column, String value) {
		updateValue(column, value);
	}

	public void updateString(String name, String value) {
		updateValue(columnFor(name, value == null ? "" : value), value);
	}

	public void updateInt(int column, int value) {
		updateValue(column, Integer.valueOf(value));
	}

	public void updateInt(String name, int value) {
		updateValue(name, Integer.valueOf(value));
	}

	public void updateLong(int column, long value) {
		updateValue(column, Long.valueOf(value));
	}

	public void updateLong(String name, long value) {
		updateValue(name, Long.valueOf(value));
	}

	public void updateDouble(int column, double value) {
		updateValue(column, Double.valueOf(value));
	}

	public void updateDouble(String name, double value) {
		updateValue(name, Double.valueOf(value));
	}

	public void updateChar(int column, char value) {
		updateValue(column, Character.valueOf(value));
	}

	public void updateChar(String name, char value) {
		updateValue(name, Character.valueOf(value));
	}

	public void updateByteArray(int column, byte[] value) {
		updateValue(column, value);
	}

	public void updateByteArray(String name, byte[] value) {
		// new byte[0] is passed only to choose the type, so a column created from a null array is
		// typed 'R' rather than 'S'; the value stored is still null.
		updateValue(columnFor(name, value == null ? new byte[0] : value), value);
	}

	// ------------------------------------------------------------ 内部

	/**
	 * 把类型字符或java.sql.Types中的类型换成列类型字符
	 */
	public static char toColumnType(int type) {
		// Accepts both the type letters and java.sql.Types codes; e.g. Types.BIGINT gives 'L' and
		// 'F' gives 'D', while an unlisted code such as Types.VARCHAR falls to 'S'.
		switch (type) {
		case 'S':
		case 'I':
		case 'L':
		case 'D':
		case 'C':
		case 'R':
			return (char) type;
		case 'F':
			return 'D';
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.TINYINT:
			return 'I';
		case Types.BIGINT:
			return 'L';
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
		case Types.NUMERIC:
		case Types.DECIMAL:
			return 'D';
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.BLOB:
			return 'R';
		default:
			return 'S';
		}
	}

	/** 值对应的列类型（按名称更新不存在的列时用来建列） */
	private static char typeOf(Object value) {
		if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			return 'I';
		}
		if (value instanceof Long) {
			return 'L';
		}
		if (value instanceof Double || value instanceof Float) {
			return 'D';
		}
		if (value instanceof Character) {
			return 'C';
		}
		if (value instanceof byte[]) {
			return 'R';
		}
		// Everything else, including null, BigDecimal and Boolean, yields 'S'.
		return 'S';
	}

	/** 按名称取值用的列号：没有该列时宽松模式返回0，严格模式抛异常 */
	private int readColumn(String name) {
		int column = findColumn(name);
		if (column == 0 && mode == MODE_STRICT) {
			throw new DatasetException(JRESCommonError.NOT_EXIST_ERROR, "column " + name);
		}
		return column;
	}

	private int columnFor(String name, Object value) {
		int column = findColumn(name);
		if (column == 0) {
			// findColumn(null) is always 0, so a null name ends here rather than adding a column.
			if (name == null) {
				throw new DatasetException(JRESCommonError.NULL_POINTER_ERROR, "column name");
			}
			addColumn(name, typeOf(value));
			column = columnNames.size();
		}
		return column;
	}

	private Object convert(Object value, char type, int column) {
		if (value == null) {
			return null;
		}
		switch (type) {
		case 'I':
			if (value instanceof Number) {
				// intValue narrows, e.g. Double 7.9 is stored as 7.
				return Integer.valueOf(((Number) value).intValue());
			}
			return isBlank(value) ? null : Integer.valueOf((int) parseDouble(value, column));
		case 'L':
			if (value instanceof Number) {
				return Long.valueOf(((Number) value).longValue());
			}
			if (isBlank(value)) {
				return null;
			}
			try {
				return Long.valueOf(textOf(value));
			} catch (NumberFormatException e) {
				return Long.valueOf((long) parseDouble(value, column));
			}
		case 'D':
			if (value instanceof Number) {
				return Double.valueOf(((Number) value).doubleValue());
			}
			return isBlank(value) ? null : Double.valueOf(parseDouble(value, column));
		case 'C':
			if (value instanceof Character) {
				return value;
			}
			String text = textOf(value);
			// Only the first character of the trimmed text is kept, e.g. "abc" stores 'a', and
			// blank text stores null.
			return text.length() == 0 ? null : Character.valueOf(text.charAt(0));
		case 'R':
			if (value instanceof byte[]) {
				return value;
			}
			return stringToBytes(value.toString());
		default:
			// Text columns store strings: bytes are decoded as UTF-8, and other objects use
			// toString without trimming.
			if (value instanceof byte[]) {
				return bytesToString((byte[]) value);
			}
			return value.toString();
		}
	}

	private boolean isBlank(Object value) {
		String text = textOf(value);
		return text == null || text.length() == 0;
	}

	private boolean isNumber(Object value) {
		if (value instanceof Number) {
			return true;
		}
		try {
			// Any text that Double.parseDouble accepts counts, e.g. "1e3"; the caller tests
			// isBlank first, so the value is not null here.
			Double.parseDouble(textOf(value));
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private String textOf(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof byte[]) {
			return bytesToString((byte[]) value).trim();
		}
		return value.toString().trim();
	}

	private double parseDouble(Object value, int column) {
		String text = textOf(value);
		if (text == null || text.length() == 0) {
			return 0D;
		}
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			// The message names the column and the bad text, e.g. column amt: abc.
			throw new DatasetException(e, JRESCommonError.TYPE_TRANSFORM_ERROR,
					"column " + columnNames.get(column - 1) + ": " + text);
		}
	}

	private void checkColumn(int column) {
		if (column < 1 || column > columnNames.size()) {
			throw new DatasetException(JRESCommonError.ILLEGALARGUMENT_ERROR,
					"column " + column + " out of range [1," + columnNames.size() + "]");
		}
	}

	/** 读取用的当前行：游标在首行之前时取第一行，没有行返回null */
	private Object[] readRow() {
		if (rows.isEmpty()) {
			return null;
		}
		// Cursor 0 reads row 1, so a value can be read without calling next, and Math.min keeps
		// the index within the rows.
		int row = cursor == 0 ? 1 : Math.min(cursor, rows.size());
		return rows.get(row - 1);
	}

	/** 更新用的当前行：没有行时先追加一行，游标在首行之前时取第一行 */
	private Object[] writeRow() {
		if (rows.isEmpty()) {
			appendRow();
		}
		// Moving the cursor to 1 means that a later next loop without beforeFirst starts at row 2.
		if (cursor == 0) {
			cursor = 1;
		}
		return rows.get(Math.min(cursor, rows.size()) - 1);
	}

	private static String bytesToString(byte[] value) {
		try {
			return new String(value, BYTES_CHARSET);
		} catch (UnsupportedEncodingException e) {
			return new String(value);
		}
	}

	private static byte[] stringToBytes(String value) {
		try {
			return value.getBytes(BYTES_CHARSET);
		} catch (UnsupportedEncodingException e) {
			return value.getBytes();
		}
	}

	@Override
	public String toString() {
		// Formatting is delegated to DatasetService.
		return DatasetService.printDatasetToString(this);
	}
}
