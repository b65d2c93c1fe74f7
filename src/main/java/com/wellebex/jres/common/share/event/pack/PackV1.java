/*
 * Packs datasets into the length-prefixed text form described below and unpacks it back into new
 * datasets. doPack writes a count, then for each dataset its header, column definitions and every
 * row. doUnpack reads the same fields in the same order through the inner Reader, which keeps a
 * running byte position. Timing goes into two static tables shared by all PackV1 instances.
 */
package com.wellebex.jres.common.share.event.pack;

import com.wellebex.jres.interfaces.share.dataset.IDataset;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 第1版报文体（文本）：由一串字段组成，每个字段写成 "长度:内容"，长度为内容的十进制字节数，-1 表示 null（无内容）。
 * <pre>
 * 数据集个数
 * 每个数据集：名称；列数；行数；每列：列名，列类型字符；每行每列：值
 * </pre>
 * 数值写成十进制文字，字符串按字符集编码，'R' 列原样写字节。包总以数字开头。
 */
public class PackV1 extends AbstractPack {

	public static final int VERSION = 1;

	private static final PackStatItems packStatItems = new PackStatItems();

	private static final PackStatItems unpackStatItems = new PackStatItems();

	public PackV1(String charset) {
		super(charset);
	}

	/**
	 * 从字节数组解包
	 */
	public PackV1(byte[] data, String charset) throws Exception {
		super(charset);
		unpack(data);
	}

	public int getVersion() {
		return VERSION;
	}

	public static PackStatItems getPackStatItems() {
		return packStatItems;
	}

	public static PackStatItems getUnpackStatItems() {
		return unpackStatItems;
	}

	protected PackStatItems getPackStats() {
		return packStatItems;
	}

	protected PackStatItems getUnpackStats() {
		return unpackStatItems;
	}

	protected byte[] doPack() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream(256);
		// Numbers go through writeText as well, so a count of 3 becomes the bytes "1:3".
		writeText(out, String.valueOf(datasets.size()));
		for (IDataset ds : datasets) {
			int columns = ds.getColumnCount();
			int rows = ds.getRowCount();
			writeText(out, ds.getDatasetName());
			writeText(out, String.valueOf(columns));
			writeText(out, String.valueOf(rows));
			for (int c = 1; c <= columns; c++) {
				writeText(out, ds.getColumnName(c));
				writeText(out, String.valueOf(ds.getColumnType(c)));
			}
			for (int r = 1; r <= rows; r++) {
				ds.locateLine(r);
				for (int c = 1; c <= columns; c++) {
					// Binary columns are written raw; any other cell whose value is null becomes
					// "-1:", so it unpacks as null rather than an empty string.
					if (ds.getColumnType(c) == 'R') {
						writeField(out, ds.getByteArray(c));
					} else {
						Object value = cell(ds, c);
						writeText(out, value == null ? null : ds.getString(c));
					}
				}
			}
			// Packing leaves each dataset positioned before its first row.
			ds.beforeFirst();
		}
		return out.toByteArray();
	}

	protected void doUnpack(byte[] data) throws Exception {
		Reader in = new Reader(data);
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			IDataset ds = newDataset();
			ds.setDatasetName(in.readText());
			int columns = in.readInt();
			int rows = in.readInt();
			if (columns < 0 || rows < 0) {
				throw new IOException("invalid dataset size: " + columns + " columns, " + rows + " rows");
			}
			// The types are kept per column so the row loop knows which cells hold raw bytes.
			char[] types = new char[columns];
			for (int c = 0; c < columns; c++) {
				String name = in.readText();
				String type = in.readText();
				types[c] = (type == null || type.length() == 0) ? 'S' : type.charAt(0);
				ds.addColumn(name, types[c]);
			}
			for (int r = 0; r < rows; r++) {
				ds.appendRow();
				for (int c = 0; c < columns; c++) {
					if (types[c] == 'R') {
						ds.updateByteArray(c + 1, in.readField());
					} else {
						// 按列类型转换文字
						ds.updateValue(c + 1, in.readText());
					}
				}
			}
			ds.beforeFirst();
			datasets.add(ds);
		}
	}

	private void writeText(ByteArrayOutputStream out, String value) throws IOException {
		// Lengths count encoded bytes, not characters: in utf-8, "é" is written as "2:" followed
		// by two bytes.
		writeField(out, value == null ? null : value.getBytes(charset));
	}

	private static void writeField(ByteArrayOutputStream out, byte[] value) throws IOException {
		if (value == null) {
			out.write("-1:".getBytes("ISO-8859-1"));
		} else {
			out.write((value.length + ":").getBytes("ISO-8859-1"));
			out.write(value);
		}
	}

	/** 按 "长度:内容" 逐个读字段 */
	private class Reader {
		private final byte[] data;
		private int index = 0;

		Reader(byte[] data) {
			this.data = data;
		}

		byte[] readField() throws IOException {
			int colon = index;
			// The length is whatever comes before the next colon; no colon means the data ended in
			// the middle of a field.
			while (colon < data.length && data[colon] != ':') {
				colon++;
			}
			if (colon >= data.length) {
				throw new IOException("truncated pack at " + index);
			}
			int length;
			try {
				length = Integer.parseInt(new String(data, index, colon - index, "ISO-8859-1").trim());
			} catch (NumberFormatException e) {
				throw new IOException("bad field length at " + index);
			}
			index = colon + 1;
			if (length < 0) {
				return null;
			}
			// A length larger than the bytes left, such as "9:abc" at the end of the data, is
			// rejected before the copy is allocated.
			if (length > data.length - index) {
				throw new IOException("field length out of range: " + length);
			}
			byte[] value = new byte[length];
			System.arraycopy(data, index, value, 0, length);
			index += length;
			return value;
		}

		String readText() throws IOException {
			byte[] value = readField();
			return value == null ? null : new String(value, charset);
		}

		int readInt() throws IOException {
			String text = readText();
			try {
				// A null field ("-1:") reaches parseInt as null and is reported as a bad number
				// too.
				return Integer.parseInt(text);
			} catch (NumberFormatException e) {
				throw new IOException("bad number in pack: " + text);
			}
		}
	}
}
