/*
 * Blowfish encryption and decryption under the key given at construction, with the ciphertext
 * carried as Base64; the static decodeData always throws.
 */
package com.wellebex.jres.impl.t2channel.util;

import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * T2连接上的Blowfish加解密(注册包中的许可证号等)，两端用同一密钥，结果以Base64传输。
 * 许可证文件的解密不在这里做：decodeData总是拒绝，调用方视为没有取得许可证。
 */
public class HSBlowfish {

	private static final String TRANSFORMATION = "Blowfish/ECB/PKCS5Padding";

	private final SecretKeySpec keySpec;

	public HSBlowfish(byte[] key) {
		this.keySpec = new SecretKeySpec(key, "Blowfish");
	}

	/**
	 * 加密后做Base64编码
	 */
	public byte[] encodeWithBase64(byte[] data) throws GeneralSecurityException {
		// PKCS5 padding rounds up to 8-byte blocks: 5 input bytes become 8 cipher bytes and 12
		// Base64 characters, and 8 bytes become 16 and 24.
		return Base64.getEncoder().encode(cipher(Cipher.ENCRYPT_MODE).doFinal(data));
	}

	/**
	 * Base64解码后解密
	 */
	public byte[] decodeWithBase64(byte[] data) throws GeneralSecurityException {
		// The MIME decoder ignores line breaks and other characters outside the Base64 alphabet
		// instead of rejecting them.
		return cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(data));
	}

	private Cipher cipher(int mode) throws GeneralSecurityException {
		// A new Cipher for each call means no cipher state is kept in this object between calls.
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, keySpec);
		return cipher;
	}

	/**
	 * 解密许可证文件：这里没有许可证的格式和密钥，总是拒绝
	 */
	public static byte[] decodeData(byte[] key, String licenseFileName) throws GeneralSecurityException {
		throw new GeneralSecurityException("licence file [" + licenseFileName + "] cannot be read: no licence decoder available");
	}
}
