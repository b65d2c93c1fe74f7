/*
 * Checked exception holding a message, which getErrorInfo returns unchanged.
 */
package com.wellebex.jres.impl.msgcenter.biz.exception;

/**
 * <br>
 * <b>功能</b>：异常<br>
 */
public class MCException extends Exception{
	public MCException(String errorInfo) {
		super(errorInfo);
	}
	
    public String getErrorInfo(){
    	return super.getMessage();
    }
}
