package com.wellebex.jres.impl.msgcenter.biz.util;

/**
 * 消息中心使用的字节数组转换工具，整数按高位在前的顺序存放
 * 
 */
public final class MCByteArrayUtil {

	private MCByteArrayUtil() {
	}

	/**
	 * 整数转为4个字节
	 * 
	 * @param value 整数
	 * @return byte[]
	 */
	public static byte[] intToByteArray(int value) {
		byte[] buff = new byte[4];
		for (int i = 0; i < 4; i++) {
			// Big-endian: 0x12345678 becomes {0x12, 0x34, 0x56, 0x78}.
			buff[i] = (byte) (value >>> (24 - i * 8));
		}
		return buff;
	}

	/**
	 * 长整数转为8个字节
	 * 
	 * @param value 长整数
	 * @return byte[]
	 */
	public static byte[] longToByteArray(long value) {
		byte[] buff = new byte[8];
		for (int i = 0; i < 8; i++) {
			buff[i] = (byte) (value >>> (56 - i * 8));
		}
		return buff;
	}

	/**
	 * 从data的offset起读4个字节为整数
	 * 
	 * @param data 字节数组
	 * @param offset 起始位置
	 * @return int
	 */
	public static int byteArrayToInt(byte[] data, int offset) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			// The & 0xff stops a negative byte from sign-extending over the bits already
			// collected. Needs offset + 4 <= data.length.
			value = (value << 8) | (data[offset + i] & 0xff);
		}
		return value;
	}

	/**
	 * 从data的offset起读8个字节为长整数
	 * 
	 * @param data 字节数组
	 * @param offset 起始位置
	 * @return long
	 */
	public static long byteArrayToLong(byte[] data, int offset) {
		long value = 0;
		for (int i = 0; i < 8; i++) {
			value = (value << 8) | (data[offset + i] & 0xff);
		}
		return value;
	}

	/**
	 * 判断字符串是否为可转换的整数（可带正负号）
	 * 
	 * @param str 字符串
	 * @return boolean
	 */
	public static boolean isInteger(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		try {
			// Only the int range passes: "2147483647" is true and "2147483648" is false.
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
