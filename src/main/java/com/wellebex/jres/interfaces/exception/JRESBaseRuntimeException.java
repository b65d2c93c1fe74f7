/*
 * Unchecked counterpart of the checked base exception, with the same fields and constructors. It
 * carries an error number, defaulting to I_ERROR, and a message field that getMessage returns in
 * place of Throwable's own detail message.
 */
package com.wellebex.jres.interfaces.exception;

import com.wellebex.jres.interfaces.error.JRESCommonError;

/**
 * JRES运行期异常的基类，带错误号与按错误号格式化的错误信息
 */
public class JRESBaseRuntimeException extends RuntimeException implements IJRESBaseErrorMessage {

	private static final long serialVersionUID = 1L;

	/** 错误号 */
	protected String errorNo = JRESCommonError.I_ERROR;

	/** 错误信息 */
	protected String message;

	public JRESBaseRuntimeException() {
		super();
	}

	/**
	 * 只有文字错误信息的异常
	 */
	public JRESBaseRuntimeException(String message) {
		super(message);
		this.message = message;
	}

	public JRESBaseRuntimeException(Throwable cause) {
		super(cause);
		// A null cause gives a null message; otherwise the message is the cause's own text,
		// without its class name.
		this.message = cause == null ? null : cause.getMessage();
	}

	public JRESBaseRuntimeException(Throwable cause, String message) {
		super(message, cause);
		this.message = message;
	}

	/**
	 * 按错误号及占位参数组装错误信息
	 */
	public JRESBaseRuntimeException(String errorNo, Object... placeHolderParameters) {
		// Delegates with a null cause; when no placeholder arguments are given, the formatter
		// receives an empty array, not null.
		this(errorNo, null, placeHolderParameters);
	}

	public JRESBaseRuntimeException(String errorNo, Throwable cause) {
		this(errorNo, cause, new Object[0]);
	}

	/**
	 * 按错误号及占位参数组装错误信息，并保留原因异常
	 */
	public JRESBaseRuntimeException(String errorNo, Throwable cause, Object... placeHolderParameters) {
		super(cause);
		this.errorNo = errorNo;
		this.message = ErrorFormatter.format(errorNo, placeHolderParameters);
	}

	public String getErrorNo() {
		return errorNo;
	}

	public void setErrorNo(String errorNo) {
		this.errorNo = errorNo;
	}

	public String getErrorMessage() {
		return message;
	}

	/**
	 * Also changes what getMessage and getErrorInfo return, since all three read the same field.
	 */
	public void setErrorMessage(String errorMessage) {
		this.message = errorMessage;
	}

	/**
	 * 错误信息，同getErrorMessage
	 */
	public String getErrorInfo() {
		return message;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
