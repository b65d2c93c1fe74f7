/*
 * Two-way string cipher: getDecryptStr reverses getEncryptStr, using a key set through createKey.
 */
package com.wellebex.jres.interfaces.encrypt;

public interface Encrypt {
	/**
	 * 根据明文得到密文
	 */
	public String getEncryptStr(String src);
	
	/**
	 * 根据密文得到明文
	 */
	public String getDecryptStr(String dest);
	
	/**
	 * 根据密钥文本创建密钥
	 */
	public void createKey(String strKey);
}
