/*
 * Hands out Encrypt instances from a name-keyed cache. Only the DES implementation is ever added:
 * it is created lazily on the first request and then reused, and any unknown name falls back to
 * it.
 */
package com.wellebex.jres.common.encrypt;

import com.wellebex.jres.interfaces.encrypt.Encrypt;
import com.wellebex.jres.interfaces.encrypt.EncryptFactory;

import java.util.HashMap;
import java.util.Map;

public class EncryptFactoryImpl implements EncryptFactory{

	private Map encryptFactory = new HashMap();

	public Encrypt getEncrypt(String encryptName) {
		Encrypt encrype = (Encrypt) encryptFactory.get(encryptName);
		if(encrype==null){
			encrype = getDefaultEncrypt();
		}
		return encrype;
	}

	@Override
	public Encrypt getDefaultEncrypt() {
		Encrypt encrype = (Encrypt) encryptFactory.get("DES");
		if(encrype==null){
			encrype = new DesEncrypt();
			encryptFactory.put("DES", encrype);
		}
		return encrype;
	}
	
}
