package com.wellebex.jres.interfaces.exception.biz;

import com.wellebex.jres.interfaces.error.JRESCommonError;
import com.wellebex.jres.interfaces.exception.JRESBaseException;

/**
 * JRESBizException.java
 * <p>关于业务异常的异常类</p>
 *
 *
 */
public class JRESBizException extends JRESBaseException implements IBizErrorMessage{
	
	

	/**
	 * 业务描述信息.
	 * <p>
	 * 例如:
	 * "{id}的Doctor不存在";
	 * <p>
	 */
	protected String errorMessage;
	
	


	/**
	 * 装配业务描述信息
	 * @param errorMessage
	 */
	@Override
	public void setErrorMessage(String errorMessage){
		// message is kept in step with errorMessage so that both accessors report the same text.
		this.errorMessage = errorMessage;
		this.message = errorMessage;
	}
	
	/**
	 * 装配业务错误号.
	 * @param errorNo
	 */
	@Override
	public void setErrorNo(String errorNo){
		this.errorNo = errorNoCheck(errorNo);
	}
	
	/**
	 * 获取业务错误信息
	 */
	@Override
	public String getErrorMessage(){
		return this.errorMessage;
	}
	
	/**
	 * 获取错误号. 
	 */
	@Override
	public String getErrorNo(){
		// A blank or null code is reported as I_ERROR even if the field holds something else.
		return errorNoCheck(errorNo);
	}
	
	public JRESBizException() {
		super();
		errorNo = JRESCommonError.I_ERROR;
		this.message = "";
		this.errorMessage = "";
	}
	
	/**
	 * 参数是文字类型的错误信息.
	 * @param errorMessage
	 */
	public JRESBizException(String errorMessage){
		super(errorMessage);
		this.errorMessage = errorMessage;
		this.message = errorMessage;
	}

	/**
	 * 只接受文字错误信息的异常处理,
	 * 若已经有catch一个异常,却需要返回文字异常
	 * <p>用法：catch(Throwable throwable) {throw new JRESBizException(throwable,"校验失败！");}</p>
	 * @param cause
	 * @param message	这里的message只是文字错误信息
	 */
	public JRESBizException(Throwable cause,String message) {
		super(cause);
		// this.errorNo has not been set yet at this point, so the lookup always uses I_ERROR.
		errorMessage = BizErrorFormatter.format(errorNoCheck(this.errorNo), message);
		this.message = this.errorMessage;
	}

	/**
	 * 需要组装errorNO以及文字信息的异常
	 * @param errorNo
	 * @param placleHolderParameters
	 */
	public JRESBizException(String errorNo, Object... placleHolderParameters){
		// No cause is set here; the super no-arg constructor runs implicitly.
		this.errorNo = errorNoCheck(errorNo);
		this.errorMessage = BizErrorFormatter.format(errorNoCheck(errorNo), placleHolderParameters);
		this.message = errorMessage;
	}
	/**
	 * 需要组装errorNO以及文字信息的异常
	 * 并且接受了一个异常Throwable
	 * <p>用法：catch(Throwable throwable) {throw new JRESBizException(errorNo,throwable);}</p>
	 * @param errorNo
	 * @param cause
	 * @param placleHolderParameters	若开发自定义了error.properties文件，则可以忽略此参数
	 */
	public JRESBizException(String errorNo, Throwable cause, Object... placleHolderParameters){
		super(cause);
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
	 * Maps null or empty codes to I_ERROR so lookups and getters never see a blank code.
	 */
	private static String errorNoCheck(String error){
		if(error==null||error.equals("")){
			return JRESCommonError.I_ERROR;
		}else{
			return error;
		}
		
	}
}
