/*
 * Formats system error messages from patterns in a classpath properties file, loaded once when the
 * class initializes and keyed by error number.
 */
package com.wellebex.jres.interfaces.exception;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

public class ErrorFormatter {
	private static Properties errorNoStore = new Properties();
	
	static{
		try{
			InputStream stream = JRESBaseRuntimeException.class.getResourceAsStream("/sysErrorFormat.properties"); //$NON-NLS-1$
			errorNoStore.load(stream);
			stream.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	public static String format(String errorNo,Object...message){
		String pattern = errorNoStore.getProperty(errorNo);
		if(pattern != null){
			return MessageFormat.format(pattern, message);
		}else{
			// Unknown numbers fall back to the first argument alone, e.g. format("99", "x") gives
			// "x".
			return MessageFormat.format("{0}", message);
		}
	}
}
