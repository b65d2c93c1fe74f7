/*
 * Wraps one NIO ByteBuffer kept in write mode, so its position counts the stored bytes. Writes
 * grow the buffer to fit, reads take bytes off the front and shift the rest down, and remaining
 * flips only briefly.
 */
package com.wellebex.jres.interfaces.share.socket.bufer;

import java.nio.ByteBuffer;

public class IoBuffer {

	private ByteBuffer buffer;

	/**
	 * Capacity of 10 KiB, used when allocate is given no size.
	 */
	private static final int DEFAULT_SIZE = 10 * 1024;

	private IoBuffer(int capacity, boolean direct) {
		buffer = getByteBuffer(capacity, true);
	}

	public static IoBuffer allocate(int capacity, boolean direct) {
		return new IoBuffer(capacity, direct);
	}

	public static IoBuffer allocate(boolean direct) {
		return new IoBuffer(DEFAULT_SIZE, direct);
	}

	public static IoBuffer allocate() {
		return new IoBuffer(DEFAULT_SIZE, true);
	}

	private ByteBuffer getByteBuffer(int capacity, boolean direct) {
		if (direct) {
			return ByteBuffer.allocateDirect(capacity);
		} else {
			return ByteBuffer.allocate(capacity);
		}
	}

	public void write(byte[] src) {
		int length = src.length;
		// On overflow, the new size is the stored count plus length: with 10000 of 10240 bytes
		// used, adding 500 gives a full 10500-byte buffer.
		if ((limit() - position()) < length) {
			// 空间不足
			this.buffer.flip();
			ByteBuffer newBuffer = getByteBuffer(limit() + length, true);
			newBuffer.put(this.buffer.slice());
			newBuffer.put(src);
			this.buffer.clear();
			this.buffer = newBuffer;
		}else{
			this.buffer.put(src);
		}
	}

	public void write(ByteBuffer src) {
		int length = src.limit();
		if ((limit() - position()) < length) {
			// 空间不足
			this.buffer.flip();
			ByteBuffer newBuffer = getByteBuffer(limit() + length, true);
			newBuffer.put(this.buffer.slice());
			newBuffer.put(src);
			this.buffer.clear();
			this.buffer = newBuffer;
		}else{
			this.buffer.put(src);
		} 
	}

	public void read(byte[] bytes) {
		read(bytes, bytes.length);
	}

	public void read(byte[] bytes, int length) {
		// Compacts the buffer: with 100 bytes stored, reading 30 moves the other 70 to index 0 and
		// leaves position at 70.
		this.buffer.flip();
		this.buffer.get(bytes, 0, length);
		this.buffer.position(length);
		ByteBuffer subbuffer = this.buffer.slice();
		this.buffer.clear();
		this.buffer.put(subbuffer);
	}

	public int remaining() {
		// Flips to count the stored bytes, then restores position and limit so the buffer stays in
		// write mode.
		this.buffer.flip();
		int count = this.buffer.remaining();
		this.buffer.position(limit());
		this.buffer.limit(capacity());
		return count;
	}

	public ByteBuffer writeByteBuffer() {
		return buffer;
	}

	/**
	 * Leaves the buffer in read mode; write, read and remaining expect write mode, so the caller
	 * must restore it before calling them.
	 */
	public ByteBuffer readByteBuffer() {
		this.buffer.flip();
		return this.buffer;
	}

	private int limit() {
		return buffer.limit();
	}

	private int position() {
		return buffer.position();
	}

	private int capacity() {
		return buffer.capacity();
	}

}
