/*
 * Byte buffer for assembling messages, whose whole-array write needs no IOException handling.
 */
package com.wellebex.jres.common.share.util;

import java.io.ByteArrayOutputStream;

/**
 * 可增长的字节缓冲输出流，用于拼装报文
 */
public class ByteArrayStream extends ByteArrayOutputStream {

	public ByteArrayStream() {
		super();
	}

	/**
	 * @param size
	 *            初始容量
	 */
	public ByteArrayStream(int size) {
		super(size);
	}

	/**
	 * 写入整个字节数组（不抛受检异常）
	 */
	@Override
	public synchronized void write(byte[] b) {
		// A null array throws NullPointerException from b.length.
		write(b, 0, b.length);
	}
}
