// Stand-in for the platform's org.syrebex.lzo.MiniLZO (not available): LZO1X block compression,
// handed on to the served aircompressor library (io.airlift:aircompressor).
package org.syrebex.lzo;

import io.airlift.compress.MalformedInputException;
import io.airlift.compress.lzo.LzoCompressor;
import io.airlift.compress.lzo.LzoDecompressor;

import org.syrebex.util.MInt;

/**
 * LZO1X compression with the return codes of miniLZO: 0 is success, negative is an error.
 */
public final class MiniLZO {

	public static final int LZO_E_OK = 0;
	public static final int LZO_E_ERROR = -1;
	public static final int LZO_E_INPUT_OVERRUN = -4;
	public static final int LZO_E_OUTPUT_OVERRUN = -5;

	private MiniLZO() {
	}

	/**
	 * Compresses in[0, in_len) into out; out_len receives the compressed length. The dictionary
	 * argument of the C interface is work memory and is not needed here.
	 */
	public static int lzo1x_1_compress(byte[] in, int in_len, byte[] out, MInt out_len, int[] dict) {
		LzoCompressor compressor = new LzoCompressor();
		byte[] buffer = new byte[compressor.maxCompressedLength(in_len)];
		int length;
		try {
			length = compressor.compress(in, 0, in_len, buffer, 0, buffer.length);
		} catch (RuntimeException e) {
			return LZO_E_ERROR;
		}
		out_len.v = length;
		if (length > out.length) {
			return LZO_E_OUTPUT_OVERRUN;
		}
		System.arraycopy(buffer, 0, out, 0, length);
		return LZO_E_OK;
	}

	/**
	 * Decompresses in[0, in_len) into out; out_len receives the decompressed length. When out is
	 * too small, out_len still receives the length needed and LZO_E_OUTPUT_OVERRUN is returned.
	 */
	public static int lzo1x_decompress(byte[] in, int in_len, byte[] out, MInt out_len) {
		LzoDecompressor decompressor = new LzoDecompressor();
		try {
			out_len.v = decompressor.decompress(in, 0, in_len, out, 0, out.length);
			return LZO_E_OK;
		} catch (MalformedInputException e) {
			// the output may simply be too small: find the length needed
		} catch (RuntimeException e) {
			return LZO_E_ERROR;
		}
		int size = Math.max(out.length, 64);
		while (size < Integer.MAX_VALUE / 2) {
			size *= 2;
			byte[] buffer = new byte[size];
			try {
				int length = new LzoDecompressor().decompress(in, 0, in_len, buffer, 0, size);
				out_len.v = length;
				if (length <= out.length) {
					System.arraycopy(buffer, 0, out, 0, length);
					return LZO_E_OK;
				}
				return LZO_E_OUTPUT_OVERRUN;
			} catch (MalformedInputException e) {
				if ((long) size > 256L * in_len + 1024) {
					return LZO_E_INPUT_OVERRUN;
				}
			} catch (RuntimeException e) {
				return LZO_E_ERROR;
			}
		}
		return LZO_E_ERROR;
	}
}
