/*
 * Runtime exception for authority failures that sets the inherited error number to "0" and the
 * inherited message to the given text.
 */
package com.wellebex.jres.common.pluginFramework.limit;

import com.wellebex.jres.interfaces.exception.JRESBaseRuntimeException;

public class AuthorityException extends JRESBaseRuntimeException{
	private static final long serialVersionUID = 1L;

	public AuthorityException(String message){
		super(message);
		this.errorNo="0";
		this.message= message;
	}
	
	public AuthorityException(String message, Throwable e){
		super(e, message);
		this.errorNo="0";
		this.message= message;
	}
}
