/*
 * Unchecked business exception that carries an error number and message text. The code-based
 * constructors and formatErrorMessage look the code up in BizErrorFormatter. They store the
 * formatted text in both errorMessage and the inherited message field.
 */
package com.wellebex.jres.interfaces.exception.biz;

import com.wellebex.jres.interfaces.error.JRESCommonError;
import com.wellebex.jres.interfaces.exception.JRESBaseRuntimeException;

/**
 * JRESBizRuntimeException.java
 * <p>关于业务异常的运行期异常类</p>
 *
 *
 */
public class JRESBizRuntimeException extends JRESBaseRuntimeException implements IBizErrorMessage{
	
	

	/**
	 * 业务描述信息.
	 * <p>
	 * 例如:
	 * "{id}的Doctor不存在";
	 * <p>
	 */
	protected String errorMessage;
	
	
	@Override
	public String getErrorMessage(){
		return this.errorMessage;
	}
	
	@Override
	public String getErrorNo(){
		// A null or empty number reads back as the generic error code "-1".
		return errorNoCheck(errorNo);
	}
	
	@Override
	public void setErrorMessage(String errorMessage){
		this.errorMessage = errorMessage;
		this.message = errorMessage;
	}
	
	@Override
	public void setErrorNo(String errorNo){
		this.errorNo = errorNoCheck(errorNo);
	}
	
	public JRESBizRuntimeException() {
		super();
		// Starts with the generic error code and empty texts rather than nulls.
		this.errorNo = JRESCommonError.I_ERROR;
		this.message = "";
		this.errorMessage = "";
	}

	/**
	 * Text-only constructors store the message unformatted.
	 */
	public JRESBizRuntimeException(String errorMessage) {
		super(errorMessage);
		this.errorMessage = errorMessage;
	}

	public JRESBizRuntimeException(Throwable throwable, String errorMessage) {
		super(throwable,errorMessage);
		this.errorMessage = errorMessage;
	}
	
	public JRESBizRuntimeException(String errorNo, Object... placleHolderParameters){
		this.errorNo = errorNoCheck(errorNo);
		// The lookup needs BizErrorFormatter.init to have loaded the code; otherwise the first
		// parameter becomes the message.
		this.errorMessage = BizErrorFormatter.format(errorNoCheck(errorNo), placleHolderParameters);
		this.message = errorMessage;
	}
	

	public JRESBizRuntimeException(String errorNo, Throwable throwable, Object... placleHolderParameters){
		super(throwable);
		this.errorNo = errorNoCheck(errorNo);
		this.errorMessage = BizErrorFormatter.format(errorNoCheck(errorNo), placleHolderParameters);
		this.message = errorMessage;
	}
	
	/**
	 * 对于不能从构造函数获得错误信息，
	 * 可以使用此函数重新定义message及errorNo
	 * @param errorNo
	 * @param message
	 */
	public void formatErrorMessage(String errorNo, Object... message){
		this.errorNo = errorNoCheck(errorNo);
		this.errorMessage = BizErrorFormatter.format(errorNoCheck(errorNo), message);
		this.message = errorMessage;
	}
	
	/**
	 * Maps null or "" to the generic error code, so errorNo is never blank after a setter or a
	 * code-based constructor.
	 */
	private static String errorNoCheck(String error){
		if(error==null||error.equals("")){
			return JRESCommonError.I_ERROR;
		}else{
			return error;
		}
		
	}
}
