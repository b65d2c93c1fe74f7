/*
 * Holds CEP logging constants: logger category names built under the cepLog. prefix, and integer
 * log type codes. The class has only static final fields, with no methods or instance state.
 * TYPE_BASE_LOG and TYPE_COMMON_LOG are literals, 65 and 66. Most later codes are the previous
 * constant plus one, so inserting or reordering a line shifts every code after it.
 */
package com.wellebex.jres.interfaces.cep.context;

/** 各类日志定义.
 *  分类不可随意修改.
 */
public class ICEPLog {
	
	/** 日志根节点. */
	public static final String LOG_PREFIX = "cepLog.";
	
	/**
	 * Resolves to cepLog.cepcore; the other category names are formed the same way by appending to
	 * LOG_PREFIX.
	 */
	public static final String LOG_CEPCORE = LOG_PREFIX + "cepcore";
	
	public static final String LOG_LOCAL_SERVICE = LOG_PREFIX + "localService";
	
	public static final String LOG_FILTER_LOG = LOG_PREFIX + "filterlog";
	
	/**
	 * Resolves to cepLog.t2channel, the category matching the t2 codes at the end of this class.
	 */
	public static final String LOG_T2_CHANNEL = LOG_PREFIX + "t2channel";
	
	/** webService调用相关的日志 */
	public static final String LOG_WEB_SERVICE = LOG_PREFIX + "webservice";
	
	/** 基础日志. */
	public static final int TYPE_BASE_LOG = 65;
	
	/** 普通日志. */
	public static final int TYPE_COMMON_LOG = 66;
	
	/** 事件日志. */
	public static final int TYPE_EVENT_LOG = TYPE_COMMON_LOG + 1;
	
	/** 一般性的异常日志. */
	public static final int TYPE_PROC_EXCEPTION_LOG = TYPE_EVENT_LOG + 1;
	
	/** 严重的错误日志. */
	public static final int TYPE_PROC_SERIOUS_ERROR_LOG = TYPE_PROC_EXCEPTION_LOG + 1;
	
	/** 超时时间设置为0 */
	public static final int TYPE_LOCAL_TIMEOUT_ZERO = TYPE_PROC_SERIOUS_ERROR_LOG + 1;
	
	/** 服务引擎启动完成，工程中没有抽象服务或业务服务. */
	public static final int TYPE_NO_LOCAL_PROC_PLUGIN_LOADED = TYPE_LOCAL_TIMEOUT_ZERO + 1;
	
	/** 没有抽象服务或业务服务，不需要载入插件. */
	public static final int TYPE_LOCAL_PROC_PLUGIN_NOT_LOADED = TYPE_NO_LOCAL_PROC_PLUGIN_LOADED + 1;
	
	/** 载入本地插件成功. */
	public static final int TYPE_LOAD_LOCAL_PROC_PLUGIN_SUCCESS = TYPE_LOCAL_PROC_PLUGIN_NOT_LOADED + 1;
	
	/**
	 * Evaluates to 74: the chain runs from TYPE_COMMON_LOG = 66 and adds one per step, so
	 * TYPE_LOAD_LOCAL_PROC_PLUGIN_SUCCESS is 73.
	 */
	public static final int TYPE_NO_ROUTE_TABLE_CONFIGED = TYPE_LOAD_LOCAL_PROC_PLUGIN_SUCCESS + 1;
	
	public static final int TYPE_NO_EVENT_CHAINS_CONFIGED = TYPE_NO_ROUTE_TABLE_CONFIGED + 1;
	
	public static final int TYPE_EVENT_SERVICE_NOT_LOADED = TYPE_NO_EVENT_CHAINS_CONFIGED + 1;
	
	public static final int TYPE_EVENT_CHAIN_LOAD_ERROR = TYPE_EVENT_SERVICE_NOT_LOADED + 1;
	
	/**
	 * Evaluates to 78, which makes TYPE_EVENT_SERVICE_STOP_ERROR 79.
	 */
	public static final int TYPE_EVENT_SERVICE_STOPPED = TYPE_EVENT_CHAIN_LOAD_ERROR + 1;
		
	public static final int TYPE_EVENT_SERVICE_STOP_ERROR = TYPE_EVENT_SERVICE_STOPPED + 1;
	
	public static final int TYPE_UNKNOWN_EVENT_TYPE = TYPE_EVENT_SERVICE_STOP_ERROR + 1;
	
	public static final int TYPE_RESPONSE_ERROR_ANSWER_FAIL = TYPE_UNKNOWN_EVENT_TYPE + 1;
	
	/**
	 * Evaluates to 82, which puts TYPE_DISPATCH_EXCEPTION_LOG at 83.
	 */
	public static final int TYPE_PROCESS_RESPONSE_EVENT_FAIL = TYPE_RESPONSE_ERROR_ANSWER_FAIL + 1;
	
	/** 分发时，业务服务的异常日志. */
	public static final int TYPE_DISPATCH_EXCEPTION_LOG = TYPE_PROCESS_RESPONSE_EVENT_FAIL + 1;
	
	/** 分发时，业务服务的严重错误日志. */
	public static final int TYPE_DISPATCH_SERIOUS_LOG = TYPE_DISPATCH_EXCEPTION_LOG + 1;
	
	/** 事件链无效日志. */
	public static final int INVALID_EVENT_CHAIN_LOG = TYPE_DISPATCH_SERIOUS_LOG + 1;
	
	/** 事件服务器启动日志. */
	public static final int TYPE_CEP_START_WITH_NAME = INVALID_EVENT_CHAIN_LOG + 1;
	
	/** 非法路由路径. */
	public static final int TYPE_WRONG_ROUTE_PATH = TYPE_CEP_START_WITH_NAME + 1;
	
	/** ttl计数超时日志. */
	public static final int TYPE_TTL_COUNT_OUT = TYPE_WRONG_ROUTE_PATH + 1;
	
	/*preventer相关日志*/
	
	public static final int TYPE_MAX_CONNECTION_LIMITED= TYPE_TTL_COUNT_OUT + 4;
	
	/**
	 * TYPE_MAX_CONNECTION_LIMITED steps by four from TYPE_TTL_COUNT_OUT (88) to 92, so this is 93,
	 * and nothing in this class takes 89 to 91.
	 */
	public static final int TYPE_CONNECTION_CUTTED = TYPE_MAX_CONNECTION_LIMITED + 1;
	
	/**
	 * Evaluates to 94; the t2 codes that follow run on from it, from 95 up to
	 * TYPE_T2_CLIENT_REGISTERD at 105.
	 */
	public static final int TYPE_SELECTOR_SELECT_INVALID = TYPE_CONNECTION_CUTTED +1;
	
	/*t2通道相关*/
	
	/**交易已注册为t2接收*/
	public static final int TYPE_T2_REGISTERED = TYPE_SELECTOR_SELECT_INVALID + 1;
	
	/**t2通道中断*/
	public static final int TYPE_T2_CONNECTION_CUTTED = TYPE_T2_REGISTERED + 1;
	
	/**t2通道开始监听*/
	public static final int TYPE_T2_START_LISTEN_PORT = TYPE_T2_CONNECTION_CUTTED + 1;
	
	/**t2通道客户端验证license出现异常*/
	public static final int TYPE_T2_CLIENT_PARSE_LICENCE_ERROR = TYPE_T2_START_LISTEN_PORT + 1;
	
	/**t2通道客户端授权内存无效*/
	public static final int TYPE_T2_CLIENT_INVALID_MEM = TYPE_T2_CLIENT_PARSE_LICENCE_ERROR + 1;
	
	/**t2通道客户端服务器地址不支持*/
	public static final int TYPE_T2_UNKNOWN_IP_ADDRESS = TYPE_T2_CLIENT_INVALID_MEM + 1;
	
	/**t2通道客户端建链异常*/
	public static final int TYPE_T2_TCP_ESTABLISH_ERROR = TYPE_T2_UNKNOWN_IP_ADDRESS + 1;
	
	/**t2通道客户端读取协议头异常*/
	public static final int TYPE_T2_READ_PACK_HEAD_ERROR = TYPE_T2_TCP_ESTABLISH_ERROR + 1;
	
	/**t2通道客户端读取协议体异常*/
	public static final int TYPE_T2_READ_PACK_BODY_ERROR = TYPE_T2_READ_PACK_HEAD_ERROR + 1;
	
	/**t2通道客户端传报文转换成事件异常*/
	public static final int TYPE_T2_PARSE_PACK_BODY_ERROR = TYPE_T2_READ_PACK_BODY_ERROR + 1;
	
	/**t2通道客户端ip地址已注册*/
	public static final int TYPE_T2_CLIENT_REGISTERD = TYPE_T2_PARSE_PACK_BODY_ERROR + 1;
}
