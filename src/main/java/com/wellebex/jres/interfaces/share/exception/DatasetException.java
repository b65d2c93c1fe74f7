/*
 * Unchecked dataset error whose message is always built from an error number. Unlike the base
 * class, the second constructor takes the cause as its first argument.
 */
package com.wellebex.jres.interfaces.share.exception;

import com.wellebex.jres.interfaces.exception.JRESBaseRuntimeException;

/**
 * 数据集异常（字段缺失、参数非法等）
 */
public class DatasetException extends JRESBaseRuntimeException {

	private static final long serialVersionUID = 1L;

	public DatasetException(String errorNo, Object... placeHolderParameters) {
		super(errorNo, null, placeHolderParameters);
	}

	public DatasetException(Throwable cause, String errorNo, Object... placeHolderParameters) {
		super(errorNo, cause, placeHolderParameters);
	}
}
