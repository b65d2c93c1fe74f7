/*
 * Packs datasets into the big-endian binary layout described below and unpacks it into new
 * datasets, reading fields in exactly the order doPack writes them. Numeric and char cells carry a
 * one-byte presence flag, while strings and byte arrays use a length of -1 for null. How null
 * strings are treated depends on the process-wide useNullMap, which is read once at the start of
 * each pack or unpack. Timing goes into two static tables shared by all PackV2 instances.
 */
package com.wellebex.jres.common.share.event.pack;

import com.wellebex.jres.interfaces.share.dataset.IDataset;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 第2版报文体（二进制，大端序）：
 * <pre>
 * 版本字节 0x02
 * int32 数据集个数
 * 每个数据集：字符串 名称；int32 列数；int32 行数；
 *            每列：字符串 列名，1字节 列类型；
 *            每行每列按列类型：
 *              'S' 字符串；'R' int32 长度（-1 为 null）+ 字节；
 *              'I' / 'L' / 'D' / 'C' 1字节空标志（0 空，1 有值）+ int32 / int64 / float64 / uint16
 * 字符串 = int32 字节长度（-1 为 null）+ 按字符集编码的字节
 * </pre>
 * 空值处理（useNullMap，全进程共用）：null_key 为 "false" 时字符串 null 打成空串；
 * null_key 不为 "false" 且设了 null_string_key 时，字符串 null 打成该文字，解包时该文字还原为 null。
 */
public class PackV2 extends AbstractPack {

	public static final int VERSION = 2;

	public static final byte VERSION_BYTE = 0x02;

	/** 空值处理开关，键 null_key（"true"/"false"）、null_string_key（代表 null 的文字） */
	public static final Map<String, String> useNullMap = new ConcurrentHashMap<String, String>();

	private static final PackStatItems packStatItems = new PackStatItems();

	private static final PackStatItems unpackStatItems = new PackStatItems();

	public PackV2(String charset) {
		super(charset);
	}

	/**
	 * 从字节数组解包
	 */
	public PackV2(byte[] data, String charset) throws Exception {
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

	private static boolean useNull() {
		// Any null_key other than "false" (case ignored), including a missing key, turns null
		// handling on.
		return !"false".equalsIgnoreCase(useNullMap.get("null_key"));
	}

	private static String nullString() {
		// With null handling off, no marker text applies, so nullString is null.
		return useNull() ? useNullMap.get("null_string_key") : null;
	}

	protected byte[] doPack() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(256);
		DataOutputStream out = new DataOutputStream(bytes);
		// The settings are read once, so a change to useNullMap during packing cannot mix two
		// rules in one pack.
		boolean useNull = useNull();
		String nullString = nullString();
		out.writeByte(VERSION_BYTE);
		out.writeInt(datasets.size());
		for (IDataset ds : datasets) {
			writeString(out, ds.getDatasetName());
			int columns = ds.getColumnCount();
			int rows = ds.getRowCount();
			out.writeInt(columns);
			out.writeInt(rows);
			for (int c = 1; c <= columns; c++) {
				writeString(out, ds.getColumnName(c));
				// writeByte keeps only the low 8 bits of the type char.
				out.writeByte(ds.getColumnType(c));
			}
			for (int r = 1; r <= rows; r++) {
				ds.locateLine(r);
				for (int c = 1; c <= columns; c++) {
					// The raw value only decides the presence flag; the typed getter supplies the
					// bytes that are written.
					Object value = cell(ds, c);
					switch (ds.getColumnType(c)) {
					case 'I':
						writeFlag(out, value);
						if (value != null) {
							out.writeInt(ds.getInt(c));
						}
						break;
					case 'L':
						writeFlag(out, value);
						if (value != null) {
							out.writeLong(ds.getLong(c));
						}
						break;
					case 'D':
						writeFlag(out, value);
						if (value != null) {
							out.writeDouble(ds.getDouble(c));
						}
						break;
					case 'C':
						writeFlag(out, value);
						if (value != null) {
							out.writeChar(ds.getChar(c));
						}
						break;
					case 'R':
						writeBytes(out, ds.getByteArray(c));
						break;
					default:
						// With null_key unset and null_string_key "NULL", a null cell is sent as
						// "NULL". With null_string_key unset it stays null and is sent as length
						// -1. With null_key "false" it is sent as an empty string.
						String text = ds.getString(c);
						if (text == null) {
							text = useNull ? nullString : "";
						}
						writeString(out, text);
					}
				}
			}
			ds.beforeFirst();
		}
		out.flush();
		return bytes.toByteArray();
	}

	protected void doUnpack(byte[] data) throws Exception {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		// The first byte must be 0x02, so a version 1 pack, which begins with a digit, is rejected
		// here.
		int version = in.readByte();
		if (version != VERSION_BYTE) {
			throw new IOException("not a version 2 pack: first byte " + version);
		}
		boolean useNull = useNull();
		String nullString = nullString();
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			IDataset ds = newDataset();
			ds.setDatasetName(readString(in));
			int columns = in.readInt();
			int rows = in.readInt();
			if (columns < 0 || rows < 0) {
				throw new IOException("invalid dataset size: " + columns + " columns, " + rows + " rows");
			}
			char[] types = new char[columns];
			for (int c = 0; c < columns; c++) {
				String name = readString(in);
				types[c] = (char) in.readByte();
				ds.addColumn(name, types[c]);
			}
			for (int r = 0; r < rows; r++) {
				ds.appendRow();
				for (int c = 0; c < columns; c++) {
					switch (types[c]) {
					case 'I':
						// A zero flag means no value follows, and the cell is left as appendRow
						// created it.
						if (in.readByte() != 0) {
							ds.updateInt(c + 1, in.readInt());
						}
						break;
					case 'L':
						if (in.readByte() != 0) {
							ds.updateLong(c + 1, in.readLong());
						}
						break;
					case 'D':
						if (in.readByte() != 0) {
							ds.updateDouble(c + 1, in.readDouble());
						}
						break;
					case 'C':
						if (in.readByte() != 0) {
							ds.updateChar(c + 1, in.readChar());
						}
						break;
					case 'R':
						ds.updateByteArray(c + 1, readBytes(in));
						break;
					default:
						String text = readString(in);
						// Mirrors doPack: with null handling off, a null becomes an empty string;
						// with it on, text equal to the marker turns back into null.
						if (text == null && !useNull) {
							text = "";
						} else if (text != null && nullString != null && nullString.equals(text)) {
							text = null;
						}
						ds.updateString(c + 1, text);
					}
				}
			}
			ds.beforeFirst();
			datasets.add(ds);
		}
	}

	private static void writeFlag(DataOutputStream out, Object value) throws IOException {
		out.writeByte(value == null ? 0 : 1);
	}

	private void writeString(DataOutputStream out, String value) throws IOException {
		writeBytes(out, value == null ? null : value.getBytes(charset));
	}

	private static void writeBytes(DataOutputStream out, byte[] value) throws IOException {
		if (value == null) {
			out.writeInt(-1);
		} else {
			out.writeInt(value.length);
			out.write(value);
		}
	}

	private String readString(DataInputStream in) throws IOException {
		byte[] value = readBytes(in);
		return value == null ? null : new String(value, charset);
	}

	private static byte[] readBytes(DataInputStream in) throws IOException {
		int length = in.readInt();
		if (length < 0) {
			return null;
		}
		// The stream reads from a byte array, so available() is the count of unread bytes, and an
		// oversized length is rejected before allocation.
		if (length > in.available()) {
			throw new IOException("field length out of range: " + length);
		}
		byte[] value = new byte[length];
		in.readFully(value);
		return value;
	}
}
