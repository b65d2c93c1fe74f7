package com.wellebex.jres.interfaces.cep.context;

import com.wellebex.jres.interfaces.cep.channel.IServiceClient;
import com.wellebex.jres.interfaces.cep.event.IDatasetsFactory;
import com.wellebex.jres.interfaces.cep.event.IEventFactory;

/**
 * 在调用服务时传的context, 下面已命名好服务, 只能取用.
 */
public interface IServiceContext {
	
	/**
	 * 所有业务服务的组名.
	 */
	static final String COMMON_SERVICE = "service";
	
	/**
	 * PLUGIN_SERVICE ：插件的组名.
	 */
	static final String PLUGIN_SERVICE = "plugin";
	
	/**
	 * EVENT_SERVICE :ESB服务的组名.
	 */
	static final String EVENT_SERVICE = "eventService";
	
	/**
	 * BIZ_SERVICE :业务服务的组名.
	 */
	static final String BIZ_SERVICE = "bizService";
	
	/**
	 * CHANNEL_SERVICE 通道的组名.
	 */
	public static final String CHANNEL_SERVICE = "channelService";
	
	//=========以下为上下文中已注册的服务或对象=============
	
	/**
	 * 服务Service的日志工厂服务
	 */
	public static final String SERVICE_LOG_FACTORY = "jres.logFactory";
	
	/**
	 * 事件工厂接口
	 *  */
	static final String SERVICE_EVENT_FACTORY = "jres.eventFactory";
	
	/** 数据集工厂接口 */
	static final String SERVICE_DATASETS_FACTORY = "jres.datasetsFactory";
	
	/**
	 * 系统服务的客户端(CEP中为ServiceClient)
	 */
	public static final String SERVICE_EVENT_CLIENT = "jres.serviceClient";
	
	/**
	 * 这个参数可用于获取cep中已配置的所有事件链
	 */
	public static final String SERVICE_EVENT_CHAINS = "jres.eventChains";
	
	/**
	 * 远程节点服务。
	 */
	public static final String SERVICE_REMOTE_NODE_SERVICE= "jres.remoteNodeService";
	
	/**
	 * 服务器信息
	 */
	public static final String SERVICE_SERVER_INFO = "jres.serverInfo";
	
	/**
	 * 插件管理服务.
	 */
	public static final String PLUGIN_FRAMEWORK = "jres.framework";
	
	/**
	 * CEP核心服务对象.
	 */
	public static final String EVENT_SERVICE_CEPCORE= "jres.cepcore";

	/**
	 * Like the other jres.* ids, this is a lookup key for a service registered in the context; it
	 * must match the id used at registration.
	 */
	public static final String BIZ_SERVICE_MPROXY = "jres.mproxy";

	/** 返回事件工厂接口. */
	public IEventFactory getEventFactory();	
	
	/** 数据集工厂接口. */
	public IDatasetsFactory getDatasetsFactory();
	
	/** ESB客户端服务接口. */
	public IServiceClient getServiceClient();
	
	/**
	 * 获取上下文指定组下指定ID的服务对象.
	 * @param group 服务所在的组.  
	 * @param id 服务ID.
	 * @return 注册的服务对象.
	 */
	public Object getService(String group, String id);
	
	/**
	 * 获取上下文指定组下指定ID的服务对象.
	 * @param group 服务所在的组.  
	 * @param id 服务ID.
	 * @param retClass 范型。
	 * @return 注册的服务对象.
	 */
	public Object getService(String group, String id, Class<?> retClass);
	
	/**
	 * 注册服务对象到context中.
	 * 
	 * @param serviceObj 注册服务 
	 * @param group 服务所在的组.  
	 * @param id 服务ID.
	 * @param retClass 范型。
	 * @return int 注册结果.
	 */
	public int registerService(Object serviceObj, String group, 
				String id, Class<?> retClass);
}
