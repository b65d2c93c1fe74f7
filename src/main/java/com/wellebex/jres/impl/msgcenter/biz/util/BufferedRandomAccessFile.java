/*
 * Extends RandomAccessFile with a 64 KB read buffer and its own position m_pos, which replaces the
 * superclass pointer for callers. Seek only moves m_pos. When m_pos leaves the buffered window,
 * fillBuffer repositions the real file and refills the buffer. Write positions the real file at
 * m_pos, writes through, and patches overlapping buffered bytes so later reads see them.
 */
package com.wellebex.jres.impl.msgcenter.biz.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 带读缓冲的随机访问文件：读操作经过一块缓冲区，写操作直接落到文件（同时更新缓冲区中重叠的部分），
 * 因此同一文件的其它句柄随时能读到已写入的数据
 * 
 */
public class BufferedRandomAccessFile extends RandomAccessFile {

	private static final int BUFFER_SIZE = 64 * 1024;

	private final byte[] m_buf = new byte[BUFFER_SIZE]; // 读缓冲区

	private long m_bufStart = 0; // 缓冲区第一个字节在文件中的位置

	private int m_bufLen = 0; // 缓冲区中的有效字节数

	/**
	 * May lie past the end of the file after seek; reads there return -1.
	 */
	private long m_pos = 0; // 当前文件指针

	public BufferedRandomAccessFile(File file, String mode) throws IOException {
		super(file, mode);
	}

	public BufferedRandomAccessFile(String name, String mode) throws IOException {
		super(name, mode);
	}

	@Override
	public long getFilePointer() throws IOException {
		return m_pos;
	}

	@Override
	public void seek(long pos) throws IOException {
		if (pos < 0) {
			throw new IOException("Negative seek offset");
		}
		m_pos = pos;
	}

	@Override
	public int read() throws IOException {
		if (!fillBuffer()) {
			return -1;
		}
		int b = m_buf[(int) (m_pos - m_bufStart)] & 0xff;
		m_pos++;
		return b;
	}

	@Override
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		int total = 0;
		while (total < len) {
			if (!fillBuffer()) {
				break;
			}
			// Each pass copies up to the end of the window: asking for 100 bytes with 30 buffered
			// copies 30, refills, then copies 70.
			int inBuf = (int) (m_pos - m_bufStart);
			int n = Math.min(len - total, m_bufLen - inBuf);
			System.arraycopy(m_buf, inBuf, b, off + total, n);
			total += n;
			m_pos += n;
		}
		// -1 only when nothing at all was read.
		return total == 0 ? -1 : total;
	}

	@Override
	public void write(int b) throws IOException {
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		super.seek(m_pos);
		super.write(b, off, len);
		// 缓冲区与写入范围重叠的部分同步更新
		long from = Math.max(m_pos, m_bufStart);
		long to = Math.min(m_pos + len, m_bufStart + m_bufLen);
		if (from < to) {
			System.arraycopy(b, off + (int) (from - m_pos), m_buf, (int) (from - m_bufStart), (int) (to - from));
		}
		m_pos += len;
	}

	@Override
	public void setLength(long newLength) throws IOException {
		super.setLength(newLength);
		// The buffer is dropped because it may hold bytes past the new end; m_pos is clamped to
		// the new length.
		m_bufLen = 0;
		if (m_pos > newLength) {
			m_pos = newLength;
		}
	}

	/**
	 * 保证当前文件指针处的数据在缓冲区中
	 * 
	 * @return 文件指针已在文件末尾时返回false
	 */
	private boolean fillBuffer() throws IOException {
		// Hit test on the window [m_bufStart, m_bufStart + m_bufLen); an empty buffer never
		// matches.
		if (m_pos >= m_bufStart && m_pos < m_bufStart + m_bufLen) {
			return true;
		}
		super.seek(m_pos);
		int n = 0;
		// Keeps reading until the buffer is full or the file ends, because one read may return
		// fewer bytes.
		while (n < BUFFER_SIZE) {
			int r = super.read(m_buf, n, BUFFER_SIZE - n);
			if (r < 0) {
				break;
			}
			n += r;
		}
		m_bufStart = m_pos;
		m_bufLen = n;
		return n > 0;
	}
}
