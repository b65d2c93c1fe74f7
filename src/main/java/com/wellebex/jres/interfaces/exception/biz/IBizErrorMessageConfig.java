package com.wellebex.jres.interfaces.exception.biz;

import java.util.List;
import java.util.Map;

/**
 * IBizErrorMessageConfig.java
 * <p>业务错误码和错误信息获取接口</>
 */
public interface IBizErrorMessageConfig{
	
	/**
	 * 业务错误码.
	 */
	public static final String ERROR_NO = "errorNO";
	
	/**
	 * 业务错误信息.
	 */
	public static final String ERROR_MESSAGE = "errorMessage";
	
	/**
	 * 获取错误信息
	 * @return 错误码和错误信息的集合
	 */
	public List<Map<String,String>> getErrorMessageMap();
}
