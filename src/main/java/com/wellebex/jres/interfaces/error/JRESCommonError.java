package com.wellebex.jres.interfaces.error;

/**
 * 公共部分的错误号约定
 *
 */
public interface JRESCommonError {

	/**
	 * 成功
	 */
	public static final String I_OK = "0";
	
	/**
	 * 异常
	 */
	public static final String I_ERROR="-1";
	
	/**
	 * 公共错误范围---开始
	 */
	public static final int RANGE_COMMON_BEGINE=2;
	
	/**
	 * 公共错误范围---结尾
	 */
	public static final int RANGE_COMMON_END=64;
	
	/**
	 * 空指针异常
	 */
	public static final String NULL_POINTER_ERROR="2";
	
	/**
	 * 不存在这元素
	 */
	public static final String NOT_EXIST_ERROR="3";
	
	/**
	 * 类型不匹配的异常
	 */
	public static final String TYPE_MISMATCH_ERROR="4";
	
	/**
	 * 类型转换异常
	 */
	public static final String TYPE_TRANSFORM_ERROR="5";
	
	/**
	 * 非法参数异常
	 */
	public static final String ILLEGALARGUMENT_ERROR="6";
	
	/**
	 * 配置文件的错误
	 */
	public static final String CONFIGURATION_ERROR="7";
	
	/**
	 * 不支持的操作异常
	 */
	public static final String NOT_SUPPORTED_ERROR="8";
	
	/**
	 * 越界异常
	 */
	public static final String OUT_OF_BOUND_ERROR="9";
	
	/**
	 * 类未找到
	 */
	public static final String CLASS_NOT_FOUND_ERROR="10";
	
	/**
	 * 无法关闭流
	 */
	public static final String CAN_NOT_CLOSED_STREM="11";
	
}
