/*
 * Exposes one static EncryptFactoryImpl, created at class load and shared by all callers.
 */
package com.wellebex.jres.common.encrypt;

import com.wellebex.jres.interfaces.encrypt.EncryptFactory;

public class EncryptUtil {

	private static EncryptFactory encryptFactory = new EncryptFactoryImpl();

	public static EncryptFactory getEncryptFactory(){
		return encryptFactory;
	}
	
}
