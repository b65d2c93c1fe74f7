package com.wellebex.jres.common.share.util;

/**
 * 整数与字节数组的转换，按网络字节序（高位在前），与C端一致
 */
public final class ByteArrayUtil {

	private ByteArrayUtil() {
	}

	public static byte[] intToByteArray_C(int value) {
		byte[] buff = new byte[4];
		intToByteArray_C(value, buff, 0);
		return buff;
	}

	/**
	 * 把value写入buff的offset起的4个字节
	 */
	public static void intToByteArray_C(int value, byte[] buff, int offset) {
		// For example, 0x01020304 becomes bytes 1, 2, 3, 4; buff needs offset + 3 in range.
		buff[offset] = (byte) (value >>> 24);
		buff[offset + 1] = (byte) (value >>> 16);
		buff[offset + 2] = (byte) (value >>> 8);
		buff[offset + 3] = (byte) value;
	}

	/**
	 * 读buff的offset起的4个字节为整数
	 */
	public static int byteArrayToInt_C(byte[] buff, int offset) {
		// Masking with 0xff stops sign extension, so byte 0xFF counts as 255, not -1.
		return ((buff[offset] & 0xff) << 24) | ((buff[offset + 1] & 0xff) << 16)
				| ((buff[offset + 2] & 0xff) << 8) | (buff[offset + 3] & 0xff);
	}
}
