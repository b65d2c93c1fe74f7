/*
 * Hands out Encrypt instances chosen by a key, or a default one.
 */
package com.wellebex.jres.interfaces.encrypt;

public interface EncryptFactory {
	/**
	 * 根据指定的key得到加密接口
	 */
	public Encrypt getEncrypt(String key);
	
	/**
	 * 得到默认加密实现类的加密接口
	 */
	public Encrypt getDefaultEncrypt();
}
